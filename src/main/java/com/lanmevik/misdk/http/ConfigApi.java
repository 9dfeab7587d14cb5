package com.lanmevik.misdk.http;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanmevik.misdk.util.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an app's config from the config server, off the main thread. The listener is called on
 * the main thread: onSuccess with the parsed config, onFail on a network error, an answer other
 * than 200, or JSON that does not parse.
 */
public class ConfigApi {

    public interface Listener {
        void onSuccess(ConfigModel configModel);

        void onFail();
    }

    public static void getAppConfig(Context context, String appId, String channel, String version, Listener listener) {
        String url = Config.serverUrl + "/apk/ads/" + appId + "/" + channel + "/config.json?version=" + version;
        new Thread(() -> {
            ConfigModel model = null;
            try {
                model = GsonUtils.fromJson(fetch(url), ConfigModel.class);
            } catch (Exception e) {
                LogUtils.e("getAppConfig " + url + " failed: " + e);
            }
            final ConfigModel result = model;
            ThreadUtils.runOnUiThread(() -> {
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail();
                }
            });
        }).start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            return ConvertUtils.inputStream2String(connection.getInputStream(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
