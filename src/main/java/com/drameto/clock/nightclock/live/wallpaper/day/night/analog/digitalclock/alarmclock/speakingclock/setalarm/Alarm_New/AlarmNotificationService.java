/*
 * Schedules alarms with AlarmManager and rings them as a foreground service. The static helpers
 * store alarms through AlarmClockProvider and arm one trigger PendingIntent per alarm, keyed by
 * its row id. When a trigger fires, onStartCommand receives ACTION_TRIGGER, and ring shows an
 * ongoing notification, plays the chosen or default alarm sound and vibrates. The Dismiss and
 * Snooze actions, and the dialog from maybeShowDismiss, start the service again with the same item
 * uri. The service then stops the ring, writes the alarm's new state, re-arms or cancels the
 * trigger and stops itself.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.AlarmFeature_Actvity;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R;

import java.util.Calendar;

/**
 * Creates and schedules alarms, and rings them. AlarmManager starts this service with
 * ACTION_TRIGGER and the alarm's item uri when an alarm is due; the service plays the alarm
 * sound, vibrates and shows a notification whose Dismiss and Snooze actions come back here.
 */
public class AlarmNotificationService extends Service {

    /**
     * onStartCommand branches on these actions: ACTION_TRIGGER rings, ACTION_SNOOZE re-arms ten
     * minutes ahead, and any other action is handled as a dismiss.
     */
    public static final String ACTION_TRIGGER = "alarm_trigger";
    public static final String ACTION_SNOOZE = "alarm_snooze";
    public static final String ACTION_DISMISS = "alarm_dismiss";
    private static final String CHANNEL_ID = "alarms";
    /**
     * One fixed id, so a new ring replaces the notification of a ring already showing.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * 10 × 60 × 1000 = 600000 ms.
     */
    private static final long SNOOZE_MILLIS = 10 * 60 * 1000;

    /** Id of the alarm that is ringing now, -1 while none rings. */
    static long ringingId = -1;

    /**
     * The looping player of the current ring, or null when nothing plays; stopRinging releases it.
     */
    MediaPlayer player;
    private Vibrator vibrator;

    public static void newAlarm(Context context, int seconds) {
        // An empty label makes ring show the title "Custom Alarm".
        newAlarmWithLabel(context, seconds, "");
    }

    /**
     * Stores an enabled one-time alarm at this time of day and schedules its first ring.
     */
    public static void newAlarmWithLabel(Context context, int seconds, String label) {
        ContentValues values = new ContentValues();
        values.put("time", seconds);
        values.put("enabled", 1);
        values.put("name", label);
        values.put("dow", 0);
        values.put("next_snooze", 0);
        // The provider returns the new row's item uri, and its id keys the trigger.
        Uri uri = context.getContentResolver().insert(AlarmClockProvider.ALARMS_URI, values);
        // With dow 0 the first moment after now is chosen. For example, 25200 s (7:00) asked for
        // at 8:00 is armed for 7:00 tomorrow.
        scheduleAlarmTrigger(context, ContentUris.parseId(uri), TimeUtil.nextOccurrence(seconds, 0).getTimeInMillis());
    }

