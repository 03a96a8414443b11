package lockscreen.zipper;

import android.app.Application;

/** The app's start: hands AdLoader the application context. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdLoader.context = this;
    }
}
