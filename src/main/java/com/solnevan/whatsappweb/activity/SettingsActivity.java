/*
 * Runs the settings screen. It has a switch for a four-character app password and a dialog to
 * change it, plus rate, share and about entries, a native ad and an interstitial shown on a random
 * share of visits. All password state lives in PreferenceStore as strings, and PASSWORD_ENABLED
 * holds "true" or "false". onCreate sets the switch from that flag before attaching its listener.
 * Turning the switch on opens the set-password dialog; on save, validateForm checks the fields,
 * then the values are stored and posted through resetPassword. That dialog's date field opens the
 * date picker, whose chosen date is written back by updateDob. The change-password dialog opens
 * only while the flag is "true" and compares the old password with the stored one.
 */
package com.solnevan.whatsappweb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.b.l;
import android.support.v7.app.c;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solnevan.whatsappweb.datepicker.DatePickerFragment;
import com.solnevan.whatsappweb.network.NetworkStatus;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsActivity extends c implements View.OnClickListener {
    private TextView passwordOnText, changePsdText, shareAppText, rateAppText, aboutText;
    private Typeface typeface;
    private InterstitialAd interstitialAd;
    PreferenceStore storage;

    SwitchCompat passwordSwitch;
    RelativeLayout mainLayout;
    /**
     * These dialog fields are assigned only in showSetPasswordDialog, so validateForm and
     * updateDob rely on that dialog having been built first.
     */
    private RadioGroup genderGroup;
    private RadioButton selectedGender;
    EditText mobileEdit, passwordEdit, confirmPasswordEdit;
    private l datePicker;
    private TextView dobText;
    CardView changePsdCard, rateAppCard, aboutCard;
    CardView shareAppCard;
    Dialog psdDialog, changePsdDialog;
    Toolbar toolbar;
    TextView toolbarTitle;


    private String TAG = "SettingsActivity";
    /**
     * nextInt(3) gives 0 to 2, so flag is 1 to 3. Only flag 2 requests an interstitial, about one
     * visit in three. Offline, neither ad is requested and the placeholder is hidden.
     */
    private void loadNativeAd() {
        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adViewnative);

        if (NetworkStatus.isConnected()) {
            final int flag = new Random().nextInt(3) + 1;
            if (flag == 2) {
                Log.e(TAG, "Ads Flage: " + flag);
                loadInterstitialAd();
            }

            mAdView.setVisibility(View.VISIBLE);
            // Create the NativeExpressAdView and set the ad size and ad unit ID in code.
            NativeExpressAdView adView = new NativeExpressAdView(getApplicationContext());
            // Full width and 150 dp tall; the ad unit ID comes from storage, so this must run
            // after onCreate sets storage, as it does.
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
            adView.setAdUnitId(storage.getString(PreferenceKeys.nativeMediumAdsKey));
            mAdView.addView(adView);
            // Start loading the ad.
            AdRequest adRequest = new AdRequest.Builder().b(getResources().getString(R.string.testingID)).build();
            adView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the listener that loadInterstitialAd attaches, not called directly from the
     * screen.
     */
    private void showInterstitial() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    private void openAbout() {
        Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
        startActivity(intent);
    }

    private void showDatePicker() {
        // The fragment is created once and reused on later taps.
        if (datePicker == null) datePicker = new DatePickerFragment();
        datePicker.a(e(), "datePicker");
    }

    private void rateApp() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        // Opens the store page for this app's own package name.
        rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(rateIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // The intent starts only if at least one activity can handle the market URI; otherwise the
        // tap does nothing and shows no message.
        if (activities.size() >= 1) {
            startActivity(rateIntent);
        }
    }

    private void shareApp() {
        try {
            // Sends plain text through a chooser. The subject is the app name and the body ends
            // with a store link built from this package name.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareMessage = "\n Download Whatscan app to open the same whatsapp account on 2 different smartphones or tablets for Free! ! Let's Download From play store\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Fills dobText in yyyy/MM/dd form from a picked date. month is a zero-based Calendar index,
     * so month 0 prints as "01". A date equal to today's year, month and day is ignored, leaving
     * dobText unchanged.
     */
    public void updateDob(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (year != currentYear || month != currentMonth || day != currentDay) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy" + "/" + "MM" + "/" + "dd");
            calendar.set(year, month, day);
            String selectedDate = format.format(calendar.getTime());
            dobText.setText(selectedDate);
        }
    }

    /**
     * Posts the password, mobile number, birth date and gender as form fields. Only the
     * string-body success callback does work, logging the response; every other callback defers to
     * the handler's defaults. Callers do not wait for the result.
     */
    public void resetPassword(String mobileNo,String userPassword,String userDob,String userGender) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        final String url = "https://api.example/resetpass.php";

        try {
            params.put("password", userPassword);
            params.put("mobileno", mobileNo);
            params.put("dob", userDob);
            params.put("gender", userGender);
            client.post(url, params, new JsonHttpResponseHandler(false) {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    super.onSuccess(i, headers, response);
                    Log.e(TAG,""+response);
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    super.onFailure(i, headers, s, throwable);
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    super.onFailure(i, headers, throwable, jsonObject);
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONArray jsonArray) {
                    super.onFailure(i, headers, throwable, jsonArray);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Each call builds a fresh interstitial using the unit ID stored under fullScreenAdsKey. The
     * listener added after loadAd routes one callback into showInterstitial.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(storage.getString(PreferenceKeys.fullScreenAdsKey));
        AdRequest adRequest = new AdRequest.Builder().b(getResources().getString(R.string.testingID)).build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                showInterstitial();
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

    protected void showChangePasswordDialog() {
        // Not cancelable, so only the save or cancel button closes it.
        changePsdDialog = new Dialog(SettingsActivity.this);
        changePsdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changePsdDialog.setCancelable(false);
        changePsdDialog.setContentView(R.layout.change_psddialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        changePsdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.copyFrom(changePsdDialog.getWindow().getAttributes());
        // The width is the screen width in pixels minus 100, for example 1080 becomes 980; the
        // height wraps the content.
        lp.width = (getResources().getDisplayMetrics().widthPixels - 100);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        changePsdDialog.getWindow().setAttributes(lp);

        final EditText oldPasswordInput = (EditText) changePsdDialog.findViewById(R.id.txt_old_password);
        oldPasswordInput.setTypeface(typeface);

        final EditText newPasswordInput = (EditText) changePsdDialog.findViewById(R.id.txt_new_password);
        newPasswordInput.setTypeface(typeface);

        final EditText confirmPasswordInput = (EditText) changePsdDialog.findViewById(R.id.txt_confirm_password);
        confirmPasswordInput.setTypeface(typeface);

        TextView chnagePasswordText = (TextView) changePsdDialog.findViewById(R.id.txt_chnage_password);
        chnagePasswordText.setTypeface(typeface);

        Button saveButton = (Button) changePsdDialog.findViewById(R.id.btn_save);
        saveButton.setTypeface(typeface);

        Button calcelButton = (Button) changePsdDialog.findViewById(R.id.btn_calcel);
        calcelButton.setTypeface(typeface);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldPasswordInput.getText().toString().trim();
                String newPassword = newPasswordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                // "Enter Password" appears only when all three fields are empty; any other mix
                // falls through to the length check.
                if (newPassword.isEmpty() && confirmPassword.isEmpty() && oldPassword.isEmpty()) {
                    Toast.makeText(SettingsActivity.this, "Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    // Each trimmed field must be exactly 4 characters; this checks only the
                    // length, not the kind of characters.
                    if (newPassword.length() != 4 || oldPassword.length() != 4 || confirmPassword.length() != 4) {
                        Toast.makeText(SettingsActivity.this, "Enter 4 digit", Toast.LENGTH_SHORT).show();
                    } else {
                        // The old password must equal the value stored under PASSWORD.
                        if (oldPassword.equals(storage.getString(PreferenceKeys.PASSWORD))) {
                            if (newPassword.equals(confirmPassword)) {

                                storage.setValue(PreferenceKeys.PASSWORD, newPassword);
                                // Saving also writes PASSWORD_ENABLED as "true" again.
                                storage.setValue(PreferenceKeys.PASSWORD_ENABLED, "true");
                                changePsdDialog.dismiss();
                                Toast.makeText(SettingsActivity.this, "Password has been changed successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SettingsActivity.this, "Password and confirm password not match", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SettingsActivity.this, "Enter valid old Password", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        calcelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePsdDialog.dismiss();
            }
        });
        changePsdDialog.show();
    }

    protected void showSetPasswordDialog() {
        // Builds the set-password dialog into the activity fields that validateForm and updateDob
        // read. It uses the same sizing and non-cancelable setup as the change-password dialog.
        psdDialog = new Dialog(SettingsActivity.this);
        psdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        psdDialog.setCancelable(false);
        psdDialog.setContentView(R.layout.psddialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        psdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.copyFrom(psdDialog.getWindow().getAttributes());
        lp.width = (getResources().getDisplayMetrics().widthPixels - 100);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        psdDialog.getWindow().setAttributes(lp);

        genderGroup = (RadioGroup) psdDialog.findViewById(R.id.radioSex);

        mobileEdit = (EditText) psdDialog.findViewById(R.id.txt_mobileNo);
        mobileEdit.setTypeface(typeface);

        passwordEdit = (EditText) psdDialog.findViewById(R.id.txt_password);
        passwordEdit.setTypeface(typeface);

        confirmPasswordEdit = (EditText) psdDialog.findViewById(R.id.txt_c_password);
        confirmPasswordEdit.setTypeface(typeface);

        TextView setPasswordText = (TextView) psdDialog.findViewById(R.id.txt_text_password);
        setPasswordText.setTypeface(typeface);

        dobText = (TextView) psdDialog.findViewById(R.id.txt_dob);
        dobText.setTypeface(typeface);
        // Tapping the date text opens the picker; the date comes back through updateDob.
        dobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        Button saveButton = (Button) psdDialog.findViewById(R.id.btn_save);
        saveButton.setTypeface(typeface);

        Button calcelButton = (Button) psdDialog.findViewById(R.id.btn_calcel);
        calcelButton.setTypeface(typeface);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored or posted unless every field passes validateForm.
                if (validateForm()) {
                    int selectedGenderId = genderGroup.getCheckedRadioButtonId();
                    // The label of the checked radio button becomes the stored gender text.
                    selectedGender = (RadioButton) psdDialog.findViewById(selectedGenderId);
                    String mobieNo = mobileEdit.getText().toString().trim();
                    String dob = dobText.getText().toString().trim();
                    String userPassword = passwordEdit.getText().toString().trim();
                    String userGender = selectedGender.getText().toString();
                    // Values are saved locally before the network call, so the new password
                    // applies whatever the server replies.
                    storage.setValue(PreferenceKeys.PASSWORD, userPassword);
                    storage.setValue(PreferenceKeys.MOBILE_NO, mobieNo);
                    storage.setValue(PreferenceKeys.DOB, dob);
                    storage.setValue(PreferenceKeys.GENDER, userGender);
                    storage.setValue(PreferenceKeys.PASSWORD_ENABLED, "true");
                    psdDialog.dismiss();
                    // The post is asynchronous, so the success toast below appears before, and
                    // regardless of, the server's answer.
                    resetPassword(mobieNo,userPassword,dob,userGender);
                    Toast.makeText(SettingsActivity.this, "Password has been changed successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });

        calcelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psdDialog.dismiss();
                // Unchecking the switch triggers its change listener, which writes
                // PASSWORD_ENABLED as "false". Cancelling therefore leaves the password disabled.
                passwordSwitch.setChecked(false);
            }
        });
        psdDialog.show();
    }


    /**
     * Checks in a fixed order and toasts only the first failure. For example, password "12" shows
     * only "Please Enter Valid Password". The mobile number must be 8 to 14 characters long,
     * inclusive. The match between password and confirmation is checked only after every other
     * check passes.
     */
    public boolean validateForm() {
        boolean valid = true;
        // The text that the user entered.
        String mobileNo = mobileEdit.getText().toString().trim();
        String dob = dobText.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (password.isEmpty() || password.length() != 4) {
            Toast.makeText(SettingsActivity.this, "Please Enter Valid Password", Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            if (confirmPassword.isEmpty() || confirmPassword.length() != 4) {
                Toast.makeText(SettingsActivity.this, "Please Enter Valid Confirm Password", Toast.LENGTH_SHORT).show();
                valid = false;
            } else {
                if (mobileNo.isEmpty() || mobileNo.length() < 8 || mobileNo.length() > 14) {
                    Toast.makeText(SettingsActivity.this, "Please Enter Valid Mobile No", Toast.LENGTH_SHORT).show();
                    valid = false;
                } else {
                    if (dob.isEmpty()) {
                        Toast.makeText(SettingsActivity.this, "Please Enter Valid DOB", Toast.LENGTH_SHORT).show();
                        valid = false;
                    }
                }
            }
        }

        if (valid) {
            if (!password.equals(confirmPassword)) {
                Toast.makeText(SettingsActivity.this, "Password Does Not Match", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        }
        return valid;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        storage = new PreferenceStore(SettingsActivity.this);

        typeface = Typeface.createFromAsset(getAssets(), "app_font_default.otf");

        loadNativeAd();
        passwordOnText = (TextView) findViewById(R.id.txt_psd_on);
        passwordOnText.setTypeface(typeface);

        changePsdText = (TextView) findViewById(R.id.txt_change_psd);
        changePsdText.setTypeface(typeface);

        shareAppText = (TextView) findViewById(R.id.txt_shareapp);
        shareAppText.setTypeface(typeface);

        rateAppText = (TextView) findViewById(R.id.txt_rateapp);
        rateAppText.setTypeface(typeface);

        aboutText = (TextView) findViewById(R.id.txt_about);
        aboutText.setTypeface(typeface);

        changePsdCard = (CardView) findViewById(R.id.change_psd);

        rateAppCard = (CardView) findViewById(R.id.rate_app);

        aboutCard = (CardView) findViewById(R.id.about_app);

        shareAppCard = (CardView) findViewById(R.id.share_app);

        passwordSwitch = (SwitchCompat) findViewById(R.id.psd_on);

        toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_setting);

        changePsdCard.setOnClickListener(this);
        rateAppCard.setOnClickListener(this);
        aboutCard.setOnClickListener(this);
        shareAppCard.setOnClickListener(this);

        toolbarTitle.setTypeface(typeface);
        storage.getString(PreferenceKeys.PASSWORD_ENABLED);
        // Any value other than "true" resets the flag to "false" and the stored password to "".
        // These setChecked calls run before the listener is attached, so they never open the
        // set-password dialog.
        if (storage.getString(PreferenceKeys.PASSWORD_ENABLED).equals("true")) {
            passwordSwitch.setChecked(true);
        } else {
            passwordSwitch.setChecked(false);
            storage.setValue(PreferenceKeys.PASSWORD_ENABLED, "false");
            storage.setValue(PreferenceKeys.PASSWORD, "");
        }
        // Turning the switch off only writes the flag; the stored password stays until the next
        // onCreate clears it.
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showSetPasswordDialog();
                } else {
                    storage.setValue(PreferenceKeys.PASSWORD_ENABLED, "false");
                }
            }
        });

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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * All four cards share this handler and are told apart by view ID.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_psd:
                // Changing the password is allowed only while the stored flag is "true".
                if (storage.getString(PreferenceKeys.PASSWORD_ENABLED).equals("true")) {
                    showChangePasswordDialog();
                } else {
                    Toast.makeText(SettingsActivity.this, "First Enable Password", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rate_app:
                rateApp();
                break;

            case R.id.about_app:
                openAbout();
                break;

            case R.id.share_app:
                shareApp();
                break;

            default:
                break;
        }
    }

    /**
     * Only defers to the superclass; no settings state is saved or restored here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
