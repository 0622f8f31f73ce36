/*
 * Opens a date dialog set to today and hands the picked date to the hosting SettingsActivity's
 * updateDob.
 */
package com.solnevan.whatsappweb.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.b.l;
import android.widget.DatePicker;

import com.solnevan.whatsappweb.activity.SettingsActivity;

import java.util.Calendar;

/**
 * Date of birth picker for the set-password dialog; the picked date goes to SettingsActivity.
 */
public class DatePickerFragment extends l implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based like the dialog's, so the month passes through unchanged.
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The cast needs the host to be SettingsActivity; any other host throws ClassCastException.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        ((SettingsActivity) getActivity()).updateDob(year, month, day);
    }
}
