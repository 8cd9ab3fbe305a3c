/*
 * Listens for status-bar notifications and rebroadcasts each post or removal as an intent that
 * only this app's package receives. The intent's notification_event extra names the event and the
 * source package, for example "onNotificationPosted :com.example.app" followed by a newline.
 * onCreate opens the app's preference file and keeps one editor. onListenerConnected and onDestroy
 * use that editor to set isNlServiceRunning to true and to false.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

/**
 * Relays every posted and removed notification as a broadcast on the shared action string, to this
 * app alone. It also records in preferences whether the listener is connected.
 */
class Notification : NotificationListenerService() {
    private var sharedPreferences: SharedPreferences? = null
    /**
     * One editor is reused for every write, and apply saves each change in the background.
     */
    private var editor: SharedPreferences.Editor? = null
    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter()
        filter.addAction("com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock")
        sharedPreferences = getSharedPreferences(
            resources.getString(R.string.smart_clock_shared_prefrences),
            Context.MODE_PRIVATE
        )
        editor = sharedPreferences!!.edit()
    }

    /**
     * Writes false before the service stops, so anything reading the flag sees the service as no
     * longer running.
     */
    override fun onDestroy() {
        editor!!.putBoolean("isNlServiceRunning", false).apply()
        super.onDestroy()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // Receivers only get this intent if they register for this exact action string.
        val i = Intent("com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock")
        i.putExtra("notification_event", """onNotificationPosted :${sbn.packageName}${"\n"}""")
        i.setPackage(packageName)
        sendBroadcast(i)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        val i = Intent("com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock")
        i.putExtra("notification_event", """onNotificationRemoved :${sbn.packageName}${"\n"}""")
        i.setPackage(packageName)
        sendBroadcast(i)
    }

    /**
     * The flag is set here rather than in onCreate, so true means the system has connected the
     * listener.
     */
    override fun onListenerConnected() {
        editor!!.putBoolean("isNlServiceRunning", true).apply()
        super.onListenerConnected()
    }

}
