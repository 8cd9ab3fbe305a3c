/*
 * Robolectric tests that drive the speaking-clock feature end to end: the settings switch, the
 * home-screen widget that arms a repeating alarm, the alarm firing into a text-to-speech service,
 * and the conversion of times into words. The alarm and widget shadows are read through getters,
 * so every assertion sees the current state. placeWidget waits until the widget has armed an alarm
 * before any test inspects it. clockAt shifts the default time zone so the service speaks a chosen
 * time, and restoreZone puts the original zone back after every test.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AppWidget.AppWidget
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AppWidget.NewTextToSpeechService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AppWidget.TextToSpeechReceiver
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SpeakingClock
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SpeakingClockTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each read wraps the AlarmManager as it is now;
     * scheduledAlarms then lists everything armed so far.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * Captured when the test instance is built, before clockAt can replace the default zone.
     */
    private val zone = TimeZone.getDefault()

    /**
     * Runs after every test so that a zone set by clockAt cannot shift the calendar arithmetic of
     * the next test.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * setup() takes the activity through create, start and resume, so its views and click
     * listeners exist when it returns.
     */
    private fun openSettings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    // Places the widget; its timer arms the speaking clock on its own thread.
    private fun placeWidget(): Int {
        // createWidget makes Robolectric call the provider's update for the new id, which starts
        // the widget's timer.
        val id = widgets.createWidget(AppWidget::class.java, R.layout.app_widget)
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s because the alarm is armed on another thread; on timeout
        // it still returns, and the caller's single() check then fails.
        while (alarms.scheduledAlarms.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        return id
    }

    @Test
    fun switchNeedsTheWidgetThenArmsTheAlarmAtTheChosenInterval() {
        val a = openSettings()
        val switch = a.findViewById<CompoundButton>(R.id.setSpeakingClock)
        // With no widget placed, the tap only shows a toast asking for one and leaves the switch
        // off.
        switch.performClick()
        assertEquals(app.getString(R.string.set_widget), ShadowToast.getTextOfLatestToast())
        assertFalse(switch.isChecked)

        // Placing the widget is enough to arm the alarm at the default fifteen-minute repeat, with
        // no tap on the switch.
        placeWidget()
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarms.scheduledAlarms.single().interval)

        // A fresh activity must read the armed state back, showing the switch on and the interval
        // choices visible.
        val b = openSettings()
        val on = b.findViewById<CompoundButton>(R.id.setSpeakingClock)
        assertTrue(on.isChecked)
        assertEquals(View.VISIBLE, b.findViewById<View>(R.id.timeIntervalLayout).visibility)
        // One hour is chosen first; switching off then cancels the alarm and hides the choices,
        // and switching on again arms a single hourly alarm.
        b.findViewById<View>(R.id.interval1Hr).performClick()
        on.performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(View.GONE, b.findViewById<View>(R.id.timeIntervalLayout).visibility)
        on.performClick()
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval)
        val start = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        // Minute plus second can only sum to 0 when both are 0, so the first trigger sits on the
        // hour: 14:00:00 passes, 14:00:05 would not.
        assertEquals(0, start[Calendar.MINUTE] + start[Calendar.SECOND])
        assertEquals(TextToSpeechReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    // Sets the default zone so that the local time is now hour:minute:30.
    private fun clockAt(hour: Int, minute: Int) {
        val day = 24 * 3600000L
        // The target time of day minus the current UTC time of day, taken mod one day; Kotlin's %
        // keeps the sign, so the result lies between minus one day and one day.
        var offset = ((hour * 3600000L + minute * 60000L + 30000L) - System.currentTimeMillis() % day) % day
        if (offset > day / 2) offset -= day
        // Folds the offset into half a day either way. For example, with a target of 0:00:30 and
        // 20:00 UTC, the offset is -71,970,000 ms, which becomes 14,430,000 ms (+4:00:30), and
        // 20:00 + 4:00:30 is 0:00:30.
        if (offset <= -day / 2) offset += day
        // Once folded, the offset is at most 43,200,000 ms and fits an Int. The extra 30 s leaves
        // half a minute either side before the spoken minute would change.
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "clock"))
    }

    private fun spokenBy(service: NewTextToSpeechService): String {
        // Marks English as available so that the service's language setup can succeed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Proves the service itself registered as the listener of the newest TextToSpeech
        // instance.
        assertEquals(service, tts.onInitListener)
        // Fakes a successful engine start, which is when the service speaks; the text it spoke
        // last is returned.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        return tts.lastSpokenText
    }

    @Test
    fun everyAlarmRestartsTheServiceWhichSaysTheTime() {
        placeWidget()
        // The fired alarm reaches the receiver, and idling the main looper lets the receiver stop
        // the service and start it again.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NewTextToSpeechService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(NewTextToSpeechService::class.java.name, shadowOf(app).allStartedServices.last().component!!.className)

        clockAt(0, 0)
        // A fresh service is built after each zone change, so midnight reads as twelve o'clock AM
        // and 13:05 as one oh five PM.
        assertEquals("The Time Is twelve o'clock AM", spokenBy(Robolectric.buildService(NewTextToSpeechService::class.java).create().get()))
        clockAt(13, 5)
        assertEquals("The Time Is one oh five PM", spokenBy(Robolectric.buildService(NewTextToSpeechService::class.java).create().get()))
    }

    @Test
    fun serviceStopsItselfOnceTheTimeIsSaid() {
        val service = Robolectric.buildService(NewTextToSpeechService::class.java).create().get()
        spokenBy(service)
        shadowOf(Looper.getMainLooper()).idle()
        // Running the queued main-looper work after the speech ends with the service stopping
        // itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun widgetShowsTheDateAndOpensHome() {
        val id = placeWidget()
        // The location client finds no Play services location here; the widget carries on.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectionResult.SERVICE_INVALID, GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app))
        val view = widgets.getViewFor(id)
        // The widget text is today's date in the default locale, as short weekday, short month,
        // two-digit day and four-digit year.
        assertEquals(SimpleDateFormat("E, MMM dd, yyyy", Locale.getDefault()).format(Date()),
            view.findViewById<TextView>(R.id.timeText).text.toString())
        // The wrapper's click fires the widget's pending intent, which opens HomeActivity.
        view.findViewById<View>(R.id.layoutWrapper).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun timeInEnglishWords() {
        val words = SpeakingClock()
        // The input is unpadded 24-hour "H:m". Hours 0 and 12 both read as twelve, with 0 as AM
        // and 12 as PM. A zero minute reads as o'clock, and minutes under ten get "oh".
        assertEquals("twelve o'clock AM", words.getTimeInString("0:0"))
        assertEquals("twelve oh five PM", words.getTimeInString("12:5"))
        assertEquals("eleven fifty nine PM", words.getTimeInString("23:59"))
        assertEquals("nine thirty AM", words.getTimeInString("9:30"))
        assertEquals("eleven eleven AM", words.getTimeInString("11:11"))
        assertEquals("one twenty PM", words.getTimeInString("13:20"))
        assertEquals("twelve fifteen AM", words.getTimeInString("0:15"))
    }

    @Test
    fun eachIntervalArmsItsOwnRepeatAndStart() {
        // The switch state is written under the file and key the activity reads, so it opens with
        // the switch on and each pair of taps below turns it off and on again.
        app.getSharedPreferences("smart_clock_shared_prefrences", Context.MODE_PRIVATE).edit()
            .putBoolean("SPEAKING_CLOCK_VALUE", true).commit()
        val a = openSettings()
        val switch = a.findViewById<View>(R.id.setSpeakingClock)
        val now = System.currentTimeMillis()
        // Picks an interval box, then re-arms by toggling the switch. It requires exactly one
        // alarm, no more than a minute in the past, and returns that alarm's repeat and first
        // trigger time.
        fun arm(box: Int): Pair<Long, Calendar> {
            a.findViewById<View>(box).performClick()
            switch.performClick()
            switch.performClick()
            val alarm = alarms.scheduledAlarms.single()
            assertTrue(alarm.triggerAtTime > now - 60000)
            return alarm.interval to Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        }
        // Fifteen minutes (900,000 ms) must start on a quarter hour: minute 0, 15, 30 or 45.
        val (fifteen, quarter) = arm(R.id.intervalFifteen)
        assertEquals(900000L, fifteen)
        assertEquals(0, quarter[Calendar.MINUTE] % 15)
        // Two hours (7,200,000 ms) must start at minute 0 of an even hour.
        val (two, even) = arm(R.id.interval2Hr)
        assertEquals(7200000L, two)
        assertEquals(0, even[Calendar.HOUR_OF_DAY] % 2)
        assertEquals(0, even[Calendar.MINUTE])
        // Twelve hours must start at hour 0 or 12.
        val (twelve, half) = arm(R.id.interval12Hr)
        assertEquals(43200000L, twelve)
        assertEquals(0, half[Calendar.HOUR_OF_DAY] % 12)
        // Twenty-four hours must start at midnight, strictly later than the moment captured before
        // arming.
        val (day, midnight) = arm(R.id.interval24Hr)
        assertEquals(86400000L, day)
        assertEquals(0, midnight[Calendar.HOUR_OF_DAY])
        assertTrue(midnight.timeInMillis > now)
        // Seven hours (25,200,000 ms) is checked only for starting on a whole hour.
        val (seven, hour) = arm(R.id.interval7Hr)
        assertEquals(25200000L, seven)
        assertEquals(0, hour[Calendar.MINUTE])
    }
}
