/*
 * Stand-in, not the real Bluetrum dial-image tool (com.bluetrum.abpartool.utils.ImageUtils): the raw
 * pixel dump of a bitmap, ARGB8888, 4 bytes per pixel in the order A, R, G, B, row by row from the
 * top left.
 */
package com.bluetrum.abpartool.utils;

import android.graphics.Bitmap;

public class ImageUtils {

    public static byte[] getRawImageData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] raw = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            raw[4 * i] = (byte) (p >>> 24);
            raw[4 * i + 1] = (byte) (p >>> 16);
            raw[4 * i + 2] = (byte) (p >>> 8);
            raw[4 * i + 3] = (byte) p;
        }
        return raw;
    }
}
