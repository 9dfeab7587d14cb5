// Stand-in for the Xiaomi ad SDK's full-screen ads (pop interstitial, full-screen video, rewarded
// video): a load answers loaded; showing a loaded ad reports shown, then for a rewarded ad its
// reward, then closed. An ad shows once; showing it unloaded answers an error.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MMFullScreenAd {
    private final boolean rewarded;
    private boolean loaded;

    public MMFullScreenAd(Context context, boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void load(MMAdListener listener) {
        if (MMAdSdk.getAppId() == null) {
            listener.onAdError(new MMAdError(-1, "sdk not initialised"));
            return;
        }
        loaded = true;
        listener.onAdLoaded();
    }

    public void show(Activity activity, MMAdListener listener) {
        if (!loaded) {
            listener.onAdError(new MMAdError(-2, "ad not loaded"));
            return;
        }
        loaded = false;
        Log.i("MMAd", (rewarded ? "rewarded" : "full-screen") + " ad shown on " + activity);
        listener.onAdShow();
        if (rewarded) {
            listener.onAdReward();
        }
        listener.onAdClosed();
    }
}
