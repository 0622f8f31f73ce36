/*
 * Form screen for submitting a group listing: a name, a chat invite link, a country, and a
 * category picked from the static MainCategoryActivity.categories list. onCreate sets the layout,
 * binds the views and loads a native ad. It also fills the spinner, whose selection callback keeps
 * categoryId current. A tap on the add button runs validateInputs, checks connectivity and then
 * calls submitGroup, which posts the form and reads isSuccess and massage from the JSON reply.
 * Only a successful reply closes the screen, 1.5 seconds later.
 */
package com.solnevan.whatsappweb.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.solnevan.whatsappweb.model.Notice;
import com.solnevan.whatsappweb.network.NetworkStatus;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AddGroupActivity extends c {

    /**
     * toolbar and toolbarTitle are found in onCreate; bindViews fills toolbarView and titleView
     * from the same ids.
     */
    Toolbar toolbar;
    TextView toolbarTitle;

    /**
     * Static and reassigned on each onCreate; the spinner adapter reads it whenever it draws a
     * row.
     */
    public static Typeface typeface;
    private Toolbar toolbarView;
    private TextView titleView;
    private EditText groupNameInput;
    private EditText groupUrlInput;
    private EditText countryInput;
    private Spinner categorySpinner;
    Button addButton;
    /**
     * Id of the category last reported by the spinner; 0 until onItemSelected first runs.
     */
    int categoryId;
    LinearLayout mainLayout;
    private PreferenceStore adProvider;

    public static boolean isWhatsappGroupUrl(String url) {
        // matches() must consume the whole string, so the text has to begin with the pattern's
        // https prefix; a plain http link, or any leading text, fails.
        Pattern pattern = Pattern.compile("https://chat.whatsapp.com/.*");
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    private void bindViews(){

        // Must run after setContentView, since each lookup searches the current layout.
        toolbarView = (Toolbar)findViewById(R.id.tool);
        titleView = (TextView)findViewById(R.id.toolbar_title);
        groupNameInput=(EditText)findViewById(R.id.txtGroupName);
        groupUrlInput=(EditText)findViewById(R.id.txtGroupUrl);
        countryInput=(EditText)findViewById(R.id.txtContry);
        categorySpinner=(Spinner)findViewById(R.id.spCategory);
        addButton=(Button)findViewById(R.id.btn_addgroup);
    }

    private void loadNativeAd() {
        // The layout's ad view is only a container: when online, a new full-width, 80 dp ad view
        // is created and added inside it.
        NativeExpressAdView adViewNative=(NativeExpressAdView) findViewById(R.id.addgroupNativeAdsID);

        //if internet connection is not available then ads will be hide otherwise visible.
        if(NetworkStatus.isConnected()){

            adViewNative.setVisibility(View.VISIBLE);
            final NativeExpressAdView adView=new NativeExpressAdView(this);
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

    public boolean validateInputs(){

        // Checks run in the order name, link, country and stop at the first failure, so at most
        // one error shows; a three-letter name such as "Fun" flags the name and leaves the link
        // unchecked.
        boolean valid=false;
        String country=countryInput.getText().toString().trim();
        String groupName=groupNameInput.getText().toString().trim();
        String groupUrl=groupUrlInput.getText().toString().trim();
        // Clears errors from an earlier attempt so only the current failure is marked.
        groupNameInput.setError(null);
        groupUrlInput.setError(null);
        countryInput.setError(null);

        // The empty check is covered by length < 4; a name needs 4 or more characters after
        // trimming.
        if (groupName.isEmpty() || groupName.length() < 4) {
            groupNameInput.setError("at least 4 characters");
        }
        else{
            if(!isWhatsappGroupUrl(groupUrlInput.getText().toString())){
                groupUrlInput.setError("enter a valid Group url address");
            }
            else{
                // A country needs 3 or more characters after trimming.
                if (country.isEmpty() || country.length() < 3) {
                    countryInput.setError("at least 3 characters");
                }
                else{
                    valid=true;
                }
            }
        }

        return valid;
    }

    /**
     * Posts the form to the groups endpoint. Name, link and country are sent untrimmed, while image,
     * owner, contact and language are fixed values, not form input.
     */
    public void submitGroup(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("auth","YOUR_AUTH_CODE");
        // Whatever the spinner last reported, or 0 if it never did.
        params.put("categoryid", categoryId);
        params.put("groupname",groupNameInput.getText().toString());
        params.put("image","http://www.groups.example/images/group_round.png");
        params.put("linked",groupUrlInput.getText().toString());
        params.put("groupowner","Sam Taylor");
        params.put("ownercontect", "5550100123");
        params.put("language", "Hindi");
        params.put("country", countryInput.getText().toString());

        try {
            client.post("https://api.groups.example/groups.php", params, new JsonHttpResponseHandler(false) {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("AddGroupActivity", "onSuccess() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], response = [" + response + "]");

                    String message;
                    // optString returns "" for a missing key, so a reply without isSuccess takes
                    // the else branch; success needs the exact string "true".
                    String success = response.optString("isSuccess");
                    // Reads the key spelled massage; the same text is toasted on success and
                    // failure.
                    message = response.optString("massage");
                    if (success.equals("true")) {
                        Toast.makeText(AddGroupActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                        final Handler handler = new Handler();
                        // finish runs 1500 ms after the success toast is shown.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);

                    } else {
                        Toast.makeText(AddGroupActivity.this, ""+message, Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Response failed :(
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Failures are only logged; the user gets no toast.
                    Log.d("AddGroupActivity", "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], throwable = [" + throwable + "], errorResponse = [" + errorResponse + "]");
                }

            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below.
        setContentView(R.layout.add_group);
        mainLayout=(LinearLayout)findViewById(R.id.main);
        // adProvider must be set before loadNativeAd reads the ad unit id.
        adProvider = new PreferenceStore(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.tool);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Add Group");
        a(toolbar);
        f().a(null);
        f().a(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bindViews();
        loadNativeAd();

        // Assigned before the adapter below is created, so every row it draws gets this font.
        typeface = Typeface.createFromAsset(getAssets(), "Regular.otf");

        AdLoader.attachAds(getApplicationContext(),mainLayout);

        // Both overrides replace ArrayAdapter's default row text with getTitle and apply the font;
        // they cast the row to TextView, so spinner_textview must have a TextView as its root.
        ArrayAdapter<Notice> adapter = new ArrayAdapter<Notice>(this,R.layout.spinner_textview, MainCategoryActivity.categories){

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);

                ((TextView)v).setText(MainCategoryActivity.categories.get(position).getTitle());
                ((TextView) v).setTypeface(typeface);
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                ((TextView)v).setText(MainCategoryActivity.categories.get(position).getTitle());
                ((TextView) v).setTypeface(typeface);

                return v;
            }

        };
        adapter.setDropDownViewResource(R.layout.spinner_textview);
        categorySpinner.setAdapter(adapter);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the id matches the visible
                // row.
                categoryId = MainCategoryActivity.categories.get(position).getCategoryId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first, so an invalid form triggers neither a connectivity check
                // nor a request; when offline only a toast appears.
                if(validateInputs()){
                    if(NetworkStatus.isConnected()){
                        submitGroup();
                    }
                    else{
                        Toast.makeText(AddGroupActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
