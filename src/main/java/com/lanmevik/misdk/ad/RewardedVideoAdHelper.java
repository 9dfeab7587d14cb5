/*
 * Rewarded full-screen ad: loads and rewards reach the Callback, and a close only starts the next
 * load.
 */
package com.lanmevik.misdk.ad;

import android.app.Activity;

/**
 * 激励视频广告. After a close the next ad loads.
 */
public class RewardedVideoAdHelper extends FullScreenAdHelper<RewardedVideoAdHelper.Callback> {
    public interface Callback {
        default void onReward() {
        }

        default void onLoaded() {
        }
    }

    public RewardedVideoAdHelper(Activity activity) {
        super(activity, true);
    }

    @Override
    public void onAdLoaded() {
        callback.onLoaded();
    }

    @Override
    public void onAdReward() {
        callback.onReward();
    }

    @Override
    public void onAdClosed() {
        // The callback hears nothing of the close, since its Callback has no close method.
        loadAd();
    }
}
