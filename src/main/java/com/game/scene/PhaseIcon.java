/*
 * Draws one fixed drawable at the sprite's position, picked by a frame value from 1 to 8. Any
 * other value draws nothing. update is empty, so the icon changes only when the owner sets another
 * frame.
 */
package com.game.scene;

import android.graphics.Canvas;

import com.game.core.AnimatedSprite;
import com.game.core.GameBean;

public class PhaseIcon extends AnimatedSprite {
    public PhaseIcon(GameBean bean) {
        super(bean);
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == 1) {
            drawDrawable(canvas, 3, x, y);
        } else if (frame == 2) {
            drawDrawable(canvas, 4, x, y);
        } else if (frame == 3) {
            drawDrawable(canvas, 6, x, y);
        } else if (frame == 4) {
            drawDrawable(canvas, 17, x, y);
        } else if (frame == 5) {
            drawDrawable(canvas, 18, x, y);
        } else if (frame == 6) {
            drawDrawable(canvas, 27, x, y);
        } else if (frame == 7) {
            drawDrawable(canvas, 35, x, y);
        } else if (frame == 8) {
            drawDrawable(canvas, 49, x, y);
        }
    }
}
