/*
 * Lists the groups of one category fetched from a remote directory service. onCreate reads the
 * category id, name and image from the intent extras, titles the toolbar with the name, attaches
 * ads and starts loadGroups, then prepares the RecyclerView and a GroupAdapter over the shared
 * groups list. loadGroups shows a blocking progress dialog and posts the category id. On success
 * it turns each entry of the "Groups" array into a Profile, appends it to groups and binds the
 * adapter. The dialog is dismissed on success, failure, finish and destruction of the activity.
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
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.adapter.GroupAdapter;
import com.solnevan.whatsappweb.model.Profile;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryActivity extends c {
    private static final String logTag = SubCategoryActivity.class.getSimpleName();
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    Toolbar toolbar;
    TextView titleView;
    ImageView addButton;
    LinearLayout mainLayout;
    /**
     * Backing list shared with the adapter; loadGroups only appends, so entries from a repeated
     * call land after the earlier ones.
     */
    ArrayList<Profile> groups = new ArrayList<>();
    /**
     * Stays 0 when the intent has no extras or no categoryid extra, since getInt defaults to 0.
     */
    int categoryId;
    String categoryName;
    String categoryImage;
    private ProgressDialog progressDialog;
    public RecyclerView groupRecycler;
    private Typeface typeface;

    /**
     * The request is asynchronous, so this returns right after showing the dialog and the results
     * arrive later in the handler callbacks.
     */
    public void loadGroups(int categoryid) {
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // The user cannot cancel the dialog; only the callbacks or onDestroy close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put("auth", "YOUR_AUTH_KEY");
            params.put("categoryid", categoryid);
            String url = "http://groups.directory.example/groups.php";
            httpClient.post(url, params, new JsonHttpResponseHandler(false) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    progressDialog.dismiss();
                    // optJSONArray gives null when "Groups" is missing or not an array; then
                    // nothing is added, but the adapter is still attached and shows whatever
                    // groups already holds.
                    JSONArray groupsArray = response.optJSONArray("Groups");
                    if (groupsArray != null) {
                        for (int i = 0; i < groupsArray.length(); i++) {
                            JSONObject jsonObject = groupsArray.optJSONObject(i);
                            Profile profile = new Profile();
                            profile.setCategoryId(jsonObject.optInt("categoryid"));
                            profile.setGroupId(jsonObject.optInt("groupid"));
                            // The group icon URL is built from the invite code at the end of the link
                            String link=jsonObject.optString("linked");
                            // For a link ending in /AbC12, lastIndexOf finds that final slash and
                            // inviteCode becomes AbC12; a link with no slash gives -1, so
                            // substring(0) keeps the whole link.
                            int lastSlashposition=link.lastIndexOf('/');
                            String inviteCode=link.substring(lastSlashposition+1);
                            String iconUrl="https://chat.whatsapp.com/invite/icon/"+inviteCode;
                            profile.setTitle(jsonObject.optString("groupname"));
                            profile.setIconUrl(iconUrl);
                            // The full link is kept as the profile URL, while the icon address
                            // uses only its last segment.
                            profile.setUrl(jsonObject.optString("linked"));
                            profile.setOwner(jsonObject.optString("groupowner"));
                            // The key must match the server's field name exactly as it is spelled
                            // there.
                            profile.setOwnerContact(jsonObject.optString("ownercontect"));
                            profile.setLanguage(jsonObject.optString("language"));
                            profile.setCountry(jsonObject.optString("country"));
                            groups.add(profile);
                        }
                    }
                    // Attaching the adapter after the loop draws all parsed groups at once.
                    // groupRecycler and adapter are assigned later in onCreate, and this callback
                    // only runs after onCreate has returned.
                    groupRecycler.setAdapter(adapter);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    super.onFailure(statusCode, headers, throwable, response);
                    progressDialog.dismiss();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows both success and failure, so dismiss runs twice per
                    // request; dismissing a dialog that is no longer showing has no effect.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_category_activity);
        mainLayout = (LinearLayout) findViewById(R.id.main);
        // Extras are read only when present; otherwise categoryName stays null and the toolbar
        // title is blank.
        if (getIntent().getExtras() != null) {
            categoryId = getIntent().getExtras().getInt("categoryid");
            categoryName = getIntent().getExtras().getString("categoryname");
            categoryImage = getIntent().getExtras().getString("image");
            Log.e(logTag, "Incoming Data: categoryid:" + categoryId + " categoryname:" + categoryName + " image:" + categoryImage);
        }
        typeface = Typeface.createFromAsset(getAssets(), "app_font_default.otf");
        toolbar = (Toolbar)findViewById(R.id.toolbar_help);
        addButton=(ImageView)toolbar.findViewById(R.id.imgAddbtn);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(categoryName);
        titleView.setTypeface(typeface);
        // The add button in the toolbar layout has no use on this screen, so it is hidden.
        addButton.setVisibility(View.GONE);
        a(toolbar);
        f().a(null);
        f().a(true);
        // The toolbar's navigation icon acts like the system Back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AdLoader.attachAds(getApplicationContext(), mainLayout);
        // The request starts before the RecyclerView is looked up; this order works only because
        // the response callbacks are delivered after onCreate returns.
        loadGroups(categoryId);
        groupRecycler = (RecyclerView) findViewById(R.id.crop_recycler_view);
        groupRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(SubCategoryActivity.this, LinearLayoutManager.VERTICAL, false);
        groupRecycler.setLayoutManager(layoutManager);
        // The adapter gets the same list that loadGroups fills, so profiles appended before the
        // adapter is attached appear when it is set.
        adapter = new GroupAdapter(SubCategoryActivity.this, groups);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not outlive the activity if it is destroyed mid-request;
        // progressDialog is set by then because onCreate calls loadGroups.
        progressDialog.dismiss();
    }


    }
