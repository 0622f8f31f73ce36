/*
 * Exercises the settings screen's PIN lock and its other buttons. openSetDialog opens the screen
 * and clicks the lock switch to show the set-PIN dialog. submit fills a dialog's fields in the
 * order of an id array, presses save and returns the latest toast. Tests that need an existing PIN
 * write it and the enabled flag to the store before opening the screen. The tests cover saving,
 * each validation message, cancel, switching off, changing the PIN, share, About and rate.
 */
package com.solnevan.whatsappweb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnevan.whatsappweb.activity.AboutActivity;
import com.solnevan.whatsappweb.activity.SettingsActivity;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** The settings screen's PIN dialogs, share, rate and About. */
public class SettingsTest extends AppTest {

    /**
     * Set-PIN dialog fields in the order submit fills them: PIN, confirm PIN, mobile number.
     */
    private static final int[] SET = {R.id.txt_password, R.id.txt_c_password, R.id.txt_mobileNo};
    /**
     * Change-PIN dialog fields in fill order: old, new, confirm.
     */
    private static final int[] CHANGE = {R.id.txt_old_password, R.id.txt_new_password, R.id.txt_confirm_password};
    /**
     * Kept in a field so a test can still read the screen's switch after the dialog has closed.
     */
    private SettingsActivity settings;

