/*
 * Keeps a ScreenSaverReceiver registered for screen-off broadcasts for as long as the service
 * lives. This has to happen in code, because Android delivers ACTION_SCREEN_OFF only to receivers
 * registered at runtime. On Android O and later, onCreate first creates a notification channel and
 * moves the service to the foreground. It then registers the receiver and tries to collapse the
 * status bar through reflection. onDestroy unregisters that same receiver instance, and
 * START_STICKY asks the system to restart the service after it is killed.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import java.lang.reflect.InvocationTargetException

class ScreenSaverService : Service() {

    private var screenSaverReceiver: ScreenSaverReceiver? = null
    private var windowManager: WindowManager? = null
    private val runnable: Runnable? = null
    private var handler: Handler? = null
    private var lastUpdate: Long = 0
    private var sharedPref: SharedPref? = null
    private var senSensorManager: SensorManager? = null
    private val proximity: Sensor? = null


    /**
     * Binding is not supported, so any bind attempt throws here and the service can only be
     * started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        // Notification channel for the foreground service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The ID passed to the builder below must match this channel ID, or the notification
            // would have no channel on O and later.
            val NOTIFICATION_CHANNEL_ID = "my_channel_01"
            val channelName = "Channel human readable title"
            val chan = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
            val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            val notification = notificationBuilder.setContentTitle("")
                    .setContentText("").build()

            // The notification ID 1 must be nonzero for startForeground. The title and text are
            // empty, so the notification carries no visible text.
            startForeground(1, notification)
        }

        screenSaverReceiver = ScreenSaverReceiver()
        Log.i("TAG", "on create screensaver")
        sharedPref = SharedPref(this)
        handler = Handler()
        senSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // This is paired with unregisterReceiver in onDestroy. Removing this registration alone
        // would make onDestroy throw IllegalArgumentException.
        registerReceiver(screenSaverReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager!!.defaultDisplay.getRealSize(size)
        }

        // StatusBarManager.collapsePanels is called by reflection. Each of the four checked
        // failures is printed and ignored, so onCreate finishes either way.
        try {
            val statusbarCollapseService = this.getSystemService("statusbar")
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val collapse = statusbarManager.getMethod("collapsePanels")
            collapse.isAccessible = true
            collapse.invoke(statusbarCollapseService)
        } catch (ex: NoSuchMethodException) {
            ex.printStackTrace()
        } catch (ex: IllegalAccessException) {
            ex.printStackTrace()
        } catch (ex: InvocationTargetException) {
            ex.printStackTrace()
        } catch (ex: ClassNotFoundException) {
            ex.printStackTrace()
        }


    }

    override fun onDestroy() {
        unregisterReceiver(screenSaverReceiver)
        Log.i("TAG", "onDestroy screen saver")
        super.onDestroy()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a kill, a sticky restart may deliver a null intent, which is fine here because the
        // intent is never read. All the setup lives in onCreate.
        return Service.START_STICKY
    }
}
