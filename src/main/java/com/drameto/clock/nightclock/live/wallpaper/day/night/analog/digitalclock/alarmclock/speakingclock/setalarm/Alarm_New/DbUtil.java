package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

/**
 * Reads single alarms back from AlarmClockProvider.
 */
public class DbUtil {

    public static class Alarm {
        public long id;
        /** Seconds since midnight. */
        public int time;
        public boolean enabled;
        public String name;
        /** The dow column: one bit per day, 0 for a one-time alarm. */
        public int repeat;
        /** Epoch ms of a pending snooze, 0 for none. */
        public long nextSnooze;

        /**
         * Returns the alarm with this id, or null when there is no such row.
         */
        public static Alarm get(Context context, long id) {
            Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(AlarmClockProvider.ALARMS_URI, id),
                    new String[]{"_id", "time", "enabled", "name", "dow", "next_snooze"}, null, null, null);
            if (c == null) {
                return null;
            }
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                Alarm alarm = new Alarm();
                alarm.id = c.getLong(0);
                alarm.time = c.getInt(1);
                alarm.enabled = c.getInt(2) != 0;
                alarm.name = c.getString(3);
                alarm.repeat = c.getInt(4);
                alarm.nextSnooze = c.getLong(5);
                return alarm;
            } finally {
                c.close();
            }
        }
    }
}