    /**
     * The request code is the alarm id and the data uri differs per alarm, so each alarm and
     * action has its own PendingIntent. FLAG_UPDATE_CURRENT then refreshes an existing one instead
     * of making a second.
     */
    private static PendingIntent serviceIntent(Context context, String action, long id) {
        Intent intent = new Intent(context, AlarmNotificationService.class)
                .setAction(action)
                .setData(ContentUris.withAppendedId(AlarmClockProvider.ALARMS_URI, id));
        // Only the trigger comes from the background; the service then runs in the foreground.
        if (ACTION_TRIGGER.equals(action) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getForegroundService allows the start from the background on API 26 and above,
            // provided the service soon calls startForeground, which ring does.
            return PendingIntent.getForegroundService(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getService(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * One trigger per alarm: scheduling again replaces the alarm's earlier trigger.
     */
    public static void scheduleAlarmTrigger(Context context, long id, long atMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent show = PendingIntent.getActivity(context, 0,
                new Intent(context, AlarmFeature_Actvity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // setAlarmClock arms an exact alarm that the system lists as the user's next alarm; show
        // is opened when the user taps that entry.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(atMillis, show),
                serviceIntent(context, ACTION_TRIGGER, id));
    }

    public static void removeAlarmTrigger(Context context, long id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancel finds the armed intent because the rebuilt one has the same request code, action,
        // data and component.
        alarmManager.cancel(serviceIntent(context, ACTION_TRIGGER, id));
    }

    /**
     * While an alarm rings, offers a Dismiss button on the given screen.
     */
    public static void maybeShowDismiss(final Activity activity) {
        // With nothing ringing, no dialog is shown.
        if (ringingId == -1) {
            return;
        }
        // Captured now, so the button dismisses the alarm that was ringing when the dialog opened,
        // even if ringingId changes before the tap.
        final long id = ringingId;
        new AlertDialog.Builder(activity)
                .setTitle("Alarm")
                .setMessage("An alarm is ringing")
                .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, AlarmNotificationService.class)
                                .setAction(ACTION_DISMISS)
                                .setData(ContentUris.withAppendedId(AlarmClockProvider.ALARMS_URI, id));
                        // onStartCommand takes its dismiss branch for this id.
                        activity.startService(intent);
                    }
                })
                .show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every intent sent here carries an item uri, built by serviceIntent or maybeShowDismiss;
        // parseId reads its last segment.
        long id = ContentUris.parseId(intent.getData());
        // Null when the row was deleted after its trigger was armed: ring then uses the default
        // title and the stop branch writes nothing.
        DbUtil.Alarm alarm = DbUtil.Alarm.get(getApplicationContext(), id);
        if (ACTION_TRIGGER.equals(intent.getAction())) {
            ring(id, alarm);
            // START_NOT_STICKY keeps the system from recreating the service with a null intent,
            // which parseId above could not read.
            return START_NOT_STICKY;
        }
        // Any action other than the trigger first ends the sound and vibration;
        // stopForeground(true) also removes the notification.
        stopRinging();
        stopForeground(true);
        if (alarm != null) {
            ContentValues values = new ContentValues();
            if (ACTION_SNOOZE.equals(intent.getAction())) {
                // Snoozing at 7:00:00 stores and arms 7:10:00 while enabled and dow stay
                // unchanged. nextOccurrence prefers this time for as long as it lies ahead.
                long snooze = System.currentTimeMillis() + SNOOZE_MILLIS;
                values.put("next_snooze", snooze);
                scheduleAlarmTrigger(getApplicationContext(), id, snooze);
            } else if (alarm.repeat == 0) {
                // Dismissing a one-time alarm turns it off.
                values.put("enabled", 0);
                values.put("next_snooze", 0);
                // Cancels any trigger still armed for this id.
                removeAlarmTrigger(getApplicationContext(), id);
            } else {
                // A repeating alarm clears its snooze and is armed for its next set day. For
                // example, a 7:00 alarm with only the Monday bit, dismissed Monday at 7:05, finds
                // today's 7:00 already past, moves to Tuesday and steps on to next Monday 7:00.
                values.put("next_snooze", 0);
                scheduleAlarmTrigger(getApplicationContext(), id,
                        TimeUtil.nextOccurrence(alarm.time, alarm.repeat).getTimeInMillis());
            }
            // The write goes through the provider, whose notification makes the alarm lists
            // reload.
            getContentResolver().update(ContentUris.withAppendedId(AlarmClockProvider.ALARMS_URI, id), values, null, null);
        }
        // stopSelf without a start id stops the service outright; onDestroy then calls stopRinging
        // again, which finds player null and only cancels the vibrator.
        stopSelf();
        return START_NOT_STICKY;
    }

    private void ring(long id, DbUtil.Alarm alarm) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; creating an existing channel again keeps its
        // user settings, so this can run on every ring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Alarms", NotificationManager.IMPORTANCE_HIGH));
        }
        // The name column is never null, so only an empty name or a missing row falls back to
        // "Custom Alarm".
        String title = alarm == null || alarm.name.length() == 0 ? "Custom Alarm" : alarm.name;
        Calendar now = Calendar.getInstance();
        // Request code 0 and a fixed intent mean every alarm shares this one PendingIntent to the
        // alarm screen.
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, AlarmFeature_Actvity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The full-screen intent can show the alarm screen over the lock screen. setOngoing keeps
        // a swipe from removing the notification, and the content text is the current day and time
        // from formatLong.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_alarm)
                .setContentTitle(title)
                .setContentText(TimeUtil.formatLong(this, now))
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setContentIntent(open)
                .setFullScreenIntent(open, true)
                .addAction(0, "Dismiss", serviceIntent(this, ACTION_DISMISS, id))
                .addAction(0, "Snooze", serviceIntent(this, ACTION_SNOOZE, id))
                .build();
        // Called within the same command that started the service, as a getForegroundService start
        // requires.
        startForeground(NOTIFICATION_ID, notification);

        // A ring already in progress, of this or another alarm, is stopped before the new one
        // takes over ringingId and player.
        stopRinging();
        ringingId = id;
        // A missing or empty saved uri falls back to the device's default alarm sound.
        String chosen = new SharedPref(this).getRingtoneUri();
        Uri sound = chosen == null || chosen.length() == 0
                ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(chosen);
        try {
            player = new MediaPlayer();
            // USAGE_ALARM plays the sound on the alarm volume; the attributes must be set before
            // prepare.
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            player.setDataSource(this, sound);
            player.setLooping(true);
            // prepare is synchronous, and looping repeats the sound until stopRinging stops it.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // Without a playable sound the alarm still vibrates and shows its notification.
            player.release();
            player = null;
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern is wait 0 ms, vibrate 800 ms, pause 800 ms, and repeat index 0 loops it from
        // the start until cancel.
        vibrator.vibrate(new long[]{0, 800, 800}, 0);
    }

    private void stopRinging() {
        // Cleared first, so maybeShowDismiss stops offering its dialog at once.
        ringingId = -1;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // When the system destroys the service, the sound and vibration stop with it.
        stopRinging();
        super.onDestroy();
    }
}
