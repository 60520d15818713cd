/*
 * Draws one row of a list as a rounded box. The frame value picks the look: an empty button, a
 * button with a waiting label, or a numbered panel with an icon chosen by mode. The owning list
 * sets scrollY so the row is drawn shifted up by the list's scroll. update advances a blink
 * animation only while mode is 1.
 */
package com.game.scene;

import android.graphics.Canvas;

import com.game.config.UiResources;
import com.game.core.AnimatedSprite;
import com.game.core.GameBean;
import com.game.core.ScaledPaint;

public class CounterPanel extends AnimatedSprite {
    private int scrollY;
    private String text;
    private int count;
    private int mode;

    public ScaledPaint labelPaint;
    public ScaledPaint buttonPaint;
    private int width;
    private int height;

    public CounterPanel(GameBean bean) {
        super(bean);
        // The row's box is 115 by 50. Frame 3 also draws a larger background sized from panelSize.
        width = 115;
        height = 50;
        // This placeholder is shown in frames 3 and 4 until setCount supplies a number.
        text = "?";
        labelPaint = getPaint(4);
        buttonPaint = getPaint(3);
    }

    @Override
    public void update() {
        if (mode == 1) {
            // The tick bound is blinkFrames.length, which is the same array that draw indexes with
            // frameTicks in mode 1.
            tickFrame(UiResources.blinkFrames.length);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Scrolling moves the row up the screen. With y at 200 and scrollY at 30, the row draws at
        // 170.
        int drawY = y - scrollY;
        if (frame == 1) {
            drawRoundRect(canvas, x, drawY, width, height, buttonPaint);
        } else if (frame == 2) {
            drawRoundRect(canvas, x, drawY, width, height, buttonPaint);
            drawText(canvas, UiResources.waitText, x, drawY, labelPaint);
        } else if (frame == 3 || frame == 4) {
            // Frame 3 adds the wide background behind the box. Frame 4 draws the same row without
            // it.
            if (frame == 3) {
                drawRoundRect(canvas, x, drawY, UiResources.panelSize[0], UiResources.panelSize[1],
                        getPaint(5));
            }
            drawRoundRect(canvas, x, drawY, width, height, getPaint(6));
            drawRoundRect(canvas, x + UiResources.closeRect[0], drawY + UiResources.closeRect[1],
                    UiResources.closeRect[2], UiResources.closeRect[3], getPaint(7));
            drawText(canvas, text, x + UiResources.closeRect[0], drawY + UiResources.closeRect[1],
                    getPaint(8));
            // Mode 1 shows the current blink image and mode 2 shows a fixed drawable. Any other
            // mode draws no icon.
            if (mode == 1) {
                drawDrawable(canvas, UiResources.blinkFrames[frameTicks],
                        x + UiResources.shakeOffset[0], drawY + UiResources.shakeOffset[1]);
            } else if (mode == 2) {
                drawDrawable(canvas, 28,
                        x + UiResources.shakeOffset[0], drawY + UiResources.shakeOffset[1]);
            }
        }
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCount(int count) {
        this.count = count;
        // text holds the decimal form, so setCount(7) shows "7".
        this.text = "" + count;
    }
}
