// Stand-in for the Xiaomi ad SDK's splash ad: it loads a placeholder into the config's splash
// container, reports it shown, and dismisses it after SHOW_MILLIS (a tap reports a click). With no
// container, or before MMAdSdk.init, it answers an error.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdListener;
import com.xiaomi.ad.mediation.MMViewAd;

public class MMAdSplash {
    private static final int SHOW_MILLIS = 3000;
    private final MMViewAd ad;

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    public MMAdSplash(Context context) {
        ad = new MMViewAd(context);
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        ad.load(config.getSplashContainer(), new MMAdListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    ad.destroy();
                    listener.onAdDismissed();
                }, SHOW_MILLIS);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClicked();
            }

            @Override
            public void onAdError(MMAdError error) {
                listener.onError(error);
            }
        });
    }
}
