/*
 * Non-rewarded full-screen ad whose load, show and close events go to a Callback whose methods
 * default to doing nothing.
 */
package com.lanmevik.misdk.ad;

import android.app.Activity;

/**
 * 全屏视频广告. After a close the next ad loads.
 */
public class InterstitialAdHelper extends FullScreenAdHelper<InterstitialAdHelper.Callback> {
    public interface Callback {
        default void onLoaded() {
        }

        default void onShow() {
        }

        default void onClosed() {
        }
    }

    public InterstitialAdHelper(Activity activity) {
        super(activity, false);
    }

    @Override
    public void onAdLoaded() {
        callback.onLoaded();
    }

    @Override
    public void onAdShow() {
        callback.onShow();
    }

    @Override
    public void onAdClosed() {
        callback.onClosed();
        // Reloading after the close leaves a fresh ad ready for the next showAd.
        loadAd();
    }
}
