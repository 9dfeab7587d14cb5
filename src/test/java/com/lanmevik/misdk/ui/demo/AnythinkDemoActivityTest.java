/*
 * Drives the demo activity's buttons against the local config server, and checks the toast shown
 * when the config fetch fails.
 */
package com.lanmevik.misdk.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.lanmevik.misdk.AppTest;
import com.lanmevik.misdk.R;
import com.lanmevik.misdk.util.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AnythinkDemoActivityTest extends AppTest {

    @Test
    public void demoButtonsReachTheirAds() throws Exception {
        // Built straight from its class, without the launch chain that leads to LoadActivity.
        AnythinkDemoActivity demo = Robolectric.buildActivity(AnythinkDemoActivity.class).setup().get();
        await(() -> demo.mBannerTopContainer.getChildCount() > 0); // the config arrived: top banner

        demo.findViewById(R.id.btnShowPopupAd).performClick();
        // Each ad button is checked by the mediation SDK's log under the tag MMAd.
        assertTrue(logs("MMAd").stream().anyMatch(m -> m.startsWith("full-screen ad shown")));

        demo.findViewById(R.id.btnRewardedAd).performClick();
        // The rewarded button first shows a confirm dialog, and its confirm view starts the video.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ivConfirm).performClick();
        assertTrue(logs("MMAd").stream().anyMatch(m -> m.startsWith("rewarded ad shown")));

        demo.findViewById(R.id.btnMoreGame).performClick(); // no launch stored a config: nothing opens
        assertNull(shadowOf(app).getNextStartedActivity());

        demo.findViewById(R.id.btnFeedback).performClick();
        // Feedback shows the contact that the demo's own config fetch received.
        assertEquals("QQ群:123456789", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        demo.onBackPressed();
        // Back shows the exit confirmation, with the message that InitHelper.exit sets.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
    }

    @Test
    public void getConfigFailureToasts() throws Exception {
        // A path the server does not serve makes the demo's fetch fail; the toast is awaited
        // because the answer arrives from another thread.
        Config.serverUrl = server.url() + "/missing";
        Robolectric.buildActivity(AnythinkDemoActivity.class).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("获取配置失败", text.getText().toString());
    }
}
