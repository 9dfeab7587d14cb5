/*
 * Tests SplashActivity's ad path: while paused, the ad's dismissal does not lead on until resume,
 * and a load error goes straight to ConfigGetActivity.
 */
package com.lanmevik.misdk.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.lanmevik.misdk.AppTest;
import com.lanmevik.misdk.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SplashAdTest extends AppTest {

    private ActivityController<SplashActivity> splash() {
        ActivityController<SplashActivity> splash = launchSplash();
        shadowOf(app).getNextStartedActivity(); // onCreate goes straight on; loadAd is the ad's way
        return splash;
    }

    @Test
    public void splashAdDismissIsHeldWhilePausedThenLeadsOn() {
        ActivityController<SplashActivity> splash = splash();
        // The loaded ad adds one view to splash_container.
        splash.get().loadAd();
        ViewGroup container = splash.get().findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        splash.pause();
        // After 3 s the ad view is gone, but nothing starts while the activity is paused; resume
        // then starts ConfigGetActivity.
        idle(3000); // the ad dismisses itself
        assertEquals(0, container.getChildCount());
        assertNull(shadowOf(app).peekNextStartedActivity());
        splash.resume();
        next(ConfigGetActivity.class);
    }

    @Test
    public void splashAdErrorGoesStraightOn() {
        SplashActivity splash = splash().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        ((ViewGroup) container.getParent()).removeView(container);
        splash.loadAd();
        next(ConfigGetActivity.class);
    }
}
