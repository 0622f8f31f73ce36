/*
 * Lists group categories fetched from a remote JSON endpoint in a grid, with buttons leading to
 * AddGroupActivity and SearchActivity. onCreate starts fetchCategories before it looks up gridView
 * and builds categoryAdapter. This order works because the HTTP response arrives asynchronously,
 * and onSuccess binds the adapter later. The static categories list is the adapter's data and is
 * refilled on each successful response. Offline, no request is made and a no-network message is
 * shown. Ads come from a native ad when connected, an interstitial on some opens, and
 * AdLoader.attachAds.
 */
package com.solnevan.whatsappweb.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.adapter.CategoryAdapter;
import com.solnevan.whatsappweb.model.Notice;
import com.solnevan.whatsappweb.network.NetworkStatus;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainCategoryActivity extends c{
    /**
     * Static, so the list outlives the activity. Each successful fetch replaces its rows.
     */
    public static ArrayList<Notice> categories = new ArrayList<Notice>();
    GridView gridView;
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView addButton;
    RelativeLayout mainLayout;
    FloatingActionButton searchButton;
    /**
     * Created in onCreate over the shared categories list, but attached to the grid only inside
     * onSuccess, so the grid stays empty until a fetch succeeds.
     */
    CategoryAdapter categoryAdapter;
    LinearLayout noNetLayout;
    private TextView noNetText;
    private ProgressDialog loadingDialog;
    private Typeface font;
    private InterstitialAd interstitialAd;
    /**
     * Supplies the native and interstitial ad unit ids; assigned in onCreate before either ad
     * method runs.
     */
    private PreferenceStore adStore;

    /**
     * Only reached from the listener in loadInterstitialAd, after interstitialAd has been
     * assigned.
     */
    private void showInterstitialIfReady() {
        if (interstitialAd.a())
            interstitialAd.b();
    }

    private void loadNativeAd() {
        // The layout's view is used as a container; a new ad view is built and loaded inside it.
        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.mainCatNativeAdsID);
        if (NetworkStatus.isConnected()) {
            nativeExpressAdView.setVisibility(View.VISIBLE);
            NativeExpressAdView adView = new NativeExpressAdView(this);
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
            adView.setAdUnitId(adStore.getString(PreferenceKeys.nativeMediumAdsKey));
            nativeExpressAdView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().b(getApplicationContext().getResources().getString(R.string.testingID)).a();
            adView.loadAd(adRequest);
        } else {
            // Offline, the container is hidden and no request is sent.
            nativeExpressAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces interstitialAd and starts a new request. The listener's a() override
     * calls showInterstitialIfReady.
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

    /**
     * Shows a dialog that the user cannot cancel. It is dismissed when the request finishes or the
     * screen is destroyed.
     */
    public void fetchCategories(){
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please wait...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // A new client is created for each fetch; 50000 ms gives the request up to 50 seconds
        // before it times out.
        AsyncHttpClient client = new AsyncHttpClient();
        // Http Request Params Object
        RequestParams requestParams = new RequestParams();
        client.setTimeout(50000);
        try {
            // The request is sent as a POST form with a single parameter, auth.
            requestParams.put("auth", "YOUR_AUTH_CODE");
            // Make Http call
            client.post("https://groups.example/category.php", requestParams, new JsonHttpResponseHandler(false) {
                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The handler's finish callback runs after either success or failure, so the
                    // dialog is closed on every completed request, including failure overloads not
                    // overridden here.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, e, errorResponse);
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Hide Progress Dialog
                    loadingDialog.dismiss();
                    // When Http response code is '200'
                    JSONArray categoryArray = response.optJSONArray("category");
                    categories.clear();
                    // If "category" is missing or is not an array, the loop is skipped. The
                    // adapter is still set, and the grid shows no rows.
                    if (categoryArray != null) {
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject jsonObject = categoryArray.optJSONObject(i);
                            Notice notice = new Notice();
                            // The opt getters fall back to defaults instead of throwing. For
                            // example, {"categoryid":5,"categoryname":"Sports"} gives id 5, title
                            // "Sports" and image "".
                            notice.setCategoryId(jsonObject.optInt("categoryid"));
                            notice.setTitle(jsonObject.optString("categoryname"));
                            notice.setImageUrl(jsonObject.optString("image"));
                            categories.add(notice);
                        }
                    }
                    // Setting the adapter after the list is refilled makes the grid redraw from
                    // the new rows; repeat fetches set it again.
                    gridView.setAdapter(categoryAdapter);
                }

            });
        }catch (Exception e)
        {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_category_activity);
        mainLayout = (RelativeLayout)findViewById(R.id.main);
        searchButton = (FloatingActionButton)findViewById(R.id.fab);
        font = Typeface.createFromAsset(this.getAssets(), "app_font_default.otf");
        adStore = new PreferenceStore(getApplicationContext());
        noNetLayout = (LinearLayout) findViewById(R.id.nonetLayout);
        noNetText = (TextView) findViewById(R.id.txt_no_net);
        noNetText.setTypeface(font);
        // The connectivity check decides whether both the fetch and the native ad happen. The
        // check runs once, at creation.
        if (NetworkStatus.isConnected()) {
            fetchCategories();
            loadNativeAd();
            noNetLayout.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            noNetText.setText("No Internet Connection");
        }
        toolbar = (Toolbar)findViewById( R.id.tool );
        // Looked up through the activity, not the toolbar, unlike the other screens.
        toolbarTitle = (TextView)findViewById( R.id.toolbar_title );
        toolbarTitle.setText("Group Categories");
        toolbarTitle.setTypeface(font);
        a(toolbar);
        f().a(null);
        f().a(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdLoader.attachAds(getApplicationContext(), mainLayout);
        addButton = (ImageView) findViewById(R.id.imgAddbtn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addGroupIntent = new Intent(getApplicationContext(), AddGroupActivity.class);
                startActivity(addGroupIntent);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(searchIntent);
            }
        });
        // The grid is found only after fetchCategories was started. onSuccess, which uses
        // gridView, is delivered later, after onCreate has returned.
        gridView = (GridView) findViewById(R.id.gridView1);
        categoryAdapter = new CategoryAdapter(this, R.layout.main_cat_list_row, categories);
        // Interstitial is requested on roughly one in three visits
        int adFlag = new Random().nextInt(3) + 1;
        if(adFlag == 2) {
            Log.e("MainCategoryActivity", "Ads Flage: "+adFlag);
            loadInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadingDialog stays null when the screen was created offline. Dismissing it here closes
        // a dialog still showing when the activity is destroyed mid-request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
