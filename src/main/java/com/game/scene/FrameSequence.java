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
        // Frame 1 plays rankIds and then holds the last entry as frame 2. Frame 3 plays
        // reverseRankIds and ends at frame 0, which draws nothing.
        if (frame == 1) {
            if (hasNextFrame(frameTicks, UiResources.rankIds.length)) {
                frameTicks++;
                return;
            }
            frameTicks = 0;
            frame = 2;
        } else if (frame == 3) {
            // The bound is rankIds.length, so reverseRankIds must be at least that long.
            if (hasNextFrame(frameTicks, UiResources.rankIds.length)) {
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
            id = UiResources.rankIds[frameTicks];
        } else if (frame == 3) {
            id = UiResources.reverseRankIds[frameTicks];
        } else if (frame == 2) {
            id = UiResources.rankIds[UiResources.rankIds.length - 1];
        } else {
            return;
        }
        CanvasDraw.fillCanvas(canvas, getPaint(id));
    }
}
