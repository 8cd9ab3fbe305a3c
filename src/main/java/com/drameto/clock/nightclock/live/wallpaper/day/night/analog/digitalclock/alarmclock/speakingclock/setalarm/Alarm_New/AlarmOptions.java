/*
 * Dialog for editing one stored alarm. onCreateDialog reads the row once through DbUtil and fills
 * the time, the label and seven day checkboxes from it. Save folds the checked days into the dow
 * bit mask and writes the name and dow; Change time opens TimePicker and writes the time it
 * returns; Delete cancels the trigger and removes the row. Each write goes through update, which
 * stores the values, reads the row back and, if the alarm is enabled, re-arms its trigger. The
 * "alarm_id" argument must be set before the dialog is shown.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Options of the alarm given by the argument "alarm_id": change its time, label and repeat
 * days, or delete it. Each change reschedules the alarm's trigger when it is enabled.
 */
public class AlarmOptions extends DialogFragment {

    /**
     * Box i stands for Calendar.SUNDAY + i, from Sunday at 0 to Saturday at 6; onCreateDialog
     * fills the array and Save reads it.
     */
    private final CheckBox[] days = new CheckBox[7];

    /**
     * The framework uses the no-argument constructor to recreate the fragment; the id survives in
     * its arguments.
     */
    public AlarmOptions() {
    }

    public AlarmOptions(Activity activity) {
    }

    /**
     * Read from the arguments on each call, so it holds after the fragment is recreated.
     */
    private long alarmId() {
        return getArguments().getLong("alarm_id");
    }

    private Uri alarmUri() {
        return ContentUris.withAppendedId(AlarmClockProvider.ALARMS_URI, alarmId());
    }

    /**
     * Stores the values and moves the trigger to the alarm's next occurrence.
     */
    private static void update(Context context, long id, ContentValues values) {
        context.getContentResolver().update(ContentUris.withAppendedId(AlarmClockProvider.ALARMS_URI, id), values, null, null);
        // Read back after the write, so the trigger uses the stored time, dow and snooze, not only
        // the columns that changed.
        DbUtil.Alarm alarm = DbUtil.Alarm.get(context, id);
        if (alarm.enabled) {
            AlarmNotificationService.scheduleAlarmTrigger(context, id,
                    TimeUtil.nextOccurrence(alarm.time, alarm.repeat, alarm.nextSnooze).getTimeInMillis());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity().getApplicationContext();
        final DbUtil.Alarm alarm = DbUtil.Alarm.get(context, alarmId());
        View view = getActivity().getLayoutInflater().inflate(R.layout.alarm_options, null);

        TextView time = view.findViewById(R.id.optionsTime);
        // Shows the next ring: a snooze still ahead wins, otherwise the next matching day.
        time.setText(TimeUtil.formatLong(context, TimeUtil.nextOccurrence(alarm.time, alarm.repeat, alarm.nextSnooze)));
        final EditText label = view.findViewById(R.id.optionsLabel);
        label.setText(alarm.name);

        LinearLayout dayRow = view.findViewById(R.id.optionsDays);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            int day = Calendar.SUNDAY + i;
            days[i] = new CheckBox(getActivity());
            days[i].setText(names[day]);
            // Example: dow 2, the Monday bit, checks only box 1, where day is Calendar.MONDAY.
            days[i].setChecked((alarm.repeat & TimeUtil.dayBit(day)) != 0);
            dayRow.addView(days[i]);
        }

        view.findViewById(R.id.optionsChangeTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePicker picker = new TimePicker();
                Bundle args = new Bundle();
                args.putInt("time", alarm.time);
                picker.setArguments(args);
                // The listener runs after this dialog has been dismissed below, so the id is taken
                // now.
                final long id = alarmId();
                picker.setListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePick(int seconds) {
                        ContentValues values = new ContentValues();
                        values.put("time", seconds);
                        // Changing the time drops any pending snooze, so update arms the new time
                        // rather than the snooze.
                        values.put("next_snooze", 0);
                        update(context, id, values);
                    }
                });
                picker.show(getFragmentManager(), "change_time");
                dismiss();
            }
        });

        view.findViewById(R.id.optionsDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trigger is cancelled first, so no armed trigger is left pointing at a
                // deleted row.
                AlarmNotificationService.removeAlarmTrigger(context, alarmId());
                context.getContentResolver().delete(alarmUri(), null, null);
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: Monday and Friday checked give 2 | 32 = 34; no boxes checked
                        // give 0, which makes the alarm ring once.
                        int dow = 0;
                        for (int i = 0; i < 7; i++) {
                            if (days[i].isChecked()) {
                                dow |= TimeUtil.dayBit(Calendar.SUNDAY + i);
                            }
                        }
                        ContentValues values = new ContentValues();
                        values.put("name", label.getText().toString());
                        // next_snooze is left as it is, so a snooze still ahead keeps its trigger
                        // time in update.
                        values.put("dow", dow);
                        update(context, alarmId(), values);
                    }
                })
                .create();
    }
}
