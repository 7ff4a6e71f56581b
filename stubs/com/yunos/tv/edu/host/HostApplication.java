package com.yunos.tv.edu.host;

import android.app.Application;
import android.content.res.AssetManager;

import com.yunos.tv.edu.business.manager.TtsManager;

/**
 * Stand-in for the host app that loads this bundle: at start it adds the host's resource package
 * (0x7f, built from stubs/res; its path in the setting host.res.apk) to the app's assets, so the
 * bundle's pages resolve the host's entries, and starts the speech manager.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AssetManager.class.getMethod("addAssetPath", String.class)
                    .invoke(getAssets(), System.getProperty("host.res.apk"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("host resources not loaded", e);
        }
        TtsManager.getInstance().init(this);
    }
}
