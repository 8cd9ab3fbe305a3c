/*
 * Shows a full-screen analog clock and today's date, choosing the clock by the saved lock-screen
 * clock value, and after a delay wakes the device and shows itself over the keyguard. onCreate
 * formats the date once and passes the selector value to one of eleven setClock methods. Each of
 * those methods configures the same clock_test view with its own drawables. onCreate then posts
 * turnOnScreen to run three seconds later, which acquires a timed wake lock and sets window flags,
 * and onDestroy releases that lock if it is still held.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.customanalogclockview.CustomAnalogClock
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LockScreenOffActivity : AppCompatActivity() {

    private var dateText: TextView? = null
    private var sharedPref: SharedPref? = null
    private var customAnalogClock: CustomAnalogClock? = null
    private var mPowerManager: PowerManager? = null
    /**
     * Null until turnOnScreen runs, and it may have timed out by the time the activity is
     * destroyed, which is why onDestroy checks isHeld.
     */
    private var mWakeLock: PowerManager.WakeLock? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_screen_off)
        dateText = findViewById(R.id.date_text)
        sharedPref = SharedPref(this)


        val calendar = Calendar.getInstance()
        // Pattern gives the short weekday, short month, two-digit day and four-digit year in the
        // device's default locale. The date is set once here and is not refreshed if the activity
        // stays open past midnight.
        val sdf = SimpleDateFormat("E, MMM dd, yyyy", Locale.getDefault())

        val formattedDate = sdf.format(calendar.time)

        dateText!!.text = formattedDate

        Log.i("TAG", "service onStartCommand")

        // Values 0 to 10 pick one of the eleven setups; for example, a stored 3 runs setClockFour.
        // Any other value matches no branch, so clock_test keeps whatever the layout gives it.
        val clockSelectorValue: Int = sharedPref!!.lockScreenClockValue

        Log.i("clockSelectorValue", "clock selector : $clockSelectorValue")
        when (clockSelectorValue) {
            0 -> setClockOne()
            1 -> setClockTwo()
            2 -> setClockThree()
            3 -> setClockFour()
            4 -> setClockFive()
            5 -> setClockSix()
            6 -> setClockSeven()
            7 -> setClockEight()
            8 -> setClockNine()
            9 -> setClockTen()
            10 -> setClockEleven()
        }


        // onCreate runs on the main thread, so myLooper() is non-null here. Because of the 3000 ms
        // delay, the wake lock and window flags apply three seconds after creation, not at once.
        Handler(Looper.myLooper()!!).postDelayed({

            turnOnScreen()
        }, 3000)
    }


    /**
     * Every setClock method follows this shape: find clock_test, call init with a lockscreen
     * drawable and then the hour, minute and second needle drawables plus the same three trailing
     * arguments, then enable auto update. Only the drawables differ.
     */
    private fun setClockOne() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_one,
            R.drawable.needle_one_hour,
            R.drawable.needle_one_mint,
            R.drawable.needle_one_sec,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)


    }

    private fun setClockTwo() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_two,
            R.drawable.needle_two_hour,
            R.drawable.needle_two_mint,
            R.drawable.needle_two_sec,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    private fun setClockThree() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_three,
            R.drawable.needle_three_hour,
            R.drawable.needle_three_mint,
            R.drawable.needle_three_sec,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    private fun setClockFour() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_four,
            R.drawable.needle_four_hour,
            R.drawable.needle_four_mint,
            R.drawable.needle_four_sec,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    private fun setClockFive() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_five,
            R.drawable.needle_five_hour,
            R.drawable.needle_five_mint,
            R.drawable.needle_five_sec,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    private fun setClockSix() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_six,
            R.drawable.needle_six_hour,
            R.drawable.needle_six_mint,
            R.drawable.needle_six_sec,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    private fun setClockSeven() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_seven,
            R.drawable.needle_seven_hour,
            R.drawable.needle_seven_mint,
            R.drawable.needle_seven_sec,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    private fun setClockEight() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_eight,
            R.drawable.needle_eight_hour,
            R.drawable.needle_eight_mint,
            R.drawable.needle_eight_sec,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    private fun setClockNine() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_nine,
            R.drawable.needle_nine_hour,
            R.drawable.needle_nine_mint,
            R.drawable.needle_nine_sec,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    private fun setClockTen() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.lockscreen_ten,
            R.drawable.needle_ten_hour,
            R.drawable.needle_ten_mint,
            R.drawable.needle_ten_sec,
            0,
            false,
            false

        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    /**
     * Selector value 10 uses the clock_12 dial with the test_ needle drawables, unlike the
     * numbered lockscreen_ and needle_ sets used by values 0 to 9.
     */
    private fun setClockEleven() {
        customAnalogClock = findViewById(R.id.clock_test)


        customAnalogClock!!.init(
            this,
            R.drawable.clock_12,
            R.drawable.test_hour,
            R.drawable.test_minute,
            R.drawable.test_second,
            0,
            false,
            false
        )
        customAnalogClock!!.setAutoUpdate(true)

    }

    /**
     * FULL_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment of
     * acquire, rather than only keeping an already-lit screen on.
     */
    fun turnOnScreen() {
        // turn on screen

        mPowerManager = getSystemService(POWER_SERVICE) as PowerManager

        mWakeLock = mPowerManager!!.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "TAG"
        )

        // 10 * 60 * 1000 = 600000 ms. The lock releases itself after 10 minutes, or when the
        // activity is destroyed.
        mWakeLock!!.acquire(10 * 60 * 1000L /*10 minutes*/)
        // These flags let the window show above the keyguard, ask for the keyguard to be
        // dismissed, turn the screen on and keep it on while the window is visible.
        // FLAG_KEEP_SCREEN_ON holds regardless of the wake lock's timeout.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )


    }

    /**
     * Calling release() on a wake lock that is not held throws. The null-safe isHeld check covers
     * both the case where turnOnScreen never ran and the case where the timeout already released
     * the lock.
     */
    override fun onDestroy() {
        if (mWakeLock?.isHeld == true) mWakeLock!!.release()
        super.onDestroy()
    }


}
