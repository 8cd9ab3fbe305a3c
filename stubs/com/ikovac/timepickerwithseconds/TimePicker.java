/*
 * Stand-in for the timepickerwithseconds library's picker view, which no registry serves,
 * written from this app's calls: three NumberPickers side by side for hours (0-23, or 1-12 with
 * an AM/PM picker when not 24-hour), minutes (0-59) and seconds (0-59).
 */
package com.ikovac.timepickerwithseconds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class TimePicker extends LinearLayout {
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    private final NumberPicker amPmPicker;
    private boolean is24 = true;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.US, "%02d", value);
        hourPicker = picker(0, 23, twoDigits);
        addView(hourPicker);
        addView(separator());
        minutePicker = picker(0, 59, twoDigits);
        addView(minutePicker);
        addView(separator());
        secondPicker = picker(0, 59, twoDigits);
        addView(secondPicker);
        amPmPicker = picker(0, 1, null);
        amPmPicker.setDisplayedValues(new String[]{"AM", "PM"});
        amPmPicker.setVisibility(GONE);
        addView(amPmPicker);
    }

    private NumberPicker picker(int min, int max, NumberPicker.Formatter formatter) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        if (formatter != null) p.setFormatter(formatter);
        p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    private TextView separator() {
        TextView t = new TextView(getContext());
        t.setText(":");
        t.setTextSize(20);
        return t;
    }

    public void setIs24HourView(boolean is24) {
        int hour = getCurrentHour();
        this.is24 = is24;
        hourPicker.setMinValue(is24 ? 0 : 1);
        hourPicker.setMaxValue(is24 ? 23 : 12);
        amPmPicker.setVisibility(is24 ? GONE : VISIBLE);
        setCurrentHour(hour);
    }

    /** Hour of the day, 0-23. */
    public int getCurrentHour() {
        if (is24) return hourPicker.getValue();
        return hourPicker.getValue() % 12 + 12 * amPmPicker.getValue();
    }

    public void setCurrentHour(int hour) {
        if (is24) {
            hourPicker.setValue(hour);
        } else {
            hourPicker.setValue(hour % 12 == 0 ? 12 : hour % 12);
            amPmPicker.setValue(hour >= 12 ? 1 : 0);
        }
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public int getCurrentSeconds() {
        return secondPicker.getValue();
    }

    public void setCurrentSecond(int second) {
        secondPicker.setValue(second);
    }

    /** Commits any number typed into a picker's text field. */
    void commit() {
        hourPicker.clearFocus();
        minutePicker.clearFocus();
        secondPicker.clearFocus();
        amPmPicker.clearFocus();
    }
}
