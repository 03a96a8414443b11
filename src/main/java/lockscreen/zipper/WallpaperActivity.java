/*
 * Reuses the chooser grid with a fixed folder; the key to store under still comes from the "pref"
 * extra.
 */
package lockscreen.zipper;

/** The chooser for the wallpapers, the list that AppActions.wallpapers gives. */
public class WallpaperActivity extends ItemChooserActivity {
    @Override
    String folder() {
        return "wallpapers";
    }
}
