/*
 * Puts the ad, dialog and button calls of UnityBaseActivity on the UI thread. Each override wraps
 * the base implementation in runOnUiThread inside a try/catch that prints any exception, so a
 * failure in the base is logged instead of reaching the UI thread's loop. The overrides also widen
 * the base's protected methods to public. Base methods that call other overridden methods dispatch
 * back into these overrides.
 */
package com.lanmevik.misdk.ui.unity;

import android.widget.Toast;

public class UnityActivity extends UnityBaseActivity {

    @Override
    public void showBannerAD(String position) {
        // When called off the UI thread, this returns as soon as the work is posted; the banner
        // appears later and any error is only printed.
        this.runOnUiThread(
                () -> {
                    try {
                        // Inside the lambda, super still reaches UnityBaseActivity.showBannerAD,
                        // not this override, so there is no recursion.
                        super.showBannerAD(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

    }


    @Override
    public void closeBanner() {

        runOnUiThread(() -> {
            try {
                // The base uses bannerAdHelper, which is null until showBannerAD has run; the
                // exception from an early close is printed here.
                super.closeBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    @Override
    public void showInteractionAD(int type, String desc) {
        runOnUiThread(() -> {
            try {
                super.showInteractionAD(type, desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showFullRewardVideo() {
        runOnUiThread(() -> {
            try {
                super.showFullRewardVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    @Override
    public void showRewardVideo(int type, String desc) {
        runOnUiThread(() -> {
            try {
                super.showRewardVideo(type, desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void moreGame() {
        runOnUiThread(() -> {
            try {
                super.moreGame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void logout() {
        runOnUiThread(() -> {
            try {
                // The base also runs logout for the back button, so back presses go through this
                // posting as well.
                super.logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * A helper that is not an override: it shows message as a short toast from any thread.
     */
    public void ShowToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void feedback() {
        runOnUiThread(() -> {
            try {
                super.feedback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showFeedbackBtn(int left, int top, int width, int height) {
        runOnUiThread(() -> {
            try {
                // The base first calls hideFeedBackBtn, which lands in the override below. Being
                // on the UI thread already, that runs inline, so the old button is gone before the
                // new one is added.
                super.showFeedbackBtn(left, top, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showMoreGameBtn(int left, int top, int width, int height) {
        runOnUiThread(() -> {
            try {
                super.showMoreGameBtn(left, top, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void hideFeedBackBtn() {
        runOnUiThread(() -> {
            try {
                super.hideFeedBackBtn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void hideMoreGameBtn() {
        runOnUiThread(() -> {
            try {
                super.hideMoreGameBtn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void rewardConfirmDialog(String msg, int type, String desc) {
        runOnUiThread(() -> {
            try {
                super.rewardConfirmDialog(msg, type, desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void ShowRewardConfirmDialog(String msg, int type, String desc) {
        runOnUiThread(() -> {
            try {
                super.ShowRewardConfirmDialog(msg, type, desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void ShowFreeRewardDialog(String msg, int type, String desc) {
        runOnUiThread(() -> {
            try {
                // In mode 1, the base calls ShowRewardConfirmDialog, which comes back through the
                // override above and runs inline.
                super.ShowFreeRewardDialog(msg, type, desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
