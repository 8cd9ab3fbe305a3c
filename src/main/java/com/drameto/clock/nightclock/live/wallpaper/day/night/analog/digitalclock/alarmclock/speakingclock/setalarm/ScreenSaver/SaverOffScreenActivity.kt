/*
 * Shows a full-screen screen saver with one of three clock styles, the date and the battery level,
 * then wakes the screen and keeps it on over the lock screen. onCreate reads the display flags and
 * saver text from shared preferences, finds the views, registers the battery receiver, builds the
 * clock through showScreenSaver, and then calls turnOnScreen. A timer posts to the UI thread every
 * five seconds and moves the first digital clock between the screen edges using a tick counter.
 * Tapping the root layout closes the activity, and onDestroy unregisters the receiver, cancels the
 * timer and releases the wake lock.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextClock
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.customanalogclockview.CustomAnalogClock
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Covers the deprecated window flags and the full wake lock that onCreate and turnOnScreen use.
 */
@Suppress("DEPRECATION")
class SaverOffScreenActivity : AppCompatActivity() {

    private lateinit var currentDate: TextView
    private lateinit var customAnalogClock: CustomAnalogClock
    private lateinit var hours_dc1:TextClock
    private lateinit var mint_dc1:TextClock
    private lateinit var sec_dc1:TextClock
    private lateinit var formate_dc1: TextClock
    private lateinit var weatherView: LinearLayout
    private lateinit var weatherImage: ImageView
    private lateinit var temprature: TextView
    private lateinit var weatherType: TextView
    private lateinit var weatherCity: TextView
    /**
     * Created and acquired in turnOnScreen; onDestroy releases it only if it is still held,
     * because the timed acquire may already have lapsed.
     */
    private lateinit var mWakeLock: PowerManager.WakeLock
    private lateinit var mPowerManager:PowerManager
    private lateinit var styleTwo: RelativeLayout
    private lateinit var time_dc2:TextClock
    private lateinit var sec_dc2:TextClock
    private lateinit var formate_dc_2: TextClock
    private lateinit var sharedPref: SharedPref
    /**
     * Fourteen entries cycle the same five colors in order, indexed directly by the stored clock
     * value 0 to 10; for example, value 7 gives index 7, d3Color.
     */
    private val colors = intArrayOf(R.color.d1Color, R.color.d2Color, R.color.d3Color, R.color.d4Color,R.color.d5Color,
        R.color.d1Color, R.color.d2Color, R.color.d3Color,R.color.d4Color,R.color.d5Color,
        R.color.d1Color, R.color.d2Color, R.color.d3Color,R.color.d4Color)
    /**
     * Four analog faces, indexed by the stored clock value minus 11, so values 11 to 14 map to
     * indexes 0 to 3.
     */
    private  val clocks = intArrayOf(R.drawable.clock_12,  R.drawable.clock_13,R.drawable.clock_14,R.drawable.clock_15)
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * These flags are read once in onCreate and default to true when the key has never been
     * written.
     */
    private var showDate = false
    private var showWeather = false
    private var showBattery = false
    private lateinit var saverText: TextView
    private lateinit var saverOffScreen:RelativeLayout
    private lateinit var styleOne:RelativeLayout
    /**
     * Counts timer ticks on the UI thread; the values 6, 12, 18, 22 and 28 choose where the first
     * digital clock moves.
     */
    var counter=0
    private lateinit var batteryPercent: TextView
    private lateinit var batteryImg: ImageView
    /**
     * Holds the last EXTRA_LEVEL the receiver saw, shown as a percent.
     */
    private  var level = 0
    private lateinit var batteryLayout: LinearLayout
    private lateinit var timer: Timer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call has to come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_saver_off_screen)
        sharedPreferences =
            getSharedPreferences(resources.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        showDate =
            sharedPreferences.getBoolean(resources.getString(R.string.show_date_lockscreen), true)
        showWeather =
            sharedPreferences.getBoolean(resources.getString(R.string.show_weather_lockscreen), true)
        showBattery =
            sharedPreferences.getBoolean(resources.getString(R.string.show_battery_lockscreen), true)
        saverText = findViewById<TextView>(R.id.saverText)
        // The default "" keeps the result non-null when the key is missing, and Locale.ROOT makes
        // the upper-casing independent of the device language.
        saverText.text = sharedPreferences.getString(Constants.SCREEN_SAVER_TEXT,"")!!.uppercase(Locale.ROOT)
        saverOffScreen = findViewById(R.id.saverOffScreen)

        // Any tap on the root layout ends the saver, and onDestroy then does the cleanup.
        saverOffScreen.setOnClickListener {
            finish()
        }

        sharedPref = SharedPref(this)
        currentDate = findViewById<TextView>(R.id.date_text)
        customAnalogClock = findViewById<CustomAnalogClock>(R.id.clock)
        batteryLayout = findViewById<LinearLayout>(R.id.batteryLayout)
        weatherView = findViewById<LinearLayout>(R.id.weather_view)
        weatherImage = findViewById<ImageView>(R.id.weather_image)
        temprature = findViewById<TextView>(R.id.code)
        weatherType = findViewById<TextView>(R.id.text)
        weatherCity = findViewById<TextView>(R.id.city)
        batteryImg = findViewById<ImageView>(R.id.batteryImg)
        batteryPercent = findViewById<TextView>(R.id.batteryPercent)
        // The receiver writes to batteryPercent and batteryImg, so both are looked up just above,
        // before this registration.
        registerReceiver(mBatInfoReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            // GONE removes the date from the layout, so nothing below it keeps a gap.
            if (showDate) {
                currentDate.visibility = View.VISIBLE
            } else {
                currentDate.visibility = View.GONE
            }

            if (showBattery) {
            batteryLayout.visibility = View.VISIBLE
        } else {
            // INVISIBLE hides the battery row but keeps its space, unlike the date above, which
            // uses GONE.
            batteryLayout.visibility = View.INVISIBLE
        }


        styleOne = findViewById(R.id.styleOne)   // digital clock 1
        styleTwo  = findViewById(R.id.styleTwo) // digital clock 2

        // showScreenSaver sets the visibility of styleOne and styleTwo, so both must be found on
        // the two lines above before it runs.
        showScreenSaver()  // show the screen saver
        turnOnScreen()  // on the screen


        // moves the digital clock around the screen every few ticks
        timer = Timer()
        // The first run comes after 1000 ms and then every 5000 ms; the Timer thread cannot touch
        // views itself, so each run posts its work through runOnUiThread.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    Log.d("updatevalue", "run: update"+counter)


                    // The tick that sees counter 6 falls at 1 + 6 × 5 = 31 s, 12 at 61 s, 18 at 91
                    // s, 22 at 111 s and 28 at 141 s; each move replaces styleOne's layout params
                    // with a single alignment rule, and only styleOne moves, whichever clock style
                    // is showing.
                    when (counter) {
                        6 -> {
                            val layoutParams = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                            styleOne.layoutParams = layoutParams
                        }
                        12 -> {
                            val layoutParams = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                            styleOne.layoutParams = layoutParams
                        }
                        18 -> {
                            val layoutParams = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                            styleOne.layoutParams = layoutParams
                        }
                        22 -> {
                            val layoutParams = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                            styleOne.layoutParams = layoutParams
                        }
                        28 -> {
                            val layoutParams = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                            styleOne.layoutParams = layoutParams
                            // After the reset, the counter++ below makes the next tick see 1, so
                            // one full round from 28 back to 28 takes 28 ticks, or 140 s.
                            counter=0
                        }
                    }
                    counter++

                }
            }
        }, 1000, 5000)


    }


    /**
     * Picks the clock style from sharedPref.digitalClockValue, sets its colors and places the date
     * under it; styleOne and styleTwo must be assigned before the call.
     */
    private fun showScreenSaver() {

        val scalendar = Calendar.getInstance()
        // Gives the abbreviated weekday, month, two-digit day and four-digit year in the device
        // locale; the text is set once here, and nothing in this class refreshes it.
        val simpleDateFormat = SimpleDateFormat("E, MMM dd, yyyy", Locale.getDefault())
        val dateTime = simpleDateFormat.format(scalendar.time)
        currentDate.text=dateTime
        var postion =  sharedPref.digitalClockValue
        Log.e("postionclock", postion.toString())
        // Values above 10 select the analog clock and hide both digital layouts.
        if(postion > 10) {
            styleOne.visibility = View.GONE
            styleTwo.visibility = View.GONE
            customAnalogClock.visibility = View.VISIBLE
            postion =postion-11
            saverOffScreen.background = ContextCompat.getDrawable(this,R.drawable.lock_screen_and_screen_saver_bg)
            // postion has just been reduced by 11, so a stored 12 picks clocks[1].
            customAnalogClock.init(this,clocks[postion],R.drawable.test_hour,R.drawable.test_minute,R.drawable.test_second, 0, false, false)

           customAnalogClock.setAutoUpdate(true)
        }else if(6 > postion || 10 < postion) {
            customAnalogClock.visibility = View.GONE
            styleOne.visibility = View.VISIBLE
            styleTwo.visibility = View.GONE
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // New params replace those from the layout file, putting the date centered under
            // styleOne.
            layoutParams.addRule(RelativeLayout.BELOW,R.id.styleOne)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            currentDate.layoutParams = layoutParams

            // The four TextClock fields are assigned only inside this check, and the color calls
            // below read them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                hours_dc1 = findViewById(R.id.hours_dc1)
                mint_dc1 = findViewById(R.id.mint_dc1)
                sec_dc1 = findViewById(R.id.sec_dc1)
                formate_dc1 = findViewById(R.id.formate_dc1)

            } else {
                Toast.makeText(this, "NOt support", Toast.LENGTH_LONG).show()
            }

            // colors[postion] uses the stored value unchanged here; for example, 3 gives d4Color
            // for every part of the clock and for the date.
            hours_dc1.setTextColor(ContextCompat.getColor(this, colors[postion]))
            mint_dc1.setTextColor(ContextCompat.getColor(this, colors[postion]))
            sec_dc1.setTextColor(ContextCompat.getColor(this, colors[postion]))
            formate_dc1.setTextColor(ContextCompat.getColor(this, colors[postion]))
            currentDate.setTextColor(ContextCompat.getColor(this, colors[postion]))
            saverOffScreen.background = ContextCompat.getDrawable(this,R.drawable.lock_screen_and_screen_saver_bg)

        }else{
            // Reached for values 6 through 10, which show the second digital style and use
            // colors[6] to colors[10].
            customAnalogClock.visibility = View.GONE
            styleOne.visibility = View.GONE
            styleTwo.visibility = View.VISIBLE
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // As in the first style, the date is re-anchored under whichever digital layout is
            // visible.
            layoutParams.addRule(RelativeLayout.BELOW,R.id.styleTwo)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            currentDate.layoutParams = layoutParams

            time_dc2 = findViewById(R.id.time_dc2)
            sec_dc2 = findViewById(R.id.sec_dc2)
            formate_dc_2 = findViewById(R.id.formate_dc2)

            time_dc2.setTextColor(ContextCompat.getColor(this, colors[postion]))
            sec_dc2.setTextColor(ContextCompat.getColor(this, colors[postion]))
            formate_dc_2.setTextColor(ContextCompat.getColor(this, colors[postion]))
            currentDate.setTextColor(ContextCompat.getColor(this, colors[postion]))
            saverOffScreen.background = ContextCompat.getDrawable(this,R.drawable.lock_screen_and_screen_saver_bg)

        }

    }

    /**
     * The same level-to-icon mapping runs whether or not the device is on AC or USB power, so the
     * plugged test changes nothing shown; the text always updates, even below Lollipop.
     */
    private val mBatInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            // The level is shown as a percent as is, with no division by EXTRA_SCALE; a missing
            // extra gives 0.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            batteryPercent.text = "$level%"
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The ranges do not overlap, so branch order does not matter; for example, 47
                    // matches 41..50 and shows ic__battery50. A level of 0 matches no branch and
                    // leaves the previous icon.
                    when (level) {
                        in 1..10 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery10)
                        }
                        in 21..30 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery30)
                        }
                        in 31..40 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery40)
                        }
                        in 41..50 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery50)
                        }
                        in 51..60 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery60)
                        }
                        in 61..70 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery70)
                        }
                        in 71..80 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery80)
                        }
                        in 81..90 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery90)
                        }
                        in 91..100 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery100)
                        }
                        in 11..20, 120 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery20)
                        }
                    }
                } else {
                    Toast.makeText(
                        this@SaverOffScreenActivity,
                        "this mobile not support the  svg",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Same mapping as the plugged branch; a level of 15 falls in 11..20 and shows
                    // ic__battery20.
                    when (level) {
                        in 1..10 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery10)
                        }
                        in 21..30 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery30)
                        }
                        in 31..40 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery40)
                        }
                        in 41..50 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery50)
                        }
                        in 51..60 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery60)
                        }
                        in 61..70 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery70)
                        }
                        in 71..80 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery80)
                        }
                        in 81..90 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery90)
                        }
                        in 91..100 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery100)
                        }
                        in 11..20, 120 -> {
                            batteryImg.setBackgroundResource(R.drawable.ic__battery20)
                        }
                    }
                } else {
                    Toast.makeText(
                        this@SaverOffScreenActivity,
                        "this mobile not support the  svg",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Called from onCreate after the clock is built; both the wake lock and the window flags are
     * needed to keep the screen lit.
     */
    fun turnOnScreen() {
        mPowerManager =  getSystemService(Context.POWER_SERVICE) as PowerManager
        // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock switch the screen on, instead of only
        // keeping it from turning off.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.FULL_WAKE_LOCK, "TAG")
        // 10 × 60 × 1000 = 600,000 ms, so the lock releases itself after ten minutes, or when the
        // screen saver closes.
        mWakeLock.acquire(10 * 60 * 1000L)
        // SHOW_WHEN_LOCKED lets this window draw over the keyguard, and KEEP_SCREEN_ON holds the
        // display on while the window is visible, even after the timed wake lock lapses.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON )
    }


    override fun onDestroy() {
        // Undoes what onCreate started: the battery receiver, the timer and the wake lock.
        unregisterReceiver(mBatInfoReceiver)
        // Cancelling stops later ticks, but a move already posted to the UI thread may still run.
        timer.cancel()
        // Releasing a lock that its timeout has already dropped would throw, hence the isHeld
        // check.
        if (mWakeLock.isHeld) mWakeLock.release()
        super.onDestroy()
    }

    /**
     * Its onReceive ignores every broadcast it gets.
     */
    inner class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }
}
