/*
 * Opens the main web screen and checks several behaviours. These are the loaded URL and WebView
 * settings, the title shown in the toolbar, and the wait dialog closed by the page-finished
 * callback. Also covered are the no-network view, the help and settings buttons, and an
 * interstitial requested by a countdown. Callbacks are invoked directly on the clients the shadow
 * WebView records, and the countdown is driven by idling the main looper.
 */
package com.solnevan.whatsappweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.solnevan.whatsappweb.activity.HelpActivity;
import com.solnevan.whatsappweb.activity.MainActivity;
import com.solnevan.whatsappweb.activity.SettingsActivity;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The web client in its WebView, its title, wait dialog, toolbar buttons and countdown. */
public class WebClientTest extends AppTest {

    @Test
    public void loadsTheWebClientAndShowsItsTitle() {
        MainActivity activity = open(MainActivity.class);
        WebView webView = activity.findViewById(R.id.webView1);
        assertEquals("https://web.whatsapp.com", shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        // The user agent must carry a desktop Windows token, so the page is requested as if from a
        // desktop browser.
        assertTrue(settings.getUserAgentString().contains("Windows NT"));
        assertEquals(View.GONE, activity.findViewById(R.id.nonetLayout).getVisibility());

        // Calls the chrome client's title callback directly; the title must then appear in the
        // toolbar title view.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Web Client Page");
        assertEquals("Web Client Page", ((TextView) activity.findViewById(R.id.toolbar_title_main)).getText().toString());

        // At this point the latest dialog is the wait dialog shown while the page loads, and the
        // page-finished callback must dismiss it.
        Dialog waitDialog = ShadowDialog.getLatestDialog();
        assertTrue(waitDialog.isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://web.whatsapp.com");
        assertFalse(waitDialog.isShowing());
    }

    @Test
    public void leavingBeforeThePageFinishesClosesTheWaitDialog() {
        // Passes a controller built and set up here rather than going through open(). The helper
        // must return false, meaning the wait dialog is not showing.
        assertFalse(dialogShowsAfterLeaving(Robolectric.buildActivity(MainActivity.class).setup()));
    }

    @Test
    public void offlineShowsTheNoNetworkText() {
        goOffline();
        MainActivity activity = open(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonetLayout).getVisibility());
        assertEquals("No Internet Connection", ((TextView) activity.findViewById(R.id.toolbar_title_main)).getText().toString());
        // While offline, no URL is ever loaded into the WebView.
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void toolbarButtonsOpenHelpAndSettings() {
        MainActivity activity = open(MainActivity.class);
        activity.findViewById(R.id.btn_help).performClick();
        assertEquals(HelpActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.img_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void countdownRequestsAnInterstitialAfterFortySeconds() {
        store.setValue(PreferenceKeys.fullScreenAdsKey, "interstitial-unit");
        MainActivity activity = open(MainActivity.class);
        // Idling 39 s and then 2 s more brackets a 40-second countdown. interstitialAd is still
        // null just before it and set just after, using the unit id stored under the full-screen
        // key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
        assertEquals(null, ReflectionHelpers.getField(activity, "interstitialAd"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        InterstitialAd interstitialAd = ReflectionHelpers.getField(activity, "interstitialAd");
        assertEquals("interstitial-unit", interstitialAd.getAdUnitId());
    }
}
