/*
 * Tests the calls Unity makes into UnityActivity, on a game reached through a full launch with
 * consent and permissions: banners, interstitials, rewarded and full-screen videos, the reward
 * dialogs, the more-games and feedback buttons, the back dialog, purchase, small helpers, and
 * reopening the splash on return. Unity's answers are read back from the log tag Unity, and the ad
 * overlays are found among the decor view's children by their gravity.
 */
package com.lanmevik.misdk.ui.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.lanmevik.misdk.AppTest;
import com.lanmevik.misdk.R;
import com.lanmevik.misdk.http.ConfigModel;
import com.lanmevik.misdk.ui.WebViewActivity;
import com.lanmevik.misdk.ui.splash.SplashActivity;
import com.lanmevik.misdk.util.Config;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Unity's calls, made on the UnityActivity that the launch created. */
public class UnityActivityTest extends AppTest {
    /**
     * The gravities that tell the top and bottom banner overlays apart in overlay().
     */
    private static final int TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    private static final int BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private ActivityController<UnityActivity> controller;
    private UnityActivity game;

    @Before
    public void startGame() throws Exception {
        // Each test starts from a fresh launch through SplashActivity to UnityActivity.
        controller = launchGame();
        game = controller.get();
    }

    @Test
    public void theGameRunsInTheUnityPlayerAfterLogin() {
        assertTrue(content(game) instanceof UnityPlayer);
        assertNotNull(overlay(TOP));
        assertNotNull(overlay(BOTTOM));
        // Login is checked by the game-center SDK's log line under the tag CgSdk.
        assertTrue(logs("CgSdk").stream().anyMatch(m -> m.contains("finish login process, code: 0")));
    }

    @Test
    public void bannerShowsRefreshesAndCloses() {
        game.showBannerAD("TOP");
        View first = overlay(TOP).getChildAt(0);
        assertNotNull(first);
        // After 30 s the banner has been replaced: there is still one child, but it is a different
        // view.
        idle(30_000); // the served bannerRestartTime
        assertEquals(1, overlay(TOP).getChildCount());
        assertNotSame(first, overlay(TOP).getChildAt(0));
        game.closeBanner();
        assertEquals(0, overlay(TOP).getChildCount());
        game.showBannerAD("BOTTOM");
        game.showBannerAD("BOTTOM"); // replaces the banner, so one close removes it
        assertEquals(1, overlay(BOTTOM).getChildCount());
        game.closeBanner();
        assertEquals(0, overlay(BOTTOM).getChildCount());
    }

    @Test
    public void interstitialWaitsTheDelayOfItsType() {
        game.showInteractionAD(2, "level"); // served delays: 0, 1000, 2000
        // Type 2 takes the third delay, 2000 ms: at 1999 ms the container is still empty, and one
        // more millisecond shows the ad.
        idle(1999);
        assertEquals(0, game.mNativeContainer.getChildCount());
        idle(1);
        assertEquals(1, game.mNativeContainer.getChildCount());
        // Clicking the ad view removes it from the container.
        game.mNativeContainer.getChildAt(0).performClick();
        assertEquals(0, game.mNativeContainer.getChildCount());

        // Type 3 is beyond the three served delays, so the wait is 0 and idle(0) is enough to show
        // the ad.
        game.showInteractionAD(3, "past the end waits 0");
        idle(0);
        assertEquals(1, game.mNativeContainer.getChildCount());
    }

    @Test
    public void rewardedVideoSendsSuccessWithItsType() {
        game.showRewardVideo(2, "coins");
        // The reward reaches Unity as AndroidSdkResult with success followed by the type.
        assertTrue(logs("Unity").contains("AndroidCallUnity.AndroidSdkResult(success2)"));
    }

    @Test
    public void fullScreenVideoMutesTheGameOncePerInterval() {
        game.showFullRewardVideo();
        // SetSoundEnabled is sent 0, then 1, around the video.
        assertEquals(List.of("0", "1"), sound());
        game.showFullRewardVideo(); // inside fullVideoAdInterval
        // The second call, inside the interval, adds no sound calls, so the count stays at 2.
        assertEquals(2, sound().size());
    }

    @Test
    public void aRateOfZeroShowsNoAd() {
        // A new ConfigModel replaces the served one; with a rate of 0, RateUtil.showAd is always
        // false, since nextInt(100) is never below 0.
        Config.configModel = new ConfigModel();
        Config.configModel.rewardRate = 0;
        Config.configModel.fullRate = 0;
        game.showBannerAD("TOP");
        game.showInteractionAD(0, "");
        game.showRewardVideo(1, "");
        game.showFullRewardVideo();
        // One second covers any delay before an ad would appear; no overlay child, no native view
        // and no Unity callback confirm that nothing showed.
        idle(1000);
        assertEquals(0, overlay(TOP).getChildCount());
        assertEquals(0, game.mNativeContainer.getChildCount());
        assertTrue(logs("Unity").stream().noneMatch(m -> m.startsWith("AndroidCallUnity.")));
    }

