/*
 * Application subclass that activates the Adapty SDK with its public key once, when the app
 * process is created.
 */
package taltelin.mhead;

import androidx.multidex.MultiDexApplication;

import com.adapty.Adapty;

public class BaseApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Adapty.activate(getApplicationContext(), "YOUR_ADAPTY_PUBLIC_KEY");
    }
}
