/*
 * Base for the full-screen ad helpers. loadAd builds an MMFullScreenAd, rewarded or not as the
 * subclass chose, and loads it with this object as listener. showAd shows that ad with the same
 * listener, so the subclasses' overrides receive the load, show, reward and close events and pass
 * them on to callback. Errors are only logged.
 */
package com.lanmevik.misdk.ad;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdListener;
import com.xiaomi.ad.mediation.MMFullScreenAd;

/**
 * Loads and shows one full-screen ad at a time; the helpers below hear its events.
 */
abstract class FullScreenAdHelper<C> implements MMAdListener {
    private final Activity activity;
    private final boolean rewarded;
    private MMFullScreenAd ad;
    protected C callback;

    FullScreenAdHelper(Activity activity, boolean rewarded) {
        this.activity = activity;
        this.rewarded = rewarded;
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    public void loadAd() {
        ad = new MMFullScreenAd(activity, rewarded);
        ad.load(this);
    }

    public void showAd() {
        if (ad == null) {
            LogUtils.d(getClass().getSimpleName() + " no ad");
            return;
        }
        ad.show(activity, this);
    }

    public void destroy() {
        // After this, showAd logs and returns until loadAd runs again.
        ad = null;
    }

    @Override
    public void onAdError(MMAdError error) {
        LogUtils.e(getClass().getSimpleName() + " error " + error.errorCode + ": " + error.errorMessage);
    }
}
