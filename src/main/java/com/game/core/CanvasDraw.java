/*
 * Static drawing helpers that take design coordinates, multiply x values by Dimensions.pixelScale
 * and y values by pixelScaleY, and draw onto the Canvas. Most helpers wrap their draw in save and
 * restore. clipRect only saves, so the clip stays active until restoreCanvas pops it, which means
 * every clipRect must be paired with a later restoreCanvas.
 */
package com.game.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.game.config.Dimensions;

public class CanvasDraw {

	// smallest of width, height and the line width
	private static final float clamp(float width,float height){
    	float limit = Dimensions.lineWidth;
    	if(width>height){
    		if(limit>height)width=height;
    		else width=limit;
    	}
    	else if(!(limit>width)){width=limit;}
    	return width;
    }

	public static void restoreCanvas(Canvas canvas) {
		canvas.restore();
	}

	public static void drawRect(Canvas canvas, float x, float y, float width, float height, ScaledPaint paint) {
		x *= Dimensions.pixelScale;
		y *= Dimensions.pixelScaleY;
		width *= Dimensions.pixelScale;
		height *= Dimensions.pixelScaleY;
		canvas.save();
		// Anchor 1 treats x and y as the centre and width and height as half-extents; with x 10
		// and width 4 after scaling, the rectangle spans 6 to 14.
		if (paint.getAnchor() == 1) {
			canvas.drawRect(x - width, y - height, x + width, y + height, paint);
		} else {
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
		canvas.restore();
	}

	public static void drawCircle(Canvas canvas, float x, float y, float radius, Paint paint) {
		x *= Dimensions.pixelScale;
		y *= Dimensions.pixelScaleY;
		canvas.save();
		// The radius is scaled by the horizontal factor only.
		canvas.drawCircle(x, y, radius * Dimensions.pixelScale, paint);
		canvas.restore();
	}


	/**
	 * Leaves the saved state on the canvas stack, so the caller must call restoreCanvas after
	 * drawing the clipped content.
	 */
	public static void clipRect(Canvas canvas, int x, int y, int width, int height) {
		float fx = x * Dimensions.pixelScale;
		float fy = y * Dimensions.pixelScaleY;
		float fwidth = width * Dimensions.pixelScale;
		float fheight = height * Dimensions.pixelScaleY;

		canvas.save();
		canvas.clipRect(fx, fy, fwidth + fx, fheight + fy);
	}

	public static void drawRoundRect(Canvas canvas, int x, int y, int width, int height, ScaledPaint paint) {
		float fx = x * Dimensions.pixelScale;
		float fy = y * Dimensions.pixelScaleY;
		float fwidth = width * Dimensions.pixelScale;
		float fheight = height * Dimensions.pixelScaleY;
		// The RectF returned by paint.getBounds() is overwritten in place.
		RectF rect = paint.getBounds();
		if (paint.getAnchor() == 1) {
			rect.set(fx - fwidth, fy - fheight, fx + fwidth, fy + fheight);
		} else {
			rect.set(fx, fy, fx + fwidth, fy + fheight);
		}
		// The corner radius is the smallest of the scaled width, the scaled height and
		// Dimensions.lineWidth.
		float radius = clamp(fwidth, fheight);

		canvas.save();
		canvas.drawRoundRect(rect, radius, radius, paint);
		canvas.restore();
	}

	public static void drawDrawable(Canvas canvas, Drawable drawable, int x, int y) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawDrawableAt(canvas, drawable, x, y, width, height);
	}

	public static void drawDrawableAlpha(Canvas canvas, Drawable drawable, int x, int y, int alpha) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// After the draw, alpha is set back to fully opaque, so later draws of the same Drawable
		// are not left translucent.
		drawable.setAlpha(alpha);
		drawDrawableAt(canvas, drawable, x, y, width, height);
		drawable.setAlpha(255);
	}

	public static void drawDrawableAt(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
		canvas.save();
		// Only the position is scaled; the bounds keep the drawable's intrinsic pixel size. The
		// compound assignment truncates the scaled float back to an int.
		x *= Dimensions.pixelScale;
		y *= Dimensions.pixelScaleY;
		drawable.setBounds(x, y, x + width, y + height);
		drawable.draw(canvas);
		canvas.restore();
	}

	public static void fillCanvas(Canvas canvas, ScaledPaint paint) {
		canvas.save();
		// Uses the design size without pixel scaling.
		canvas.drawRect(0, 0, Dimensions.designWidth, Dimensions.designHeight, paint);
		canvas.restore();
	}

	public static void drawText(Canvas canvas, String text, int x, int y, ScaledPaint paint) {
		// A null text or paint is logged and the draw is skipped.
		if (text == null){
			Log.v("TEST","drawText == null");
			return;
		}
		if (paint == null){
			Log.v("TEST","paint==null");
			return; }

		float fx = x * Dimensions.pixelScale;
		float fy = y * Dimensions.pixelScaleY;
		// Centred text is shifted down by the paint's baseline; any other alignment subtracts the
		// measured bounds so the top-left of the rendered text lands on x, y.
		if (paint.getTextAlign() == Paint.Align.CENTER) {
			fy += paint.getBaseline();
		} else {
			Rect bounds = paint.measureTextBounds(text);
			fx -= bounds.left;
			fy -= bounds.top;
		}

		canvas.save();
		canvas.drawText(text, fx, fy, paint);
		canvas.restore();
	}

}
