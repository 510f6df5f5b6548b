/*
 * Stand-in, not the real Bluetrum dial-image tool (com.bluetrum.abpartool.ParTool): packs a raw
 * ARGB8888 dump (ImageUtils.getRawImageData) into a simple "par" image:
 *   byte 0      the three flags, bit 0 = flag0, bit 1 = flag1, bit 2 = flag2 (recorded, not interpreted)
 *   bytes 1-2   width, little-endian
 *   bytes 3-4   height, little-endian
 *   then        width * height pixels, RGB565, 2 bytes each little-endian, row by row; each colour
 *               is first laid over black by its alpha (channel * A / 255).
 */
package com.bluetrum.abpartool;

public class ParTool {

    private static final int HEADER = 5;

    public static byte[] rawToPar(byte[] raw, int width, int height, boolean flag0, boolean flag1, boolean flag2) {
        int pixels = width * height;
        byte[] par = new byte[HEADER + pixels * 2];
        par[0] = (byte) ((flag0 ? 1 : 0) | (flag1 ? 2 : 0) | (flag2 ? 4 : 0));
        par[1] = (byte) width;
        par[2] = (byte) (width >> 8);
        par[3] = (byte) height;
        par[4] = (byte) (height >> 8);
        for (int i = 0; i < pixels; i++) {
            int a = raw[4 * i] & 0xff;
            int r = (raw[4 * i + 1] & 0xff) * a / 255;
            int g = (raw[4 * i + 2] & 0xff) * a / 255;
            int b = (raw[4 * i + 3] & 0xff) * a / 255;
            int rgb565 = (r >> 3) << 11 | (g >> 2) << 5 | (b >> 3);
            par[HEADER + 2 * i] = (byte) rgb565;
            par[HEADER + 2 * i + 1] = (byte) (rgb565 >> 8);
        }
        return par;
    }
}
