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

import java.util.Arrays;
import java.util.List;

public class AdsTest extends AppTest {

    private static final Class<?>[] SCREENS = {SplashActivity.class, WhatsCanAndPGroup.class,
            MainActivity.class, LockActivity.class, SettingsActivity.class, AboutActivity.class,
            HelpActivity.class, MainCategoryActivity.class, SubCategoryActivity.class,
            SearchActivity.class, AddGroupActivity.class, JoinGroupActivity.class};

    @Test
    public void everyScreenShowsTheAdUnitsTheHomeScreenStored() throws Exception {
        open(WhatsCanAndPGroup.class);
        waitUntil(() -> !store.getString(PreferenceKeys.listViewAdsKey).isEmpty());
        String banner = store.getString(PreferenceKeys.bannerAdsKey);
        List<String> natives = Arrays.asList(store.getString(PreferenceKeys.nativeMediumAdsKey),
                store.getString(PreferenceKeys.listViewAdsKey));
        assertEquals("ca-app-pub-0000000000000000/1000000001", banner);
        for (Class<?> screen : SCREENS) {
            View root = open(screen.asSubclass(Activity.class)).getWindow().getDecorView();
            List<AdView> banners = find(root, AdView.class);
            assertFalse(screen.getSimpleName(), banners.isEmpty());
            for (AdView adView : banners) {
                assertEquals(screen.getSimpleName(), banner, adView.getAdUnitId());
            }
            for (NativeExpressAdView adView : find(root, NativeExpressAdView.class)) {
                assertTrue(screen.getSimpleName(), adView.getAdUnitId() == null || natives.contains(adView.getAdUnitId()));
            }
        }
    }

    @Test
    public void offlineScreensHoldNoBanner() {
        goOffline();
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen.asSubclass(Activity.class));
            assertTrue(screen.getSimpleName(), find(activity.getWindow().getDecorView(), AdView.class).isEmpty());
        }
    }
}
