/*
 * About screen that shows the app version and about text in a bundled font, alongside ads.
 * onCreate reads the version name from the package manager, sets the layout, and creates the
 * PreferenceStore that supplies ad unit ids. It then loads a native ad, and on one of three random
 * values an interstitial, before setting up the toolbar and text views. The toolbar's navigation
 * icon and the system back key both end in onBackPressed.
 */
package com.solnevan.whatsappweb.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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

public class AboutActivity extends c {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private String versionName;
    private Typeface typeface;
    LinearLayout mainLayout;
    private InterstitialAd interstitialAd;
    private PreferenceStore adProvider;

    private void loadNativeAd() {
        // The layout's NativeExpressAdView serves only as a container; a second ad view is built
        // in code and added inside it.
        NativeExpressAdView adViewNative=(NativeExpressAdView) findViewById(R.id.aboutNativeAdsID);

        //if internet connection is not available then ads will be hide otherwise visible.
        if(NetworkStatus.isConnected()){

            adViewNative.setVisibility(View.VISIBLE);
            final NativeExpressAdView adView=new NativeExpressAdView(this);
            // Full width by 80 dp tall, with the unit id read from preferences under
            // listViewAdsKey.
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
            adView.setAdUnitId(adProvider.getString(PreferenceKeys.listViewAdsKey));
            adViewNative.addView(adView);
            AdRequest request = new AdRequest.Builder()
                    .b(getApplicationContext().getResources().getString(R.string.testingID))
                    .a();
            adView.loadAd(request);
        }
        else{
            adViewNative.setVisibility(View.GONE);
        }

    }

    private void showInterstitialAd() {
        // Reads the interstitialAd field, so it depends on loadInterstitialAd having assigned it
        // first.
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    public void loadInterstitialAd() {
        // Create an interstitial ad.
        interstitialAd = new InterstitialAd(this);
        // The full-screen unit id is read from preferences under fullScreenAdsKey.
        interstitialAd.setAdUnitId(adProvider.getString(PreferenceKeys.fullScreenAdsKey));

        // Build the ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .b(getResources().getString(R.string.testingID))
                .a();

        // Start loading the ad now.
        interstitialAd.loadAd(adRequest);


        // The listener is attached after loading starts; its a() callback calls
        // showInterstitialAd.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                showInterstitialAd();
            }

            @Override
            public void c() {
                super.c();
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

        try {
            // If the lookup fails, versionName stays null and the label later reads
            // "Version:null".
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // This must come before loadNativeAd and every findViewById call, since those look up
        // views in this layout.
        setContentView(R.layout.about_activity);

        // adProvider must exist before loadNativeAd and loadInterstitialAd read the ad unit ids.
        adProvider = new PreferenceStore(getApplicationContext());

        loadNativeAd();

        // the interstitial ad is shown on roughly one in three visits
        Random random = new Random();
        // nextInt(3) gives 0 to 2, so adsFlag is 1 to 3 and only the value 2 loads the
        // interstitial.
        int adsFlag = random.nextInt(3) + 1;

        if (adsFlag == 2) {
            Log.e("AboutActivity", "Ads Flage: " + adsFlag);
            loadInterstitialAd();
        }

        // Loaded once and shared by the toolbar title, the version label and the about text below.
        typeface = Typeface.createFromAsset(getAssets(), "app_font_default.otf");

        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_about);
        toolbarTitle.setTypeface(typeface);
        mainLayout=(LinearLayout)findViewById(R.id.main);
        AdLoader.attachAds(getApplicationContext(), mainLayout);

        a(toolbar);
        f().a(null);
        f().a(true);
        // Makes the toolbar's navigation icon behave like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView appVersionText = (TextView) findViewById(R.id.app_version);
        appVersionText.setText("Version:" + versionName);
        appVersionText.setTypeface(typeface);

        TextView aboutText = (TextView) findViewById(R.id.txt_about_text);
        aboutText.setTypeface(typeface);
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
