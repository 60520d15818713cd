/*
 * Decodes one JPEG into a bitmap and gives the factors that stretch it to the current design size.
 */
package com.game.wifiwebcam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.game.config.Dimensions;

/**
 * The last frame received from the webcam, stretched over the whole view.
 */
public class CameraFrame {
    private Bitmap bitmap;

    public CameraFrame(byte[] jpeg) {
        // BitmapFactory returns null when the bytes do not decode.
        bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getScaleX() {
        // With designWidth 1280 and a frame 640 wide, this gives 2.0.
        return (float) Dimensions.designWidth / bitmap.getWidth();
    }

    public float getScaleY() {
        return (float) Dimensions.designHeight / bitmap.getHeight();
    }
}
