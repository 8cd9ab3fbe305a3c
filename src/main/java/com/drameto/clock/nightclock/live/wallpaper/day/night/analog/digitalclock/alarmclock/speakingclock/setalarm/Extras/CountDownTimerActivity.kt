/*
 * Runs a countdown timer screen: the user picks hours, minutes and seconds in a dialog, and the
 * start button launches a CountDownTimer that ticks every second, updating a text readout and a
 * circular progress bar measured in milliseconds. The fields isStarted, pickedTime, currentValue
 * and countDownTimer are shared state between the picker callbacks, the click listener and the
 * timer callbacks. Stop cancels the running timer and copies the last remaining time into
 * pickedTime, so a later resume builds a new timer from that value. Reset cancels and clears
 * everything, and onDestroy cancels any timer still running.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Extras

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.MobileAds
import com.ikovac.timepickerwithseconds.MyTimePickerDialog
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

import java.text.DecimalFormat

class CountDownTimerActivity : AppCompatActivity() {
    internal lateinit var pickTime: EditText
    private lateinit var timepicker: TextView
    internal lateinit var timerValue: TextView
    internal lateinit var timerProgress: ProgressBar
    private lateinit var start: RelativeLayout
    private lateinit var stop: RelativeLayout
    private lateinit var reset: RelativeLayout
    internal lateinit var txtStart: TextView
    internal lateinit var imgStart: ImageView
    /**
     * Stays true after stop so the next start press goes to the resume branch; only onFinish and
     * reset set it back to false, which lets the picker open again.
     */
    internal var isStarted = false
    /**
     * Holds the picked duration in milliseconds at first, then the remaining milliseconds after a
     * stop, so it is always the length of the next timer built.
     */
    internal var pickedTime: Long = 0
    /**
     * Last millisUntilFinished seen by onTick; stop copies it into pickedTime.
     */
    internal var currentValue: Long = 0

    /**
     * Null until the first start; stop and reset use !! only behind isStarted, which is set true
     * only right after a timer is assigned here.
     */
    internal var countDownTimer: CountDownTimer? = null

    private lateinit var countDownBg: RelativeLayout
    private lateinit var sharedPreferences: SharedPreferences

    private var fbAdContainer: LinearLayout? = null

    private var mRefresh: Button? = null
    private var mVideoStatus: TextView? = null
    private var mRequestAppInstallAds: CheckBox? = null
    private var mRequestContentAds: CheckBox? = null
    private var mStartVideoAdsMuted: CheckBox? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_count_down_timer)

        MobileAds.initialize(this, resources.getString(R.string.native_ad_app_id))

        mRefresh = findViewById(R.id.btn_refresh)
        mRequestAppInstallAds = findViewById(R.id.cb_appinstall)
        mRequestContentAds = findViewById(R.id.cb_content)
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted)
        mVideoStatus = findViewById(R.id.tv_video_status)
        
        countDownBg = findViewById(R.id.countDownBg)
        sharedPreferences = getSharedPreferences(
            resources.getString(R.string.smart_clock_shared_prefrences),
            Context.MODE_PRIVATE
        )
        sharedPreferences.getInt("BG_ID", -1)

        pickTime = findViewById(R.id.pickTime)
        timepicker = findViewById(R.id.text)
        timerValue = findViewById(R.id.timerValue)
        timerProgress = findViewById(R.id.progressBarCircle)

        start = findViewById(R.id.start)
        stop = findViewById(R.id.stop)
        reset = findViewById(R.id.reset)
        txtStart = findViewById(R.id.txtStart)
        imgStart = findViewById(R.id.imgStart)


        // Both the label and the field open the same picker, and only while no countdown is
        // active, so the duration cannot change mid-run.
        timepicker.setOnClickListener {
            if (!isStarted) {
                MyTimePickerDialog(
                    this@CountDownTimerActivity,
                    MyTimePickerDialog.OnTimeSetListener { view, hourOfDay, minute, sec ->
                        val longHour = hourOfDay * 60 * 60 * 1000L
                        val longMin = minute * 60 * 1000L
                        val longSec = sec * 1000L

                        // Only hour and minute are replaced by "00" when zero; seconds print as
                        // given, so 0 h 5 m 7 s shows "00:5:7".
                        val pickHour = if (longHour == 0L) "00" else hourOfDay.toString()
                        val pickMin = if (longMin == 0L) "00" else minute.toString()
                        pickTime.setText("$pickHour:$pickMin:$sec")

                        pickedTime = longHour + longMin + longSec
                        // The bar's range is the whole duration in milliseconds and it starts
                        // full, so onTick can drain it by setting progress to the remaining time.
                        timerProgress.max = pickedTime.toInt()
                        timerProgress.progress = pickedTime.toInt()
                    }, 0, 0, 0, true
                ).show()
            } else {
                Toast.makeText(
                    this@CountDownTimerActivity,
                    "Time Already Setted... Press Reset",
                    Toast.LENGTH_SHORT
                ).show()

            }
        }

        // Same handler as the label above, so tapping the field and tapping the label behave the
        // same way.
        pickTime.setOnClickListener {
            if (!isStarted) {
                MyTimePickerDialog(
                    this@CountDownTimerActivity,
                    MyTimePickerDialog.OnTimeSetListener { view, hourOfDay, minute, sec ->
                        val longHour = hourOfDay * 60 * 60 * 1000L
                        val longMin = minute * 60 * 1000L
                        val longSec = sec * 1000L

                        val pickHour = if (longHour == 0L) "00" else hourOfDay.toString()
                        val pickMin = if (longMin == 0L) "00" else minute.toString()
                        pickTime.setText("$pickHour:$pickMin:$sec")

                        pickedTime = longHour + longMin + longSec
                        timerProgress.max = pickedTime.toInt()
                        timerProgress.progress = pickedTime.toInt()
                    }, 0, 0, 0, true
                ).show()
            } else {
                Toast.makeText(
                    this@CountDownTimerActivity,
                    "Time Already Setted... Press Reset",
                    Toast.LENGTH_SHORT
                ).show()

            }
        }

        start.setOnClickListener(myClickListener)
        stop.setOnClickListener(myClickListener)
        reset.setOnClickListener(myClickListener)
    }

    //ClickListener------------------------------------------
    private val myClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.start -> if (!isStarted) {
                // Emptiness of the field's text decides whether a time was picked; onFinish and
                // reset clear this text, so a new pick is needed after either.
                if (pickTime.text.toString() == "") {
                    Toast.makeText(this@CountDownTimerActivity, "Please Enter Time", Toast.LENGTH_SHORT).show()
                } else {
                    Log.d("currentValue", "" + pickedTime.toString())
                    // Ticks every 1000 ms and runs for pickedTime milliseconds from the moment
                    // start() is called.
                    countDownTimer = object : CountDownTimer(pickedTime, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            val f = DecimalFormat("00")
                            // For 3,723,000 ms remaining: hour 3,723,000 / 3,600,000 = 1, minute
                            // 62 % 60 = 2, second 3,723 % 60 = 3, shown as "01:02:03"; hours wrap
                            // at 24.
                            val hour = millisUntilFinished / 3600000 % 24
                            val min = millisUntilFinished / 60000 % 60
                            val sec = millisUntilFinished / 1000 % 60
                            // Sets the bar to one second below the remaining time.
                            timerProgress.progress = millisUntilFinished.toInt() - 1000
                            timerValue.text = f.format(hour) +
                                ":" + f.format(min) + ":" + f.format(sec)
                            // Saved on every tick so stop can resume from the latest value.
                            currentValue = millisUntilFinished
                        }

                        // Clearing the field and isStarted means start will ask for a new time
                        // instead of repeating the old one.
                        override fun onFinish() {
                            pickTime.setText("")
                            pickTime.hint = "Please Pick A Time"
                            timerValue.text = "00:00:00"
                            isStarted = false
                        }
                    }.start()
                    isStarted = true
                }
            } else if (txtStart.text.toString() == "RESUME") {
                txtStart.text = "START"
                imgStart.setBackgroundResource(R.drawable.btn_play)
                // The bar's max still holds the original duration, so setting progress to the
                // remaining time shows the bar partly drained.
                timerProgress.progress = pickedTime.toInt()
                // Stop a still-running timer so two countdowns never overlap
                countDownTimer?.cancel()
                countDownTimer = object : CountDownTimer(pickedTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val f = DecimalFormat("00")
                        val hour = millisUntilFinished / 3600000 % 24
                        val min = millisUntilFinished / 60000 % 60
                        val sec = millisUntilFinished / 1000 % 60
                        timerProgress.progress = millisUntilFinished.toInt() - 1000
                        timerValue.text = f.format(hour) +
                            ":" + f.format(min) + ":" + f.format(sec)
                        currentValue = millisUntilFinished
                    }

                    override fun onFinish() {
                        pickTime.setText("")
                        pickTime.hint = "Please Pick A Time"
                        timerValue.text = "00:00:00"
                        isStarted = false
                    }
                }.start()
            }
            // Stop cancels the timer but leaves isStarted true and labels start RESUME, so the next
            // start press takes the resume branch; while the countdown runs, start does nothing.
            R.id.stop -> if (isStarted) {
                countDownTimer!!.cancel()
                // For example, stopping with 1,500,000 ms left sets pickedTime to 1,500,000, so
                // resume counts down from "00:25:00".
                pickedTime = currentValue
                txtStart.text = "RESUME"
                imgStart.setBackgroundResource(R.drawable.btn_resume)
                Log.d("currentValue", "" + currentValue.toString())
            }

            // Does nothing before a first start; otherwise it cancels the timer and returns every
            // piece of shared state to the unpicked condition.
            R.id.reset -> if (isStarted) {
                isStarted = false
                txtStart.text = "Start"
                imgStart.setBackgroundResource(R.drawable.btn_play)
                countDownTimer!!.cancel()
                pickTime.setText("")
                pickTime.hint = "Please Pick A Time"
                timerValue.text = "00:00:00"
                pickedTime = 0
                timerProgress.progress = 0
                // A zero max leaves the bar empty until the picker sets a new range.
                timerProgress.max = 0
            }
        }
    }

    override fun onDestroy() {
        // Cancelling here stops onTick and onFinish from writing to the views of an activity that
        // is being destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
