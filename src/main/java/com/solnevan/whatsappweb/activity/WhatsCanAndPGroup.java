package com.solnevan.whatsappweb.activity;

import a.a.a.a.e_2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.b.a.a.h;
import com.b.a.a.p;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhatsCanAndPGroup extends c implements View.OnClickListener {

    LinearLayout mainLayout;
    private PreferenceStore prefs;

    public void loadAds()
    {
        com.b.a.a.a_2 httpClient = new com.b.a.a.a_2();
        p params = new p();
        params.a("auth","YOUR_AUTH_KEY");
        params.a("appid",1431);
        String URL="http://ads.directory.example/adslist.php";
        try {
            httpClient.a(URL, params, new h() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                @SuppressLint("LongLogTag")
                public void a(int statusCode, e_2[] headers, JSONObject response) {
                    super.a(statusCode, headers, response);
                    JSONArray array = response.optJSONArray("adslist");
                    if (array != null) {
                        // Store each ad unit id under the key for its ad type
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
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
                public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject response) {
                    super.a(statusCode, headers, throwable, response);
                }

                @Override
                public void b() {
                    super.b();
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
