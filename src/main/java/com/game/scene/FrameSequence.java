package com.game.scene;

import android.graphics.Canvas;

import com.game.config.UiResources;
import com.game.core.AnimatedSprite;
import com.game.core.CanvasDraw;
import com.game.core.GameBean;

public class FrameSequence extends AnimatedSprite {
    public FrameSequence(GameBean bean) {
        super(bean);
    }

    @Override
    public void update() {
        // Frame 1 plays fadeOutStyles and then holds the last entry as frame 2. Frame 3 plays
        // fadeInStyles and ends at frame 0, which draws nothing.
        if (frame == 1) {
            if (hasNextFrame(frameTicks, UiResources.fadeOutStyles.length)) {
                frameTicks++;
                return;
            }
            frameTicks = 0;
            frame = 2;
        } else if (frame == 3) {
            // The bound is fadeOutStyles.length, so fadeInStyles must be at least that long.
            if (hasNextFrame(frameTicks, UiResources.fadeOutStyles.length)) {
                frameTicks++;
                return;
            }
            frameTicks = 0;
            frame = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int id;
        if (frame == 1) {
            id = UiResources.fadeOutStyles[frameTicks];
        } else if (frame == 3) {
            id = UiResources.fadeInStyles[frameTicks];
        } else if (frame == 2) {
            id = UiResources.fadeOutStyles[UiResources.fadeOutStyles.length - 1];
        } else {
            return;
        }
        CanvasDraw.fillCanvas(canvas, getPaint(id));
    }
}
