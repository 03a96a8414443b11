/*
 * Robolectric tests for the home screen, driven by helpers inherited from TestSupport. They check
 * stored settings, started intents and visible views. They cover the chooser buttons, the lock
 * switch with LiveService, the blurred background, the rate dialog shown on back, and the native
 * ad with its banner fallback.
 */
package lockscreen.zipper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.*;
import com.best.lock.screen.golden.diamond.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.ShadowDialog;
import utils.BlurTask;

public class HomeTest extends TestSupport {

    @Test
    public void buttonsOpenTheChoosersWhichStoreTheTappedIndex() throws Exception {
        MainActivity home = home().get();
        home.findViewById(R.id.settings).performClick();
        // The settings button must start SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), name(started()));
        ItemChooserActivity zippers = (ItemChooserActivity) choose(home, R.id.zippers, 1);
        assertEquals("zippers", zippers.folder());
        // Tapping an entry must also close the chooser.
        assertTrue(zippers.isFinishing());
        assertEquals("rows", ((ItemChooserActivity) choose(home, R.id.Rows, 1)).folder());
        // From the home screen the wallpaper chooser stores under zipperWallpaper, while the
        // wallpaper key stays 0, as the asserts below check.
        choose(home, R.id.wallpapers, 1);
        assertEquals(1, get("zipper"));
        assertEquals(1, get("row"));
        assertEquals(1, get("zipperWallpaper"));
        assertEquals(0, get("wallpaper"));
        choose(home, R.id.moreThemes, 0);
        // Tapping the first listed app is expected to open this app's own store page through a
        // market URI.
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
    }

    @Test
    public void lockSwitchRunsLiveServiceWhichLocksOnScreenOff() {
        // With the lock enabled, opening home must start LiveService.
        put("enable", "1");
        Switch lock = home().get().findViewById(R.id.enable);
        assertEquals(LiveService.class.getName(), name(shadowOf(app).getNextStartedService()));
        // Turning the switch off stores 0 and stops the service; turning it on again restarts it.
        lock.performClick();
        assertEquals(0, get("enable"));
        assertEquals(LiveService.class.getName(), name(shadowOf(app).getNextStoppedService()));
        lock.performClick();
        assertEquals(LiveService.class.getName(), name(shadowOf(app).getNextStartedService()));

        // A real service instance is built so its registered receiver gets the screen-off
        // broadcast; idle lets the main looper deliver it.
        ServiceController<LiveService> live = Robolectric.buildService(LiveService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(LockScreenService.class.getName(), name(shadowOf(app).getNextStartedService()));
        live.destroy();
        // Destroying the service must clear the static instance.
        assertNull(LiveService.instance);
    }

    /** The background's bitmap once it is BlurTask's result, 0.3 of the loaded image, faded in. */
    static Bitmap blurred(ImageView bg) {
        // Returns null unless the shown bitmap is the blurred result, so await keeps polling. The
        // bitmap's width must equal 0.3 of the view width, for example 324 for a 1080-wide view,
        // and the view must have faded in past alpha 0.
        Bitmap shown = bg.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) bg.getDrawable()).getBitmap() : null;
        return shown != null && shown.getWidth() == Math.round(bg.getWidth() * .3f) && bg.getAlpha() > 0 ? shown : null;
    }

    @Test
    public void chosenWallpaperIsBlurredIntoTheBackgroundAndChangesOnResume() throws Exception {
        ActivityController<MainActivity> controller = home();
        ImageView bg = controller.get().findViewById(R.id.bg);
        Bitmap first = await(() -> blurred(bg));
        // Index 1 of the sorted wallpapers; the next assert expects that file to be named 2.png.
        put("wallpaper", "1");
        // Pausing and resuming makes the home screen pick up the changed setting.
        controller.pause().resume();
        assertEquals("2.png", controller.get().currentWallpaper);
        // Waits until a different bitmap instance has replaced the first blur.
        await(() -> blurred(bg) != first ? blurred(bg) : null);
    }

    @Test
    public void blurSoftensASharpEdge() throws Exception {
        int[] pixels = new int[40 * 8];
        // The left half is opaque black and the right half opaque white, so the edge lies between
        // columns 19 and 20.
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % 40 < 20 ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap[] result = new Bitmap[1];
        // A scale of 0.5 gives 20 x 4 with radius 3, so pixels next to the scaled edge average
        // both colours.
        new BlurTask(Bitmap.createBitmap(pixels, 40, 8, Bitmap.Config.ARGB_8888), .5f, 3, bitmap -> result[0] = (Bitmap) bitmap);
        Bitmap soft = await(() -> result[0]);
        assertEquals(20, soft.getWidth());
        int edge = soft.getPixel(9, 2) & 255;
        // The edge pixel's blue channel must be strictly between black and white.
        assertTrue(edge > 0 && edge < 255);
        // Column 0 averages only columns 0 to 3, all black, so it must stay pure opaque black.
        assertEquals(0xFF000000, soft.getPixel(0, 2));
    }

    static Dialog back(MainActivity home) {
        // Back is what shows the rate dialog; the helper returns the newest dialog Robolectric
        // recorded.
        home.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    static void rate(Dialog dialog, float stars) {
        RatingBar bar = dialog.findViewById(R.id.ratingBar);
        // Calls the listener directly with fromUser true, as a user's rating would.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    @Test
    public void rateDialogOnBack() {
        MainActivity home = home().get();
        // The later button lets home finish.
        back(home).findViewById(R.id.later).performClick();
        assertTrue(home.isFinishing());

        home = home().get();
        Dialog low = back(home);
        // A low rating only shows a thank-you toast and keeps home open.
        rate(low, 2);
        assertEquals(app.getString(R.string.thanksForRating), toast());
        assertFalse(home.isFinishing());
        home = home().get();
        // After a low rating, back shows no new dialog, since the latest one is still the old one,
        // and home finishes.
        assertSame(low, back(home));
        assertTrue(home.isFinishing());

        // rated is set back to 0 so that back shows the dialog again.
        put("rated", "0");
        // Four stars must open the review hint and the market page, and store rated as 1.
        rate(back(home().get()), 4);
        assertEquals(ReviewTutorialActivity.class.getName(), name(started()));
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        assertEquals(1, get("rated"));

        put("rated", "0");
        home = home().get();
        // Never must store rateUsNever as 1 and finish home.
        back(home).findViewById(R.id.never).performClick();
        assertEquals(1, get("rateUsNever"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void nativeAdIsShownElseABannerAndBothAreDestroyed() {
        ActivityController<MainActivity> controller = home();
        // Lets the ad callbacks queued on the main looper run.
        idle();
        // The test ad must fill the title, and its call-to-action must stay invisible.
        assertEquals("Test ad", ((TextView) controller.get().findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.native_ad_call_to_action).getVisibility());
        NativeAd ad = AdLoader.nativeAd;
        controller.destroy();
        // Destroying the activity must destroy the native ad kept in AdLoader.
        assertTrue(ad.isAdInvalidated());

        // noFill makes the native ad fail so the banner fallback loads; the static flag is reset
        // right after, or it would carry into other tests.
        NativeAd.noFill = true;
        controller = home();
        idle();
        NativeAd.noFill = false;
        AdView banner = (AdView) ((RelativeLayout) controller.get().findViewById(R.id.adContainer)).getChildAt(0);
        // The banner must hold one child while live and none after destroy.
        assertEquals(1, banner.getChildCount());
        controller.destroy();
        assertEquals(0, banner.getChildCount());
    }
}
