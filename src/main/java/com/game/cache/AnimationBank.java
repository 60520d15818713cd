/*
 * Holds nothing: the constructor takes a context and the game bean and keeps neither.
 */
package com.game.cache;

import android.content.Context;

import com.game.core.GameBean;

/**
 * Made once in GameBean.initComponents and handed to every sprite; nothing reads it yet.
 */
public class AnimationBank {

    public AnimationBank(Context context, GameBean game) {
    }
}
