/*
 * Opens the home screen, waits for the ad units to be stored, and checks that the four ad-unit
 * keys hold one shared prefix with suffixes 1 to 4. It then clicks each of four buttons in turn
 * and checks which screen each one starts. Buttons and screens are paired by array index.
 */
package com.solnevan.whatsappweb;

import static org.junit.Assert.assertEquals;

import com.solnevan.whatsappweb.activity.HelpActivity;
import com.solnevan.whatsappweb.activity.MainActivity;
import com.solnevan.whatsappweb.activity.MainCategoryActivity;
import com.solnevan.whatsappweb.activity.SettingsActivity;
import com.solnevan.whatsappweb.activity.WhatsCanAndPGroup;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;

import org.junit.Test;

/** The home screen stores the ad units the ads server lists, and its buttons open the screens. */
public class HomeTest extends AppTest {

    @Test
    public void storesEachAdUnitUnderItsTypeAndOpensTheScreens() throws Exception {
        WhatsCanAndPGroup home = open(WhatsCanAndPGroup.class);
        // Waits on the list-view key alone. The three other keys are read right after it, so they
        // must already be stored by the time this one is.
        waitUntil(() -> !store.getString(PreferenceKeys.listViewAdsKey).isEmpty());
        String prefix = "ca-app-pub-0000000000000000/100000000";
        assertEquals(prefix + 1, store.getString(PreferenceKeys.bannerAdsKey));
        assertEquals(prefix + 2, store.getString(PreferenceKeys.fullScreenAdsKey));
        assertEquals(prefix + 3, store.getString(PreferenceKeys.nativeMediumAdsKey));
        assertEquals(prefix + 4, store.getString(PreferenceKeys.listViewAdsKey));

        int[] buttons = {R.id.btn_whatsapp_scan, R.id.btn_whatsapp_public_group, R.id.btn_setting, R.id.btn_help};
        Class<?>[] screens = {MainActivity.class, MainCategoryActivity.class, SettingsActivity.class, HelpActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(home));
        }
    }
}
