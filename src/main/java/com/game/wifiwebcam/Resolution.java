/*
 * An immutable width and height for one camera preview size, set once by the constructor.
 */
package com.game.wifiwebcam;

public class Resolution {
    private int width;
    private int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
