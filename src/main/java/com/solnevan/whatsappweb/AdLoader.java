package com.solnevan.whatsappweb;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solnevan.whatsappweb.network.NetworkStatus;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

/**
 * Adds a banner with the stored banner ad unit to a screen's layout when online, in place of one
 * added before.
 */
public class AdLoader {

    /**
     * Adds nothing when offline. NetworkStatus must be initialised first, which
     * WhatsWebApplication does at startup.
     */
    public static void attachAds(Context context, ViewGroup layout) {
        if (NetworkStatus.isConnected()) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.a);
            adView.setAdUnitId(new PreferenceStore(context).getString(PreferenceKeys.bannerAdsKey));
            adView.setTag(AdLoader.class);
            // The class tag marks this loader's banner, so an earlier one is taken out first and a
            // layout keeps at most one banner.
            layout.removeView(layout.findViewWithTag(AdLoader.class));
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().b(context.getResources().getString(R.string.testingID)).a());
        }
    }
}
