/*
 * Shared base for Robolectric tests of the app: a test class extends it to get the Application,
 * launch MainActivity as the launcher does, read and write settings through PrefStore on that
 * context, and check which activity was started and which toast was shown. Work posted to the main
 * thread, such as ad callbacks, runs only when idle or await drains the main looper. choose, drag
 * and draw send clicks and touch events straight to views, so a test needs no real input.
 */
package lockscreen.zipper;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.AdapterView;
import com.andrognito.patternlockview.PatternLockView;
import java.util.function.Supplier;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import utils.PrefStore;

/** What the tests share: the app's screens, its settings, the main thread and touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume, so the returned controller
     * holds a visible MainActivity.
     */
    static ActivityController<MainActivity> home() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** The last activity started and not yet taken. */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    void put(String key, String value) {
        PrefStore.put(key, value, app);
    }

    int get(String key) {
        return PrefStore.get(key, app);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until get gives a value. */
    static <T> T await(Supplier<T> get) throws InterruptedException {
        // Polls up to 250 times with a 20 ms sleep between tries, so it gives up after about five
        // seconds; get is called again for the return value, so it must keep giving the same
        // non-null value.
        for (int i = 0; i < 250; i++, Thread.sleep(20)) {
            idle();
            if (get.get() != null) return get.get();
        }
        throw new AssertionError("timed out");
    }

    /** Clicks a button, starts the screen that it opened and taps the item at index there. */
    Activity choose(Activity from, int button, int index) throws Exception {
        from.findViewById(button).performClick();
        Intent intent = started();
        // Builds the next screen from the class named in the started intent and passes that same
        // intent, so the new activity sees the action and extras the app put on it.
        Activity screen = Robolectric.buildActivity(Class.forName(name(intent)).asSubclass(Activity.class), intent).setup().get();
        ((AdapterView<?>) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, index, 0);
        return screen;
    }

    /** A touch down at the first point, moves through the middle ones and up at the last. */
    static void drag(View view, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // Values are taken in x, y pairs: the first point is a down, the last an up and the
            // rest are moves, so six values give down, move, up, while a single point gives only a
            // down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
    }

    /** Draws the dots, by index, on a pattern view. */
    static void draw(PatternLockView view, int... dots) {
        idle();
        // One extra point repeats the last dot, so a move reaches it before the up lands on it;
        // dots {0, 4, 8} give four points, and at least one dot is needed because dots.length - 1
        // is used as an index.
        float[] xy = new float[dots.length * 2 + 2];
        for (int i = 0; i < xy.length; i += 2) {
            int dot = dots[Math.min(i / 2, dots.length - 1)];
            // Centre of the dot's cell: dot 5 is column 2, row 1, so x = width * 2.5 / 3 and y =
            // height * 1.5 / 3; a view of zero size puts every point at 0, 0.
            xy[i] = view.getWidth() * (dot % 3 + .5f) / 3;
            xy[i + 1] = view.getHeight() * (dot / 3 + .5f) / 3;
        }
        drag(view, xy);
    }
}
