/*
 * Draws either a camera bitmap or a full-screen filled rectangle, depending on the sprite's frame
 * value. setCamera must supply the CameraFrame before frame 1 is drawn.
 */
package com.game.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.core.AnimatedSprite;
import com.game.core.GameBean;
import com.game.wifiwebcam.CameraFrame;

public class CameraView extends AnimatedSprite {
    private CameraFrame camera;

    public CameraView(GameBean bean) {
        super(bean);
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == 1) {
            Bitmap bmp = camera.getBitmap();
            if (bmp != null) {
                // The canvas is saved and restored around the scale so that the camera's own scale
                // factors apply only to this bitmap and do not carry into later sprites. A null
                // bitmap skips the whole block for that pass.
                canvas.save();
                canvas.scale(camera.getScaleX(), camera.getScaleY());
                canvas.drawBitmap(bmp, 0, 0, null);
                canvas.restore();
            }
        } else if (frame == 2) {
            drawRect(canvas, 0.0F, 0.0F, 1280.0F, 752.0F,
                    getPaint(1));
        }
    }

    public void setCamera(CameraFrame camera) {
        this.camera = camera;
    }
}
