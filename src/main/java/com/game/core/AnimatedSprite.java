/*
 * Keeps a sprite's position, frame counters and hit-box offsets, and passes drawing calls on to
 * CanvasDraw using drawables and paints taken from the caches on the GameBean. Hit-box offsets are
 * stored twice: setOffsets keeps the unscaled copy and setScale rebuilds the scaled copy from it,
 * so hitTestScaled always uses the offsets at the current scale. Frame timing works in two steps:
 * setFrame switches frames and clears the tick counter, then tickFrame is called once per update
 * to report when the current frame has run its full length.
 */
package com.game.core;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.game.cache.AnimationBank;
import com.game.cache.BitmapCache;
import com.game.cache.PaintCache;

public class AnimatedSprite{

	public int x;
	public int y;
	public int prevFrame;
	public int frame;
	public int frameTicks;
	/**
	 * Starts empty, so calling setScale before setOffsets produces an empty scaled array instead
	 * of failing.
	 */
	private int[] baseOffsets = new int[0];
	/**
	 * Stays null until setScale or setOffsets runs, so hitTestScaled needs one of them to have
	 * been called first.
	 */
	private int[] scaledOffsets;
	private BitmapCache drawables;
	private AnimationBank animations;
	private PaintCache paints;
	public float scale = 1.0f;

	public AnimatedSprite(GameBean bean) {
		drawables = bean.getBitmapCache();
		animations = bean.getAnimationBank();
		paints = bean.getPaintCache();
	}

	public void update() {
	}

	/**
	 * Each offset is truncated toward zero after scaling, so an offset of 15 at scale 1.5 becomes
	 * 22.
	 */
	public void setScale(float scale) {
		this.scale = scale;
		scaledOffsets = new int[this.baseOffsets.length];
		for (int i = 0; i < scaledOffsets.length; i++) {
			scaledOffsets[i] = (int) (baseOffsets[i]*scale);
		}
	}

	public void setX(int x) {
		this.x = x;
	}

	public void draw(Canvas canvas) {
	}

	public void drawRect(Canvas canvas, float x, float y, float width, float height, ScaledPaint paint) {
		CanvasDraw.drawRect(canvas, x, y, width, height, paint);
	}

	public void drawCircle(Canvas canvas, float x, float y, float radius, ScaledPaint paint) {
		CanvasDraw.drawCircle(canvas, x, y, radius, paint);
	}

	public void drawDrawable(Canvas canvas, int key, int x, int y) {
		Drawable drawable = getDrawable(key);
		CanvasDraw.drawDrawable(canvas, drawable, x, y);
	}

	public void drawDrawableAlpha(Canvas canvas, int key, int x, int y, int alpha) {
		Drawable drawable = getDrawable(key);
		CanvasDraw.drawDrawableAlpha(canvas, drawable, x, y, alpha);
	}

	public void drawRoundRect(Canvas canvas, int x, int y, int width, int height, ScaledPaint paint) {
		CanvasDraw.drawRoundRect(canvas, x, y, width, height, paint);
	}
	
	public void drawText(Canvas canvas, String text, int x, int y, ScaledPaint paint) {
		CanvasDraw.drawText(canvas, text, x, y, paint);
	}

	public void setPosition(int[] position) {
		this.x = position[0];
		this.y = position[1];
	}

	/**
	 * True while the frame index is below the last one; with numFrames 4, indexes 0 to 2 return
	 * true and 3 returns false.
	 */
	public boolean hasNextFrame(int frames, int numFrames) {
		return frames < numFrames - 1;
	}

	/**
	 * rect holds left, top, right and bottom relative to the sprite's position, and the
	 * comparisons are strict, so edge points miss; with x 100 and rect {0,0,50,50}, only x values
	 * 101 to 149 hit.
	 */
	public boolean hitTest(int x, int y, int[] rect) {
		int left = rect[0]+getX();
		int top = rect[1]+getY();
		int right = rect[2]+getX();
		int bottom = rect[3]+getY();
		return x>left && x<right && y>top && y<bottom;
	}

	public int getX() {
		return x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void restoreCanvas(Canvas canvas) {
		CanvasDraw.restoreCanvas(canvas);
	}

	public void clipRect(Canvas canvas, int x, int y, int width, int height) {
		CanvasDraw.clipRect(canvas, x, y, width, height);
	}

	public ScaledPaint getPaint(int styleId) {
		return paints.getStyle(styleId);
	}

	/**
	 * Copies the caller's array so later changes to it have no effect, then reapplies the current
	 * scale.
	 */
	public void setOffsets(int[] offsets) {
		baseOffsets = new int[offsets.length];
		for (int i=0; i<offsets.length; i++) {
			baseOffsets[i] = offsets[i];
		}
		setScale(scale);
	}

	public boolean hitTestScaled(int x, int y) {
		return hitTest(x, y, scaledOffsets);
	}

	public int getY() {
		return y;
	}

	/**
	 * Clears frameTicks so the new frame gets its full duration in tickFrame.
	 */
	public void setFrame(int frame){
		prevFrame = this.frame;
		frameTicks = 0;
		this.frame = frame;
	}

	public int getFrame(){
		return frame;
	}

	/**
	 * Returns true once every lastTick calls and then restarts the count; with lastTick 3 the
	 * calls return false, false, true. A lastTick of 1 or less returns true on every call.
	 */
	public boolean tickFrame(int lastTick) {
		boolean isLastFrame = true;
		if (frameTicks < lastTick-1) {
			frameTicks++;
			isLastFrame = false;
		} else {
			frameTicks = 0;
		}
		return isLastFrame;
	}

	public Drawable getDrawable(int key) {
		return drawables.getDrawable(key);
	}

}
