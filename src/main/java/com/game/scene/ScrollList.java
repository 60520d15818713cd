/*
 * Shows a background image and, inside a clipped window, a vertical strip of card drawables. The
 * strip scrolls down to the last card, pauses, scrolls back and pauses again, in a loop.
 * computeMaxScroll must run before the scroll phase, because maxScroll starts at zero.
 */
package com.game.scene;

import android.graphics.Canvas;

import com.game.config.UiResources;
import com.game.core.AnimatedSprite;
import com.game.core.GameBean;

public class ScrollList extends AnimatedSprite {
    private int scrollOffset;
    private int maxScroll;

    public ScrollList(GameBean bean) {
        super(bean);
    }

    @Override
    public void update() {
        if (frame == 1) {
            // Each pause phase counts frameTicks up to stripRect[3] updates. Scroll phases reset
            // frameTicks to 0 so the next pause starts from zero.
            if (frameTicks >= UiResources.stripRect[3]) {
                frame = 2;
            } else {
                frameTicks++;
            }
        } else if (frame == 2) {
            // The strip moves 2 pixels per update. With 4 cards 100 apart, maxScroll is 300, and
            // the scroll takes 151 updates: 150 updates reach 300, and the 151st overshoots and is
            // clamped.
            scrollOffset += 2;
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
                frameTicks = 0;
                frame = 3;
            }
        } else if (frame == 3) {
            if (frameTicks >= UiResources.stripRect[3]) {
                frame = 4;
            } else {
                frameTicks++;
            }
        } else if (frame == 4) {
            scrollOffset -= 2;
            if (scrollOffset < 0) {
                scrollOffset = 0;
                frameTicks = 0;
                frame = 1;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawDrawable(canvas, 36, x, y);
        clipRect(canvas, x + UiResources.overlayRect[0], y + UiResources.overlayRect[1],
                UiResources.overlayRect[2], UiResources.overlayRect[3]);
        for (int i = 0; i < UiResources.cardIds.length; i++) {
            drawDrawable(canvas, UiResources.cardIds[i], x + UiResources.stripRect[0],
                    y + UiResources.stripRect[1] + UiResources.stripRect[2] * i - scrollOffset);
        }
        restoreCanvas(canvas);
    }

    public void computeMaxScroll() {
        // This is the offset that brings the last card to the first card's place, one pitch short
        // of the card count.
        maxScroll = (UiResources.cardIds.length - 1) * UiResources.stripRect[2];
    }
}
