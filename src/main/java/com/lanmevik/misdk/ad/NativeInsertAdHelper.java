/*
 * Loads a view ad into the given container each time loadAd is called; load errors are logged with
 * their code and message, and nothing else happens.
 */
package com.lanmevik.misdk.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdListener;
import com.xiaomi.ad.mediation.MMViewAd;

/**
 * 原生插屏广告: shown in the container; closing it removes it.
 */
public class NativeInsertAdHelper {
    private final Activity activity;
    private final FrameLayout container;

    public NativeInsertAdHelper(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void loadAd() {
        // No reference to the MMViewAd is kept, so this helper never destroys it.
        new MMViewAd(activity).load(container, new MMAdListener() {
            @Override
            public void onAdError(MMAdError error) {
                LogUtils.e("native insert error " + error.errorCode + ": " + error.errorMessage);
            }
        });
    }
}
