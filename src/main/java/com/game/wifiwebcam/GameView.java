/*
 * Hosts the scene loop. While attached it posts itself every 40 ms. Each tick applies any pending
 * mode change (the old scene's onExit, unless none has run yet, then the new scene's onEnter),
 * updates the scene by 40 and asks for a redraw. Touches are mapped back to design coordinates
 * before the scene sees them.
 */
package com.game.wifiwebcam;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.game.config.Dimensions;
import com.game.core.GameBean;

/**
 * Draws the running scene on a 1280x752 design and ticks it every 40 ms on the main looper.
 */
public class GameView extends View implements Runnable {
    private GameBean game;

    public GameView(Context context, GameBean game) {
        super(context);
        this.game = game;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For a view 1920 wide, the scale is 1920 / 1280 = 1.5, so a touch at x 960 reaches the
        // scene as 640.
        Dimensions.pixelScale = Dimensions.scaleX = w / 1280f;
        Dimensions.pixelScaleY = Dimensions.scaleY = h / 752f;
        // fillCanvas draws these unscaled, so they hold the view's own size.
        Dimensions.designWidth = w;
        Dimensions.designHeight = h;
        game.getBitmapCache().clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, 40);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        // The mode asked for by switchMode starts at the next tick.
        if (game.getMode() != game.getRunningMode()) {
            // -1 means no scene has entered yet, so the first tick only enters.
            if (game.getRunningMode() != -1) {
                game.getCurrentScene().onExit();
            }
            game.setRunningMode(game.getMode());
            game.getCurrentScene().onEnter();
        }
        // Always 40, not the measured time, even when a tick runs late.
        game.getCurrentScene().onUpdate(40);
        invalidate();
        postDelayed(this, 40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (game.getRunningMode() != -1) {
            game.getCurrentScene().onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        game.getCurrentScene().onTouchEvent(event.getX() / Dimensions.pixelScale,
                event.getY() / Dimensions.pixelScaleY, event, event.getPointerCount());
        return true;
    }
}
