/*
 * Robolectric tests for the screen saver, run on a fixed 360×640 dp xhdpi screen (720×1280 px). A
 * 14-tile grid hosted by ScreenSaverActivity picks a style by position. The position reaches
 * Screensaver_ShowActiviy as "postion_digial", and its Set button stores
 * SharedPref.digitalClockValue and saverValue, then starts ScreenSaverService. The service
 * registers ScreenSaverReceiver, which opens SaverOffScreenActivity on screen-off. That activity
 * reads the stored style, the saver text, the date and battery switches, and the sticky battery
 * broadcast. ScreenSaverTextClickListener writes the saver text through a dialog.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.saveShot
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.anjlab.android.iab.v3.BillingProcessor
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.Screensaver_ShowActiviy
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaverTextClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The screen saver: choosing a style, enabling it, showing it on screen-off, and its text. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScreenSaverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every access reopens the preference file named by the
     * smart_clock_shared_prefrences string.
     */
    private val prefs get() = app.getSharedPreferences(app.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)

    @Before
    fun billing() {
        // The host (More_Features) is an InAppBaseActivity, which sets bp before the tab is shown.
        InAppBaseActivity.bp = BillingProcessor(app, "YOUR_LICENSE_KEY", null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    /**
     * The fragment is attached with commitNow. measure followed by layout then binds the tiles,
     * and without them tile() would find no holder and fail on !!.
     */
    private fun grid(): Pair<AppCompatActivity, RecyclerView> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ScreenSaverActivity()).commitNow()
        val grid = host.findViewById<RecyclerView>(R.id.recycler_view)
        // Tall enough that all 14 tiles are bound at once.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 720, 8000)
        return host to grid
    }

    /**
     * Fails if the position has not been bound by layout.
     */
    private fun tile(grid: RecyclerView, position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView


    /**
     * Uses one service instance to turn a screen-off broadcast into the saver activity. The checks
     * are the foreground notification, the registered receiver, and an explicit start with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private fun screenOff(): SaverOffScreenActivity {
        val service = Robolectric.buildService(ScreenSaverService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is ScreenSaverReceiver })
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SaverOffScreenActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Destroys the service before the activity is built, so its receiver is no longer
        // registered.
        service.onDestroy()
        // The activity is built from the captured intent, so the receiver's extras reach it.
        return Robolectric.buildActivity(SaverOffScreenActivity::class.java, started).setup().get()
    }

    @Test
    fun choose_tapOnAStyleOpensItsPreview() {
        val (host, grid) = grid()
        assertEquals(14, grid.adapter!!.itemCount)

        // Tile 7 opens a digital style and tile 12 an analog face. Both starts are read from the
        // queue in tap order.
        tile(grid, 7).performClick()
        val digital = shadowOf(host).nextStartedActivity
        tile(grid, 12).performClick()
        val analog = shadowOf(host).nextStartedActivity
        assertEquals(Screensaver_ShowActiviy::class.java.name, digital.component!!.className)
        assertEquals(12, analog.getIntExtra("postion_digial", -1))
        // Position 12 carries the showmain_clock_13 drawable.
        assertEquals(R.drawable.showmain_clock_13, analog.getIntExtra("digital_clock", 0))

        val preview = Robolectric.buildActivity(Screensaver_ShowActiviy::class.java, digital).setup().get()
        // A digital preview shows the hour text in d3Color, while an analog preview hides it.
        assertEquals(color(R.color.d3Color), preview.findViewById<TextView>(R.id.hours_s1).currentTextColor)
        assertEquals(View.VISIBLE, preview.findViewById<TextView>(R.id.hours_s1).visibility)
        val analogPreview = Robolectric.buildActivity(Screensaver_ShowActiviy::class.java, analog).setup().get()
        assertEquals(View.INVISIBLE, analogPreview.findViewById<TextView>(R.id.hours_s1).visibility)
        val face = analogPreview.findViewById<ImageView>(R.id.clock)
        // Polls for up to about 2 s: 100 rounds of running the looper and sleeping 20 ms, until
        // the face drawable is set.
        for (i in 0 until 100) { idle(); if (face.drawable != null) break; Thread.sleep(20) }
        assertNotNull(face.drawable)
    }

    @Test
    fun enable_setSavesTheStyleAndStartsTheService() {
        SharedPref(app).setSwitchSaverValue(false)
        // Only the position is passed, with no drawable extra.
        val intent = Intent(app, Screensaver_ShowActiviy::class.java).putExtra("postion_digial", 9)
        val preview = Robolectric.buildActivity(Screensaver_ShowActiviy::class.java, intent).setup().get()
        preview.findViewById<Button>(R.id.setwalpaper).performClick()

        assertEquals(9, SharedPref(app).digitalClockValue)
        assertTrue(SharedPref(app).saverValue)
        // The last started service is checked, because billing may start or bind others earlier.
        assertEquals(ScreenSaverService::class.java.name, shadowOf(app).allStartedServices.last().component!!.className)
    }

    @Test
    fun show_screenOffOpensTheChosenDigitalStyleWithTextDateAndBattery() {
        // Style 7 falls in the second digital range. The sticky battery broadcast reports 64%
        // while plugged into USB.
        SharedPref(app).digitalClockValue = 7
        prefs.edit().putString(Constants.SCREEN_SAVER_TEXT, "good night").apply()
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))

        val saver = screenOff()
        // The saved text is shown in upper case: "good night" becomes "GOOD NIGHT".
        assertEquals("GOOD NIGHT", saver.findViewById<TextView>(R.id.saverText).text.toString())
        assertEquals(View.VISIBLE, saver.findViewById<View>(R.id.styleTwo).visibility)
        assertEquals(View.GONE, saver.findViewById<View>(R.id.styleOne).visibility)
        assertEquals(View.GONE, saver.findViewById<View>(R.id.clock).visibility)
        assertEquals(color(R.color.d3Color), saver.findViewById<TextView>(R.id.time_dc2).currentTextColor)
        val date = saver.findViewById<TextView>(R.id.date_text)
        assertEquals(SimpleDateFormat("E, MMM dd, yyyy", Locale.getDefault()).format(Calendar.getInstance().time), date.text.toString())
        assertEquals(View.VISIBLE, date.visibility)
        // The level extra is shown with a percent sign.
        assertEquals("64%", saver.findViewById<TextView>(R.id.batteryPercent).text.toString())
        assertEquals(View.VISIBLE, saver.findViewById<View>(R.id.batteryLayout).visibility)
        saveShot(saver.window.decorView, "saver-digital")
    }

    @Test
    fun show_analogStyleOnScreenOff() {
        // Position 13 is an analog face, so only the clock view is visible.
        SharedPref(app).digitalClockValue = 13
        prefs.edit().putString(Constants.SCREEN_SAVER_TEXT, "sleep well").apply()
        // There is no plugged extra here, and the percentage still shows as "35%".
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 35))

        val saver = screenOff()
        assertEquals(View.VISIBLE, saver.findViewById<View>(R.id.clock).visibility)
        assertEquals(View.GONE, saver.findViewById<View>(R.id.styleOne).visibility)
        assertEquals(View.GONE, saver.findViewById<View>(R.id.styleTwo).visibility)
        assertEquals("SLEEP WELL", saver.findViewById<TextView>(R.id.saverText).text.toString())
        assertEquals("35%", saver.findViewById<TextView>(R.id.batteryPercent).text.toString())
        saveShot(saver.window.decorView, "saver-analog")
    }

    @Test
    fun show_tapClosesTheSaverAndStopsItsTimer() {
        // Built without an intent, so the activity uses whatever style is stored by default.
        val c = Robolectric.buildActivity(SaverOffScreenActivity::class.java).setup()
        c.get().findViewById<View>(R.id.saverOffScreen).performClick()
        assertTrue(c.get().isFinishing)
        // The whole lifecycle is run through to destroy before the wait.
        c.pause().stop().destroy()
        // The timer's first tick would come 1 s after the start.
        Thread.sleep(1500)
        idle()
        // A counter of 0 after 1.5 s of real time shows that the timer never ticked once the
        // activity was destroyed.
        assertEquals(0, c.get().counter)
    }

    @Test
    fun text_listenerAsksForTheTextAndSavesIt() {
        // The dialog must open with the stored text already filled in.
        prefs.edit().putString(Constants.SCREEN_SAVER_TEXT, "old").apply()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val button = Button(activity)
        button.setOnClickListener(ScreenSaverTextClickListener(activity))
        button.performClick()

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The dialog's custom view is the text field itself.
        val field = shadowOf(dialog).view as EditText
        assertEquals("old", field.text.toString())
        field.setText("Sweet dreams")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The text is stored exactly as typed. It is upper-cased only when shown on the saver.
        assertEquals("Sweet dreams", prefs.getString(Constants.SCREEN_SAVER_TEXT, null))
    }

    @Test
    fun rules_tilesPickTheirStyleByPosition() {
        val (_, grid) = grid()
        // 0..5 first digital style, 6..10 second, 11..13 the analog faces, each in its colour.
        assertEquals(View.VISIBLE, tile(grid, 4).findViewById<View>(R.id.styleOne).visibility)
        assertEquals(color(R.color.d5Color), tile(grid, 4).findViewById<TextView>(R.id.hours_s1).currentTextColor)
        assertEquals(View.VISIBLE, tile(grid, 6).findViewById<View>(R.id.styleTwo).visibility)
        assertEquals(View.GONE, tile(grid, 6).findViewById<View>(R.id.styleOne).visibility)
        assertEquals(color(R.color.d2Color), tile(grid, 6).findViewById<TextView>(R.id.time_s2).currentTextColor)
        assertEquals(View.VISIBLE, tile(grid, 13).findViewById<View>(R.id.clock).visibility)
        assertEquals(View.GONE, tile(grid, 13).findViewById<View>(R.id.styleTwo).visibility)
    }

    @Test
    fun rules_dateAndBatteryFollowTheirSettings() {
        SharedPref(app).digitalClockValue = 2
        // Both switches are turned off in the same preference file the saver reads.
        prefs.edit().putBoolean(app.getString(R.string.show_date_lockscreen), false)
                .putBoolean(app.getString(R.string.show_battery_lockscreen), false).apply()
        val saver = Robolectric.buildActivity(SaverOffScreenActivity::class.java).setup().get()
        assertEquals(View.GONE, saver.findViewById<View>(R.id.date_text).visibility)
        // The battery row keeps its space.
        assertEquals(View.INVISIBLE, saver.findViewById<View>(R.id.batteryLayout).visibility)
        // Style 2 falls in the first digital range and uses d3Color for its hours.
        assertEquals(View.VISIBLE, saver.findViewById<View>(R.id.styleOne).visibility)
        assertEquals(color(R.color.d3Color), saver.findViewById<TextView>(R.id.hours_dc1).currentTextColor)
    }

    @Test
    fun rules_serviceListensOnlyWhileAlive() {
        val controller = Robolectric.buildService(ScreenSaverService::class.java).create()
        // Screen-on must start nothing while the service is alive. After destroy, screen-off must
        // start nothing either.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        controller.destroy()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
