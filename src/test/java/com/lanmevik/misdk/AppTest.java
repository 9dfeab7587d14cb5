package com.lanmevik.misdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanmevik.misdk.ui.load.LoadActivity;
import com.lanmevik.misdk.ui.splash.ConfigGetActivity;
import com.lanmevik.misdk.ui.splash.SplashActivity;
import com.lanmevik.misdk.ui.unity.UnityActivity;
import com.lanmevik.misdk.ui.unity.UnityBaseActivity;
import com.lanmevik.misdk.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import configserver.ConfigServer;

/**
 * Runs the app as Android would: the manifest's application, each activity built from the intent
 * that the app started, the config server replacement on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected ConfigServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ConfigServer(0, ConfigServer.DATA);
        Config.serverUrl = server.url();
        Config.configModel = null;
        UnityBaseActivity.isRealBackHome = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Builds the activity that the app started last, after checking its class. */
    protected <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        System.out.println("screen: " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The config fetch answers from another thread: run the main looper until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The launcher intent, as the home screen sends it. */
    protected ActivityController<SplashActivity> launchSplash() {
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return next(SplashActivity.class);
    }

    /** The launcher intent, then each screen it leads to, up to LoadActivity. */
    protected LoadActivity launch() throws InterruptedException {
        launchSplash();
        next(ConfigGetActivity.class);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(LoadActivity.class).get();
    }

    /** A later launch with permissions granted, on to the game. */
    protected ActivityController<UnityActivity> launchGame() throws InterruptedException {
        agreedAndGranted();
        launch();
        idle(500);
        return next(UnityActivity.class);
    }

    /** As after a first run: consent given, permissions granted. */
    protected void agreedAndGranted() {
        app.getSharedPreferences("first", 0).edit().putInt("f", 1).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The view that the activity set as its content. */
    protected static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
