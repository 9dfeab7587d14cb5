/*
 * Application subclass that runs setup calls when each process starts, then on Android P and later
 * gives WebView a per-process data directory in processes other than the main one.
 */
package com.lanmevik.misdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.lanmevik.misdk.ad.InitHelper;
import com.lanmevik.umeng.UMengHelper;

public class SdkApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        Log.i("CgSdk", "SDK Application is attachBaseContext!");
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        InitHelper.initPlantSDK(this);
        InitHelper.initAd(this);
        Utils.init(this);
        UMengHelper.init(this, "YOUR_UMENG_APP_KEY", "xiaomi");


        // Give WebView in non-main processes its own data directory
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            String processName = getProcessName();
            String packageName = getPackageName();
            // The main process is named after the package and keeps the default directory, since
            // two processes cannot share one.
            if (!packageName.equals(processName)) {
                // Must run before this process creates any WebView, or it throws.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
