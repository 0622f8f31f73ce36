// Stand-in for the ads SDK's interstitial, written for this project: an ad service can't be had
// here, so no ad ever loads; a() (loaded?) answers false and b() (show) does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, so it is never called, unlike the SDK's.
     */
    public void setAdListener(AdListener adListener) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
