/*
 * The value is typed Object; BlurTask always passes a Bitmap, so receivers cast it.
 */
package utils;

/** Receives the blurred bitmap of a BlurTask on the main thread. */
public interface BlurCallback {
    void onBlurred(Object bitmap);
}
