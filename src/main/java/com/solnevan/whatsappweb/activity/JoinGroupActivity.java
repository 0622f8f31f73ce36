/*
 * Shows one group passed in by the launching intent: its thumbnail, its name, and two buttons. One
 * button opens the group link in an external app, and the other shares the link as text. onCreate
 * copies the intent extras into fields that onClick reads later, so both buttons depend on
 * groupLink having come from the "grouplink" extra. A native ad is placed in a container only when
 * NetworkStatus reports a connection, and AdLoader.attachAds adds to the root layout.
 */
package com.solnevan.whatsappweb.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.e_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.network.NetworkStatus;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

public class JoinGroupActivity extends c implements View.OnClickListener {
    private static final String logTag = JoinGroupActivity.class.getSimpleName();
    Toolbar toolbar;
    ImageView addButton;
    TextView titleView;
    /**
     * Static, so every instance overwrites it in onCreate and the last loaded font is the one
     * held.
     */
    public static Typeface font;
    /**
     * Filled only from intent extras, so these stay null when the intent carries no extras.
     */
    String groupName, imageUrl;
    String groupLink;
    LinearLayout mainLayout;
    int categoryId;
    private PreferenceStore adStore;

    /**
     * Builds a plain-text send intent whose text is a fixed message, a newline, and then the link.
     * The intent is wrapped in a chooser so the user picks the receiving app each time.
     */
    private void shareGroupLink(String link) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // This flag marks the activity started from the share for removal when the task is reset,
        // so it does not stay on top of this app.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_TEXT, "Wow it's Amazing WhatsApp Group!!! you can join now? please click below link. \n" + link);
        startActivity(Intent.createChooser(share, "Share Group Link to..."));
    }

    private void loadNativeAd() {
        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.joingroupNativeAds);
        if (NetworkStatus.isConnected()) {
            nativeExpressAdView.setVisibility(View.VISIBLE);
            // The inner ad view is created with the application context, and the layout's view
            // only contains it.
            NativeExpressAdView adView = new NativeExpressAdView(getApplicationContext());
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
            adView.setAdUnitId(adStore.getString(PreferenceKeys.nativeMediumAdsKey));
            nativeExpressAdView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().b(getResources().getString(R.string.testingID)).a();
            adView.loadAd(adRequest);

        } else {
            nativeExpressAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons use this activity as their listener, so the view id decides the action.
        switch (v.getId()) {
            case R.id.btn_join_group:
                // The stored link is parsed as-is, with no validation of its format.
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(groupLink));
                // With a package set, only that one app may handle the link; if it is not
                // installed, no activity matches the intent.
                whatsappIntent.setPackage("com.whatsapp");
                startActivity(whatsappIntent);

                break;
            case R.id.btn_share_group:
                shareGroupLink(groupLink);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_group_activity);
        mainLayout = (LinearLayout) findViewById(R.id.Main);
        font = Typeface.createFromAsset(this.getAssets(), "Regular.otf");
        adStore = new PreferenceStore(getApplicationContext());
        toolbar = (Toolbar)findViewById( R.id.toolbar_help );
        addButton = (ImageView)toolbar.findViewById(R.id.imgAddbtn);
        titleView = (TextView)toolbar.findViewById( R.id.toolbar_title );
        titleView.setText("Join Group");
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
        AdLoader.attachAds(getApplicationContext(), mainLayout);
        // Only the presence of the extras bundle is checked. A missing key gives 0 for categoryid
        // and null for the string extras.
        if(getIntent().getExtras() != null)
        {
            categoryId =  getIntent().getExtras().getInt("categoryid");
            groupName =  getIntent().getExtras().getString("categoryname");
            imageUrl =  getIntent().getExtras().getString("image");
            groupLink =  getIntent().getExtras().getString("grouplink");
            // The log line includes the category id, name and image URL, but not the link.
            Log.e(logTag, "Incoming Data: categoryid:"+categoryId+" categoryname:"+groupName+" image:"+imageUrl);
        }
        // Runs after adStore was assigned above, because loadNativeAd reads the ad unit id from
        // it.
        loadNativeAd();
        ImageView groupThumbView = (ImageView)findViewById(R.id.joingroup_thumb);
        e_2.b(getApplicationContext()).a(imageUrl).a().a(R.drawable.no_thumb).a(groupThumbView);
        TextView groupNameView = (TextView)findViewById(R.id.joingroup_name);
        // If the categoryname extra was missing, groupName is null and the name view shows no
        // text.
        groupNameView.setText(groupName);
        Button buttonJoinGroup = (Button)findViewById(R.id.btn_join_group);
        buttonJoinGroup.setOnClickListener(this);
        Button buttonShareGroup = (Button)findViewById(R.id.btn_share_group);
        buttonShareGroup.setOnClickListener(this);

    }
}
