/*
 * Holds process-wide mutable scaling values as static fields, defaulting to a 520 by 640 design
 * size and unit scales. BitmapCache reads scaleX and scaleY each time it builds a drawable.
 */
package com.game.config;

public class Dimensions {
    public static int designWidth = 520;
    public static int designHeight = 640;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    public static float pixelScale = 1.0f;
    public static float pixelScaleY = 1.0f;
    public static float lineWidth = 5.0f;
    public static float offsetX;
    public static float offsetY;
    public static float marginX;
    public static float marginY;
    public static float padding;
    public static final int[] defaultColor = {255, 187, 173, 160};
}