    private Dialog openSetDialog() {
        settings = open(SettingsActivity.class);
        settings.findViewById(R.id.psd_on).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Fills only as many fields as values are given, in id order, and leaves the rest, such as
     * date of birth, untouched. The toast returned may come from an earlier submit if this one
     * showed none.
     */
    private static String submit(Dialog dialog, int[] ids, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((TextView) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.btn_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savedPinTurnsTheLockOnAndPostsTheAccount() throws Exception {
        Dialog dialog = openSetDialog();
        dialog.findViewById(R.id.txt_dob).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 shows as 05 in the field's year/month/day text.
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990/05/07", ((TextView) dialog.findViewById(R.id.txt_dob)).getText().toString());
        ((RadioButton) dialog.findViewById(R.id.radioFemale)).setChecked(true);
        // Builds a ten-digit number that starts with 9 and varies with the clock. %09d zero-pads
        // the remainder, so 1234 becomes 9000001234.
        String mobile = String.format("9%09d", System.nanoTime() % 1000000000L);
        submit(dialog, SET, "4826", "4826", mobile);
        assertFalse(dialog.isShowing());
        assertEquals("4826", store.getString(PreferenceKeys.PASSWORD));
        assertEquals(mobile, store.getString(PreferenceKeys.MOBILE_NO));
        assertEquals("1990/05/07", store.getString(PreferenceKeys.DOB));
        assertEquals("Female", store.getString(PreferenceKeys.GENDER));
        assertEquals("true", store.getString(PreferenceKeys.PASSWORD_ENABLED));
        Map<String, String> account = Map.of("password", "4826", "mobileno", mobile, "dob", "1990/05/07", "gender", "Female");
        // The account is posted asynchronously, so the test polls until the stub server holds a
        // map equal to this one.
        waitUntil(() -> StubServer.ACCOUNTS.contains(account));
        assertTrue(StubServer.ACCOUNTS.contains(account));
    }

    @Test
    public void eachRefusalOfTheSetFormToastsItsMessage() {
        Dialog dialog = openSetDialog();
        // Each submit breaks one field to reach one message: a 3-digit PIN, then a 3-digit
        // confirm, then a 7-digit mobile number.
        assertEquals("Please Enter Valid Password", submit(dialog, SET, "123", "1234", "12345678"));
        assertEquals("Please Enter Valid Confirm Password", submit(dialog, SET, "1234", "123", "12345678"));
        assertEquals("Please Enter Valid Mobile No", submit(dialog, SET, "1234", "1234", "1234567"));
        ((TextView) dialog.findViewById(R.id.txt_mobileNo)).setFilters(new InputFilter[0]);
        assertEquals("Please Enter Valid Mobile No", submit(dialog, SET, "1234", "1234", "123456789012345"));
        assertEquals("Please Enter Valid DOB", submit(dialog, SET, "1234", "1234", "12345678901234"));
        ((TextView) dialog.findViewById(R.id.txt_dob)).setText("1990/05/07");
        // With every field valid, mismatched PINs are the last check. Nothing is stored and the
        // dialog stays open.
        assertEquals("Password Does Not Match", submit(dialog, SET, "1234", "4321", "12345678"));
        assertTrue(dialog.isShowing());
        assertEquals("", store.getString(PreferenceKeys.PASSWORD));
        assertEquals("false", store.getString(PreferenceKeys.PASSWORD_ENABLED));
    }

    @Test
    public void cancelDismissesAndUnchecksTheSwitch() {
        Dialog dialog = openSetDialog();
        dialog.findViewById(R.id.btn_calcel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(((CompoundButton) settings.findViewById(R.id.psd_on)).isChecked());
    }

    @Test
    public void switchingOffTurnsTheLockOff() {
        // Stores a PIN and sets the flag to the string "true" before opening, so the screen starts
        // with the switch checked.
        store.setValue(PreferenceKeys.PASSWORD, "1234");
        store.setValue(PreferenceKeys.PASSWORD_ENABLED, "true");
        settings = open(SettingsActivity.class);
        CompoundButton lockSwitch = settings.findViewById(R.id.psd_on);
        assertTrue(lockSwitch.isChecked());
        lockSwitch.performClick();
        assertEquals("false", store.getString(PreferenceKeys.PASSWORD_ENABLED));
    }

    @Test
    public void changePinNeedsTheLockOn() {
        settings = open(SettingsActivity.class);
        settings.findViewById(R.id.change_psd).performClick();
        assertEquals("First Enable Password", ShadowToast.getTextOfLatestToast());
        // When the lock is off, only the toast appears and no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changePinChecksOldNewAndConfirm() {
        store.setValue(PreferenceKeys.PASSWORD, "1234");
        store.setValue(PreferenceKeys.PASSWORD_ENABLED, "true");
        settings = open(SettingsActivity.class);
        settings.findViewById(R.id.change_psd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks run in this order: empty fields, then any field that is not four digits, then the
        // old PIN against the stored one, then new against confirm. The stored PIN stays 1234
        // until every check passes.
        assertEquals("Enter Password", submit(dialog, CHANGE, "", "", ""));
        assertEquals("Enter 4 digit", submit(dialog, CHANGE, "123", "5678", "5678"));
        assertEquals("Enter 4 digit", submit(dialog, CHANGE, "1234", "567", "5678"));
        assertEquals("Enter 4 digit", submit(dialog, CHANGE, "1234", "5678", "567"));
        assertEquals("Enter valid old Password", submit(dialog, CHANGE, "4321", "5678", "5678"));
        assertEquals("Password and confirm password not match", submit(dialog, CHANGE, "1234", "5678", "5679"));
        assertEquals("1234", store.getString(PreferenceKeys.PASSWORD));
        assertEquals("Password has been changed successfully", submit(dialog, CHANGE, "1234", "5678", "5678"));
        assertEquals("5678", store.getString(PreferenceKeys.PASSWORD));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharesTheAppAndOpensAbout() {
        settings = open(SettingsActivity.class);
        settings.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in its EXTRA_INTENT extra. The shared text must
        // contain a details link with this package's id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
        settings.findViewById(R.id.about_app).performClick();
        assertEquals(AboutActivity.class.getName(), nextScreen(settings));
    }

    @Test
    public void rateOpensTheMarketOnlyWhenOneResolves() {
        settings = open(SettingsActivity.class);
        settings.findViewById(R.id.rate_app).performClick();
        // While nothing resolves the market intent, the click starts no activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "market";
        info.activityInfo.name = "market.Details";
        // Registers a handler for that exact market URI, so the second click resolves and starts a
        // VIEW intent carrying it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, info);
        settings.findViewById(R.id.rate_app).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(market.getData(), started.getData());
    }
}
