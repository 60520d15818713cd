/*
 * Creates ScaledPaint styles on demand and keeps each one in a SparseArray keyed by style id, so
 * getStyle hands back one shared object per id. The switch fixes the constructor arguments and,
 * for some ids, the alignment, anchor or stroke settings. Ids 29 to 36 derive their first argument
 * from a formula. createTextPaint stands apart: it returns a fresh plain Paint each time and never
 * touches the cache.
 */
package com.game.cache;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.game.core.GameBean;
import com.game.core.ScaledPaint;

public class PaintCache {
    private GameBean game;
    private SparseArray<ScaledPaint> styles;

    public PaintCache(GameBean game) {
        this.game = game;
        this.styles = new SparseArray<>();
    }

    /**
     * Builds a new, uncached Paint on each call: opaque white, bold, anti-aliased and
     * right-aligned, with a text size equal to the argument. Passing the default
     * Dimensions.pixelScaleY of 1.0 gives a text size of 1.
     */
    public Paint createTextPaint(float pixelScaleY) {
        Paint textPaint = new Paint();
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(pixelScaleY);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        return textPaint;
    }

    /**
     * Returns the one ScaledPaint kept for styleId, creating it on the first request. Because the
     * same object comes back on every call, changing its colour or alignment elsewhere changes
     * that style for every user. Styles built with equal arguments, such as 5 and 7, 14 and 27, or
     * 28 and 37, are still separate objects.
     */
    public ScaledPaint getStyle(int styleId) {
        ScaledPaint paint = this.styles.get(styleId);
        if (paint == null) {
            switch (styleId) {
                case 0:
                    paint = new ScaledPaint(255, 187, 173, 160);
                    break;
                case 1:
                    paint = new ScaledPaint(255, 19, 171, 181);
                    break;
                case 2:
                    paint = new ScaledPaint(255, 0, 0, 0, 72);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 3:
                    paint = new ScaledPaint(100, 255, 255, 255);
                    paint.setAnchor(1);
                    break;
                case 4:
                    paint = new ScaledPaint(255, 0, 0, 0, 36);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 5:
                    paint = new ScaledPaint(255, 68, 68, 68);
                    paint.setAnchor(1);
                    break;
                case 6:
                    paint = new ScaledPaint(255, 255, 255, 255);
                    paint.setAnchor(1);
                    break;
                case 7:
                    paint = new ScaledPaint(255, 68, 68, 68);
                    paint.setAnchor(1);
                    break;
                case 8:
                    paint = new ScaledPaint(255, 255, 255, 255, 72);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 9:
                    paint = new ScaledPaint(255, 107, 165, 15);
                    paint.setAnchor(1);
                    break;
                case 10:
                    paint = new ScaledPaint(255, 255, 255, 255, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 11:
                    paint = new ScaledPaint(255, 190, 27, 65);
                    paint.setAnchor(1);
                    break;
                case 12:
                    paint = new ScaledPaint(255, 255, 255, 255, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 13:
                    paint = new ScaledPaint(155, 0, 0, 0);
                    break;
                case 14:
                    paint = new ScaledPaint(255, 0, 0, 0);
                    break;
                case 15:
                    paint = new ScaledPaint(255, 0, 0, 0, 40);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    break;
                case 16:
                    paint = new ScaledPaint(255, 0, 0, 0, 110);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 17:
                    paint = new ScaledPaint(255, 0, 0, 0, 110);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Starts from the same arguments as style 16. setARGB then makes it opaque
                    // white, and STROKE with a width of 15 draws outlines instead of fills.
                    paint.setARGB(255, 255, 255, 255);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(15.0f);
                    break;
                case 18:
                    // Styles 18 to 27 step the first argument through 25, 50 and so on up to 225,
                    // then jump to 255 for 27. UiResources.fadeOutStyles lists them in this order.
                    paint = new ScaledPaint(25, 0, 0, 0);
                    break;
                case 19:
                    paint = new ScaledPaint(50, 0, 0, 0);
                    break;
                case 20:
                    paint = new ScaledPaint(75, 0, 0, 0);
                    break;
                case 21:
                    paint = new ScaledPaint(100, 0, 0, 0);
                    break;
                case 22:
                    paint = new ScaledPaint(125, 0, 0, 0);
                    break;
                case 23:
                    paint = new ScaledPaint(150, 0, 0, 0);
                    break;
                case 24:
                    paint = new ScaledPaint(175, 0, 0, 0);
                    break;
                case 25:
                    paint = new ScaledPaint(200, 0, 0, 0);
                    break;
                case 26:
                    paint = new ScaledPaint(225, 0, 0, 0);
                    break;
                case 27:
                    paint = new ScaledPaint(255, 0, 0, 0);
                    break;
                case 28:
                    paint = new ScaledPaint(255, 0, 0, 0, 90);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                    // Styles 29 to 36 share one formula: 29 gives 255, 30 gives 225, and 36 gives
                    // 255 - 7 * 30 = 45.
                    paint = new ScaledPaint(255 - ((styleId - 29) * 30), 0, 0, 0);
                    break;
                case 37:
                    paint = new ScaledPaint(255, 0, 0, 0, 90);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 38:
                    paint = new ScaledPaint(255, 255, 255, 255, 50);
                    paint.setTextAlign(Paint.Align.LEFT);
                    break;
                // Unknown ids, including negatives and anything above 38, leave paint null. The
                // null is stored but still reads as a miss, so each call runs the switch again and
                // returns null.
                default:
                    break;
            }
            this.styles.put(styleId, paint);
        }
        return paint;
    }
}
