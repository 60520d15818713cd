/*
 * Shows one of two fixed drawables, or a third drawable at a variable alpha that fades in or out
 * as update steps it.
 */
package com.game.scene;

import android.graphics.Canvas;

import com.game.core.AnimatedSprite;
import com.game.core.GameBean;

public class FadeEffect extends AnimatedSprite {
    private int alpha;

    public FadeEffect(GameBean bean) {
        super(bean);
    }

    @Override
    public void update() {
        // Frame 3 raises alpha by 5 per update. When alpha passes 255 it is clamped and the sprite
        // holds at frame 2. Frame 4 lowers alpha to 0 and then moves to frame 5, which draws
        // nothing. Starting from 0, a fade-in takes 52 updates: 51 updates reach 255, and the 52nd
        // reaches 260, which is clamped.
        if (frame == 3) {
            alpha += 5;
            if (alpha > 255) {
                alpha = 255;
                frame = 2;
            }
        } else if (frame == 4) {
            alpha -= 5;
            if (alpha < 0) {
                alpha = 0;
                frame = 5;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == 0) {
            drawDrawable(canvas, 1, x, y);
        } else if (frame == 1) {
            drawDrawable(canvas, 2, x, y);
        } else if (frame == 2 || frame == 3 || frame == 4) {
            drawDrawableAlpha(canvas, 33, x, y, alpha);
        }
    }
}
