/*
 * Replaces YuvImage.compressToJpeg under Robolectric: converts each NV21 pixel to RGB and writes
 * the JPEG with javax.imageio at the given quality.
 */
package com.game.host;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the device's JPEG encoder, which Robolectric lacks: converts the NV21 frame to RGB
 * and writes a real JPEG with javax.imageio. robolectric.properties applies it to the tests and
 * the start.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // Unlike Android, which throws on a quality outside 0 to 100 or a rectangle outside the
        // image, this checks neither.
        byte[] data = image.getYuvData();
        int[] strides = image.getStrides();
        int chroma = strides[0] * image.getHeight();
        BufferedImage rgb = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rectangle.height(); y++) {
            for (int x = 0; x < rectangle.width(); x++) {
                int px = rectangle.left + x;
                int py = rectangle.top + y;
                int luma = data[py * strides[0] + px] & 0xFF;
                // NV21: one V,U pair for each 2x2 block, after the Y plane.
                int uv = chroma + (py / 2) * strides[1] + (px & ~1);
                int v = (data[uv] & 0xFF) - 128;
                int u = (data[uv + 1] & 0xFF) - 128;
                int r = clamp(luma + 1.402 * v);
                int g = clamp(luma - 0.344 * u - 0.714 * v);
                int b = clamp(luma + 1.772 * u);
                rgb.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        try (ImageOutputStream output = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(output);
            writer.write(null, new IIOImage(rgb, null, null), param);
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
        return true;
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
