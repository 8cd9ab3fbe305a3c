package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

/**
 * Asks for a time of day and hands it to its listener as seconds since midnight. The argument
 * "time" (seconds since midnight) is the time it opens at.
 */
public class TimePicker extends DialogFragment {

    public interface OnTimePickListener {
        void onTimePick(int seconds);
    }

    private OnTimePickListener listener;

    public void setListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int time = getArguments() == null ? 0 : getArguments().getInt("time");
        return new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.onTimePick(hourOfDay * 60 * 60 + minute * 60);
                }
            }
        }, time / 3600, time / 60 % 60, DateFormat.is24HourFormat(getActivity()));
    }
}
