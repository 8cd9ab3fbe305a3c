/*
 * Keeps a LockScreenReceiver registered for screen-off, user-present and boot broadcasts for as
 * long as the service lives. onCreate first promotes the service to the foreground on API 26 and
 * later, then creates the receiver and registers it. onDestroy unregisters that same instance. The
 * receiver reference is the only state the two callbacks share, so registration and unregistration
 * must stay paired on it.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen.LockScreenReceiver

class LockScreenService : Service() {

    /**
     * START_STICKY asks the system to recreate the service after killing it, possibly with a null
     * intent, which is why intent is nullable and unused here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        return Service.START_STICKY
    }

    /**
     * Binding hands clients no interface; the service does its work only through its start
     * lifecycle.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    private var lockScreenReceiver:LockScreenReceiver?=null

    override fun onCreate() {
        // Create the notification channel and run in the foreground on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "Channel human readable title"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The builder below uses the same channel id, so both strings must change together;
            // creating an existing channel again does not duplicate it.
            val channel = NotificationChannel("my_channel_01", name, importance)
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            val notification = NotificationCompat.Builder(this, "my_channel_01")
                .setContentTitle("").setContentText(
                    ""
                ).build()

            // Notification id 1 with an empty title and text is what stays posted while the
            // service runs in the foreground.
            startForeground(1, notification)
        }

        // One receiver instance holds all three filters, so the single unregisterReceiver call in
        // onDestroy removes every registration.
        lockScreenReceiver = LockScreenReceiver()
        registerReceiver(lockScreenReceiver, IntentFilter(Intent.ACTION_BOOT_COMPLETED))
            registerReceiver(lockScreenReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
            registerReceiver(lockScreenReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        Log.d("broadcastRun","chl bhai chla: ")
    }

    override fun onDestroy() {
        unregisterReceiver(lockScreenReceiver)
        super.onDestroy()
    }


}
