/*
 * Opens every screen in turn and checks its ads. Online, each screen must hold at least one
 * banner, every banner must carry the stored banner unit, and native ads must carry exactly the
 * unit listed for that screen. Offline, no screen may hold any banner.
 */
package com.solnevan.whatsappweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.solnevan.whatsappweb.activity.AboutActivity;
import com.solnevan.whatsappweb.activity.AddGroupActivity;
import com.solnevan.whatsappweb.activity.HelpActivity;
import com.solnevan.whatsappweb.activity.JoinGroupActivity;
import com.solnevan.whatsappweb.activity.LockActivity;
import com.solnevan.whatsappweb.activity.MainActivity;
import com.solnevan.whatsappweb.activity.MainCategoryActivity;
import com.solnevan.whatsappweb.activity.SearchActivity;
import com.solnevan.whatsappweb.activity.SettingsActivity;
import com.solnevan.whatsappweb.activity.SplashActivity;
import com.solnevan.whatsappweb.activity.SubCategoryActivity;
import com.solnevan.whatsappweb.activity.WhatsCanAndPGroup;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class AdsTest extends AppTest {

    // Home comes last: its fetch stores the server's units over the test's.
    private static final Class<?>[] SCREENS = {SplashActivity.class, MainActivity.class,
            LockActivity.class, SettingsActivity.class, AboutActivity.class, HelpActivity.class,
            MainCategoryActivity.class, SubCategoryActivity.class, SearchActivity.class,
            AddGroupActivity.class, JoinGroupActivity.class, WhatsCanAndPGroup.class};
    /**
     * Expected native unit per screen; for a screen not listed here, such as SplashActivity, get
     * returns null and no native ad with a unit id is allowed.
     */
    private static final Map<Class<?>, String> NATIVE_UNITS = Map.of(AboutActivity.class, "list-view",
            AddGroupActivity.class, "list-view", SettingsActivity.class, "native-medium",
            SearchActivity.class, "native-medium", HelpActivity.class, "native-medium",
            JoinGroupActivity.class, "native-medium", MainCategoryActivity.class, "native-medium");

    @Test
    public void everyScreenShowsTheStoredAdUnits() {
        // Stored before the first screen opens, so every screen that reads these keys sees the
        // test's values.
        store.setValue(PreferenceKeys.bannerAdsKey, "banner");
        store.setValue(PreferenceKeys.nativeMediumAdsKey, "native-medium");
        store.setValue(PreferenceKeys.listViewAdsKey, "list-view");
        for (Class<?> screen : SCREENS) {
            // The search starts at the window's decor view so ads added anywhere in the window are
            // found.
            View root = open(screen.asSubclass(Activity.class)).getWindow().getDecorView();
            List<AdView> banners = find(root, AdView.class);
            // The screen's class name is the assertion message, so a failure names the screen.
            assertFalse(screen.getSimpleName(), banners.isEmpty());
            for (AdView adView : banners) {
                assertEquals(screen.getSimpleName(), "banner", adView.getAdUnitId());
            }
            // Native views that still have no unit id are left out of the comparison.
            List<String> natives = find(root, NativeExpressAdView.class).stream()
                    .map(NativeExpressAdView::getAdUnitId).filter(id -> id != null).toList();
            String unit = NATIVE_UNITS.get(screen);
            // For example, AboutActivity must give exactly [list-view] and SplashActivity an empty
            // list.
            assertEquals(screen.getSimpleName(), unit == null ? List.of() : List.of(unit), natives);
        }
    }

    @Test
    public void offlineScreensHoldNoBanner() {
        // With no active network NetworkStatus.isConnected is false, so AdLoader.attachAds adds
        // nothing.
        goOffline();
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen.asSubclass(Activity.class));
            assertTrue(screen.getSimpleName(), find(activity.getWindow().getDecorView(), AdView.class).isEmpty());
        }
    }
}
