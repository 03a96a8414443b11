/*
 * One callback serves both ad kinds; a null argument signals failure, so implementations must
 * check before casting.
 */
package lockscreen.zipper;

/** Receives a loaded ad, or null when none could be loaded. */
public interface AdCallback {
    void onAdLoaded(Object ad);
}
