/*
 * Does all the work in a new thread started from the constructor and posts the result back through
 * a main-looper Handler. The blur is separable: pass runs once along rows into a scratch array,
 * then once along columns back into the original. Together the two passes give a square box
 * average of side 2·radius+1, clipped at the edges.
 */
package utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Scales a bitmap by scale and box-blurs it with radius off the main thread, then hands the result
 * to the callback on the main thread. Starts as soon as it is made.
 */
public class BlurTask {

    public BlurTask(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Rounding with a floor of 1 keeps a tiny scale from asking for a zero-size bitmap;
            // for example, 40 x 8 at 0.5 gives 20 x 4.
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            // Copied to a mutable ARGB_8888 bitmap because setPixels writes into it.
            Bitmap out = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h], temp = new int[w * h];
            out.getPixels(pixels, 0, w, 0, 0, w, h);
            pass(pixels, temp, w, h, radius, true);
            pass(temp, pixels, w, h, radius, false);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            // Posted so the callback, which may touch views, runs on the main thread.
            main.post(() -> callback.onBlurred(out));
        }).start();
    }

    /** Averages each pixel with its neighbours up to radius along rows or along columns. */
    static void pass(int[] src, int[] dst, int w, int h, int radius, boolean alongRows) {
        // Along rows, the lines are the h rows, each w long; along columns it is the reverse. The
        // index expressions map (line, i) to row-major positions either way.
        int length = alongRows ? w : h, lines = alongRows ? h : w;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends and n counts the samples taken, so edge
                // pixels average fewer values; for example, radius 3 at i 0 reads k 0 to 3, and n
                // is 4.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = src[alongRows ? line * w + k : k * w + line];
                    // An unsigned shift is used for alpha because the top bit of an opaque pixel
                    // makes the int negative.
                    a += p >>> 24;
                    r += p >> 16 & 255;
                    g += p >> 8 & 255;
                    b += p & 255;
                }
                // Each channel average is truncated by integer division and stays within 0 to 255,
                // so the repacked channels cannot overlap.
                dst[alongRows ? line * w + i : i * w + line] = a / n << 24 | r / n << 16 | g / n << 8 | b / n;
            }
        }
    }
}
