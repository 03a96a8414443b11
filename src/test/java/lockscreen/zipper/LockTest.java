/*
 * Robolectric tests of the lock screen, reached through the home screen's preview button. They
 * check which settings shape the view, how far the pull must travel to unlock, and the pattern
 * check. Each test builds the service from the intent that preview started, so the real
 * onStartCommand path runs.
 */
package lockscreen.zipper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.View;
import android.widget.*;
import com.andrognito.patternlockview.PatternLockView;
import com.best.lock.screen.golden.diamond.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LockTest extends TestSupport {

    /** Presses preview on the home screen and starts the service that it asked for. */
    LockScreenService preview() {
        home().get().findViewById(R.id.preview).performClick();
        // The started intent is passed on, then create and one start command show the lock.
        LockScreenService lock = Robolectric.buildService(LockScreenService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Lets queued main-looper work run before the test looks at the view.
        idle();
        return lock;
    }

    /** Drags the pull from where it is down to a share of the height, and lets go. */
    static void pull(View lockView, float share) {
        ZipperView zipper = lockView.findViewById(R.id.zipper);
        float x = zipper.getWidth() / 2f, y = zipper.getHeight() * share;
        // Starts at the pull's current centre so ACTION_DOWN hits it; share is a fraction of the
        // height, for example 0.9 of 2000 is 1800.
        drag(zipper, x, zipper.pullY, x, y, x, y);
    }

    @Test
    public void previewShowsTheLockWithTheChosenSettingsOnce() {
        // Value 1 selects the 24-hour pattern; showDate and transparentBg are unset, so the date
        // must be hidden and the wallpaper drawn.
        put("timeFormat", "1");
        LockScreenService lock = preview();
        View view = lock.lockView;
        assertTrue(view.isAttachedToWindow());
        assertEquals("HH:mm", ((TextClock) view.findViewById(R.id.clock)).getFormat24Hour().toString());
        assertEquals(View.GONE, view.findViewById(R.id.date).getVisibility());
        assertNotNull(((ImageView) view.findViewById(R.id.wallpaper)).getDrawable());
        // A second start command must keep the same view instead of stacking another lock.
        lock.onStartCommand(null, 0, 2);
        assertSame(view, lock.lockView);

        // New settings apply to the next preview, since each show builds a fresh view.
        put("transparentBg", "1");
        put("showDate", "1");
        put("timeFormat", "0");
        view = preview().lockView;
        assertNull(((ImageView) view.findViewById(R.id.wallpaper)).getDrawable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.date).getVisibility());
        assertEquals("hh:mm", ((TextClock) view.findViewById(R.id.clock)).getFormat12Hour().toString());
    }

    @Test
    public void fullDragUnlocksAndVibratesEarlyLetGoGoesBack() {
        put("vibration", "1");
        LockScreenService lock = preview();
        ZipperView zipper = lock.lockView.findViewById(R.id.zipper);
        float rest = zipper.pullY;
        // 0.6 is below the 0.75 threshold, so the pull must snap back to rest and the lock must
        // stay.
        pull(lock.lockView, .6f);
        assertEquals(rest, zipper.pullY, 0);
        assertNotNull(lock.lockView);
        // 0.9 passes the threshold: the view must be removed, the service must stop itself and the
        // phone must vibrate for 100 ms.
        pull(lock.lockView, .9f);
        assertNull(lock.lockView);
        assertTrue(shadowOf(lock).isStoppedBySelf());
        assertEquals(100, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void withAPasswordOnlyTheRightPatternUnlocks() {
        put("passwordEnabled", "1");
        put("password", "0124");
        put("scrollToCenter", "1");
        LockScreenService lock = preview();
        ZipperView zipper = lock.lockView.findViewById(R.id.zipper);
        // scrollToCenter puts the rest place at half the height.
        assertEquals(zipper.getHeight() / 2f, zipper.pullY, 0);
        // With a password set, the pull must only reveal the pattern pad.
        pull(lock.lockView, .9f);
        PatternLockView pattern = lock.lockView.findViewById(R.id.pattern);
        assertEquals(View.VISIBLE, pattern.getVisibility());
        // Dots 0,1,2,5 do not match the stored 0124, so a toast must show and the lock must stay.
        draw(pattern, 0, 1, 2, 5);
        assertEquals("Wrong password, try again", toast());
        assertNotNull(lock.lockView);
        // The matching pattern must remove the lock.
        draw(pattern, 0, 1, 2, 4);
        assertNull(lock.lockView);
    }
}
