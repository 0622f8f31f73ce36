/*
 * Opens the splash screen and advances the main looper in two steps. It checks that no screen
 * starts by 1800 ms and reads the next screen at 2000 ms. The next screen is home by default and
 * the lock screen when the stored lock flag is "true". If the network-state permission is denied,
 * the splash requests it instead: a denied result toasts, and a granted result opens home.
 */
package com.solnevan.whatsappweb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solnevan.whatsappweb.activity.LockActivity;
import com.solnevan.whatsappweb.activity.SplashActivity;
import com.solnevan.whatsappweb.activity.WhatsCanAndPGroup;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The splash's delay, its next screen and the network-state permission. */
public class SplashTest extends AppTest {

    private static SplashActivity splash() {
        SplashActivity splash = open(SplashActivity.class);
        // Splitting the wait at 1800 ms pins the delay. An earlier start fails assertNull, and the
        // remaining 200 ms must be enough for it to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertNull(nextScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return splash;
    }

    @Test
    public void opensHomeAfterTwoSeconds() {
        SplashActivity splash = splash();
        assertEquals(WhatsCanAndPGroup.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensLockWhenLockIsOn() {
        store.setValue(PreferenceKeys.PASSWORD_ENABLED, "true");
        SplashActivity splash = splash();
        assertEquals(LockActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void asksForPermissionToastsRefusalAndOpensHomeOnGrant() {
        // Denies the permission before the splash opens, so the splash requests it instead of
        // moving on.
        shadowOf((android.app.Application) app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity splash = splash();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(nextScreen(splash));
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, request.requestedPermissions);
        String[] permissions = request.requestedPermissions;
        // Feeds the result back by hand with the recorded request code. A denial toasts and leaves
        // the splash open, so a later grant can still move on to home.
        splash.onRequestPermissionsResult(request.requestCode, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(splash));
        assertFalse(splash.isFinishing());
        splash.onRequestPermissionsResult(request.requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(WhatsCanAndPGroup.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }
}
