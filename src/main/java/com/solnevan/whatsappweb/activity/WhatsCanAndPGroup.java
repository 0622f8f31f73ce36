/*
 * Serves as the home screen, with four buttons leading to the scan screen, the public group
 * categories, settings and help. On creation it fetches the ad configuration for a fixed app id
 * from a remote service. It stores each ad unit id in PreferenceStore under a key chosen by the
 * entry's ad type, so other code can read those keys later. The request runs asynchronously and
 * failures are ignored, leaving previously stored ids in place. The activity itself listens to all
 * four buttons, and onClick dispatches on the clicked view's id.
 */
package com.solnevan.whatsappweb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhatsCanAndPGroup extends c implements View.OnClickListener {

    LinearLayout mainLayout;
    /**
     * Created from the application context in onCreate before loadAds runs; the ad callback writes
     * through it.
     */
    private PreferenceStore prefs;

    /**
     * Posts auth and appid and returns at once; stored values change only when the response
     * arrives.
     */
    public void loadAds()
    {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("auth","YOUR_AUTH_KEY");
        params.put("appid",1431);
        String URL="http://ads.directory.example/adslist.php";
        try {
            httpClient.post(URL, params, new JsonHttpResponseHandler(false) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                @SuppressLint("LongLogTag")
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // A missing or non-array "adslist" gives null, and then nothing is stored.
                    JSONArray array = response.optJSONArray("adslist");
                    if (array != null) {
                        // Store each ad unit id under the key for its ad type
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            // optString turns a numeric adtypeid into text, so 3 in the JSON still
                            // matches "3". Type 1 maps to banner, 2 to full screen, 3 to native
                            // medium and 4 to list view, and any other type is skipped. When two
                            // entries share a type, the later one wins because setValue writes the
                            // same key again.
                            String adTypeIds = object.optString("adtypeid");
                            if (adTypeIds.equals("3")) {
                                String native_mediam_ads = object.optString("adsid");
                                native_mediam_ads.replace("/","");
                                prefs.setValue(PreferenceKeys.nativeMediumAdsKey, native_mediam_ads);
                                Log.e("native_mediam_ads: ", native_mediam_ads);
                            } else if (adTypeIds.equals("4")) {
                                String native_listview_ads = object.optString("adsid");
                                native_listview_ads.replace("/","");
                                prefs.setValue(PreferenceKeys.listViewAdsKey, native_listview_ads);
                                Log.e("native_listview_ads: ", native_listview_ads);
                            } else if (adTypeIds.equals("2")) {
                                String fulscreenads = object.optString("adsid");
                                fulscreenads.replace("/","");
                                prefs.setValue(PreferenceKeys.fullScreenAdsKey, fulscreenads);
                                Log.e("fulscreenads: ", fulscreenads);
                            }else if (adTypeIds.equals("1")) {
                                String bannerads = object.optString("adsid");
                                bannerads.replace("/","");
                                prefs.setValue(PreferenceKeys.bannerAdsKey, bannerads);
                                Log.e("bannerads: ", bannerads);
                            }
                        }
                }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    // Failure only calls the base handler, so ids stored by earlier runs remain as
                    // they were.
                    super.onFailure(statusCode, headers, throwable, response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatscan_public_grop);
        mainLayout = (LinearLayout) findViewById(R.id.main);
        prefs = new PreferenceStore(getApplicationContext());
        // Because loadAds is asynchronous, the ids it fetches are not yet written when attachAds
        // runs below.
        loadAds();
        Button whatscan=(Button) findViewById(R.id.btn_whatsapp_scan);
        whatscan.setOnClickListener(this);
        Button pgroup=(Button) findViewById(R.id.btn_whatsapp_public_group);
        pgroup.setOnClickListener(this);
        Button setting=(Button) findViewById(R.id.btn_setting);
        setting.setOnClickListener(this);
        Button help=(Button)findViewById(R.id.btn_help);
        help.setOnClickListener(this);
        AdLoader.attachAds(getApplicationContext(), mainLayout);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. Each case opens a new activity without finishing this
        // one, so Back returns to this screen.
        switch (v.getId()){
            case R.id.btn_whatsapp_scan:
                startActivity(new Intent(WhatsCanAndPGroup.this,MainActivity.class));
                break;

            case R.id.btn_whatsapp_public_group:
                startActivity(new Intent(WhatsCanAndPGroup.this,MainCategoryActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(WhatsCanAndPGroup.this,SettingsActivity.class));
                break;

            case R.id.btn_help:
                startActivity(new Intent(WhatsCanAndPGroup.this,HelpActivity.class));
                break;
        }
    }

    }
