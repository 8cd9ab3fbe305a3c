/*
 * Robolectric tests for the timer and calendar tabs of AlarmFeature_Actvity and for the standalone
 * CountDownTimerActivity. Time only moves when the main looper's clock is advanced with
 * passSeconds, so each countdown value checked is exact. The tests follow one sequence: reach the
 * screen (for a tab, through the bottom navigation), open the time dialog, choose h:m:s with pick,
 * then press start, stop or reset and read the text views. The calendar test also switches a
 * preference and resumes the activity to check that the style follows it.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments

import androidx.core.graphics.ColorUtils
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.saveShot
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.EditText
import android.widget.TextView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.AlarmFeature_Actvity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Extras.CalendarActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Extras.CountDownTimerActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.etebarian.meowbottomnavigation.MeowBottomNavigation
import com.ikovac.timepickerwithseconds.MyTimePickerDialog
import com.ikovac.timepickerwithseconds.TimePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Timer and Calendar tabs of AlarmFeature_Actvity, and CountDownTimerActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TimerCalendarTest {
    /**
     * Runs only the main-looper tasks that are already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Moves the looper clock forward and runs every task that falls due along the way, including
     * timer ticks.
     */
    private fun passSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }

    /** Taps the n-th item of the bottom navigation. */
    private fun tab(a: Activity, n: Int) {
        // Walks the navigation's view tree depth-first, parent before children, and collects every
        // view that has a click listener. The index n counts in that order, so tab(a, 1) taps the
        // second clickable view found.
        val clickable = ArrayList<View>()
        fun walk(v: View) {
            if (v.hasOnClickListeners()) clickable.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(a.findViewById<MeowBottomNavigation>(R.id.bottomNavigation))
        clickable[n].performClick()
        idle()
    }

    /** Picks h:m:s in the latest time-with-seconds dialog. */
    private fun pick(h: Int, m: Int, s: Int) {
        val d = ShadowDialog.getLatestDialog() as MyTimePickerDialog
        // Returns the first TimePicker in depth-first order, or null if there is none. The !! on
        // the next line then fails the test.
        fun find(v: View): TimePicker? = v as? TimePicker ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val picker = find(d.window!!.decorView)!!
        // All three fields are set before OK, so the dialog reports h:m:s together.
        picker.setCurrentHour(h); picker.setCurrentMinute(m); picker.setCurrentSecond(s)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun timerTabCountsDownWithPauseResumeStopReset() {
        val a = Robolectric.buildActivity(AlarmFeature_Actvity::class.java).setup().get()
        idle()
        tab(a, 1)
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.frameContainer) is Counter_Fragment)
        a.click(R.id.text)
        pick(0, 1, 5)
        // Shows how the picked value is displayed: 0 h, 1 m, 5 s appears as "00:1:5", with hours
        // padded but not minutes or seconds. The running display pads every field.
        assertEquals("00:1:5", a.text(R.id.Count_down))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.hourlayout).visibility)

        a.click(R.id.start)
        assertEquals(a.getString(R.string.pause), a.text(R.id.txtStart))
        passSeconds(3)
        // Three seconds after starting from 1:05, the display reads 01:02.
        assertEquals("00:01:02", a.text(R.id.Count_down))
        // While paused, five seconds pass and the value must not change.
        a.click(R.id.start)                                   // pause
        assertEquals(a.getString(R.string.resume), a.text(R.id.txtStart))
        passSeconds(5)
        assertEquals("00:01:02", a.text(R.id.Count_down))
        a.click(R.id.start)                                   // resume
        passSeconds(2)
        assertEquals("00:01:00", a.text(R.id.Count_down))
        // Stop freezes the count just as pause does, and the button then offers to resume.
        a.click(R.id.stop)
        assertEquals(a.getString(R.string.resume), a.text(R.id.txtStart))
        passSeconds(5)
        assertEquals("00:01:00", a.text(R.id.Count_down))
        a.click(R.id.start)                                   // resume after stop
        assertEquals(a.getString(R.string.pause), a.text(R.id.txtStart))
        passSeconds(2)
        // Resuming after a stop continues from 01:00, so two seconds later it reads 00:58.
        assertEquals("00:00:58", a.text(R.id.Count_down))
        a.click(R.id.reset)
        // Reset sets the display to zero and also clears the minutes field.
        assertEquals("00:00:00", a.text(R.id.Count_down))
        assertEquals("00", a.text(R.id.mints))

        a.click(R.id.pickTime)
        // A 3 s timer given 5 s runs out. The display stops at zero and the button shows the
        // literal "start".
        pick(0, 0, 3)
        a.click(R.id.start)
        passSeconds(5)
        assertEquals("00:00:00", a.text(R.id.Count_down))
        assertEquals("start", a.text(R.id.txtStart))
    }

    @Test
    fun countDownTimerActivityStartWhileRunningKeepsCounting() {
        val a = Robolectric.buildActivity(CountDownTimerActivity::class.java).setup().get()
        a.click(R.id.text)
        pick(0, 0, 5)
        a.click(R.id.start)
        passSeconds(2)
        // A second start tap at 00:00:03 neither pauses nor restarts. From 5 s, after 2 s plus 1
        // s, the display reads 00:00:02. A pause would leave 3, and a restart would show 4.
        a.click(R.id.start)
        passSeconds(1)
        assertEquals("00:00:02", a.text(R.id.timerValue))
    }

    @Test
    fun calendarTabShowsMonthInGoldenOrWhite() {
        // Sets the framework clock to the JVM's wall time, so the calendar's today matches the
        // real date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())   // the framework's clock: today
        // The controller is kept so the activity can be paused and resumed later.
        val c = Robolectric.buildActivity(AlarmFeature_Actvity::class.java).setup()
        val a = c.get()
        idle()
        tab(a, 2)
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.frameContainer) is CalendarActivity)
        val cal = a.findViewById<CalendarView>(R.id.calendarView)
        assertEquals(R.style.CalendarDateGolden, cal.dateTextAppearance)
        // The selected day's number stands out on the golden selection circle.
        val dates = a.obtainStyledAttributes(cal.dateTextAppearance, intArrayOf(android.R.attr.textColor)).getColorStateList(0)!!
        val circle = a.obtainStyledAttributes(intArrayOf(android.R.attr.colorControlActivated)).getColor(0, 0)
        // The selected day's colour (enabled and activated) is compared with the theme's activated
        // colour and must reach a contrast ratio of at least 4.5:1.
        val selected = dates.getColorForState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_activated), 0)
        assertEquals(a.getColor(R.color.colorGolden), dates.defaultColor)
        assertTrue(ColorUtils.calculateContrast(selected, circle) >= 4.5)
        val root = a.window.decorView
        // Lays out the window at exactly 720×1280 px, so the screenshot has a fixed size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        saveShot(root, "calendar_tab")

        // The preference file is named by a string resource. commit() writes synchronously, so the
        // flag is already stored when the activity resumes.
        a.getSharedPreferences(a.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
            .edit().putBoolean("CHECBOX_WHITE", true).commit()
        // The white style appears only after the activity passes through pause and resume.
        c.pause().resume()
        idle()
        assertEquals(R.style.CalendarDateWhite, cal.dateTextAppearance)
        assertEquals(a.getColor(R.color.white), a.findViewById<TextView>(R.id.calendarTitle).currentTextColor)
    }

    @Test
    fun countDownTimerActivityCountsDown() {
        val a = Robolectric.buildActivity(CountDownTimerActivity::class.java).setup().get()
        a.click(R.id.text)
        pick(0, 0, 3)
        // The picked value appears unpadded in the pickTime field: 3 s shows as "00:00:3".
        assertEquals("00:00:3", a.findViewById<EditText>(R.id.pickTime).text.toString())
        a.click(R.id.start)
        passSeconds(1)
        assertEquals("00:00:02", a.text(R.id.timerValue))
        a.click(R.id.stop)
        // This activity's resume label is the literal "RESUME", not the string resource used by
        // the tab.
        assertEquals("RESUME", a.text(R.id.txtStart))
        passSeconds(3)
        assertEquals("00:00:02", a.text(R.id.timerValue))
        a.click(R.id.start)
        // Resuming with 2 s left and letting 3 s pass ends the count at zero.
        passSeconds(3)
        assertEquals("00:00:00", a.text(R.id.timerValue))
        // When the count finishes, the pickTime field is cleared.
        assertEquals("", a.findViewById<EditText>(R.id.pickTime).text.toString())
    }
}
