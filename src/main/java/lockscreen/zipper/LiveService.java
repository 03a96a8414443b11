/*
 * Keeps a screen-off listener alive while the lock is enabled. start and stop are the only entry
 * points; onCreate registers the receiver and onDestroy removes it. Each screen-off starts
 * LockScreenService, which ignores the request if a lock view is already up. The static instance
 * is non-null exactly while the service exists.
 */
package lockscreen.zipper;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/** Runs while the lock is on, and shows the lock screen whenever the screen goes off. */
public class LiveService extends Service {
    public static LiveService instance;

    /**
     * Registered in code because the screen-off broadcast is delivered only to receivers
     * registered at run time.
     */
    private final BroadcastReceiver screenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startService(new Intent(context, LockScreenService.class));
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, LiveService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LiveService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // service.
        unregisterReceiver(screenOff);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
