/*
 * Anti-aliased Paint whose text size and stroke width are multiplied by Dimensions.pixelScale, and
 * which carries a reusable text-bounds Rect and RectF, plus an anchor and a baseline for callers
 * that lay out text and shapes.
 */
package com.game.core;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.game.config.Dimensions;

public class ScaledPaint extends Paint {

    // 1 centres rects on x and y, with width and height as half sizes; 0 puts x and y top left.
    private int anchor;

    private Rect textBounds;

    private float baseline;

    private RectF bounds;

    public ScaledPaint(int alpha, int red, int green, int blue) {
        textBounds = new Rect();
        bounds = new RectF();
        setAntiAlias(true);
        setARGB(alpha, red, green, blue);
    }

    public ScaledPaint(int alpha, int red, int green, int blue, int sizeInSp) {
        textBounds = new Rect();
        bounds = new RectF();
        float textSizeInPixels = sizeInSp * Dimensions.pixelScale;
        setAntiAlias(true);
        setTypeface(Typeface.DEFAULT_BOLD);
        setARGB(alpha, red, green, blue);
        setTextSize(textSizeInPixels);
        // Half of the text size minus the descent; for example, a 20 px size with a descent of 5
        // gives 7.5. Only this constructor sets it, so the colour-only one leaves 0.
        baseline = (textSizeInPixels - getFontMetrics().descent) / 2;
    }

    public int getAnchor() {
        return anchor;
    }

    public Rect measureTextBounds(String input) {
        // The same Rect is overwritten and returned on every call, so callers must copy it before
        // the next measurement.
        getTextBounds(input, 0, input.length(), textBounds);
        return textBounds;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getBaseline() {
        return baseline;
    }

    @Override
    public void setStrokeWidth(float width) {
        // Widths are given unscaled, so with a scale of 1.5, a width of 2 is stored as 3.
        super.setStrokeWidth(width * Dimensions.pixelScale);
    }
}
