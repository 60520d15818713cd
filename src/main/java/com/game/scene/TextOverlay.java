/*
 * Draws one of many fixed text screens, a caller-set string in a chosen style, or a camera status
 * box, picked by the frame value. Most screens draw their strings through drawTextPair at
 * positions from UiResources. Frames 6, 9, 10, 12, 20 and 21 show the string passed to setText.
 * update is empty; the owner changes the frame and the text.
 */
package com.game.scene;

import android.graphics.Canvas;

import com.game.config.UiResources;
import com.game.core.AnimatedSprite;
import com.game.core.GameBean;

public class TextOverlay extends AnimatedSprite {
    private String text;

    public TextOverlay(GameBean bean) {
        super(bean);
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == 1) {
            // Pair-drawn screens place each string at an absolute position from its array and
            // ignore the sprite's x and y.
            drawTextPair(canvas, UiResources.modeText, UiResources.modeTextPosition);
        } else if (frame == 2) {
            // Text and position arrays are walked in parallel, so each position array needs at
            // least as many entries as its text array.
            for (int i = 0; i < UiResources.multiTexts.length; i++) {
                drawTextPair(canvas, UiResources.multiTexts[i], UiResources.multiTextPositions[i]);
            }
        } else if (frame == 3) {
            for (int i = 0; i < UiResources.createTexts.length; i++) {
                drawTextPair(canvas, UiResources.createTexts[i], UiResources.createTextPositions[i]);
            }
        } else if (frame == 4) {
            drawTextPair(canvas, UiResources.createStartText, UiResources.createStartTextPosition);
        } else if (frame == 5) {
            for (int i = 0; i < UiResources.hotspotDisableTexts.length; i++) {
                drawTextPair(canvas, UiResources.hotspotDisableTexts[i], UiResources.hotspotDisableTextPositions[i]);
            }
        } else if (frame == 6) {
            // Only the first two entries of labelSize, and of hintSize below, are read, as the x
            // and y of the text.
            drawTextPair(canvas, text, UiResources.labelSize);
        } else if (frame == 7) {
            drawTextPair(canvas, UiResources.joinStartText, UiResources.joinStartTextPosition);
        } else if (frame == 8) {
            for (int i = 0; i < UiResources.wifiDisableTexts.length; i++) {
                drawTextPair(canvas, UiResources.wifiDisableTexts[i], UiResources.wifiDisableTextPositions[i]);
            }
        } else if (frame == 9) {
            drawTextPair(canvas, text, UiResources.hintSize);
        } else if (frame == 10) {
            // Frame 10 is the banner placed relative to the sprite: the drawable sits at x, y and
            // the text is offset by bannerSize.
            drawDrawable(canvas, 20, x, y);
            drawText(canvas, text, x + UiResources.bannerSize[0], y + UiResources.bannerSize[1],
                    getPaint(28));
        } else if (frame == 11) {
            drawTextPair(canvas, UiResources.searchText, UiResources.searchTextPosition);
        } else if (frame == 12) {
            // Frames 12, 20 and 21 draw the text once at x, y with a single paint, without the
            // two-layer pair.
            drawText(canvas, text, x, y, getPaint(37));
        } else if (frame == 13) {
            drawTextPair(canvas, UiResources.searchNoneText, UiResources.searchNoneTextPosition);
        } else if (frame == 14) {
            drawTextPair(canvas, UiResources.searchOkText, UiResources.searchOkTextPosition);
        } else if (frame == 15) {
            drawTextPair(canvas, UiResources.goText, UiResources.goTextPosition);
        } else if (frame == 16) {
            drawTextPair(canvas, UiResources.dialogSocketText, UiResources.dialogSocketTextPosition);
        } else if (frame == 17) {
            drawTextPair(canvas, UiResources.quitText, UiResources.quitTextPosition);
        } else if (frame == 20) {
            drawText(canvas, text, x, y, getPaint(15));
        }

        // This second chain tests frames that the first chain never handles, so at most one branch
        // across both chains runs on each pass.
        if (frame == 18) {
            // Frames 18 and 19 draw the same 1000 by 752 box, each with its own paints and string.
            drawRoundRect(canvas, x, y, 1000, 752, getPaint(1));
            drawText(canvas, UiResources.cameraText, x + UiResources.iconSize[0], y + UiResources.iconSize[1],
                    getPaint(2));
        } else if (frame == 19) {
            drawRoundRect(canvas, x, y, 1000, 752, getPaint(11));
            drawText(canvas, UiResources.cameraErrorText, x + UiResources.iconSize[0], y + UiResources.iconSize[1],
                    getPaint(12));
        } else if (frame == 21) {
            drawText(canvas, text, x, y, getPaint(38));
        } else if (frame == 22) {
            for (int i = 0; i < UiResources.connectErrorTexts.length; i++) {
                drawTextPair(canvas, UiResources.connectErrorTexts[i], UiResources.connectErrorTextPositions[i]);
            }
        }
    }

    // Draws the same text twice with two paints, the second on top of the first.
    private void drawTextPair(Canvas canvas, String str, int[] pos) {
        // Both layers use the same point, pos[0] and pos[1]. Any further entries of pos are not
        // read.
        drawText(canvas, str, pos[0], pos[1], getPaint(17));
        drawText(canvas, str, pos[0], pos[1], getPaint(16));
    }

    public void setText(String text) {
        // The text stays until it is replaced, so switching among the caller-text frames reuses
        // it.
        this.text = text;
    }
}
