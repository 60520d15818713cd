/*
 * Draws one drawable for each frame value from 2 to 19 and draws nothing for any other value. A
 * newly activated sequence starts at partial alpha. setActive(true) restarts the partial-alpha
 * count, and only draw advances it, so that phase is measured in drawn passes rather than updates.
 */
package com.game.scene;

import android.graphics.Canvas;

import com.game.core.AnimatedSprite;
import com.game.core.GameBean;

public class FrameAnimation extends AnimatedSprite {
    private boolean active;
    private int frameCount;

    public FrameAnimation(GameBean bean) {
        super(bean);
    }

    // The first five draws after activation are half transparent.
    private void drawFrames(Canvas canvas, int res) {
        if (frameCount < 5) {
            frameCount++;
            // An alpha of 125 out of 255 is a little under half opacity.
            drawDrawableAlpha(canvas, res, x, y, 125);
        } else {
            drawDrawable(canvas, res, x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawable ids do not follow frames in one run. Frames 2 to 11 map to ids 7 to 16, and the
        // later frames jump ahead, ending with frame 19 at id 34.
        if (frame == 2) {
            drawFrames(canvas, 7);
        } else if (frame == 3) {
            drawFrames(canvas, 8);
        } else if (frame == 4) {
            drawFrames(canvas, 9);
        } else if (frame == 5) {
            drawFrames(canvas, 10);
        } else if (frame == 6) {
            drawFrames(canvas, 11);
        } else if (frame == 7) {
            drawFrames(canvas, 12);
        } else if (frame == 8) {
            drawFrames(canvas, 13);
        } else if (frame == 9) {
            drawFrames(canvas, 14);
        } else if (frame == 10) {
            drawFrames(canvas, 15);
        } else if (frame == 11) {
            drawFrames(canvas, 16);
        } else if (frame == 12) {
            drawFrames(canvas, 19);
        } else if (frame == 13) {
            drawFrames(canvas, 21);
        } else if (frame == 14) {
            drawFrames(canvas, 22);
        } else if (frame == 15) {
            drawFrames(canvas, 23);
        } else if (frame == 16) {
            drawFrames(canvas, 24);
        } else if (frame == 17) {
            drawFrames(canvas, 25);
        } else if (frame == 18) {
            drawFrames(canvas, 26);
        } else if (frame == 19) {
            drawFrames(canvas, 34);
        }
    }

    /**
     * Passing false leaves frameCount unchanged, so only a later true resets it. draw does not
     * read the flag; it is exposed only through isActive.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            frameCount = 0;
        }
    }

    public boolean isActive() {
        return active;
    }
}
