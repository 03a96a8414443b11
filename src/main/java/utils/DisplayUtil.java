/*
 * Both fields stay 0 until init runs, which App does at startup; nothing shown updates them again.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels, read by init. */
public class DisplayUtil {
    public static int width, height;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
