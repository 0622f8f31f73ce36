/*
 * Hosts a web client in a WebView configured with JavaScript, DOM storage and a desktop user
 * agent, and shows a spinner dialog that cannot be cancelled until a page finishes loading. A
 * 40-second CountDownTimer requests an interstitial when it ends. The ad listener's c() override
 * starts a new countdown, so the cycle repeats each time c() fires. onPause cancels the timer and
 * onResume restarts it. Offline, the WebView is left unconfigured and a no-network layout is
 * shown. Toolbar icons open SettingsActivity and HelpActivity.
 */
package com.solnevan.whatsappweb.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.network.NetworkStatus;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

public class MainActivity extends c implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance. startCountDown replaces it without cancelling the
     * previous timer.
     */
    public static CountDownTimer countDownTimer;
    Toolbar toolbar;
    /**
     * Static, so it refers to the title view of the most recently created instance.
     */
    public static TextView toolbarTitle;
    ImageView helpButton, settingsButton;
    WebView webView;
    LinearLayout noNetLayout;
    RelativeLayout mainLayout;
    private InterstitialAd interstitialAd;
    private ProgressDialog loadingDialog;
    private Typeface font;
    private TextView noNetText;
    private String logTag = "MainActivity";
    private PreferenceStore adStore;

    private void startCountDown() {
        // The timer runs for 40000 ms in total and ticks every 500 ms. For example, with 39500 ms
        // left, seconds is 39 and the tick logs "00:39". Ticks only log.
        countDownTimer = new CountDownTimer(40000, 500) {
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                String hms = String.format("%02d", seconds / 60) + ":" + String.format("%02d", seconds % 60);
                Log.e(logTag, hms);
            }

            public void onFinish() {
                Log.e(logTag, "Finished");
                // Each finished countdown creates a new InterstitialAd and a new request,
                // replacing the previous one.
                loadInterstitialAd();
            }
        }.start();
    }

    /**
     * Only called from the listener in loadInterstitialAd, after interstitialAd has been assigned.
     */
    private void showInterstitialIfReady() {
        if (interstitialAd.a())
            interstitialAd.b();
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adStore.getString(PreferenceKeys.fullScreenAdsKey));
        AdRequest adRequest = new AdRequest.Builder().b(getResources().getString(R.string.testingID)).a();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void c() {
                // Restarts the 40-second countdown before delegating, so the next interstitial
                // request is scheduled from this callback.
                startCountDown();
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
    public void onClick(View v) {
        // The two toolbar icons share this listener, and the view id chooses which screen to
        // start.
        switch (v.getId()) {
            case R.id.img_setting:
                Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.btn_help:
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        font = Typeface.createFromAsset(this.getAssets(), "app_font_default.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_main);
        helpButton = (ImageView) toolbar.findViewById(R.id.btn_help);
        settingsButton = (ImageView) toolbar.findViewById(R.id.img_setting);
        adStore = new PreferenceStore(getApplicationContext());
        settingsButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        toolbarTitle.setTypeface(font);
        a(toolbar);
        f().a(null);
        AdLoader.attachAds(getApplicationContext(), mainLayout);
        noNetLayout = (LinearLayout) findViewById(R.id.nonetLayout);
        webView = (WebView) findViewById(R.id.webView1);
        // The countdown starts whether or not there is a connection, so interstitial requests are
        // still scheduled while offline.
        startCountDown();
        noNetText = (TextView) findViewById(R.id.txt_no_net);
        noNetText.setTypeface(font);
        // Connectivity is checked only once, at creation. A connection that appears later does not
        // load the page until the activity is created again.
        if (NetworkStatus.isConnected()) {
            noNetLayout.setVisibility(View.GONE);
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("Please wait...");
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable. Only onPageFinished or leaving the screen dismisses it, so it stays
            // up until the first page load completes.
            loadingDialog.setCancelable(false);
            ProgressBar progressBarCircular = new ProgressBar(this);
            // mutate gives this drawable its own state, so the color filter does not tint other
            // progress bars that share it.
            Drawable progressDrawable = progressBarCircular.getIndeterminateDrawable().mutate();
            progressDrawable.setColorFilter(android.support.v4.c.a_2.c(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            loadingDialog.setIndeterminateDrawable(progressDrawable);
            loadingDialog.show();
            // The client dismisses loadingDialog when a page finishes and keeps link navigation
            // inside the WebView.
            webView.setWebViewClient(new WebClient(this));
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            // Desktop user agent so the desktop web client is served
            String newUA = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:41.0) Gecko/20100101 Firefox/41.0";
            webView.getSettings().setUserAgentString(newUA);
            webView.getSettings().setDomStorageEnabled(true);
            WebSettings ws = webView.getSettings();
            ws.setLoadWithOverviewMode(true);
            ws.setLightTouchEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(new TitleChromeClient(this));
            // Loading starts only after every setting and both clients are in place, so the first
            // page uses them.
            webView.loadUrl("https://web.whatsapp.com");
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            // Offline, the toolbar title is replaced with the no-network message.
            toolbarTitle.setText("No Internet Connection");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadingDialog stays null when the screen was created offline. Dismissing it here keeps
        // its window from staying attached to a destroyed activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        if(countDownTimer != null)
            countDownTimer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(countDownTimer != null)
            countDownTimer.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Holds a reference to its activity; its behavior is dismissing the dialog and keeping
     * navigation in the same view.
     */
    private class WebClient extends WebViewClient {
        final MainActivity activity;

        private WebClient(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // Runs on every finished page, not only the first, and dismisses the same dialog each
            // time.
            loadingDialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default implementation passes the request's URL to the String overload below, so
            // both overloads end up loading the link in this view.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps links inside this WebView instead of
            // handing them to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
