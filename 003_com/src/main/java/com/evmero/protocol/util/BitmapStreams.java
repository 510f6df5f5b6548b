package com.evmero.protocol.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Utility methods for converting bitmaps to byte arrays and streams.
 */
public abstract class BitmapStreams {

    /**
     * Converts the background bitmap and a composition of both bitmaps to RGB 565 data
     * and returns both, one after the other, as a data stream.
     *
     * @param bgBit         The background bitmap.
     * @param fgBit         The foreground bitmap.
     * @param fgWIdth       The width of the foreground bitmap after scaling, also the width of the composition.
     * @param fgHeight      The height of the foreground bitmap after scaling, also the height of the composition.
     * @param bgWidth       The width of the background bitmap after scaling.
     * @param bgHeight      The height of the background bitmap after scaling.
     * @param offset        The x and y offset at which the scaled background is drawn.
     * @param isLSBByteOrder Whether to reverse the bytes of each 4-byte word.
     * @return An {@link InputStream} with the combined bitmap.
     */
    public static InputStream toCombinedStream(Bitmap bgBit, Bitmap fgBit,
                                               int fgWIdth, int fgHeight,
                                               int bgWidth, int bgHeight,
                                               int offset,
                                               boolean isLSBByteOrder) {

        // The stream starts with the background alone, converted to RGB 565 at its own size,
        // followed by the composition. Readers depend on this order.
        byte[] fgBytes = bitmapToBytes(toRgb565Copy(bgBit));
        // The composition is drawn in the foreground's config, then copied to RGB 565 so both
        // blocks use two bytes per pixel.
        byte[] bgBytes = bitmapToBytes(
                composeBitmap(bgBit, fgBit, fgWIdth, fgHeight, bgWidth, bgHeight, offset)
                        .copy(Bitmap.Config.RGB_565, false));

        // Both blocks are already padded to a multiple of 4 bytes, so swapWordBytes never reaches
        // its empty-array case here.
        if (isLSBByteOrder) {
            fgBytes = swapWordBytes(fgBytes);
            bgBytes = swapWordBytes(bgBytes);
        }

        return new ByteArrayInputStream(concatBytes(fgBytes, bgBytes));
    }

    /**
     * Reverses the bytes in each 4-byte chunk.
     * If the length of byteArray is not a multiple of 4, an empty array is returned.
     *
     * @param byteArray The byte array to be processed.
     * @return The byte array after swapping bytes.
     */
    public static byte[] swapWordBytes(byte[] byteArray) {
        int fgLength = byteArray.length;

        // Otherwise the array is changed in place and returned. For example, 01 02 03 04 05 06 07
        // 08 becomes 04 03 02 01 08 07 06 05.
        if (fgLength % 4 != 0) {
            return new byte[0];
        }

        for (int i = 0; i < fgLength / 4; i++) {
            reverseWordAt(byteArray, i);
        }

        return byteArray;
    }

    private static void reverseWordAt(byte[] byteArray, int i) {
        byte tempByte = byteArray[4 * i];
        byteArray[4 * i] = byteArray[4 * i + 3];
        byteArray[4 * i + 3] = tempByte;

        tempByte = byteArray[4 * i + 1];
        byteArray[4 * i + 1] = byteArray[4 * i + 2];
        byteArray[4 * i + 2] = tempByte;
    }

    /**
     * Concatenates two byte arrays.
     *
     * @param a The first byte array.
     * @param b The second byte array.
     * @return The concatenated byte array.
     */
    public static byte[] concatBytes(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static Bitmap toRgb565Copy(Bitmap bgBit) {
        return bgBit.copy(Bitmap.Config.RGB_565, false);
    }

    private static byte[] bitmapToBytes(Bitmap bitmap) {
        // Sized as rowBytes times height so that any per-row padding fits too.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(byteBuffer);

        byte[] bytes = byteBuffer.array();
        // Pixels are swapped before padding so the 0xFF filler bytes stay at the end.
        swapPixelBytes(bytes);

        if (bytes.length % 4 == 0) {
            return bytes;
        }

        // Pad the whole buffer with 0xFF to a multiple of 4 bytes
        byte[] paddedBytes = new byte[(bytes.length / 4 + 1) * 4];
        // For example, 10 bytes give (10 / 4 + 1) * 4 = 12, so the last two bytes stay 0xFF.
        for (int i = 0; i < paddedBytes.length; i++) {
            paddedBytes[i] = (byte) 0xff;
        }
        System.arraycopy(bytes, 0, paddedBytes, 0, bytes.length);

        return paddedBytes;
    }

    private static void swapPixelBytes(byte[] bytes) {
        // Swaps each 2-byte pair. An odd trailing byte is left as it is.
        for (int i = 0; i < bytes.length / 2; i++) {
            byte tempByte = bytes[2 * i + 1];
            bytes[2 * i + 1] = bytes[2 * i];
            bytes[2 * i] = tempByte;
        }
    }

    private static Bitmap composeBitmap(Bitmap bgBit, Bitmap fgBit,
                                        int fgWIdth, int fgHeight,
                                        int bgWidth, int bgHeight,
                                        int offset) {
        fgBit = scaleBitmap(fgBit, fgWIdth, fgHeight);

        // The output has the foreground's size. The background is drawn first at (offset, offset),
        // then the foreground over it, so the background shows only through transparent foreground
        // pixels. Anything past the edges is clipped.
        Bitmap bmOverlay = Bitmap.createBitmap(fgWIdth, fgHeight, fgBit.getConfig());
        bgBit = scaleBitmap(bgBit, bgWidth, bgHeight);

        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bgBit, (float) offset, (float) offset, null);
        canvas.drawBitmap(fgBit, 0.0f, 0.0f, null);

        return bmOverlay;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int fgWIdth, int fgHeight) {
        // Filtering is on, so scaling smooths pixels instead of picking the nearest ones.
        return Bitmap.createScaledBitmap(bitmap, fgWIdth, fgHeight, true);
    }
}
