/*
 * Tests the launch path end to end: application start initialising the SDKs, the config fetch
 * storing either the served config or a default one, the privacy dialog with its links and
 * consent, and the timed hand-over from LoadActivity to UnityActivity.
 */
package com.lanmevik.misdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lanmevik.misdk.http.ConfigModel;
import com.lanmevik.misdk.ui.WebViewActivity;
import com.lanmevik.misdk.ui.load.LoadActivity;
import com.lanmevik.misdk.ui.unity.UnityActivity;
import com.lanmevik.misdk.util.Config;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.MMAdSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import configserver.ConfigServer;

public class LaunchTest extends AppTest {

    @Test
    public void appStartInitialisesTheSdks() {
        // The manifest's application class is SdkApplication, and by the time the test runs the
        // game-center, ad, utilcode and UMeng SDKs have all been set up.
        assertTrue(app instanceof SdkApplication);
        assertNotNull(MiCommplatform.getInstance().getAppId());
        assertNotNull(MMAdSdk.getAppId());
        assertSame(app, Utils.getApp());
        assertTrue(UMConfigure.getInitStatus());
    }

    /** The start: the launcher intent leads to LoadActivity and its privacy dialog. */
    @Test
    public void launchStoresTheServedConfigAndAsksForConsent() throws Exception {
        launch();
        // The contact comes from the local server's data, so this proves that the fetch reached
        // Config.configModel.
        assertEquals("QQ群:123456789", Config.configModel.contact);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        System.out.println("dialog: " + text(dialog.findViewById(R.id.privace_text_url)) + " "
                + text(dialog.findViewById(R.id.privace_text_url2)) + " ["
                + text(dialog.findViewById(R.id.privace_dialog_cancel)) + "] ["
                + text(dialog.findViewById(R.id.privace_dialog_sure)) + "]");
    }

    @Test
    public void configFailuresStoreADefaultConfig() throws Exception {
        // A path the server does not serve makes the fetch fail, and the launch still goes on with
        // a default ConfigModel.
        Config.serverUrl = server.url() + "/missing";
        launch();
        assertEquals(new ConfigModel().contact, Config.configModel.contact);

        // A separate server whose only config file is not JSON: parsing fails, which is the other
        // way to reach onFail.
        Path data = Files.createTempDirectory("config");
        Files.createDirectories(data.resolve("10093"));
        Files.write(data.resolve("10093/1002.json"), "{not json".getBytes());
        ConfigServer broken = new ConfigServer(0, data);
        Config.serverUrl = broken.url();
        // Cleared so that the second launch must store its own default rather than keep the one
        // from the first.
        Config.configModel = null;
        try {
            launch();
        } finally {
            broken.stop();
        }
        assertEquals(new ConfigModel().bannerRestartTime, Config.configModel.bannerRestartTime);
    }

    @Test
    public void privacyLinksOpenTheirPagesAndAgreeIsRemembered() throws Exception {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.privace_text_url).performClick();
        WebView page = (WebView) content(next(WebViewActivity.class).get());
        // The expected host is not the local server's, so the page address is not built from
        // Config.serverUrl.
        assertEquals("https://server.example:8091/apk/ads/10093/1002/PrivacyPolicy.html", shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(R.id.privace_text_url2).performClick();
        // The second link is checked by its intent extra alone, without building the page.
        Intent second = shadowOf(app).getNextStartedActivity();
        assertEquals("https://server.example:8091/apk/ads/10093/1002/PrivacyPolicy2.html", second.getStringExtra("url"));

        dialog.findViewById(R.id.privace_dialog_sure).performClick();
        // Consent is stored as preference f = 1 in the file first, the same key that
        // agreedAndGranted writes.
        assertEquals(1, app.getSharedPreferences("first", 0).getInt("f", 0));
        // Not granted yet: utilcode's request screen asks for them.
        assertEquals("com.blankj.utilcode.util.UtilsTransActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        launch();
        // The same dialog is still the latest one, so the second launch showed no new privacy
        // dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void grantedPermissionsLeadToTheGameAfterTheDelay() throws Exception {
        agreedAndGranted();
        LoadActivity load = launch();
        // LoadActivity's content is a layout whose first child is an image with a drawable set.
        assertNotNull(((ImageView) ((ViewGroup) content(load)).getChildAt(0)).getDrawable());
        // The delay (meta-data time 0: 500 ms) runs from LoadActivity's start.
        idle(400);
        // At 400 ms nothing has started; the further 100 ms reaches 500 ms, and UnityActivity
        // follows.
        assertNull(shadowOf(app).peekNextStartedActivity());
        idle(100);
        next(UnityActivity.class);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
