package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Time rules of the alarms. Times are seconds since midnight. Repeat days are a bit mask with
 * one bit per day: Calendar.SUNDAY (1) is bit 0, Calendar.MONDAY bit 1, ... Calendar.SATURDAY
 * bit 6; 0 means the alarm rings once.
 */
public class TimeUtil {

    /**
     * The repeat bit of a Calendar.DAY_OF_WEEK value.
     */
    public static int dayBit(int calendarDay) {
        return 1 << (calendarDay - 1);
    }

    /**
     * A pending snooze (later than now) wins; otherwise the next plain occurrence.
     */
    public static Calendar nextOccurrence(int time, int dow, long nextSnooze) {
        if (nextSnooze > System.currentTimeMillis()) {
            Calendar snooze = Calendar.getInstance();
            snooze.setTimeInMillis(nextSnooze);
            return snooze;
        }
        return nextOccurrence(time, dow);
    }

    /**
     * The first moment after now at this time of day, on a day whose bit is set in dow (any day
     * when dow is 0).
     */
    public static Calendar nextOccurrence(int time, int dow) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, time / 3600);
        next.set(Calendar.MINUTE, time / 60 % 60);
        next.set(Calendar.SECOND, time % 60);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (dow != 0) {
            while ((dow & dayBit(next.get(Calendar.DAY_OF_WEEK))) == 0) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return next;
    }

    /**
     * Day and time, e.g. "Wed 7:30 AM", or "Wed 07:30" when the device uses 24-hour time.
     */
    public static String formatLong(Context context, Calendar calendar) {
        String pattern = DateFormat.is24HourFormat(context) ? "EEE HH:mm" : "EEE h:mm a";
        return DateFormat.format(pattern, calendar).toString();
    }

    /**
     * The time left, rounded up to whole minutes, e.g. "in 1 d 2 h 5 min".
     */
    public static String until(Context context, Calendar calendar) {
        long minutes = (calendar.getTimeInMillis() - System.currentTimeMillis() + 59999) / 60000;
        if (minutes <= 0) {
            return "now";
        }
        StringBuilder s = new StringBuilder("in");
        if (minutes >= 24 * 60) {
            s.append(' ').append(minutes / (24 * 60)).append(" d");
        }
        if (minutes >= 60) {
            s.append(' ').append(minutes / 60 % 24).append(" h");
        }
        s.append(' ').append(minutes % 60).append(" min");
        return s.toString();
    }

    /**
     * The short names of the days set in dow, Sunday first, e.g. "Mon, Wed"; '' for 0.
     */
    public static String repeatString(Context context, int dow) {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        StringBuilder s = new StringBuilder();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            if ((dow & dayBit(day)) != 0) {
                if (s.length() > 0) {
                    s.append(", ");
                }
                s.append(names[day]);
            }
        }
        return s.toString();
    }

    /**
     * Milliseconds until the next minute boundary.
     */
    public static long nextMinuteDelay() {
        return 60000 - System.currentTimeMillis() % 60000;
    }
}
