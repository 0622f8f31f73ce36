/*
 * Shows a splash screen for two seconds and then routes the user: to the lock screen when the
 * stored password-enabled flag is "true", otherwise to the home screen once the network-state
 * permission is held. onCreate styles the title with a bundled font, attaches ads and tints the
 * status bar, then posts the routing decision on a Handler. If the permission is missing,
 * requestNetworkPermission asks for it and onRequestPermissionsResult completes the routing. It
 * opens the home screen when the permission is granted and only shows a toast when it is denied,
 * leaving the splash open.
 */
package com.solnevan.whatsappweb.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;

public class SplashActivity extends Activity {

    RelativeLayout mainLayout;
    private Typeface appFont;
    private PreferenceStore prefs;
    /**
     * Request code that ties the request made in requestNetworkPermission to its answer in
     * onRequestPermissionsResult; both places must use this same value.
     */
    private int permissionRequestCode = 23;
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        prefs = new PreferenceStore(this);
        appFont = Typeface.createFromAsset(getAssets(), "app_font_default.otf");
        TextView appNameView = (TextView) findViewById(R.id.app_title);
        appNameView.setTypeface(appFont);
        AdLoader.attachAds(getApplicationContext(), mainLayout);
        // setStatusBarColor exists only from Lollipop, so older devices skip the tint; the
        // draws-system-bar-backgrounds flag is required for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Show the splash screen for two seconds before moving on
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "true" sends the user to the lock screen. In every branch
                // that navigates, finish removes the splash from the back stack, so Back never
                // returns to it.
                if (prefs.getString(PreferenceKeys.PASSWORD_ENABLED).equals("true")) {
                    startActivity(new Intent(SplashActivity.this, LockActivity.class));
                    finish();
                } else {
                    if (hasNetworkPermission()) {
                        Intent intent=new Intent(SplashActivity.this,WhatsCanAndPGroup.class);
                        startActivity(intent);
                        finish();
                    } else {
                        requestNetworkPermission();
                    }
                }
            }
        }, 2000);
    }

    private void requestNetworkPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.ACCESS_NETWORK_STATE)) {
        }
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, permissionRequestCode);
    }

    private boolean hasNetworkPermission() {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        int result = android.support.v4.c.a_2.a(this, Manifest.permission.ACCESS_NETWORK_STATE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check which request we're responding to
        if (requestCode == permissionRequestCode) {
            // Make sure the request was successful
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, yay!
                startActivity(new Intent(SplashActivity.this, WhatsCanAndPGroup.class));
                finish();
            } else {
                // After a denial nothing else navigates, so the splash stays on screen.
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
    }
