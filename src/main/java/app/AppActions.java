/*
 * Static helpers shared by the home and settings screens. One lists an assets folder in a sorted
 * order, so an index stored in settings maps back to the same file. The others start the store,
 * share, privacy and review-hint screens with plain intents. None of them keep state; each call
 * works only with the context it is given.
 */
package app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.best.lock.screen.golden.diamond.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import lockscreen.zipper.MainActivity;
import lockscreen.zipper.ReviewTutorialActivity;

/** Actions shared by the home and settings screens, and the lists of bundled images. */
public class AppActions {

    /** The file names in an assets folder, sorted, so a stored index always picks the same one. */
    public static List<String> assets(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            // Sorting makes the order depend only on the names, so a position stored by
            // ItemChooserActivity picks the same file when LockScreenService looks it up through
            // this same method.
            Arrays.sort(names);
            return Arrays.asList(names);
        } catch (IOException e) {
            // A failed listing becomes an unchecked exception, so callers need no try block and
            // the failure is not swallowed.
            throw new IllegalStateException(e);
        }
    }

    /** The wallpapers, picked by the index stored under "wallpaper" or "zipperWallpaper". */
    public static List<String> wallpapers(Context context) {
        return assets(context, "wallpapers");
    }

    /** Opens this app's store page, then the slide-up hint over it. */
    public static void rateUs(Context context) {
        MainActivity.openPlayStore(context.getPackageName(), context);
        // Started after the store page so the hint activity opens on top of it.
        context.startActivity(new Intent(context, ReviewTutorialActivity.class));
    }

    public static void share(Context context) {
        // The chooser lets the user pick the app that receives a plain-text message holding this
        // app's store link.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(send, "Share"));
    }

    public static void privacy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.privacy_url))));
    }
}
