/*
 * Robolectric tests that follow the lock-screen feature through four stages. A face is chosen from
 * a ten-item grid, and its drawable, position and action are passed as intent extras to
 * LockScreen_ShowActvitty. The preview's Set button either asks for overlay permission, or saves
 * the position and switch into the "PRIVATE" preference file and starts LockScreenService. That
 * service registers LockScreenReceiver, which opens LockScreenOffActivity on screen-off. A
 * separate LockScreen activity, which cycles clock colours and closes on touch, is tested on its
 * own. Faces are recognised by counting screenshot pixels that exactly match a face drawable's
 * centre colour.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.saveShot
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.Button
import android.widget.TextClock
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.anjlab.android.iab.v3.BillingProcessor
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.LockScreen
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.LockScreen_ShowActvitty
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Service.LockScreenService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LockScreenTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Opened once per test instance. Robolectric runs each test on a new instance with cleared
     * preferences.
     */
    private val prefs = app.getSharedPreferences("PRIVATE", Context.MODE_PRIVATE)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    // Billing also binds a service, so the started services are read as a list of class names.
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.mapNotNull { it.component?.className }.toList()

    /**
     * The lambda adds extras to the intent that launches the preview, before setup() runs create,
     * start and resume.
     */
    private fun preview(extras: Intent.() -> Unit) = Robolectric.buildActivity(
        LockScreen_ShowActvitty::class.java, Intent(app, LockScreen_ShowActvitty::class.java).apply(extras)).setup().get()


    /** Pixels of the screenshot in the plain colour of the face drawable (each placeholder face has its own). */
    private fun facePixels(shot: Bitmap, face: Int): Int {
        // Only exact colour matches count, so blended pixels at a face's edges are not included.
        val colour = BitmapFactory.decodeResource(app.resources, face).let { it.getPixel(it.width / 2, it.height / 2) }
        val px = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        return px.count { it == colour }
    }

    /** Job 1: More_Features' lock-screen tab shows 10 faces; a tap opens the preview with that face. */
    @Test fun choose_tapOnGridOpensPreviewWithFace() {
        // The fragment reads the static bp, so it is set before the fragment is attached.
        InAppBaseActivity.bp = BillingProcessor(app, "YOUR_LICENSE_KEY", null)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LockScreenListActivity()).commitNow()
        idle()
        val grid = host.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(10, grid.adapter!!.itemCount)
        // The title must use the gold colour #D4AF37.
        assertEquals(Color.parseColor("#D4AF37"), host.findViewById<TextView>(R.id.appname).currentTextColor)

        // Position 0 opens at once; position 3 is an ad position, but with no ad loaded it opens too.
        for ((pos, pic) in listOf(0 to R.drawable.showmain_lockscreen_one, 3 to R.drawable.showmain_lockscreen_four)) {
            // A view holder exists only for positions that are bound, so the grid scrolls first
            // and idles to let it bind.
            grid.scrollToPosition(pos); idle()
            grid.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
            val started = shadowOf(host).nextStartedActivity
            assertEquals(LockScreen_ShowActvitty::class.java.name, started.component!!.className)
            assertEquals(pic, started.getIntExtra("pic", -1))
            assertEquals("LockScreen", started.getStringExtra("action"))
            // The preview receives the position under the key "postion", spelled as the code
            // spells it.
            assertEquals(pos, started.getIntExtra("postion", -1))
        }
    }

    /** Job 2a: Set without the overlay permission asks for it; OK opens Android's overlay screen. */
    @Test fun enable_withoutOverlayPermission_dialogOkOpensOverlaySettings() {
        ShadowSettings.setCanDrawOverlays(false)
        val a = preview { putExtra("pic", R.drawable.showmain_lockscreen_three); putExtra("action", "LockScreen"); putExtra("postion", 2) }
        a.findViewById<Button>(R.id.setwalpaper).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val ok = ArrayList<android.view.View>()
        // Finds views whose text or content description contains "OK", ignoring case. single()
        // fails unless exactly one view matches.
        dialog.window!!.decorView.findViewsWithText(ok, "OK", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION or android.view.View.FIND_VIEWS_WITH_TEXT)
        ok.single().performClick()
        assertFalse(dialog.isShowing)
        // The settings screen is opened for a result, with the app's own package as the intent
        // data.
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.action)
        assertEquals("package:" + app.packageName, started.intent.dataString)
        // Nothing is saved and the preview stays open, waiting for the result.
        assertFalse(prefs.contains("LOCK_SCREEN_CLOCK_SELECT"))
        assertFalse(a.isFinishing)
    }

    /** Job 2b: with the permission, Set saves the face, switches the lock screen on and starts the service. */
    @Test fun enable_withOverlayPermission_savesAndStartsService() {
        ShadowSettings.setCanDrawOverlays(true)
        // Set to false first, so a true value afterwards shows that Set switched it on.
        SharedPref(app).setSwitchLockValue(false)
        val a = preview { putExtra("pic", R.drawable.showmain_lockscreen_three); putExtra("action", "LockScreen"); putExtra("postion", 2) }
        a.findViewById<Button>(R.id.setwalpaper).performClick()
        // The saved value is the "postion" extra (2), not the drawable id.
        assertEquals(2, prefs.getInt("LOCK_SCREEN_CLOCK_SELECT", -1))
        assertTrue(prefs.getBoolean("SWITCH_LOCK_SCREEN", false))
        assertEquals("Lock screen set successfully", ShadowToast.getTextOfLatestToast())
        // Exactly one explicit service start must occur, and it must be LockScreenService.
        assertEquals(listOf(LockScreenService::class.java.name), startedServices())
        assertTrue(a.isFinishing)
    }

    /** Without "action" the preview only closes: nothing is saved and no service starts. */
    @Test fun enable_withoutAction_savesNothing() {
        ShadowSettings.setCanDrawOverlays(true)
        // Without the "action" extra, Set only closes the preview.
        val a = preview { putExtra("pic", R.drawable.showmain_lockscreen_three); putExtra("postion", 2) }
        a.findViewById<Button>(R.id.setwalpaper).performClick()
        assertFalse(prefs.contains("LOCK_SCREEN_CLOCK_SELECT"))
        assertTrue(startedServices().isEmpty())
        assertTrue(a.isFinishing)
    }

    /** Job 3: the service runs in the foreground; screen-off opens the chosen face with the date. */
    @Test fun show_screenOffOpensChosenClockWithDate() {
        // Position 2 must show the lockscreen_three face once the screen goes off.
        SharedPref(app).setLockScreeClockValue(2)
        // create() runs onCreate, which is where the foreground notification and the receiver
        // registration are checked.
        val service = Robolectric.buildService(LockScreenService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is LockScreenReceiver && it.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) })

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF)); idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenOffActivity::class.java.name, started.component!!.className)
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // Built from the captured intent, so whatever extras the receiver added reach the
        // activity.
        val off = Robolectric.buildActivity(LockScreenOffActivity::class.java, started).setup().get()
        val date = SimpleDateFormat("E, MMM dd, yyyy", Locale.getDefault()).format(Calendar.getInstance().time)
        assertEquals(date, off.findViewById<TextView>(R.id.date_text).text.toString())
        // More than 20000 pixels must match the chosen face's colour.
        assertTrue(facePixels(saveShot(off.window.decorView, "screenshots/lock_screen_off"), R.drawable.lockscreen_three) > 20000)

        // After 3 s it wakes the screen and keeps it on.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        // Three seconds after the activity opens, a wake lock must be held and the window must
        // keep the screen on.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertTrue(off.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    /** With no face ever chosen (the service may run from boot), the screen still opens with the date and an empty dial. */
    @Test fun show_noFaceChosen_showsDateOnly() {
        val off = Robolectric.buildActivity(LockScreenOffActivity::class.java).setup().get()
        assertTrue(off.findViewById<TextView>(R.id.date_text).text.isNotEmpty())
        val shot = saveShot(off.window.decorView, "screenshots/lock_screen_off_unset")
        // With no position saved, the screenshot must contain no pixel in either face's colour.
        assertEquals(0, facePixels(shot, R.drawable.lockscreen_one) + facePixels(shot, R.drawable.clock_12))
    }

    /** Stopping the service unregisters its receiver, so screen-off no longer opens the clock. */
    @Test fun show_stoppedServiceNoLongerListens() {
        // Going through create and then destroy must leave no LockScreenReceiver registered.
        Robolectric.buildService(LockScreenService::class.java).create().destroy()
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is LockScreenReceiver })
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF)); idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Job 4: the touch-to-unlock screen shows the time and a clock; buttons cycle the style; a touch closes it. */
    @Test fun touchToUnlock_buttonsCycleStylesAndTouchCloses() {
        val a = Robolectric.buildActivity(LockScreen::class.java).setup().get()
        val clock = a.findViewById<TextClock>(R.id.textClock1)
        assertTrue(clock.text.isNotEmpty())
        assertNotNull(a.findViewById<com.customanalogclockview.CustomAnalogClock>(R.id.analog_clock))

        // The first tap starts the cycle at the first style; seven styles, then it wraps.
        val expected = intArrayOf(Color.YELLOW, Color.RED, Color.MAGENTA, Color.CYAN, Color.BLUE, Color.GREEN, Color.WHITE, Color.YELLOW)
        // Even steps tap left and odd steps tap right. Both advance the same cycle, and the eighth
        // tap returns to yellow after seven colours.
        expected.forEachIndexed { i, colour ->
            a.findViewById<Button>(if (i % 2 == 0) R.id.left else R.id.right).performClick()
            assertEquals(colour, clock.currentTextColor)
            // The screenshot is taken after the second tap, when the text is red, and the clock_2
            // face must cover more than 20000 pixels.
            if (i == 1) assertTrue(facePixels(saveShot(a.window.decorView, "screenshots/lock_screen_touch"), R.drawable.clock_2) > 20000)
        }
        assertFalse(a.isFinishing)

        val t = SystemClock.uptimeMillis()
        // A single ACTION_DOWN, with no matching UP, is enough to finish the activity.
        a.findViewById<android.view.View>(R.id.homeScreenTouch).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(a.isFinishing)
    }
}
