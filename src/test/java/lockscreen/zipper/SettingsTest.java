/*
 * Robolectric tests for the settings screen and the review hint. They cover switch storage, the
 * two wallpaper keys, the time format dialog, the share, privacy and rate pages, and setting and
 * changing the pattern password. Results are read through PrefStore, so these tests also fix the
 * stored key names and values.
 */
package lockscreen.zipper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.Looper;
import android.widget.Switch;
import com.andrognito.patternlockview.PatternLockView;
import com.best.lock.screen.golden.diamond.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import utils.PrefStore;

public class SettingsTest extends TestSupport {

    static SettingsActivity open() {
        // setup takes the activity through create, start and resume, so its views and bindings
        // exist.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void switchesAreStoredAndShownAgainAndBackCloses() {
        SettingsActivity settings = open();
        int[] ids = {R.id.showDate, R.id.transparentBg, R.id.vibration, R.id.scrollToCenter};
        // Nothing is stored, so each switch starts off, and one click turns it on and stores 1.
        for (int id : ids) settings.findViewById(id).performClick();
        for (String key : new String[] {"showDate", "transparentBg", "vibration", "scrollToCenter"}) assertEquals(1, get(key));
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
        // A fresh screen must read the stored values back into the switches.
        settings = open();
        for (int id : ids) assertTrue(((Switch) settings.findViewById(id)).isChecked());
    }

    @Test
    public void wallpaperChoosersStoreUnderTheirKeys() throws Exception {
        SettingsActivity settings = open();
        choose(settings, R.id.setWallpaper, 1);
        assertEquals(1, get("wallpaper"));
        // Choosing the lock wallpaper must leave the zipper wallpaper key unset.
        assertEquals(0, get("zipperWallpaper"));
        choose(settings, R.id.setZipperWallpaper, 1);
        assertEquals(1, get("zipperWallpaper"));
    }

    @Test
    public void timeFormatDialogStoresTheChoice() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.timeFormat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hour24).performClick();
        // hour24 must store the text 1, which LockScreenService reads as the 24-hour pattern.
        assertEquals("1", PrefStore.getString("timeFormat", app));
        settings.findViewById(R.id.timeFormat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.hour12).performClick();
        assertEquals("0", PrefStore.getString("timeFormat", app));
        // Picking an option must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareRateAndPrivacyOpenTheirPages() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.share).performClick();
        // share wraps the send intent in a chooser, so the real intent is in EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
        settings.findViewById(R.id.privacy).performClick();
        assertEquals(app.getString(R.string.privacy_url), started().getDataString());

        // Only a browser is registered for the web store link, and checkActivities makes starts
        // that cannot resolve fail, so rate us is expected to land on that web link.
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.rateUs).performClick();
        assertEquals(ReviewTutorialActivity.class.getName(), name(started()));
        assertEquals(web, started().getDataString());
    }

    @Test
    public void reviewHintPlaysTwiceThenCloses() {
        ReviewTutorialActivity hint = Robolectric.buildActivity(ReviewTutorialActivity.class).setup().get();
        assertFalse(hint.isFinishing());
        // 400 ms of main-looper time must be enough for the hint to repeat once and then close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, hint.repeatCount);
        assertTrue(hint.isFinishing());
    }

    @Test
    public void patternPasswordIsSetThenChanged() {
        SettingsActivity settings = open();
        Switch enabled = settings.findViewById(R.id.patternPasswordEnable);
        // Turning the switch on first opens the pattern dialog; the switch must stay off until a
        // password is saved.
        enabled.performClick();
        assertFalse(enabled.isChecked());
        PatternLockView pattern = ShadowDialog.getLatestDialog().findViewById(R.id.pattern_lock_view);
        // Three dots are too short and must be rejected with a toast.
        draw(pattern, 0, 1, 2);
        assertEquals("Password lenght must be 4 or greater", toast());
        // The new pattern must be drawn twice the same way; 0125 followed by 0124 differ and must
        // be rejected.
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 4);
        assertEquals("Wrong Password try again", toast());
        // Two equal patterns must store 0125, enable the password and check the switch.
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 5);
        assertEquals("0125", PrefStore.getString("password", app));
        assertEquals(1, get("passwordEnabled"));
        assertTrue(enabled.isChecked());

        // Changing the password first asks for the current one: 3458 is wrong and 0125 right, then
        // the new one is drawn twice.
        settings.findViewById(R.id.setPassword).performClick();
        pattern = ShadowDialog.getLatestDialog().findViewById(R.id.pattern_lock_view);
        draw(pattern, 3, 4, 5, 8);
        assertEquals("Wrong password, try again", toast());
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 6, 7, 8, 5);
        draw(pattern, 6, 7, 8, 5);
        assertEquals("6785", PrefStore.getString("password", app));

        // Turning the switch off must store 0 at once.
        enabled.performClick();
        assertEquals(0, get("passwordEnabled"));
    }
}
