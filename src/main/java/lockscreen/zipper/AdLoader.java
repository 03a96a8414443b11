/*
 * Loads ads through two ad libraries and keeps the live native ad and banner in static fields, so
 * destroy can release them later. Both loaders report through AdCallback and pass null on failure,
 * which lets a caller try the banner when the native ad fails. The shared context must be set
 * before either loader is called, as App does at startup.
 */
package lockscreen.zipper;

import android.content.Context;

import com.best.lock.screen.golden.diamond.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Loads the native ad and the banner, and destroys them. */
public class AdLoader {
    /**
     * Set by App.onCreate to the application context, which outlives every screen, so holding it
     * statically keeps no activity alive.
     */
    static Context context;
    static NativeAd nativeAd;
    static AdView banner;

    /** Hands the loaded NativeAd, or null on an error, to the callback. */
    public static void loadNative(final AdCallback callback) {
        // Stored in the field before loading, so destroy can reach it even if no callback has
        // arrived yet.
        nativeAd = new NativeAd(context, context.getString(R.string.fb_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                callback.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                callback.onAdLoaded(null);
            }
        });
        nativeAd.loadAd();
    }

    /** Hands the loaded AdView, or null on an error, to the callback. */
    public static void loadBanner(final AdCallback callback) {
        final AdView adView = new AdView(context);
        banner = adView;
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.admob_banner_id));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                callback.onAdLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is ignored; every failure is reported as null.
                callback.onAdLoaded(null);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void destroy() {
        if (nativeAd != null) nativeAd.destroy();
        if (banner != null) banner.destroy();
        // Clearing both fields makes a second destroy call do nothing.
        nativeAd = null;
        banner = null;
    }
}
