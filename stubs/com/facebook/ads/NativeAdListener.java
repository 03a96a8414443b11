/*
 * Only two callbacks here; the SDK has more.
 */
package com.facebook.ads;

/** Stand-in for the Audience Network ad SDK. */
public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);
}
