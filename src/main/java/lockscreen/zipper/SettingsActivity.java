/*
 * Runs the settings screen. Four switches are tied to preference keys through PrefSwitchBinder,
 * and buttons open a 12/24-hour dialog, the two wallpaper choosers, and the share, rate and
 * privacy actions. A pattern password is set through a dialog whose listener shares the
 * patternMode, patternStep and firstPassword fields with showPatternDialog. A new pattern must be
 * entered twice, and changing an existing one first asks for the old pattern. The password switch
 * and the Set Password button both pick the flow by whether the stored password has at least four
 * characters.
 */
package lockscreen.zipper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.AppActions;

import utils.DisplayUtil;
import utils.PrefStore;
import utils.PrefSwitchBinder;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.best.lock.screen.golden.diamond.R;

import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    void setupExtras() {

    }

    Switch patternSwitch;

    /**
     * Stores "0" for the 12-hour choice and "1" for 24-hour under timeFormat; the dialog is shown
     * before its background is sized to 80% of the display width.
     */
    private void showTimeFormatDialog() {
        Dialog d = new Dialog(SettingsActivity.this);

        d.setContentView(R.layout.time_format_layout);
        d.show();
        d.findViewById(R.id.bg).getLayoutParams().width = (int) (DisplayUtil.width * .8);
        d.findViewById(R.id.hour12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefStore.put("timeFormat", "0", SettingsActivity.this);
                d.dismiss();
            }
        });
        d.findViewById(R.id.hour24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefStore.put("timeFormat", "1", SettingsActivity.this);
                d.dismiss();
            }
        });
    }


    /**
     * State of the open pattern dialog: patternMode 0 sets a new pattern and 1 checks the old one
     * first; patternStep 0 waits for the first entry and 1 for its confirmation, which is compared
     * with firstPassword.
     */
    String firstPassword = "";
    int patternStep = 0;
    int patternMode;


    public void showPatternDialog(int patternMode) {
        this.patternMode = patternMode;
        // Resetting the step on each opening keeps an unfinished attempt from carrying over;
        // firstPassword is read only at step 1, after step 0 has overwritten it.
        this.patternStep = 0;
        Dialog d = new Dialog(SettingsActivity.this);
        d.setContentView(R.layout.set_pattern_layout);
        d.show();
        // The dialog is 80% of the display width and 10% taller than it is wide, e.g. 864 by 950
        // px on a 1080 px wide display.
        int size = (int) (DisplayUtil.width * .8f);
        d.findViewById(R.id.bg).getLayoutParams().width = size;
        d.findViewById(R.id.bg).getLayoutParams().height = (int) (size * 1.1);
        final PatternLockView patternLockView = d.findViewById(R.id.pattern_lock_view);
        final TextView title = d.findViewById(R.id.title);

        title.setText(patternMode == 0 ? "Enter New Password" : "Enter Old Password");

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String patternStr = PatternLockUtils.patternToString(patternLockView, pattern);
                // Reads the field rather than the parameter, because a correct old pattern
                // switches the field to 0 while the dialog stays open.
                if (SettingsActivity.this.patternMode == 0) {
                    if (patternStep == 0) {
                        // A first entry shorter than four characters is rejected and the step
                        // stays at 0.
                        if (patternStr.length() >= 4) {
                            firstPassword = patternStr;
                            title.setText("Confirm Password");
                            pattern.clear();
                            patternStep ++;
                        } else {
                            Toast.makeText(SettingsActivity.this, "Password lenght must be 4 or greater", Toast.LENGTH_LONG).show();
                            pattern.clear();
                        }
                    } else {

                        // A match saves the pattern, enables it and checks the switch; setChecked
                        // fires no click listener, so the switch's own handler does not run again.
                        if (patternStr.equals(firstPassword)) {
                            PrefStore.put("password",  patternStr, SettingsActivity.this);
                            PrefStore.put("passwordEnabled",  "1", SettingsActivity.this);
                            Toast.makeText(SettingsActivity.this, "Password Set Sucessfully", Toast.LENGTH_LONG).show();
                            d.dismiss();
                            patternSwitch.setChecked(true);
                        } else {
                            // A mismatch restarts from the first entry instead of asking for the
                            // confirmation again.
                            title.setText("Enter New Password");
                            pattern.clear();
                            SettingsActivity.this.patternStep = 0;
                            Toast.makeText(SettingsActivity.this, "Wrong Password try again", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    String storedPassword = PrefStore.getString("password", SettingsActivity.this);
                    // A correct old pattern turns this dialog into the new-pattern flow at step 0,
                    // so the next two entries set and confirm the replacement.
                    if (patternStr.equals(storedPassword)) {
                        title.setText("Enter New Password");
                        pattern.clear();
                        SettingsActivity.this.patternMode = 0;
                        SettingsActivity.this.patternStep = 0;
                    } else {
                        pattern.clear();
                        Toast.makeText(SettingsActivity.this, "Wrong password, try again", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCleared() {

            }

        });
        d.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Each switch is bound to the preference key named beside it.
        PrefSwitchBinder.bind(R.id.showDate, "showDate", SettingsActivity.this);
        PrefSwitchBinder.bind(R.id.transparentBg, "transparentBg", SettingsActivity.this);
        PrefSwitchBinder.bind(R.id.vibration, "vibration", SettingsActivity.this);
        PrefSwitchBinder.bind(R.id.scrollToCenter, "scrollToCenter", SettingsActivity.this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        patternSwitch = findViewById(R.id.patternPasswordEnable);

        // Only the value 1 checks the switch; any other value leaves it in its layout default.
        if (PrefStore.get("passwordEnabled", this) == 1) {
            patternSwitch.setChecked(true);
        }

        // Uses a click listener, which setChecked calls do not trigger. Turning the switch on
        // without a stored pattern of at least four characters opens the new-pattern dialog and
        // turns the switch back off until that dialog succeeds. Turning it off stores "0" and
        // keeps the saved pattern.
        patternSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (patternSwitch.isChecked()) {
                    if (PrefStore.getString("password", SettingsActivity.this).length() < 4) {
                        showPatternDialog(0);
                        patternSwitch.setChecked(false);
                    } else {
                        PrefStore.put("passwordEnabled", "1", SettingsActivity.this);
                    }

                } else {
                    PrefStore.put("passwordEnabled", "0", SettingsActivity.this);

                }
            }
        });

        findViewById(R.id.setPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored pattern of at least four characters a new one is set directly;
                // otherwise the old one must be entered first.
                if (PrefStore.getString("password", SettingsActivity.this).length() < 4)
                    showPatternDialog(0);
                else
                    showPatternDialog(1);
            }
        });

        findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, WallpaperActivity.class);
                // This button and the next differ only in the "pref" extra: "wallpaper" here and
                // "zipperWallpaper" below.
                intent.putExtra("pref","wallpaper");
                startActivity(intent);            }
        });

        findViewById(R.id.setZipperWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, WallpaperActivity.class);
                intent.putExtra("pref","zipperWallpaper");
                startActivity(intent);
            }
        });


        findViewById(R.id.timeFormat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeFormatDialog();
            }
        });

        setupExtras();


        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppActions.share(SettingsActivity.this);
            }
        });
        findViewById(R.id.rateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppActions.rateUs(SettingsActivity.this);
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppActions.privacy(SettingsActivity.this);
            }
        });
    }
}
