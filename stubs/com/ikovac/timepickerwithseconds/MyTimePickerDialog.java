/*
 * Stand-in for the timepickerwithseconds library's dialog, which no registry serves, written from
 * this app's calls: an AlertDialog holding a TimePicker set to the given hour, minute and second;
 * OK hands the picked hour, minute and second to the OnTimeSetListener, Cancel just closes.
 */
package com.ikovac.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /** Told the picked time when OK is tapped. */
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    private final OnTimeSetListener callback;
    private final TimePicker timePicker;

    public MyTimePickerDialog(Context context, OnTimeSetListener callback, int hourOfDay, int minute,
                              int seconds, boolean is24HourView) {
        super(context);
        this.callback = callback;
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setCurrentSecond(seconds);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callback != null) {
            timePicker.commit();
            callback.onTimeSet(timePicker, timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute(), timePicker.getCurrentSeconds());
        }
    }
}
