// Stand-in for the Xiaomi ad SDK's ads that show in a container (banner, native interstitial,
// splash): a load answers loaded with a placeholder, one solid shape with the word "AD", put into
// the container it is given. A tap on it closes it, as a user closes an ad; destroy removes it.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class MMViewAd {
    private final Context context;
    private TextView view;

    public MMViewAd(Context context) {
        this.context = context;
    }

    public void load(ViewGroup container, MMAdListener listener) {
        if (MMAdSdk.getAppId() == null || container == null) {
            listener.onAdError(new MMAdError(-1, MMAdSdk.getAppId() == null ? "sdk not initialised" : "no container"));
            return;
        }
        listener.onAdLoaded();
        view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        view.setGravity(Gravity.CENTER);
        view.setMinimumWidth(320);
        view.setMinimumHeight(100);
        view.setOnClickListener(v -> {
            destroy();
            listener.onAdClosed();
        });
        container.addView(view);
        Log.i("MMAd", "view ad shown in " + container);
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
