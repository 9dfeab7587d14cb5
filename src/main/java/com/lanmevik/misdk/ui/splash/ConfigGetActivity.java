/*
 * Fetches the app configuration before the loading screen opens. onCreate makes the window
 * title-less and full screen, then requests the config through ConfigApi. Either callback stores a
 * ConfigModel in the static Config.configModel and then opens LoadActivity, so later screens find
 * a model there, fetched or default.
 */
package com.lanmevik.misdk.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.lanmevik.misdk.http.ConfigApi;
import com.lanmevik.misdk.http.ConfigModel;
import com.lanmevik.misdk.ui.load.LoadActivity;
import com.lanmevik.misdk.util.Config;

/**
 * 获取配置页
 */
public class ConfigGetActivity extends Activity {
    public static void start(Context context) {
        Intent intent = new Intent(context, ConfigGetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        GoActivity();
    }

    private void GoActivity() {
        // onCreate already runs on the UI thread, so runOnUiThread runs GoActivitySafely at once
        // rather than posting it.
        runOnUiThread(this::GoActivitySafely);
    }

    private void GoActivitySafely() {
        ConfigApi.getAppConfig(this, "10093", "1002", Config.VERSION, new ConfigApi.Listener() {
            @Override
            public void onSuccess(ConfigModel configModel) {
                LogUtils.d("onSuccess ");
                Config.configModel = configModel;
                GoNextActivity();
            }

            @Override
            public void onFail() {
                LogUtils.d("onFail ");
                // A default model on failure keeps later reads of Config.configModel fields from
                // hitting null.
                Config.configModel = new ConfigModel();
                GoNextActivity();
            }
        });
    }

    private void GoNextActivity() {
        startActivity(new Intent(this, LoadActivity.class));
        // Finishing takes this screen off the back stack, so backing out of LoadActivity does not
        // land here again.
        finish();
    }
}
