/*
 * Guards entry to WhatsCanAndPGroup with a PIN that is compared with the value saved in
 * preferences. PinLockView reports input through pinListener. A matching entry starts the next
 * screen and finishes this one, while a mismatch clears the digits, vibrates and shows a toast.
 * The screen runs full screen, with a banner ad loaded into a frame only when connected, plus
 * whatever AdLoader.attachAds adds to the root layout.
 */
package com.solnevan.whatsappweb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.c;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.PasswordLock.IndicatorDots;
import com.solnevan.whatsappweb.PasswordLock.PinLockListener;
import com.solnevan.whatsappweb.PasswordLock.PinLockView;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.network.NetworkStatus;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

public class LockActivity extends c {

    RelativeLayout rootLayout;
    private PinLockView pinLockView;

    private IndicatorDots indicatorDots;
    /**
     * One store supplies both the banner ad unit id and the saved PIN.
     */
    PreferenceStore adStore;
    /**
     * Created during field initialization, before onCreate, but it only reads adStore when a PIN
     * is entered, after onCreate has assigned the store.
     */
    private PinLockListener pinListener = new PinLockListener() {

        @Override
        public void onReset() {
            Log.d("PinLockView", "Pin empty");
        }

        @Override
        public void onPasswordSet(int pin_length, String intermediatePin) {
            Log.d("PinLockView", "Pin changed, new length " + pin_length);
        }

        @Override
        public void onPasswordEntered(String pin) {
            // Plain string comparison with the value stored under PASSWORD. That value must be
            // non-null, since equals is called on it.
            if (adStore.getString(PreferenceKeys.PASSWORD).equals(pin)) {
                Intent intent = new Intent(LockActivity.this, WhatsCanAndPGroup.class);
                startActivity(intent);
                // Finishing removes the lock screen from the back stack, so pressing back on the
                // next screen does not return here.
                finish();
            } else {
                // Clears the entered digits so a fresh attempt starts from zero; there is no limit
                // on the number of attempts.
                pinLockView.resetPin();
                Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 150 milliseconds as feedback for a wrong PIN.
                v.vibrate(150);
                Toast.makeText(LockActivity.this, "Enter Valid Password", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adStore = new PreferenceStore(this);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.lockview);
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        AdLoader.attachAds(getApplicationContext(), rootLayout);

        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setPinLockListener(pinListener);
        // The view is configured for a PIN length of 4; the saved value must have that length to
        // match.
        pinLockView.setPinLength(4);
        pinLockView.setShowDeleteButton(true);
        pinLockView.setTextColor(getResources().getColor(R.color.white));
        // The ad view is created in both cases. Offline, it is never added to the frame and no
        // request is sent.
        AdView adView = new AdView(getApplicationContext());
        if (NetworkStatus.isConnected()) {
            adView.setVisibility(View.VISIBLE);
            adView.setAdSize(AdSize.a);
            // The banner ad unit id comes from the same preference store as the PIN.
            adView.setAdUnitId(adStore.getString(PreferenceKeys.bannerAdsKey));
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.adView);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().b(getResources().getString(R.string.testingID)).a();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

}
