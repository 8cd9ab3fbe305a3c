/*
 * Exercises SettingActivity, opened the way Home's menu starts it. First the activity restores
 * each control from saved preferences. Then single controls are clicked and the effects read back
 * from preferences, from SharedPref, and from the broadcasts, service starts and stops, toasts and
 * dialogs Robolectric records. Colours and the notification checkbox are checked again after
 * pause() and resume() to see the refreshed state. Two tests drive the Notification listener
 * service directly, as the system would after access is granted, and check what it writes and
 * broadcasts.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import org.robolectric.shadows.ShadowToast
import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.Language_Activity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Notification
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver.ScreenSaverService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Service.LockScreenService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.ClockWallpaperService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The tests read and seed the activity's settings straight from this file.
     */
    private val prefs = app.getSharedPreferences("smart_clock_shared_prefrences", Context.MODE_PRIVATE)

    // Home's menu button starts the settings like this.
    private fun open(): ActivityController<SettingActivity> = Robolectric.buildActivity(
        SettingActivity::class.java,
        Intent(app, SettingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    ).setup()

    /**
     * Shorthand so each check names only the view id and the expected type.
     */
    private fun <T : View> SettingActivity.view(id: Int): T = findViewById(id)
    /**
     * Works for any CompoundButton, so checkboxes and switches are read the same way.
     */
    private fun SettingActivity.checked(id: Int) = view<CompoundButton>(id).isChecked

    @Test
    fun opensWithEveryControlRestoredFromTheSavedValues() {
        // Only these keys are seeded. The date checkbox and wallpaper switch below come out
        // checked although nothing was written for them.
        prefs.edit().putString("clock_alignment_value", "top_right").putString("clock_size_value", "80")
            .putBoolean("show_weather_lockscreen", false).putBoolean("isNlServiceRunning", true)
            .putBoolean("CHECBOX_WHITE", true).putString("TIME_INTERVAL_VALUE", "INTERVAL_TWO_HOUR").commit()
        // Lock screen and screen saver are set off through SharedPref, the store their switches
        // read.
        SharedPref(app).setSwitchLockValue(false)
        SharedPref(app).setSwitchSaverValue(false)

        val a = open().get()
        assertTrue(a.checked(R.id.cbClockTopRight))
        assertFalse(a.checked(R.id.cbClockCenter))
        assertTrue(a.checked(R.id.cbClockSize80))
        assertFalse(a.checked(R.id.cbClockSize50))
        assertTrue(a.checked(R.id.showDate))
        assertFalse(a.checked(R.id.showWeather))
        // The notification checkbox follows the isNlServiceRunning flag.
        assertTrue(a.checked(R.id.setNotificationsOnScreenSaver))
        assertTrue(a.checked(R.id.cbWhite))
        assertFalse(a.checked(R.id.cbGold))
        // "INTERVAL_TWO_HOUR" checks the two-hour box.
        assertTrue(a.checked(R.id.interval2Hr))
        assertTrue(a.checked(R.id.setWallpaperSwitch))
        assertFalse(a.checked(R.id.setLockScreenWallpaperSwitch))
        assertFalse(a.checked(R.id.setScreenSaverSwitch))
        // With the screen saver off, its options are hidden.
        assertEquals(View.GONE, a.view<View>(R.id.screen_saver_layout_options).visibility)
        // Without the widget the speaking clock is off and its intervals hidden.
        assertFalse(a.checked(R.id.setSpeakingClock))
        assertEquals(View.GONE, a.view<View>(R.id.timeIntervalLayout).visibility)
    }

    @Test
    fun alignmentAndSizeBoxesSaveWhereTheWallpaperReadsThem() {
        val a = open().get()
        a.view<View>(R.id.cbClockBottomRight).performClick()
        // The box saves its own string and unchecks the centre box.
        assertEquals("bottom_right", prefs.getString("clock_alignment_value", null))
        assertFalse(a.checked(R.id.cbClockCenter))
        // An alignment click also sends RESTART_WALLPAPER, and the latest broadcast is that one.
        assertEquals("com.wavecom.action.RESTART_WALLPAPER", shadowOf(app).broadcastIntents.last().action)
        a.view<View>(R.id.cbClockSize80).performClick()
        assertEquals("80", prefs.getString("clock_size_value", null))
        assertFalse(a.checked(R.id.cbClockSize50))
        // Bottom left also puts the clock back to size 40.
        a.view<View>(R.id.cbClockBottomLeft).performClick()
        assertEquals("bottom_left", prefs.getString("clock_alignment_value", null))
        // Bottom left writes the size as well as the alignment.
        assertEquals("40", prefs.getString("clock_size_value", null))
        assertTrue(a.checked(R.id.cbClockSize40))
        assertFalse(a.checked(R.id.cbClockBottomRight))
    }

    @Test
    fun whiteOrGoldenColoursTheScreen() {
        // The controller is kept so the screen can be paused and resumed.
        val c = open()
        val a = c.get()
        val label = a.view<TextView>(R.id.tvEnable_five)
        // With no colour saved, labels start golden.
        assertEquals(ContextCompat.getColor(a, R.color.colorGolden), label.currentTextColor)
        a.view<View>(R.id.cbWhite).performClick()
        // The key comes from Constants, the same name the picker test writes directly.
        assertTrue(prefs.getBoolean(Constants().CHECBOX_WHITE, false))
        assertFalse(a.checked(R.id.cbGold))
        // The label stays as it was until resume, so the screen is paused and resumed to see the
        // new colour.
        c.pause().resume()
        assertEquals(ContextCompat.getColor(a, R.color.white), label.currentTextColor)
        a.view<View>(R.id.cbGold).performClick()
        // Reading with default true shows that gold actually wrote false.
        assertFalse(prefs.getBoolean(Constants().CHECBOX_WHITE, true))
        assertFalse(a.checked(R.id.cbWhite))
        c.pause().resume()
        assertEquals(ContextCompat.getColor(a, R.color.colorGolden), label.currentTextColor)
    }

    @Test
    fun switchesSaveTheirFlagsAndStartOrStopTheServices() {
        // Turning the wallpaper off clears it through WallpaperManager, which this Robolectric cannot load.
        SharedPref(app).setWallpaperServiceValue(false)
        val a = open().get()
        val shadowApp = shadowOf(app)
        // On opens the live wallpaper preview on the analog clock.
        a.view<View>(R.id.setWallpaperSwitch).performClick()
        // Switching the wallpaper on saves true through SharedPref.
        assertTrue(SharedPref(app).wallpaperValue)
        val preview = shadowApp.nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.action)
        assertEquals(ComponentName(app, ClockWallpaperService::class.java),
            preview.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))

        // The lock switch starts on here, so the first click turns it off and stops
        // LockScreenService.
        a.view<View>(R.id.setLockScreenWallpaperSwitch).performClick()
        assertFalse(SharedPref(app).lockValue)
        assertEquals(LockScreenService::class.java.name, shadowApp.nextStoppedService.component!!.className)
        a.view<View>(R.id.setLockScreenWallpaperSwitch).performClick()
        assertTrue(SharedPref(app).lockValue)
        // Starts are recorded in order, so the last one is the service this click started.
        assertEquals(LockScreenService::class.java.name, shadowApp.allStartedServices.last().component!!.className)

        a.view<View>(R.id.setScreenSaverSwitch).performClick()
        assertFalse(SharedPref(app).saverValue)
        // Turning the screen saver off also hides its options, and turning it on shows them again.
        assertEquals(View.GONE, a.view<View>(R.id.screen_saver_layout_options).visibility)
        assertEquals(ScreenSaverService::class.java.name, shadowApp.nextStoppedService.component!!.className)
        a.view<View>(R.id.setScreenSaverSwitch).performClick()
        assertTrue(SharedPref(app).saverValue)
        assertEquals(View.VISIBLE, a.view<View>(R.id.screen_saver_layout_options).visibility)
        assertEquals(ScreenSaverService::class.java.name, shadowApp.allStartedServices.last().component!!.className)

        a.view<View>(R.id.disablelockscreeSwitch).performClick()
        assertEquals(LockScreenService::class.java.name, shadowApp.nextStoppedService.component!!.className)
        // Disabling the lock screen stops its service and shows this toast.
        assertEquals("Lock screen disabled", ShadowToast.getTextOfLatestToast())
        a.view<View>(R.id.disablescreensaverSwitch).performClick()
        assertEquals(ScreenSaverService::class.java.name, shadowApp.nextStoppedService.component!!.className)

        a.view<View>(R.id.showDate).performClick()
        a.view<View>(R.id.showBattery).performClick()
        // Both were on, so one click each saves false.
        assertFalse(prefs.getBoolean("show_date_lockscreen", true))
        assertFalse(prefs.getBoolean("show_battery_lockscreen", true))
        // Weather, never clicked here, still reads true.
        assertTrue(prefs.getBoolean("show_weather_lockscreen", false))
        a.view<View>(R.id.setScreenSaverText).performClick()
        // The text setting opens a dialog instead of saving anything directly.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun notificationAccessOpensTheListenerSettingsAndShowsTheConnectedListener() {
        val c = open()
        val a = c.get()
        // With the listener not yet running, the box starts unchecked.
        assertFalse(a.checked(R.id.setNotificationsOnScreenSaver))
        a.view<View>(R.id.setNotificationsOnScreenSaver).performClick()
        // Clicking asks the system settings screen for notification listener access.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).nextStartedActivity.action)

        // Android binds the listener once access is granted.
        Robolectric.buildService(Notification::class.java).create().get().onListenerConnected()
        // Connecting the listener writes the running flag to the same file.
        assertTrue(prefs.getBoolean("isNlServiceRunning", false))
        c.pause().resume()
        // After resume, the box re-reads the flag and is checked.
        assertTrue(a.checked(R.id.setNotificationsOnScreenSaver))
    }

    /** The listener relays each notification's package to this app alone. */
    @Test
    fun notificationEventsGoOnlyToThisApp() {
        val listener = Robolectric.buildService(Notification::class.java).create().get()
        // A notification from another package, built with the public StatusBarNotification
        // constructor.
        val sbn = StatusBarNotification("com.example.mail", "com.example.mail", 1, null, 0, 0,
            android.app.Notification(), Process.myUserHandle(), null, 0L)
        listener.onNotificationPosted(sbn)
        listener.onNotificationRemoved(sbn)
        // Only broadcasts carrying the notification_event extra are relayed events.
        val sent = shadowOf(app).broadcastIntents.filter { it.hasExtra("notification_event") }
        // Each payload is the callback's name, " :", the package and a newline, one per event, in
        // order.
        assertEquals(listOf("onNotificationPosted :com.example.mail\n", "onNotificationRemoved :com.example.mail\n"),
            sent.map { it.getStringExtra("notification_event") })
        // Every relayed broadcast is limited to this app's package.
        assertTrue(sent.all { it.`package` == app.packageName })
    }

    @Test
    fun languageButtonAndRemoveAds() {
        val a = open().get()
        a.view<View>(R.id.btnLanguage).performClick()
        // The language button opens Language_Activity.
        assertEquals(Language_Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        a.view<View>(R.id.removeAds).performClick()
        // Billing answers unpaid: nothing is recorded as bought and the ads stay.
        assertFalse(Constants.CheckPurchases(a))
    }

    @Test
    fun screenshot() {
        // With the widget placed, the interval boxes show too.
        prefs.edit().putBoolean("SPEAKING_CLOCK_VALUE", true).commit()
        val a = open().get()
        // The layout's first inner child, drawn on its own apart from the window.
        val content = (a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        // Width fixed at 480 with unlimited height, so the whole long settings list fits in one
        // image.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        content.layout(0, 0, content.measuredWidth, content.measuredHeight)
        val bitmap = Bitmap.createBitmap(content.measuredWidth, content.measuredHeight, Bitmap.Config.ARGB_8888)
        // A black background first, so the see-through parts of the views show dark in the PNG.
        bitmap.eraseColor(0xFF000000.toInt())
        content.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        // The picture goes to target/screenshots/settings.png for a person to look at.
        FileOutputStream("target/screenshots/settings.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
