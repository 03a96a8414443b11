package utils;

import android.app.Activity;
import android.widget.Switch;

/**
 * Ties a Switch to a setting: it shows whether the setting is 1 and stores "1" or "0" when flipped.
 */
public class PrefSwitchBinder {

    /**
     * The switch is set before the listener is attached, so showing the stored state does not
     * write it back. Any stored value other than 1, including unset, shows as off.
     */
    public static void bind(int switchId, final String key, final Activity activity) {
        Switch view = activity.findViewById(switchId);
        view.setChecked(PrefStore.get(key, activity) == 1);
        view.setOnCheckedChangeListener((button, checked) ->
                PrefStore.put(key, checked ? "1" : "0", activity));
    }
}
