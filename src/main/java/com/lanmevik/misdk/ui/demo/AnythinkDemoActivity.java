/*
 * Demo screen that wires ad helpers to buttons and fetches remote settings. onCreate floats two
 * empty banner containers over the window, starts a config request and preloads popup and rewarded
 * ads. A successful config response is stored in configModel and triggers the top banner. Pause,
 * resume and destroy are forwarded to the popup helper, and destroy to the rewarded helper as
 * well.
 */
package com.lanmevik.misdk.ui.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmevik.misdk.R;
import com.lanmevik.misdk.ad.BannerAdHelper;
import com.lanmevik.misdk.ad.InitHelper;
import com.lanmevik.misdk.ad.InterstitialAdHelper;
import com.lanmevik.misdk.ad.PopAdHelper;
import com.lanmevik.misdk.ad.RewardedVideoAdHelper;
import com.lanmevik.misdk.http.ConfigApi;
import com.lanmevik.misdk.http.ConfigModel;
import com.lanmevik.misdk.ui.DialogHelper;
import com.lanmevik.misdk.util.Config;

public class AnythinkDemoActivity extends Activity {

    private static final String TAG = "AnythinkDemoActivity";
    public FrameLayout mBannerTopContainer = null;
    public FrameLayout mBannerBottomContainer = null;

    private RewardedVideoAdHelper rewardedVideoAdHelper;
    private PopAdHelper popAdHelper;
    private InterstitialAdHelper interstitialAdHelper;
    private ProgressDialog progressDialog;
    private ConfigModel configModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anythink_demo);

        // Each tap issues a fresh request, and every success replaces configModel and builds
        // another banner helper.
        findViewById(R.id.btnGetConfig).setOnClickListener(v -> loadConfig());

        // The containers are created before loadConfig, so the top container already exists
        // whenever the config success path hands it on.
        addBannerViewToContentView(Gravity.TOP);
        addBannerViewToContentView(Gravity.BOTTOM);

        loadConfig();

        popAdHelper = new PopAdHelper(this);
        // Whenever the helper invokes its callback a new load starts, so the popup is refilled
        // without further calls here.
        popAdHelper.setCallback(() -> popAdHelper.loadAd());
        popAdHelper.loadAd();
        findViewById(R.id.btnShowPopupAd).setOnClickListener(v -> popAdHelper.showAd());

        rewardedVideoAdHelper = new RewardedVideoAdHelper(this);
        rewardedVideoAdHelper.setCallback(new RewardedVideoAdHelper.Callback() {
            @Override
            public void onReward() {
            }

            @Override
            public void onLoaded() {

            }
        });
        rewardedVideoAdHelper.loadAd();

        findViewById(R.id.btnRewardedAd).setOnClickListener(v -> {
            // The rewarded ad is shown only after the user confirms in this dialog.
            rewardConfirmDialog("是否观看奖励视频", 0, "");
        });

        interstitialAdHelper = new InterstitialAdHelper(this);
        interstitialAdHelper.setCallback(new InterstitialAdHelper.Callback() {
            @Override
            public void onLoaded() {

            }
        });

        findViewById(R.id.btnMoreGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitHelper.moreGame();
            }
        });

        findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });

    }

    private void showFeedbackDialog() {
        // Until a config arrives configModel is null, so the feedback dialog then gets an empty
        // contact string.
        DialogHelper.showFeedbackDialog(this, configModel == null ? "" : configModel.contact);
    }

    private void loadConfig() {
        // Fixed ids plus the build version select the config; a failure only shows a toast and
        // keeps any earlier configModel.
        ConfigApi.getAppConfig(this, "10093", "1002", Config.VERSION, new ConfigApi.Listener() {
            @Override
            public void onSuccess(ConfigModel configModel) {
                AnythinkDemoActivity.this.configModel = configModel;
                onLoadConfigSuccess();
            }

            @Override
            public void onFail() {
                ToastUtils.showShort("获取配置失败");
            }
        });
    }

    private void onLoadConfigSuccess() {
        // Both container arguments are the top container; nothing in this class puts content into
        // mBannerBottomContainer.
        new BannerAdHelper(this,
                120,
                mBannerTopContainer,
                mBannerTopContainer)
                .showBannerAD("TOP");
        if (!configModel.floatAd) {
        }
    }


    protected void showProgress() {
        // The dialog is built once and reused; users cannot cancel it, so only hideProgress
        // removes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍后...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            // Exceptions from show are printed rather than rethrown, so a failing show leaves the
            // activity running.
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void hideProgress() {
        // Does nothing if showProgress never ran; dismissal errors are printed and swallowed.
        if (progressDialog == null)
            return;
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popAdHelper != null)
            popAdHelper.destroy();
        if (rewardedVideoAdHelper != null)
            rewardedVideoAdHelper.destroy();
    }

    @Override
    protected void onPause() {
        // The popup helper is paused before the activity's own pause and resumed before
        // super.onResume.
        if (popAdHelper != null)
            popAdHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (popAdHelper != null)
            popAdHelper.resume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity itself; exit handling is left to InitHelper.
        InitHelper.exit(this);
    }

    protected void rewardConfirmDialog(String msg, final int type, String desc) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_reward, null);
        AlertDialog rewardDialog = new AlertDialog.Builder(this).create();
        TextView tv = dialogView.findViewById(R.id.tvMsg);
        ImageView adConfirm = dialogView.findViewById(R.id.ivConfirm);
        ImageView adCancel = dialogView.findViewById(R.id.ivCancel);
        adCancel.setOnClickListener(v -> rewardDialog.dismiss());
        adConfirm.setOnClickListener(v -> {
            rewardedVideoAdHelper.showAd();
        });
        tv.setText(msg);
        rewardDialog.setCancelable(false);
        rewardDialog.setCanceledOnTouchOutside(false);
        // AlertDialog installs its own layout when first shown, so the custom view is set after
        // show to replace it instead of being overwritten.
        rewardDialog.show();
        rewardDialog.setContentView(dialogView);
        Window dw = rewardDialog.getWindow();
        // An empty bitmap drawable makes the window background transparent; the window is then
        // fixed at 300 by 180 dp, converted to pixels.
        dw.setBackgroundDrawable(new BitmapDrawable());
        dw.setLayout(SizeUtils.dp2px(300), SizeUtils.dp2px(180));
    }


    private void addBannerViewToContentView(int gravity) {
        // Any gravity other than TOP fills the bottom container; each call creates a new container
        // and overwrites the field.
        if (gravity == Gravity.TOP) {
            mBannerTopContainer = new FrameLayout(this);
        } else {
            mBannerBottomContainer = new FrameLayout(this);
        }
        // Adding to the decor view's root rather than the content layout makes the banner float
        // above the activity layout.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().getRootView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For TOP this yields TOP | CENTER_HORIZONTAL, pinning the container centred at the top
        // edge at its own wrapped size.
        lp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        if (gravity == Gravity.TOP) {
            viewGroup.addView(mBannerTopContainer, lp);
        } else {
            viewGroup.addView(mBannerBottomContainer, lp);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
