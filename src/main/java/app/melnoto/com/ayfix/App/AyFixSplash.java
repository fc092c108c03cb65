/*
 * Application subclass whose onCreate blocks process startup on the main thread for one second.
 */
package app.melnoto.com.ayfix.App;

import android.app.Application;
import android.os.SystemClock;

public class AyFixSplash extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        SystemClock.sleep(1000);
    }
}
