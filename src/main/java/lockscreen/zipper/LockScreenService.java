/*
 * Builds the lock screen from the stored settings and adds it as a full-screen overlay window. A
 * start command shows it only when none is up. When ZipperView reports a finished pull, the code
 * vibrates if enabled, then either shows the pattern pad or unlocks at once. unlock removes the
 * window, clears lockView and stops the service, so the next start builds a fresh view with the
 * current settings.
 */
package lockscreen.zipper;

import static android.view.WindowManager.LayoutParams.*;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.Toast;

import app.AppActions;
import utils.PrefStore;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.best.lock.screen.golden.diamond.R;

import java.io.IOException;
import java.util.List;

/** Shows the lock screen over everything until the zipper is opened (and the pattern drawn). */
public class LockScreenService extends Service {
    /**
     * Null whenever no lock is shown; it is both the guard against showing twice and the handle
     * passed to removeView.
     */
    View lockView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (lockView == null) show();
        // Not sticky: if the process is killed, the system does not restart the service until a
        // new start request arrives.
        return START_NOT_STICKY;
    }

    /** The image of an assets folder whose index is stored under key. */
    Bitmap asset(String folder, String key) {
        // The stored number is an index into the sorted file list; an unset setting gives 0, the
        // first file, and an index past the end throws.
        String name = AppActions.assets(this, folder).get(PrefStore.get(key, this));
        try {
            return BitmapFactory.decodeStream(getAssets().open(folder + "/" + name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void show() {
        lockView = LayoutInflater.from(this).inflate(R.layout.lock_screen, null);
        // Any stored value other than 1 keeps the wallpaper, so an unset setting means an opaque
        // background.
        if (PrefStore.get("transparentBg", this) != 1) {
            ((ImageView) lockView.findViewById(R.id.wallpaper)).setImageBitmap(asset("wallpapers", "wallpaper"));
        }
        // Value 1 picks the 24-hour pattern; the same pattern is set for both modes, so the choice
        // wins over the system's 12/24-hour setting.
        String format = PrefStore.get("timeFormat", this) == 1 ? "HH:mm" : "hh:mm";
        TextClock clock = lockView.findViewById(R.id.clock);
        clock.setFormat12Hour(format);
        clock.setFormat24Hour(format);
        lockView.findViewById(R.id.date).setVisibility(PrefStore.get("showDate", this) == 1 ? View.VISIBLE : View.GONE);
        final PatternLockView pattern = lockView.findViewById(R.id.pattern);
        ZipperView zipper = lockView.findViewById(R.id.zipper);
        // set must come before the view is added to the window, because ZipperView's onSizeChanged
        // reads the pull bitmap.
        zipper.set(asset("wallpapers", "zipperWallpaper"), asset("rows", "row"), asset("zippers", "zipper"),
                PrefStore.get("scrollToCenter", this) == 1, () -> {
                    if (PrefStore.get("vibration", this) == 1) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                    // With a pattern enabled, the pull only reveals the pattern pad; onComplete
                    // below does the unlocking.
                    if (PrefStore.get("passwordEnabled", this) == 1) pattern.setVisibility(View.VISIBLE);
                    else unlock();
                });
        pattern.addPatternLockListener(new PatternLockViewListener() {
            @Override public void onStarted() { }
            @Override public void onProgress(List<PatternLockView.Dot> progressPattern) { }
            @Override
            public void onComplete(List<PatternLockView.Dot> dots) {
                // The drawn dots become a string of dot ids, for example 0,1,2,4 gives "0124",
                // which is compared with the stored password text.
                if (PatternLockUtils.patternToString(pattern, dots).equals(PrefStore.getString("password", LockScreenService.this))) {
                    unlock();
                } else {
                    dots.clear();
                    Toast.makeText(LockScreenService.this, "Wrong password, try again", Toast.LENGTH_LONG).show();
                }
            }
            @Override public void onCleared() { }
        });
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(lockView, new LayoutParams(MATCH_PARENT,
                MATCH_PARENT, TYPE_APPLICATION_OVERLAY, FLAG_FULLSCREEN | FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT));
    }

    /**
     * Runs only while a view is shown, since removeView needs the attached lockView; stopSelf ends
     * the service, so a later screen-off starts a fresh one.
     */
    void unlock() {
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lockView);
        lockView = null;
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
