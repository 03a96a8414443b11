/*
 * Builds a plain list in code from a string-array resource of package names and hands the tapped
 * one to MainActivity.openPlayStore. The array is final, so the click lambda indexes the same
 * entries the adapter shows.
 */
package lockscreen.zipper;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.best.lock.screen.golden.diamond.R;

/** Lists the zipper lock apps by store package name; a tap opens the store page of one. */
public class moreZippersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] apps = getResources().getStringArray(R.array.zipper_apps);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, apps));
        list.setOnItemClickListener((parent, view, position, id) ->
                MainActivity.openPlayStore(apps[position], this));
        setContentView(list);
    }
}
