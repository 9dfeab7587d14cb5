package com.lanmevik.misdk.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.lanmevik.misdk.ui.WebViewActivity;
import com.lanmevik.misdk.util.Config;
import com.xiaomi.ad.mediation.MMAdSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

/**
 * Initialises the game-center and ad SDKs, and opens the more-games page and the exit dialog.
 */
public class InitHelper {
    private static Application application;

    public static void initPlantSDK(Application app) {
        application = app;
        MiCommplatform.getInstance().init(app, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
    }

    public static void initAd(Application app) {
        application = app;
        MMAdSdk.init(app, "YOUR_AD_APP_ID");
    }

    /**
     * Opens the config's moreUrl; without one (a default config) nothing opens.
     */
    public static void moreGame() {
        String url = Config.configModel == null ? null : Config.configModel.moreUrl;
        if (TextUtils.isEmpty(url)) {
            LogUtils.d("moreGame: no moreUrl");
            return;
        }
        WebViewActivity.start(application, url);
    }

    /**
     * 退出确认: confirm finishes the activity and ends the process, cancel stays.
     */
    public static void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> {
                    activity.finish();
                    System.exit(0);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
