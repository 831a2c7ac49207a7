// Stand-in for fresco-helper's BitmapBlurHelper (library not served by any registry): called members only.
package com.facebook.fresco.helper.blur;

import android.graphics.Bitmap;

/**
 * Blurs a mutable bitmap in place with plain Java code (a box blur, run horizontally then
 * vertically), so it can serve inside a Fresco postprocessor.
 */
public class BitmapBlurHelper {

    public static void blur(Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1 || !bitmap.isMutable()) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, 1, w, radius);   // rows
        boxBlur(tmp, pixels, h, w, w, 1, radius);   // columns
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction. There are
     * lines lines of len pixels; step is the distance between neighbours along a line and
     * lineStep the distance between line starts.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // running sums over the window [i - radius, i + radius], clamped to the line
            for (int k = 0; k <= Math.min(radius, len - 1); k++) {
                int c = in[start + k * step];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            int count = Math.min(radius, len - 1) + 1;
            for (int i = 0; i < len; i++) {
                out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                int add = i + radius + 1;
                if (add < len) {
                    int c = in[start + add * step];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
                int drop = i - radius;
                if (drop >= 0) {
                    int c = in[start + drop * step];
                    a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                    count--;
                }
            }
        }
    }
}
