/*
 * Drives the splash timeline from frame numbers alone. Each tick advances the logo and the fade,
 * then checks the steps in order, so at most one step fires per tick.
 */
package com.game.wifiwebcam;

import android.graphics.Canvas;

import com.game.config.UiResources;
import com.game.core.GameBean;
import com.game.core.GameState;
import com.game.scene.FadeEffect;
import com.game.scene.FrameSequence;

/**
 * The logo fades in, holds, fades out, the screen fades to black, then the menu starts.
 */
public class LoadingScene extends GameState {
    private FadeEffect logo;
    private FrameSequence fade;

    public LoadingScene(GameBean game) {
        super(game);
        logo = new FadeEffect(game);
        logo.setPosition(UiResources.logoPosition);
        fade = new FrameSequence(game);
    }

    @Override
    public void onEnter() {
        logo.setFrame(3);
        fade.setFrame(0);
    }

    @Override
    public void onUpdate(long ellapsed) {
        logo.update();
        fade.update();
        // Frame 2 is the logo held at full alpha; frame 5 is the logo faded out.
        if (logo.getFrame() == 2 && logo.tickFrame(25)) {
            logo.setFrame(4);
        } else if (logo.getFrame() == 5 && fade.getFrame() == 0) {
            fade.setFrame(1);
        } else if (fade.getFrame() == 2) {
            switchMode(2);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        logo.draw(canvas);
        fade.draw(canvas);
    }

    @Override
    public void onExit() {
    }
}