    @Test
    public void rewardConfirmDialogPlaysTheVideoOrCloses() {
        game.rewardConfirmDialog("看视频领奖励", 3, "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("看视频领奖励", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        // Confirm plays the video, sends success3 and dismisses the dialog.
        dialog.findViewById(R.id.ivConfirm).performClick();
        assertTrue(logs("Unity").contains("AndroidCallUnity.AndroidSdkResult(success3)"));
        assertFalse(dialog.isShowing());

        game.ShowRewardConfirmDialog("再来一次", 4, "");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel dismisses the dialog without the video, so success4 never reaches Unity.
        dialog.findViewById(R.id.ivCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(logs("Unity").contains("AndroidCallUnity.AndroidSdkResult(success4)"));
    }

    @Test
    public void freeRewardDialogFollowsRewardDialogMode() {
        // Mode 0 shows no dialog at all.
        Config.configModel.rewardDialogMode = 0;
        game.ShowFreeRewardDialog("免费", 5, "");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Config.configModel.rewardDialogMode = 1;
        game.ShowFreeRewardDialog("免费", 5, "");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ivConfirm));

        Config.configModel.rewardDialogMode = 2;
        game.ShowFreeRewardDialog("免费", 5, "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Mode 2 shows a dialog with a receive view that plays the video, sends success5 and
        // dismisses the dialog.
        dialog.findViewById(R.id.dl_free_tv_receive).performClick();
        assertTrue(logs("Unity").contains("AndroidCallUnity.AndroidSdkResult(success5)"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreGamesOpensTheServedPage() {
        game.moreGame();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://server.example:8091/apk/ads/10093/1002/MoreGames.html", page.getStringExtra("url"));
        // The page starts from the application context, so WebViewActivity.start adds
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        game.showMoreGameBtn(10, 20, 100, 50);
        // The button is added as the last child of the decor root, and its top margin is the y
        // argument.
        ImageView button = lastOverlay();
        assertEquals(R.drawable.btn_moregame, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(20, ((FrameLayout.LayoutParams) button.getLayoutParams()).topMargin);
        button.performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        game.hideMoreGameBtn();
        assertNull(button.getParent());

        Config.configModel = new ConfigModel(); // no moreUrl: nothing opens
        game.moreGame();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void feedbackShowsTheServedContact() {
        game.showFeedbackBtn(0, 0, 80, 80);
        ImageView button = lastOverlay();
        assertEquals(R.drawable.btn_feedback, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        // Clicking the feedback button shows the served contact as the dialog message.
        assertEquals("QQ群:123456789", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        game.hideFeedBackBtn();
        assertNull(button.getParent());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelStays() {
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's dismissal is posted as a message, so the looper runs before isShowing is
        // checked.
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void purchaseIsAnsweredUnpaid() {
        game.inAppPurchase();
        // The game-center SDK answers the purchase with PAY_UNPAID, read from its CgSdk log.
        assertTrue(logs("CgSdk").contains("onPayProcessListener: " + MiCommplatform.PAY_UNPAID));
    }

    @Test
    public void smallCalls() {
        game.ShowToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{1, 2, 3}, game.GetCustomText());
        // Without a stored UserId the player name is Player001; once UserId is stored through
        // SPUtils, that value is returned instead.
        assertEquals("Player001", game.GetPlayer());
        SPUtils.getInstance().put("UserId", "u42");
        assertEquals("u42", game.GetPlayer());
    }

    @Test
    public void splashReopensOnlyAfterTwelveSecondsAndWithIsHomeSplash() {
        // A resume right after the launch does not reopen the splash.
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        // After 12 s, a pause and resume start SplashActivity with INNER_OPEN_SPLASH set to true.
        idle(12_000);
        controller.pause().resume();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("INNER_OPEN_SPLASH", false));
        SplashActivity reopened = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // The reopened splash finishes itself at once and starts nothing, leaving the running game
        // in front.
        assertTrue(reopened.isFinishing()); // back to the running game, no second one
        assertNull(shadowOf(app).getNextStartedActivity());

        idle(12_000);
        // Another 12 s later, with isHomeSplash false, a resume starts nothing.
        Config.configModel.isHomeSplash = false;
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Searches the decor root's direct children for the FrameLayout whose gravity matches; returns
     * null when none does.
     */
    private FrameLayout overlay(int gravity) {
        ViewGroup root = (ViewGroup) game.getWindow().getDecorView().getRootView();
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof FrameLayout && view.getLayoutParams() instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity == gravity) {
                return (FrameLayout) view;
            }
        }
        return null;
    }

    private ImageView lastOverlay() {
        ViewGroup root = (ViewGroup) game.getWindow().getDecorView().getRootView();
        // The most recently added overlay view is the root's last child.
        return (ImageView) root.getChildAt(root.getChildCount() - 1);
    }

    private List<String> sound() {
        // Keeps only the SetSoundEnabled log lines and returns the text between the parentheses,
        // e.g. 0 from SetSoundEnabled(0).
        return logs("Unity").stream().filter(m -> m.startsWith("AndroidCallUnity.SetSoundEnabled("))
                .map(m -> m.substring(m.indexOf('(') + 1, m.length() - 1)).collect(Collectors.toList());
    }
}
