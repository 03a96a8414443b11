/*
 * Runs the app's main screen. It mirrors the stored "enable" flag into a switch that starts or
 * stops LiveService, opens the settings, item chooser, wallpaper and preview screens, and shows
 * the chosen wallpaper blurred behind everything. A native ad is requested on create, and a banner
 * is requested instead when no native ad arrives; each is placed into its layout container once
 * loaded. Firebase Analytics is set up first because both onCreate and updateWallpaper log events
 * through it. The back key shows a rating dialog until the user rates or declines for good, and
 * PrefStore keeps these flags between runs.
 */
package lockscreen.zipper;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import utils.BlurCallback;
import utils.BlurTask;
import utils.DisplayUtil;
import utils.PrefStore;

import app.AppActions;

import com.best.lock.screen.golden.diamond.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Mirrors the "enable" preference; its change listener is attached only after onCreate has set
     * the initial state.
     */
    Switch enableSwitch;
    /**
     * Set to alpha 0 at the start of each wallpaper load and faded back in once the blurred bitmap
     * arrives.
     */
    ImageView backgroundView;
    private NativeAdLayout adContainer;
    private LinearLayout nativeAdView;


    /**
     * Reports every navigation item as handled without acting on it.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        return true;
    }

    /**
     * Name of the wallpaper asset now shown; updateWallpaper compares against it so that a resume
     * with an unchanged choice does not reload.
     */
    String currentWallpaper = "";


    private void showNativeAd(NativeAd nativeAd) {
        // Detaches the ad from any views it was registered with earlier, so it can be registered
        // again against the freshly inflated layout below.
        nativeAd.unregisterView();

        // Add the AdOptionsView
        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
        adContainer.addView(nativeAdView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeAd, adContainer);
        // Clearing first keeps a single options view if this method runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        DisplayUtil.init(this);
        // DisplayUtil is initialised just before its width is read; the media view is made 40% of
        // the display width, e.g. a 1080 px wide display gives a height of 432 px.
        nativeAdMedia.getLayoutParams().height = (int) (DisplayUtil.width * .4);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // When the ad has no call to action the button is hidden but keeps its space; its text is
        // set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are listed as clickable; the media and icon views are
        // passed to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Opens the store page for pkgName through the market scheme, with flags that keep the store
     * out of this task's history. If no app handles that scheme, it falls back to the web page
     * address without those flags.
     */
    public static void openPlayStore(String pkgName, Context context) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
        }
    }

    /**
     * Shows the blurred wallpaper and fades the view, which updateWallpaper left at alpha 0, up to
     * full opacity over 500 ms.
     */
    private void setBlurredBackground(Bitmap bm) {

        backgroundView.setImageBitmap(bm);
        backgroundView.animate().alpha(1).setDuration(500).start();
    }

    /**
     * Requested from loadNativeAd when no native ad comes back; any result that is not an AdView
     * is ignored.
     */
    private void loadBannerAd() {
        AdLoader.loadBanner(new AdCallback() {
            @Override
            public void onAdLoaded(Object banner) {
                if (banner instanceof AdView) {
                    AdView adView = (AdView) banner;
                    RelativeLayout adContainer = findViewById(R.id.adContainer);
                    // Emptying the container first keeps a single banner if a load completes more
                    // than once.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            }
        });
    }

    /**
     * Requests a native ad. When the callback yields anything else, null included since instanceof
     * is false for null, a banner is requested instead.
     */
    private void loadNativeAd() {
        AdLoader.loadNative(new AdCallback() {
            @Override
            public void onAdLoaded(Object nativeAd) {
                if (nativeAd instanceof NativeAd) {
                    showNativeAd((NativeAd) nativeAd);
                } else {
                    loadBannerAd();
                }
            }
        });
    }

    /**
     * Set by initAnalytics; logSelectContent needs it, so initAnalytics must run before the first
     * log call, as onCreate does.
     */
    private FirebaseAnalytics analytics;

    void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
    }

    void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onBackPressed() {
        // If the rating dialog is shown, back is consumed, and the activity closes later from the
        // dialog's Never or Later buttons because finishOnClose is true; if it is not shown, back
        // behaves normally.
        if (!showRateDialog(true, false)) {
            super.onBackPressed();
        }
    }


    /**
     * Logs a SELECT_CONTENT event with content type "event"; both the screen-open and the
     * wallpaper-change events use the id "1".
     */
    void logSelectContent(String id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "event");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Reads the selected index from the "wallpaper" preference, looks up that file name in
     * AppActions.wallpapers and loads it from the app's assets with Glide. Because the name is
     * compared with currentWallpaper first, the onResume call that follows onCreate returns at
     * once, and later resumes reload only after the selection changes.
     */
    void updateWallpaper() {

        String wp = AppActions.wallpapers(this).get(PrefStore.get("wallpaper", this));

        if (wp.equals(currentWallpaper))
            return;

        logSelectContent("1", "wallpaper changed");
        // Hides the view so the sharp image Glide places in it is not seen before the blurred one
        // replaces it.
        backgroundView.setAlpha(0);
        currentWallpaper = wp;
        RequestBuilder<Drawable> request = Glide.with(this)
                .load("file:///android_asset/wallpapers/" + currentWallpaper);

        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.e("tag2", "get wallpaper faildglide "+e.getMessage());
                e.fillInStackTrace();
                // Returning false leaves the failure to Glide's normal handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Log.e("tag2", "glide wallpaper ready");
                // Assumes the asset decodes to a BitmapDrawable; any other drawable type would
                // fail this cast.
                Bitmap bm = ((BitmapDrawable)resource).getBitmap();
                // Blur the loaded wallpaper before showing it as the background
                new BlurTask(
                        bm,
                        0.3f,
                        30,
                        new BlurCallback() {
                            @Override
                            public void onBlurred(final Object bitmap) {
                                Log.e("tag2", "blure wallpaper ready");
                                // A null result leaves the view unchanged at alpha 0.
                                if (bitmap != null) {
                                    MainActivity.this.setBlurredBackground((Bitmap) bitmap);
                                }
                            }
                        }
                );
                // Returning false lets Glide still put the unblurred drawable into backgroundView;
                // it stays invisible at alpha 0 until setBlurredBackground swaps in the blurred
                // bitmap and fades it in.
                return false;
            }

        });

        // Starts the load; the listener above is consulted before Glide sets the drawable on the
        // target.
        request.into(backgroundView);

    }

    /**
     * Shows the rating dialog and returns true. It returns false without showing anything when the
     * user chose Never or has already rated and overRide is false. finishOnClose makes the Never
     * and Later buttons also finish the activity.
     */
    boolean showRateDialog(boolean finishOnClose, boolean overRide) {

        if ((PrefStore.get("rateUsNever", this) == 1 ||
                PrefStore.get("rated", this) == 1)
                && !overRide)
            return false;

        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.rate_us_layout);
        // A transparent window background leaves only the layout's own background visible.
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        d.show();
        DisplayUtil.init(this);
        View bg = d.findViewById(R.id.bg);
        // The dialog is shown before its view is sized to 85% of the display width, e.g. 918 px on
        // a 1080 px wide display.
        bg.getLayoutParams().width = (int) (DisplayUtil.width * .85);

        d.findViewById(R.id.never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the opt-out that makes later calls return false unless overRide is set.
                PrefStore.put("rateUsNever", "1", MainActivity.this);
                d.dismiss();
                if (finishOnClose) finish();
            }
        });
        d.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                d.dismiss();
                if (finishOnClose) finish();
            }
        });

        RatingBar ratingBar = d.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A user rating of 4 or more, e.g. 4.5, opens the rating flow through AppActions;
                // anything else, such as 3, only shows a thank-you toast.
                if (rating >= 4 && fromUser) {
                    AppActions.rateUs(MainActivity.this);
                }
                else
                    Toast.makeText(MainActivity.this, getString(R.string.thanksForRating), Toast.LENGTH_LONG).show();
                // Either way the dialog is marked as rated, so it is not offered again without
                // overRide; this path dismisses the dialog without finishing the activity, even
                // when finishOnClose is true.
                PrefStore.put("rated", "1", MainActivity.this);
                d.dismiss();
            }
        });
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        findViewById(R.id.moreThemes).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, moreZippersActivity.class));
            }
        });
        // Analytics must exist before the log call below and before updateWallpaper, which also
        // logs.
        initAnalytics();
        logSelectContent("1", "mainActivity open");
        loadNativeAd();

        enableSwitch = findViewById(R.id.enable);
        // Brings the switch and the service in line with the stored flag before the listener is
        // attached, so this setup writes no preference and does not trigger the listener.
        if (PrefStore.get("enable", this) == 0) {
            enableSwitch.setChecked(false);
            if (LiveService.instance != null) {
                LiveService.stop(MainActivity.this);
            }
        } else {
            enableSwitch.setChecked(true);
            if (LiveService.instance == null) {
                LiveService.start(this);
            }
        }

        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as the string "1" or "0"; the check above compares the value
                // PrefStore.get reads back with 0 on the next create.
                PrefStore.put("enable", isChecked ? "1" : "0", MainActivity.this);
                if (isChecked)
                    LiveService.start(MainActivity.this);
                else
                    LiveService.stop(MainActivity.this);
            }
        });

        DisplayUtil.init(this);

        // Must be assigned before updateWallpaper at the end of onCreate, which uses it.
        backgroundView = findViewById(R.id.bg);

        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });

        findViewById(R.id.zippers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the chooser starts, together with the "pref" extra; the Rows button
                // below sets it to false.
                ItemChooserActivity.zipperMode = true;
                Intent intent = new Intent(MainActivity.this, ItemChooserActivity.class);
                intent.putExtra("pref", "zipper");
                startActivity(intent);

            }
        });
        findViewById(R.id.Rows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ItemChooserActivity.zipperMode = false;
                Intent intent = new Intent(MainActivity.this, ItemChooserActivity.class);
                intent.putExtra("pref","row");
                startActivity(intent);

            }
        });
        findViewById(R.id.wallpapers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, WallpaperActivity.class);
                // Passes the same "pref" value as the settings screen's zipper wallpaper button.
                intent.putExtra("pref","zipperWallpaper");
                startActivity(intent);

            }
        });


        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LockScreenService directly so the lock screen can be previewed.
                startService(new Intent(MainActivity.this, LockScreenService.class));
            }
        });

        updateWallpaper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLoader.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a wallpaper chosen on another screen while this one was paused; updateWallpaper
        // returns at once if the choice is unchanged.
        updateWallpaper();
    }
}
