package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The day and snooze rules the alarms are scheduled by. */
@RunWith(RobolectricTestRunner::class)
class TimeUtilTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The time of day this many minutes from now, in seconds, and that moment. */
    private fun secondsIn(minutes: Int): Pair<Int, Calendar> {
        val c = Calendar.getInstance().apply { add(Calendar.MINUTE, minutes); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        return (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60) to c
    }

    private fun daysBetween(a: Calendar, b: Calendar): Int {
        val x = (a.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 12) }
        val y = (b.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 12) }
        return Math.round((y.timeInMillis - x.timeInMillis) / 86400000.0).toInt()
    }

    @Test
    fun nextOccurrenceRollsToTheNextDayThatIsSet() {
        val (past, pastCal) = secondsIn(-2)
        // A time already gone rings the next day; with only that day's bit, a week later.
        assertEquals(1, daysBetween(pastCal, TimeUtil.nextOccurrence(past, 0)))
        val sameDayBit = TimeUtil.dayBit(pastCal.get(Calendar.DAY_OF_WEEK))
        assertEquals(7, daysBetween(pastCal, TimeUtil.nextOccurrence(past, sameDayBit)))
        // A later time with only the bit of the day after tomorrow waits two days, at that time.
        val (later, laterCal) = secondsIn(3)
        val inTwoDays = (laterCal.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 2) }
        val next = TimeUtil.nextOccurrence(later, TimeUtil.dayBit(inTwoDays.get(Calendar.DAY_OF_WEEK)))
        assertEquals(2, daysBetween(laterCal, next))
        assertEquals(laterCal.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY))
        assertEquals(laterCal.get(Calendar.MINUTE), next.get(Calendar.MINUTE))
    }

    @Test
    fun pendingSnoozeWinsOnlyWhileAhead() {
        val (later, laterCal) = secondsIn(60)
        val snooze = System.currentTimeMillis() + 10 * 60 * 1000
        assertEquals(snooze, TimeUtil.nextOccurrence(later, 0, snooze).timeInMillis)
        assertEquals(laterCal.timeInMillis, TimeUtil.nextOccurrence(later, 0, System.currentTimeMillis() - 1000).timeInMillis)
    }

    @Test
    fun repeatStringNamesEachSetDayOnce() {
        assertEquals("", TimeUtil.repeatString(app, 0))
        assertEquals("Mon, Wed", TimeUtil.repeatString(app, TimeUtil.dayBit(Calendar.MONDAY) or TimeUtil.dayBit(Calendar.WEDNESDAY)))
        assertEquals("Sun, Mon, Tue, Wed, Thu, Fri, Sat", TimeUtil.repeatString(app, 0x7f))
        // One distinct bit per day.
        assertEquals(0x7fL, (Calendar.SUNDAY..Calendar.SATURDAY).fold(0) { m: Int, d: Int -> m or TimeUtil.dayBit(d) }.toLong())
    }
}
