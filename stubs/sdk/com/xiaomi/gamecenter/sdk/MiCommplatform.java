// Stand-in for the Xiaomi game-center SDK's entry point (sign-in and billing are not rebuilt).
// init and onUserAgreed only record; a login answers success (code 0) with an account; a payment
// answers unpaid (PAY_UNPAID) unless a test's own call to setPayResult set another answer.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final int PAY_UNPAID = -1;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private String appId;
    private boolean userAgreed;
    private int payResult = PAY_UNPAID;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String appKey) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(0, new MiAccountInfo("stand-in-user"));
    }

    /** For tests only: the code that the next payments answer with. */
    public void setPayResult(int code) {
        payResult = code;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i("MiCommplatform", "pay " + buyInfo);
        listener.finishPayProcess(payResult);
    }
}
