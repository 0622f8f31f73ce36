/*
 * Key names for PreferenceStore entries; AdLoader reads the banner ad unit under bannerAds, and
 * tests store native ad units under the native-medium and list-view keys.
 */
package com.solnevan.whatsappweb.preferences;

public class PreferenceKeys {

    public static final String PASSWORD = "password";
    public static final String PASSWORD_ENABLED = "lockEnable";
    public static final String MOBILE_NO = "mobileNo";
    public static final String DOB = "dob";
    public static final String GENDER = "gender";

    public static final String bannerAdsKey = "bannerAds";
    public static final String fullScreenAdsKey = "fullScreenAds";
    public static final String nativeMediumAdsKey = "nativeMediumAds";
    public static final String listViewAdsKey = "listViewAds";
}
