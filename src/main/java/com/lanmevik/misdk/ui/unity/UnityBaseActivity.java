/*
 * Base activity hosting the Unity player; it runs the game's ads, login, reward dialogs and
 * purchase and reports results back to the game. onCreate adds banner and native ad containers to
 * the window's root view, loads the popup, rewarded and full-screen ads, then starts
 * MiCommplatform login. Ad requests are gated by rates, delays and intervals read from the shared
 * static Config.configModel. Results go to Unity through UnitySendMessage on the AndroidCallUnity
 * object. onResume and the static isRealBackHome flag decide when a resume reopens the splash ad.
 */
package com.lanmevik.misdk.ui.unity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanmevik.misdk.R;
import com.lanmevik.misdk.ad.BannerAdHelper;
import com.lanmevik.misdk.ad.InitHelper;
import com.lanmevik.misdk.ad.InterstitialAdHelper;
import com.lanmevik.misdk.ad.NativeInsertAdHelper;
import com.lanmevik.misdk.ad.PopAdHelper;
import com.lanmevik.misdk.ad.RewardedVideoAdHelper;
import com.lanmevik.misdk.http.ConfigModel;
import com.lanmevik.misdk.ui.DialogHelper;
import com.lanmevik.misdk.ui.splash.SplashActivity;
import com.lanmevik.misdk.util.Config;
import com.lanmevik.misdk.util.RateUtil;
import com.lanmevik.umeng.UMengHelper;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public abstract class UnityBaseActivity extends CUnityPlayerActivity {
    /**
     * Name of the Unity GameObject that receives every message from androidCallUnity; the next two
     * constants are method names on it.
     */
    private static final String ANDROID_CALL_UNITY = "AndroidCallUnity";
    private static final String ANDROID_SDK_RESULT = "AndroidSdkResult";
    private static final String SET_SOUND_ENABLED = "SetSoundEnabled";
    private FrameLayout mBannerBottomContainer;
    private FrameLayout mBannerTopContainer;
    private BannerAdHelper bannerAdHelper;

    //播放广告类型
    private int rewardType = 0;
    int interactionCount = 0;
    private PopAdHelper popAdHelper;
    private InterstitialAdHelper interstitialAdHelper;
    private RewardedVideoAdHelper rewardedVideoAdHelper;
    /**
     * Time of the last full-screen ad show or close. Starting at 0 lets the first request pass the
     * interval check.
     */
    private long fullRewardLastTime = 0;
    private ProgressDialog progressDialog;
    private ImageView btnFeedback;
    private ImageView btnMoreGame;
    /**
     * Static, so every instance shares it. It is set true 12000 ms after each onResume and cleared
     * by moreGame and by the resume that opens the splash.
     */
    public static boolean isRealBackHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAD();
        MiCommplatform.getInstance().onUserAgreed(this);
        miLogin();
    }

    private void miLogin() {
        MiCommplatform.getInstance().miLogin(this, (code, miAccountInfo) -> {
            Log.i("CgSdk", String.format("mi login." +
                    " finish login process, code: %d, " +
                    "account info: %s", code, miAccountInfo));

            // Only code 0 continues. Any other code ends the whole process with System.exit(0) on
            // the UI thread, so the game does not run without login.
            switch (code) {
                case 0:
                    break;
                default:
                    // 登陆失败
                    runOnUiThread(() -> {
                        System.exit(0);
                    });
                    break;
            }
        });
    }

    private void initAD() {
        //初始化 Banner
        addBannerViewToContentView(Gravity.TOP);
        addBannerViewToContentView(Gravity.BOTTOM);
        // Config.configModel stays null until ConfigGetActivity's callback stores one. This
        // default keeps the field reads in the ad methods, such as bannerRate and
        // fullVideoAdInterval, from throwing.
        if (Config.configModel == null) {
            Config.configModel = new ConfigModel();
        }
        loadInteractionAd();
        loadRewardVideo();
        loadFullRewardVideoAd();
    }


    /**
     * 显示Banner
     */
    protected void showBannerAD(final String position) {
        try {
            // A new helper is built on every call. The previous one is closed first, so that
            // closeBanner, which acts on the most recent helper, leaves no banner behind.
            if (bannerAdHelper != null) {
                bannerAdHelper.close();
            }
            bannerAdHelper = new BannerAdHelper(this
                    , Config.configModel.bannerRestartTime
                    , mBannerTopContainer
                    , mBannerBottomContainer);

            LogUtils.d("ShowAdBanner " + position);
            // When RateUtil.showAd says no for bannerRate, the old banner has already been closed
            // and nothing replaces it.
            if (RateUtil.showAd(Config.configModel.bannerRate)) {
                bannerAdHelper.showBannerAD(position);
            } else {
                LogUtils.d("banner 概率" + Config.configModel.bannerRate);
            }
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }

    /**
     * 关闭Banner
     */
    public void closeBanner() {
        // Requires showBannerAD to have run once; before that, bannerAdHelper is null.
        bannerAdHelper.close();
    }

    /**
     * 按 type 取插屏延迟时间，延迟后按概率展示插屏
     */
    public void showInteractionAD(final int type, final String desc) {
        LogUtils.d("showInteractionAD " + type + "  " + desc);
        try {
            int delay = 0;
            // The type indexes the configured delay table, and a type past its end gets no delay.
            // With delays {0, 2000}, type 1 waits 2000 ms and type 5 shows at once. A negative
            // type throws on the lookup and is caught below, so nothing is scheduled.
            if (Config.configModel.interstitialDelyTime.length > type) {
                delay = Config.configModel.interstitialDelyTime[type];
            }
            ThreadUtils.runOnUiThreadDelayed(() -> {
                // The rate is checked when the delay ends, not when the ad is requested, and each
                // pass builds a new NativeInsertAdHelper into mNativeContainer. The outer try does
                // not cover this deferred code.
                if (RateUtil.showAd(Config.configModel.insertRat)) {
                    new NativeInsertAdHelper(this, mNativeContainer)
                            .loadAd();
                } else {
                    LogUtils.d("insert 概率" + Config.configModel.insertRat);
                }
            }, delay);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示激励视频
     */
    public void showRewardVideo(final int type, final String desc) {
        try {
            LogUtils.d("showRewardVideo");
            if (RateUtil.showAd(Config.configModel.rewardRate)) {
                // rewardType is recorded only when an ad is actually requested, and onReward
                // reports whichever type was set last.
                rewardType = type;
                rewardedVideoAdHelper.showAd();
            } else {
                LogUtils.d("reward 概率" + Config.configModel.rewardRate);
            }
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }

    public void resetFullVideoInterval() {
        fullRewardLastTime = System.currentTimeMillis();
    }

    public void showFullRewardVideo() {
        // leftTime holds the ms elapsed since the last reset. With an interval of 30000 and a last
        // close at t, a call at t+10000 gives 10000 < 30000 and returns, while a call at t+40000
        // goes on.
        long leftTime = System.currentTimeMillis() - this.fullRewardLastTime;
        LogUtils.d("showFullRewardVideo: ", "interval: " + Config.configModel.fullVideoAdInterval, "leftTime: " + leftTime);
        if (leftTime < Config.configModel.fullVideoAdInterval) {
            return;
        }
        // The interval restarts before the rate check, so a request that fails the rate still
        // waits a full interval. onClosed restarts it again, so the next wait counts from when the
        // ad closes.
        this.resetFullVideoInterval();
        if (RateUtil.showAd(Config.configModel.fullRate)) {
            interstitialAdHelper.showAd();
        }
    }

    /**
     * 显示浮标
     */
    public void showFloatIconAd() {
        LogUtils.d("showFloatIconAd");

    }

    /**
     * Centered container on the window root view, created in loadInteractionAd; showInteractionAD
     * builds its interstitials into it.
     */
    FrameLayout mNativeContainer;

    /**
     * 加载激励视频
     */
    private void loadRewardVideo() {
        rewardedVideoAdHelper = new RewardedVideoAdHelper(this);
        rewardedVideoAdHelper.setCallback(new RewardedVideoAdHelper.Callback() {
            @Override
            public void onReward() {
                // After showRewardVideo(3, ...) passed its rate, a reward sends "success3" to
                // AndroidSdkResult on the AndroidCallUnity object.
                androidCallUnity("success" + rewardType);
            }
        });
        rewardedVideoAdHelper.loadAd();
    }

    /**
     * 加载插屏广告
     */
    private void loadInteractionAd() {
        mNativeContainer = new FrameLayout(this);
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;
        // addView appends it to the decor view's root, so it draws above the existing content,
        // wrap-sized and centered.
        rootView.addView(mNativeContainer, lp);

        //初始化插屏ad
        popAdHelper = new PopAdHelper(this);
        popAdHelper.setCallback(new PopAdHelper.Callback() {
            @Override
            public void onClose() {
                // Reloading on close keeps a fresh popup ad ready for the next show.
                popAdHelper.loadAd();
            }
        });
        //进入游戏即开始加载
        popAdHelper.loadAd();
    }

    /**
     * 加载全屏视频广告
     */
    private void loadFullRewardVideoAd() {
        interstitialAdHelper = new InterstitialAdHelper(this);
        interstitialAdHelper.setCallback(new InterstitialAdHelper.Callback() {
            @Override
            public void onShow() {
                // Game sound is switched off ("0") while the full-screen ad shows and back on
                // ("1") when it closes.
                androidCallUnity(SET_SOUND_ENABLED, "0");
            }

            @Override
            public void onClosed() {
                androidCallUnity(SET_SOUND_ENABLED, "1");
                resetFullVideoInterval();
            }
        });
        interstitialAdHelper.loadAd();
    }

    public void androidCallUnity(final String returnStr) {
        androidCallUnity(ANDROID_SDK_RESULT, returnStr);
    }

    public void androidCallUnity(final String method, final String msg) {
        try {
            // A send failure is printed, not thrown, so ad callbacks that call this carry on.
            UnityPlayer.UnitySendMessage(ANDROID_CALL_UNITY, method, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetGamePlatformReward(final String msg) {
    }

    protected void showProgress() {
        // The dialog is created once and reused. Because it cannot be cancelled, it stays up until
        // hideProgress dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍后...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void hideProgress() {
        if (progressDialog == null) {
            return;
        }
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popAdHelper != null) {
            popAdHelper.destroy();
        }
        if (interstitialAdHelper != null) {
            interstitialAdHelper.destroy();
        }
    }

    @Override
    protected void onPause() {
        if (popAdHelper != null) {
            popAdHelper.pause();
        }
        super.onPause();
        UMengHelper.onPause(this);
    }

    @Override
    protected void onResume() {
        // Each resume schedules a 12000 ms timer that sets the flag, so the splash opens only on a
        // resume that comes at least 12 s after an earlier one. The launch resumes with the flag
        // false. A resume after 12 s, with isHomeSplash true, starts SplashActivity with
        // INNER_OPEN_SPLASH, which only finishes, and clears the flag, so the resume on its return
        // opens nothing.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            isRealBackHome = true;
        },12000);
        if(isRealBackHome && Config.configModel.isHomeSplash) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("INNER_OPEN_SPLASH", true);
            startActivity(intent);
            isRealBackHome = false;
        }
        if (popAdHelper != null) {
            popAdHelper.resume();
        }
        super.onResume();
        UMengHelper.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back hands control to logout instead of finishing
        // the activity.
        logout();
    }

    protected void moreGame() {
        // Clearing the flag keeps the next resume from opening the splash, unless a pending 12 s
        // timer sets it again first.
        isRealBackHome = false;
        InitHelper.moreGame();
    }

    protected void logout() {
        InitHelper.exit(this);
    }

    protected void feedback() {
        LogUtils.i("feedback");
        // With no config loaded, the dialog gets an empty contact string.
        DialogHelper.showFeedbackDialog(this, Config.configModel == null ? "" : Config.configModel.contact);
    }

    protected void showFeedbackBtn(int left, int top, int width, int height) {
        // Each call adds a new view. The field keeps only the latest one, so the previous one is
        // removed first.
        hideFeedBackBtn();
        btnFeedback = createBtn(left, top, width, height);
        btnFeedback.setImageResource(R.drawable.btn_feedback);
        btnFeedback.setOnClickListener(v -> feedback());
    }

    protected void showMoreGameBtn(int left, int top, int width, int height) {
        hideMoreGameBtn();
        btnMoreGame = createBtn(left, top, width, height);
        btnMoreGame.setImageResource(R.drawable.btn_moregame);
        btnMoreGame.setOnClickListener(v -> moreGame());
    }

    protected void hideFeedBackBtn() {
        ((ViewGroup) getWindow().getDecorView().getRootView()).removeView(btnFeedback);
    }

    protected void hideMoreGameBtn() {
        ((ViewGroup) getWindow().getDecorView().getRootView()).removeView(btnMoreGame);
    }

    /**
     * Width, height and margins are pixels measured from the top-left of the window root view. The
     * view is added above existing children and returned so the caller can set its image and click
     * action.
     */
    private ImageView createBtn(int left, int top, int width, int height) {
        ImageView btn = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = left;
        lp.topMargin = top;

        ViewGroup container = (ViewGroup) getWindow().getDecorView().getRootView();
        container.addView(btn, lp);
        return btn;
    }

    //弹窗交互版(自定义窗口大小)
    protected void rewardConfirmDialog(final String msg, final int type, final String desc) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.dialog_reward, null);
        AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        TextView tvMsg = dialogView.findViewById(R.id.tvMsg);
        ImageView ivConfirm = dialogView.findViewById(R.id.ivConfirm);
        ImageView ivCancel = dialogView.findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener((view) -> mAlertDialog.dismiss());
        // Confirm still passes through the rate check in showRewardVideo, so the dialog may close
        // with no ad shown; cancel only dismisses.
        ivConfirm.setOnClickListener((view) -> {
            showRewardVideo(type, desc);
            mAlertDialog.dismiss();
        });
        tvMsg.setText(msg);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        // The custom view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier. With cancel and outside taps disabled,
        // only the two buttons close it.
        mAlertDialog.setContentView(dialogView);
        Window window = mAlertDialog.getWindow();
        // An empty BitmapDrawable replaces the default dialog frame, and the size is fixed at 300
        // x 180 dp converted to pixels.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setLayout(SizeUtils.dp2px(300), SizeUtils.dp2px(180));
    }

    /**
     * 确定 取消 dialog，确定后播放激励视频
     */
    protected void ShowRewardConfirmDialog(final String msg, final int type, final String desc) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.dialog_reward, null);
        AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        TextView tvMsg = dialogView.findViewById(R.id.tvMsg);
        ImageView ivConfirm = dialogView.findViewById(R.id.ivConfirm);
        ImageView ivCancel = dialogView.findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener((view) -> mAlertDialog.dismiss());
        ivConfirm.setOnClickListener((view) -> {
            showRewardVideo(type, desc);
            mAlertDialog.dismiss();
        });
        tvMsg.setText(msg);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        mAlertDialog.setContentView(dialogView);
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setLayout(SizeUtils.dp2px(300), SizeUtils.dp2px(180));
    }

    /**
     * 弹窗免费领取奖励
     */
    protected void ShowFreeRewardDialog(final String msg, final int type, final String desc) {
        // The mode selects the dialog. 0 shows nothing, 1 shows the confirm dialog that plays a
        // rewarded video, and any other value, such as 2 or -1, shows the free dialog below.
        if (Config.configModel.rewardDialogMode == 0) {
            /* 关闭 */
            return;
        } else if (Config.configModel.rewardDialogMode == 1) {
            ShowRewardConfirmDialog(msg, type, desc);
            return;
        }
        /* 其余情况弹出免费领取弹窗 */

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.dialog_free_reward, null);
        AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        TextView tvMsg = dialogView.findViewById(R.id.dl_free_tv_msg);
        TextView tvReceive = dialogView.findViewById(R.id.dl_free_tv_receive);
        tvReceive.setOnClickListener((view) -> {
            // Grants the reward with no ad at all: the passed type is reported directly, so type 2
            // sends "success2", and rewardType is not used.
            androidCallUnity("success" + type);
            mAlertDialog.dismiss();
        });
        tvMsg.setText(msg);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        mAlertDialog.setContentView(dialogView);
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setLayout(SizeUtils.dp2px(300), SizeUtils.dp2px(180));
    }


    /**
     * 获取定制化文本
     */
    public int[] GetCustomText() {
        // Returns the config's own array, so changes made by the caller change the shared config.
        return Config.configModel.customizeText;
    }

    /**
     * 获取游戏登录玩家名
     */
    public String GetPlayer() {
        // Reads "UserId" from the default SPUtils store, falling back to "Player001" when it is
        // absent.
        return SPUtils.getInstance().getString("UserId", "Player001");
    }

    private void addBannerViewToContentView(int gravity) {
        // Only Gravity.TOP builds the top container; any other value builds and replaces the
        // bottom one.
        if (gravity == Gravity.TOP) {
            mBannerTopContainer = new FrameLayout(this);
        } else {
            mBannerBottomContainer = new FrameLayout(this);
        }
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Gravity.TOP gives TOP | CENTER_HORIZONTAL, a wrap-sized strip centered on the top edge.
        lp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        if (gravity == Gravity.TOP) {
            rootView.addView(mBannerTopContainer, lp);
        } else {
            rootView.addView(mBannerBottomContainer, lp);
        }
    }

    public void inAppPurchase() {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // Each call gets a fresh random order id, with a fixed product code and a count of 1.
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
        miBuyInfo.setProductCode("free.product");
        miBuyInfo.setCount(1);
        MiCommplatform.getInstance().miUniPay(this, miBuyInfo, new OnPayProcessListener() {

            @Override
            public void finishPayProcess(int code) {
                // The pay result code is only logged; nothing is reported to the game.
                Log.i("CgSdk", "onPayProcessListener: "+code);
            }
        });
    }
}
