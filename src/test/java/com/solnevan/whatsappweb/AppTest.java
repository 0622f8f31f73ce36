/*
 * Before each subclass test, starts the stub server, takes the Robolectric application, opens a
 * PreferenceStore on it and grants internet, network-state and vibrate permissions. The helpers
 * open screens, cut the network, poll the main looper, read the next started screen and gather
 * views of one type.
 */
package com.solnevan.whatsappweb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solnevan.whatsappweb.preferences.PreferenceStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared setup: the stub server, the manifest's permissions granted, and helpers to open screens
 * and wait for server round trips.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context app;
    /**
     * Uses the same preferences file the app reads, so values set here reach the screens a test
     * opens.
     */
    protected PreferenceStore store;

    @Before
    public void startApp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        store = new PreferenceStore(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
    }

    /**
     * Lasts for the rest of the test; NetworkStatus.isConnected then returns false.
     */
    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * setup runs create, start and resume and makes the screen visible. Only the activity is
     * returned, so a test that must later pause or destroy a screen builds the controller itself.
     */
    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 s in all, checking the condition first so a
     * true one returns at once. A timeout returns silently, so callers assert the condition again.
     */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Leaves the screen and tells whether the last dialog shown is still showing. */
    protected static boolean dialogShowsAfterLeaving(ActivityController<?> screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is read before these lifecycle calls, so the same dialog is checked after
        // destroy.
        screen.pause().stop().destroy();
        return dialog.isShowing();
    }

    /**
     * Each call takes the next intent off the queue and gives null when none is left.
     */
    protected static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Depth-first: the root comes first, then each child's subtree in order.
     */
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
