/*
 * Keeps one banner ad in the top or bottom container and swaps it for a fresh one on a timer.
 * showBannerAD picks the container and calls load. load first runs close, then builds and loads a
 * new MMViewAd and posts the reload runnable, which calls load again after restartSeconds. close
 * removes that pending reload and destroys the current banner, so the cycle stops until the next
 * showBannerAD.
 */
package com.lanmevik.misdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdListener;
import com.xiaomi.ad.mediation.MMViewAd;

/**
 * Banner in the top or bottom container, replaced by a new one every restartSeconds until close().
 */
public class BannerAdHelper {
    private final Activity activity;
    private final int restartSeconds;
    private final FrameLayout topContainer;
    private final FrameLayout bottomContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance, so that removeCallbacks in close finds the post that load made
     * and at most one reload is ever pending.
     */
    private final Runnable reload = this::load;
    private FrameLayout container;
    private MMViewAd banner;

    public BannerAdHelper(Activity activity, int restartSeconds, FrameLayout topContainer, FrameLayout bottomContainer) {
        this.activity = activity;
        this.restartSeconds = restartSeconds;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
    }

    /**
     * "TOP" uses the top container, any other position the bottom one.
     */
    public void showBannerAD(String position) {
        container = "TOP".equals(position) ? topContainer : bottomContainer;
        load();
    }

    private void load() {
        close();
        banner = new MMViewAd(activity);
        banner.load(container, new MMAdListener() {
            @Override
            public void onAdError(MMAdError error) {
                LogUtils.e("banner error " + error.errorCode + ": " + error.errorMessage);
            }
        });
        // The long multiply keeps large restartSeconds values from overflowing int; 30 gives a
        // 30000 ms delay.
        handler.postDelayed(reload, restartSeconds * 1000L);
    }

    public void close() {
        handler.removeCallbacks(reload);
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }
}
