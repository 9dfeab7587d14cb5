/*
 * Shows a full-screen splash ad and decides when to leave for the config screen. loadAd sizes the
 * ad to the display and routes its callbacks into next(). The canJump flag there is also set by
 * onResume and cleared by onPause, so the move happens only once the ad is done and the activity
 * is in the foreground.
 */
package com.lanmevik.misdk.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.lanmevik.misdk.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

/**
 * Splash screen. onCreate forwards straight to ConfigGetActivity; loadAd shows the splash ad and
 * then moves on by the same route. Opened from the game with INNER_OPEN_SPLASH, it only finishes,
 * back to the running game.
 */
public class SplashActivity extends Activity {
    // 开屏广告加载超时时间
    private static final int FETCH_TIME_OUT = 5000;
    private MMAdSplash mAdSplash;
    private long start;

    /**
     * True means one of the two conditions to leave is already met. In the foreground, onResume
     * has set it, so a dismissal calls next() and leaves at once. If a click paused the activity,
     * onPause cleared it, so the dismissal only sets it, and the following onResume calls next()
     * and leaves.
     */
    public boolean canJump = false;

    private boolean innerOpen = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        innerOpen = getIntent().getBooleanExtra("INNER_OPEN_SPLASH", false);
        toNextActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 加载开屏广告
     */
    protected void loadAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Image and view sizes all take the display's full pixel width and height, so the ad fills
        // the screen.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = dm.heightPixels;
        adConfig.imageWidth = dm.widthPixels;
        adConfig.viewWidth = dm.widthPixels;
        adConfig.viewHeight = dm.heightPixels;
        // 开屏广告最大加载超时时间
        adConfig.splashAdTimeOut = FETCH_TIME_OUT;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(findViewById(R.id.splash_container));
        mAdSplash = new MMAdSplash(this);
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdSkip() {
                Log.i("CgSdk", "splash ad skip.");
                next();
            }

            @Override
            public void onError(MMAdError error) {
                Log.e("CgSdk", String.format("splash ad error. code: %d, msg: %s", error.errorCode, error.errorMessage));
                // An error bypasses the canJump gate and leaves at once.
                toNextActivity();
            }

            @Override
            public void onAdShow() {
                Log.i("CgSdk", "splash ad show. " + (System.currentTimeMillis() - start));
            }

            @Override
            public void onAdClicked() {
                Log.i("CgSdk", "splash ad click.");
            }

            @Override
            public void onAdDismissed() {
                Log.i("CgSdk", "splash ad dismissed.");
                next();
            }
        });
        // onAdShow reads this to log how long the ad took to appear after load was called.
        start = System.currentTimeMillis();
    }

    private void next() {
        if(canJump){
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        Intent intent = new Intent(this, ConfigGetActivity.class);
        if (!innerOpen) {
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing it here means a dismissal while in the background only arms the flag; the later
        // onResume does the move.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back cannot close the splash before it moves on.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
