// Stand-in for the Xiaomi ad SDK's initialisation (the ad service is not rebuilt): it records the
// app id; ads load only after it.
package com.xiaomi.ad.mediation;

import android.app.Application;

public class MMAdSdk {
    private static String appId;

    public static void init(Application application, String appId) {
        MMAdSdk.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
