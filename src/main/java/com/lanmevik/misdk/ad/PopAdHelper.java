/*
 * Non-rewarded full-screen ad that pause and resume can hold back; a showAd made while paused is
 * dropped, not kept for the resume.
 */
package com.lanmevik.misdk.ad;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;

/**
 * 插屏广告. Not shown while the activity is paused.
 */
public class PopAdHelper extends FullScreenAdHelper<PopAdHelper.Callback> {
    public interface Callback {
        void onClose();
    }

    private boolean paused;

    public PopAdHelper(Activity activity) {
        super(activity, false);
    }

    @Override
    public void showAd() {
        if (paused) {
            LogUtils.d("PopAdHelper paused");
            return;
        }
        super.showAd();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void onAdClosed() {
        // There is no reload here: the next show needs a loadAd call first.
        callback.onClose();
    }
}
