/*
 * Builds its grid in code, loading each cell's asset file with Glide. It uses AppActions.assets,
 * so the tapped position is the same index LockScreenService later looks up. Subclasses change
 * only folder(); the key to store under always comes from the launching intent.
 */
package lockscreen.zipper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.AppActions;
import utils.PrefStore;

import com.bumptech.glide.Glide;

/**
 * Shows the images of one assets folder in a grid. A tap stores its index under the key given in
 * the "pref" extra and closes the screen.
 */
public class ItemChooserActivity extends AppCompatActivity {

    /** Set by the caller: zippers when true, rows when false. */
    public static boolean zipperMode;

    /**
     * Read once in onCreate; WallpaperActivity overrides it, so zipperMode has no effect there.
     */
    String folder() {
        return zipperMode ? "zippers" : "rows";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String folder = folder();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // Resource id 0 is never inflated, because getView is overridden to build the ImageViews
        // itself.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, AppActions.assets(this, folder)) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused instead of a new ImageView being made on every scroll.
                ImageView image = view != null ? (ImageView) view : new ImageView(getContext());
                image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 400));
                Glide.with(image).load("file:///android_asset/" + folder + "/" + getItem(position)).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The position is stored as text, since PrefStore keeps only strings; for example,
            // tapping the second image stores "1".
            PrefStore.put(getIntent().getStringExtra("pref"), String.valueOf(position), this);
            finish();
        });
        setContentView(grid);
    }
}
