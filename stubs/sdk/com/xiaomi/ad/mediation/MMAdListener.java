// Stand-in for the Xiaomi ad SDK: what a banner, native or full-screen ad reports.
package com.xiaomi.ad.mediation;

public interface MMAdListener {
    default void onAdLoaded() {
    }

    default void onAdShow() {
    }

    default void onAdReward() {
    }

    default void onAdClosed() {
    }

    default void onAdError(MMAdError error) {
    }
}
