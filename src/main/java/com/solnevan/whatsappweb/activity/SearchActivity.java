/*
 * Lets the user type a query, posts it to a remote group-search endpoint and lists the matching
 * groups in a vertical RecyclerView. onCreate wires the toolbar, search box, ad views and the
 * RecyclerView. It also builds the adapter over the shared groups list, but does not attach it.
 * Submitting a query calls searchGroups only while NetworkStatus reports a connection.
 * searchGroups empties the list, shows a blocking progress dialog, refills the same list from the
 * response's "data" array and then attaches the adapter. The dialog is dismissed from the success,
 * failure and finish callbacks and again in onDestroy.
 */
package com.solnevan.whatsappweb.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.c;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.adapter.GroupAdapter;
import com.solnevan.whatsappweb.model.Profile;
import com.solnevan.whatsappweb.network.NetworkStatus;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends c {
    int categoryId;
    String categoryName;
    String imageUrl;
    Toolbar toolbar;
    TextView titleView;
    ImageView addButton;
    LinearLayout mainLayout;
    private PreferenceStore storage;
    private ProgressDialog progressDialog;

    private Typeface typeface;
    public RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Shared with GroupAdapter: searchGroups clears and refills this list in place, so the adapter
     * reads new results without being rebuilt.
     */
    ArrayList<Profile> groups = new ArrayList<Profile>();
    SearchView searchView;
    /**
     * Reads the ad unit ID from storage, so it must run after onCreate has created the
     * PreferenceStore, which it does. Offline, the placeholder is hidden and no ad is requested.
     */
    private void showNativeAd() {
        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.searchgroupNativeAdsID);
        if (NetworkStatus.isConnected()) {
            mAdView.setVisibility(View.VISIBLE);
            // Create the NativeExpressAdView and set the ad size and ad unit ID in code.
            NativeExpressAdView adView = new NativeExpressAdView(SearchActivity.this);
            // Full width and 80 dp tall; each call adds another ad view to the placeholder.
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
            adView.setAdUnitId(storage.getString(PreferenceKeys.nativeMediumAdsKey));
            mAdView.addView(adView);
            // Start loading the ad.
            AdRequest adRequest = new AdRequest.Builder().b(getApplicationContext().getResources().getString(R.string.testingID)).build();
            adView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    public void searchGroups(String text) {
        // Clearing and notifying before the request removes old results on screen at once. This
        // needs the adapter that onCreate creates, and a submit can only happen after onCreate.
        groups.clear();
        adapter.notifyDataSetChanged();

         // Kept in a field, not a local, so onDestroy can dismiss a dialog still showing when the
         // activity goes away; each search replaces the previous reference.
         progressDialog = new ProgressDialog(SearchActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        final String url = "http://groups.example/searchgroup.php";

        try {
            params.put("text", text);
            client.post(url, params, new JsonHttpResponseHandler(false) {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int i, Header[] headers, JSONObject response) {
                    super.onSuccess(i, headers, response);
                    progressDialog.dismiss();
                    // optJSONArray gives null when "data" is missing or not an array; the loop is
                    // then skipped and the adapter is attached over an empty list.
                    JSONArray responseArray = response.optJSONArray("data");
                    if (responseArray != null) {
                        for (int j = 0; j < responseArray.length(); j++) {
                            JSONObject groupObject = responseArray.optJSONObject(j);
                            // optInt yields 0 for a missing key, and optString yields "" for a
                            // missing key.
                            int category_id = groupObject.optInt("categoryid");
                            int group_id = groupObject.optInt("groupid");
                            String group_link = groupObject.optString("linked");
                            // The icon URL is built from the last path segment of the group link.
                            String group_tag = group_link.substring(group_link.lastIndexOf('/') + 1);
                            // For a link ending in "/AbC12", lastIndexOf finds that final slash
                            // and the tag is "AbC12". For a link with no slash, lastIndexOf
                            // returns -1, so the substring starts at 0 and the whole link becomes
                            // the tag.
                            String groupIcon = "https://chat.whatsapp.com/invite/icon/" + group_tag;

                            Profile profile = new Profile();
                            profile.setCategoryId(category_id);
                            profile.setGroupId(group_id);
                            profile.setTitle(groupObject.optString("groupname"));
                            profile.setIconUrl(groupIcon);
                            // The profile keeps the full link; only the icon uses the trimmed tag.
                            profile.setUrl(groupObject.optString("linked"));
                            profile.setOwner(groupObject.optString("groupowner"));
                            profile.setOwnerContact(groupObject.optString("ownercontect"));
                            profile.setLanguage(groupObject.optString("language"));
                            profile.setCountry(groupObject.optString("country"));
                            groups.add(profile);
                        }
                    }
                    // This is the first point where the adapter is attached to the view; setting
                    // it again on later searches makes the RecyclerView rebind from the refilled
                    // list.
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject response) {
                    super.onFailure(i, headers, throwable, response);
                    // Dismissing here and again in onFinish is harmless, because dismissing a
                    // dialog that is no longer showing does nothing.
                    progressDialog.dismiss();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Order matters: storage must exist before showNativeAd reads the ad unit ID, and the adapter
     * is built last from the groups list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        mainLayout = (LinearLayout) findViewById(R.id.main);
        storage = new PreferenceStore(getApplicationContext());
        searchView = (SearchView) findViewById(R.id.searchview);
        typeface = Typeface.createFromAsset(getAssets(), "app_font_default.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar_help);
        addButton = (ImageView) toolbar.findViewById(R.id.imgAddbtn);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText("Group");
        titleView.setTypeface(typeface);
        addButton.setVisibility(View.GONE);

        a(toolbar);
        f().a(null);
        f().a(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                if (NetworkStatus.isConnected()) {
                    searchGroups(text);
                } else {
                    Toast.makeText(SearchActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the SearchView's own default submit handling in place
                // after the search starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No search runs while typing; results change only on submit.
                return false;
            }
        });

        showNativeAd();
        AdLoader.attachAds(getApplicationContext(), mainLayout);
        // The extras are optional; without them categoryId stays 0 and the two strings stay null.
        if (getIntent().getExtras() != null) {
            categoryId = getIntent().getExtras().getInt("categoryid");
            categoryName = getIntent().getExtras().getString("categoryname");
            imageUrl = getIntent().getExtras().getString("image");
            Log.e(TAG, "Incoming Data: categoryid:" + categoryId + " categoryname:" + categoryName + " image:" + imageUrl);
        }

        recyclerView = (RecyclerView) findViewById(R.id.crop_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Created here but attached only in the success callback, so the list shows nothing until
        // a search succeeds.
        adapter = new GroupAdapter(SearchActivity.this, groups);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first search, hence the check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
