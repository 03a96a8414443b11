/*
 * Application.onCreate runs before any activity or service of the process is created, which is why
 * these statics are filled here.
 */
package lockscreen.zipper;

import android.app.Application;

import utils.DisplayUtil;

/**
 * The app's start: hands AdLoader the application context and reads the screen size, which the
 * settings dialogs use even when that screen is the first one shown.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdLoader.context = this;
        DisplayUtil.init(this);
    }
}
