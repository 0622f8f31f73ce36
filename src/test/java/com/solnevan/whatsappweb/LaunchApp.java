/*
 * Runs the app from its launcher screen and prints each screen it opens. It follows started
 * intents until none is pending, then waits for the banner ad-unit key and prints all four stored
 * ad-unit values. It asserts nothing.
 */
package com.solnevan.whatsappweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solnevan.whatsappweb.activity.SplashActivity;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;

import org.junit.Test;

import java.time.Duration;

/**
 * Starts the app as its host would: the stub server (started by AppTest), then the launcher
 * activity, following each screen it opens. Run with: mvn test -Dtest=LaunchApp
 */
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        System.out.println("Stub server: " + System.getProperty("stubs.server"));
        Activity activity = open(SplashActivity.class);
        System.out.println("Screen opened: " + activity.getClass().getSimpleName());
        // Advances the main looper two seconds so the splash's delayed work can start the next
        // screen before the loop polls for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            System.out.println("Screen opened: " + activity.getClass().getSimpleName());
        }
        waitUntil(() -> !store.getString(PreferenceKeys.bannerAdsKey).isEmpty());
        for (String key : new String[] {PreferenceKeys.bannerAdsKey, PreferenceKeys.fullScreenAdsKey,
                PreferenceKeys.nativeMediumAdsKey, PreferenceKeys.listViewAdsKey}) {
            System.out.println("Stored ad unit " + key + ": " + store.getString(key));
        }
    }
}
