/*
 * Shows a help screen whose toolbar back arrow acts like the system back key, surrounded by ads.
 * There is a native ad placed in a layout container when NetworkStatus reports a connection, an
 * interstitial requested on some opens only, and whatever AdLoader.attachAds adds to the root
 * layout. onCreate drives everything, and adStore must be created before loadNativeAd or
 * loadInterstitialAd runs, because both read their ad unit ids from it. The lifecycle overrides
 * only call through to the superclass.
 */
package com.solnevan.whatsappweb.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.network.NetworkStatus;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

import java.util.Random;

public class HelpActivity extends c {
    LinearLayout mainLayout;
    Toolbar toolbar;
    ImageView addButton;
    TextView toolbarTitle;
    private Typeface font;
    private InterstitialAd interstitialAd;
    /**
     * Preference-backed source of the ad unit ids; null until onCreate assigns it, so the ad
     * methods must not run earlier.
     */
    private PreferenceStore adStore;
    private String logTag = "HelpActivity";

    private void loadNativeAd() {
        // The view from the layout serves only as a container: a new ad view is built and added
        // inside it, and the request is made on that inner view.
        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.helpNativeAdsID);
        if (NetworkStatus.isConnected()) {
            nativeExpressAdView.setVisibility(View.VISIBLE);
            NativeExpressAdView adView = new NativeExpressAdView(this);
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
            // The ad unit comes from preferences, so it is whatever value was last stored under
            // nativeMediumAdsKey.
            adView.setAdUnitId(adStore.getString(PreferenceKeys.nativeMediumAdsKey));
            nativeExpressAdView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().b(getApplicationContext().getResources().getString(R.string.testingID)).a();
            adView.loadAd(adRequest);

        } else {
            // Offline, the container is hidden and no ad view or request is created.
            nativeExpressAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Only reached from the listener set in loadInterstitialAd, by which point interstitialAd has
     * been assigned; called earlier, the field would still be null.
     */
    private void showInterstitialIfReady() {
        if (interstitialAd.a())
            interstitialAd.b();
    }

    /**
     * Each call replaces interstitialAd with a new instance and starts a new request. The listener
     * is attached right after loadAd, and its a() override calls showInterstitialIfReady.
     */
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adStore.getString(PreferenceKeys.fullScreenAdsKey));
        AdRequest adRequest = new AdRequest.Builder().b(getResources().getString(R.string.testingID)).a();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
                              @Override
                              public void c() {
                                  super.c();
                              }

                              @Override
                              public void a() {
                                  showInterstitialIfReady();
                              }
                          });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        mainLayout = (LinearLayout) findViewById(R.id.main);

        adStore = new PreferenceStore(getApplicationContext());
        loadNativeAd();

        // Interstitial is requested on roughly one in three visits
        int adFlag = new Random().nextInt(3) + 1;
        // nextInt(3) yields 0, 1 or 2, so adFlag is 1, 2 or 3; only the value 2 requests an
        // interstitial, one outcome of three.
        if(adFlag == 2) {
            Log.e(logTag, "Ads Flage: "+adFlag);
            loadInterstitialAd();
        }

        // Called after loadNativeAd, with the application context and the root LinearLayout.
        AdLoader.attachAds(getApplicationContext(), mainLayout);
        // The font is read from the assets folder on each creation and applied only to the toolbar
        // title.
        font = Typeface.createFromAsset(getAssets(), "app_font_default.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar_help);
        addButton = (ImageView) findViewById(R.id.imgAddbtn);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(font);
        // The toolbar layout is shared with other screens; its add button is hidden here.
        addButton.setVisibility(View.GONE);
        a(toolbar);
        f().a(null);
        f().a(true);
        // Routing the navigation arrow through onBackPressed makes it behave exactly like the
        // system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
