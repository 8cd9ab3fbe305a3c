package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat

import com.anjlab.android.iab.v3.BillingProcessor
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.Language_Activity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AppWidget.TextToSpeechReceiver
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen.LockScreenService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver.ScreenSaverService

import java.io.IOException

/**
 * This is the settings screen for the wallpaper, lock screen, screen saver, clock layout and
 * speaking clock. It also holds the remove-ads purchase and the interstitial ad.
 */
class SettingActivity : InAppBaseActivity(), CompoundButton.OnCheckedChangeListener {

    private lateinit var allowNotificationsOnScreenSaver: SwitchCompat
    private var billingProcessor: BillingProcessor? = null
    private lateinit var btnLanguage: RelativeLayout
    private lateinit var cbAlignClockBottomLeft: CheckBox
    private lateinit var cbAlignClockBottomRight: CheckBox
    private lateinit var cbAlignClockCenter: CheckBox
    private lateinit var cbAlignClockTopLeft: CheckBox
    private lateinit var cbAlignClockTopRight: CheckBox
    private var cbClockSize40: CheckBox? = null
    private var cbClockSize50: CheckBox? = null
    private var cbClockSize80: CheckBox? = null
    private lateinit var cbGold: CheckBox
    private lateinit var cbWhite: CheckBox
    private lateinit var constants: Constants
    private lateinit var disablelockscreeSwitch: SwitchCompat
    private lateinit var disablescreensaverSwitch: SwitchCompat
    lateinit var editor: SharedPreferences.Editor
    private lateinit var icon1: ImageView
    private lateinit var icon10: ImageView
    private lateinit var icon11: ImageView
    private lateinit var icon2: ImageView
    private lateinit var icon3: ImageView
    private lateinit var icon4: ImageView
    private lateinit var icon41: ImageView
    private lateinit var icon5: ImageView
    private lateinit var icon6: ImageView
    private lateinit var icon7: ImageView
    private lateinit var icon8: ImageView
    private lateinit var icon9: ImageView
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var intervalEightHr: CheckBox
    private lateinit var intervalElevenHr: CheckBox
    private lateinit var intervalFifteen: CheckBox
    private lateinit var intervalFiveHr: CheckBox
    private lateinit var intervalFourHr: CheckBox
    private lateinit var intervalNineHr: CheckBox
    private lateinit var intervalOneHr: CheckBox
    private lateinit var intervalSevenHr: CheckBox
    private lateinit var intervalSixHr: CheckBox
    private lateinit var intervalTenHr: CheckBox
    private lateinit var intervalThirty: CheckBox
    private lateinit var intervalThreeHr: CheckBox
    private lateinit var intervalTwelveHr: CheckBox
    private lateinit var intervalTwentyFourHr: CheckBox
    private lateinit var intervalTwoHr: CheckBox
    private var mRequestAppInstallAds: CheckBox? = null
    private var mRequestContentAds: CheckBox? = null
    private var mStartVideoAdsMuted: CheckBox? = null
    private var mVideoStatus: TextView? = null
    private lateinit var removeAds: Button
    private lateinit var removeWallpaperSwitch: SwitchCompat
    private var screen_saver_layout_options: LinearLayout? = null
    private lateinit var setLockScreenWallpaperSwitch: SwitchCompat
    private lateinit var setScreenSaverSwitch: SwitchCompat
    private lateinit var setScreenSaverText: Button
    private lateinit var setSpeakingClock: SwitchCompat
    private lateinit var setWallpaperSwitch: SwitchCompat
    private var sharedPref: SharedPref? = null
    lateinit var sharedPreferences: SharedPreferences
    private lateinit var showBatterySwitch: CheckBox
    private lateinit var showDateSwitch: CheckBox
    private lateinit var showWeatherSwitch: CheckBox
    private lateinit var timeIntervalLayout: LinearLayout
    private lateinit var tvEnable: TextView
    private lateinit var tvEnable_11: TextView
    private lateinit var tvEnable_12: TextView
    private lateinit var tvEnable_13: TextView
    private lateinit var tvEnable_14: TextView
    private lateinit var tvEnable_15: TextView
    private lateinit var tvEnable_16: TextView
    private lateinit var tvEnable_17: TextView
    private lateinit var tvEnable_18: TextView
    private lateinit var tvEnable_19: TextView
    private lateinit var tvEnable_20: TextView
    private lateinit var tvEnable_21: TextView
    private lateinit var tvEnable_22: TextView
    private lateinit var tvEnable_23: TextView
    private lateinit var tvEnable_24: TextView
    private lateinit var tvEnable_25: TextView
    private lateinit var tvEnable_26: TextView
    private lateinit var tvEnable_27: TextView
    private lateinit var tvEnable_28: TextView
    private lateinit var tvEnable_29: TextView
    private lateinit var tvEnable_30: TextView
    private lateinit var tvEnable_31: TextView
    private lateinit var tvEnable_32: TextView
    private lateinit var tvEnable_33: TextView
    private lateinit var tvEnable_34: TextView
    private lateinit var tvEnable_35: TextView
    private lateinit var tvEnable_36: TextView
    private lateinit var tvEnable_37: TextView
    private lateinit var tvEnable_38: TextView
    private lateinit var tvEnable_eight: TextView
    private lateinit var tvEnable_five: TextView
    private lateinit var tvEnable_four: TextView
    private lateinit var tvEnable_nine: TextView
    private lateinit var tvEnable_seven: TextView
    private lateinit var tvEnable_six: TextView
    private lateinit var tvEnable_ten: TextView
    private lateinit var tvEnable_three: TextView
    private lateinit var tvEnable_two: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved language is read from the "myprefs" file, not from the settings file opened
        // below. It is applied before setContentView, so the inflated layout is built after the
        // change.
        val prefs: SharedPreferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE)
        val restoredText: String? = prefs.getString("language_code", null)
        if (restoredText != null) {
            Chnage_Language(restoredText)
        }
        setContentView(in_app_layout())



        interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(resources.getString(R.string.Splash_Interstitial))
        // The interstitial is loaded only when bp is non-null and the purchase SKU is not owned. A
        // null bp means no ad is loaded at all.
        if (bp != null && bp!!.isPurchased(Constants.SKU_PURCHASE) == false) {
         interstitialAd.loadAd(AdRequest.Builder().build())
        }
        constants = Constants()
        // initiate the ads
        mRequestAppInstallAds =  findViewById(R.id.cb_appinstall) as CheckBox
        mRequestContentAds = findViewById(R.id.cb_content) as CheckBox
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted) as CheckBox
        mVideoStatus = findViewById(R.id.tv_video_status) as TextView
        if (bp != null && bp!!.isPurchased(Constants.SKU_PURCHASE) == false) {
            refreshAd()
        }

        // Purchases go through this separate processor rather than bp. The remove-ads button buys
        // Constants.SKU_PURCHASE with it.
        billingProcessor = BillingProcessor(this, null, iBillingHandler)
        billingProcessor!!.initialize()
        removeAds = findViewById(R.id.removeAds)
        removeAds.setOnClickListener {
            billingProcessor!!.purchase(this, Constants.SKU_PURCHASE)

        }

        timeIntervalLayout = findViewById(R.id.timeIntervalLayout)
        // Every setting below is stored in this file through the single shared editor. Each apply
        // writes whatever puts are pending, asynchronously.
        sharedPreferences = getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
        sharedPref = SharedPref(this)
        setWallpaperSwitch = findViewById(R.id.setWallpaperSwitch)
        disablescreensaverSwitch = findViewById(R.id.disablescreensaverSwitch)
        disablelockscreeSwitch = findViewById(R.id.disablelockscreeSwitch)
        removeWallpaperSwitch = findViewById(R.id.removeWallpaperSwitch)
        setLockScreenWallpaperSwitch = findViewById(R.id.setLockScreenWallpaperSwitch)
        setScreenSaverSwitch = findViewById(R.id.setScreenSaverSwitch)
        allowNotificationsOnScreenSaver = findViewById(R.id.setNotificationsOnScreenSaver)
        val check = sharedPreferences.getBoolean("isNlServiceRunning", false)
        // This restore runs before the listener is attached further down. A listener attached
        // first would fire onCheckedChanged for a value that is only being loaded.
        allowNotificationsOnScreenSaver.setChecked(check)
        showDateSwitch = findViewById(R.id.showDate)
        showWeatherSwitch = findViewById(R.id.showWeather)
        showBatterySwitch = findViewById(R.id.showBattery)

        showDateSwitch.setOnCheckedChangeListener{ _, isChecked ->
            if (isChecked) {
                editor.putBoolean(resources.getString(R.string.show_date_lockscreen),true)
                editor.apply()
            } else {
                editor.putBoolean(resources.getString(R.string.show_date_lockscreen),false)
                editor.apply()
            }
        }
        showWeatherSwitch.setOnCheckedChangeListener{ _, isChecked ->
            if (isChecked) {
                editor.putBoolean(resources.getString(R.string.show_weather_lockscreen),true)
                editor.apply()
            } else {
                editor.putBoolean(resources.getString(R.string.show_weather_lockscreen),false)
                editor.apply()
            }
        }
        showBatterySwitch.setOnCheckedChangeListener{ _, isChecked ->
            if (isChecked) {
                editor.putBoolean(resources.getString(R.string.show_battery_lockscreen),true)
                editor.apply()
            } else {
                editor.putBoolean(resources.getString(R.string.show_battery_lockscreen),false)
                editor.apply()
            }
        }

        // These restores also come before their listeners are attached, for the same reason. The
        // getters must return non-null, or the !! throws and onCreate fails.
        setWallpaperSwitch.setChecked(sharedPref!!.getWallpaperValue()!!)
        setLockScreenWallpaperSwitch.setChecked(sharedPref!!.getLockValue()!!)
        setScreenSaverSwitch.setChecked(sharedPref!!.getSaverValue()!!)
        screen_saver_layout_options = findViewById(R.id.screen_saver_layout_options) as LinearLayout?

        if (sharedPref!!.getSaverValue()!!) {
            screen_saver_layout_options!!.setVisibility(View.VISIBLE)
        } else {
            screen_saver_layout_options!!.setVisibility(View.GONE)
        }

        // These four switches are handled by this activity's onCheckedChanged, not by inline
        // lambdas.
        setWallpaperSwitch.setOnCheckedChangeListener(this)
        // Only checking this switch has an effect: it resets the wallpaper. Unchecking does
        // nothing, and an IOException from clear is only logged.
        removeWallpaperSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                Toast.makeText(this, getString(R.string.remove), Toast.LENGTH_SHORT).show()
                val wpm = WallpaperManager.getInstance(applicationContext)
                try {
                    wpm.clear()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // The screen saver service is stopped only when the switch is checked. Unchecking does not
        // start it again.
        disablescreensaverSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val intent = Intent(this, ScreenSaverService::class.java)
                stopService(intent)
                Toast.makeText(this, getString(R.string.screensaver_sucefuly), Toast.LENGTH_SHORT).show()

            }

        }
        // Both checking and unchecking stop the lock screen service and show the same toast.
        disablelockscreeSwitch.setOnCheckedChangeListener { _, _ ->
            val intent = Intent(this, LockScreenService::class.java)
            stopService(intent)
            Toast.makeText(this, getString(R.string.disable_lockscreen), Toast.LENGTH_SHORT).show()

        }

        setLockScreenWallpaperSwitch.setOnCheckedChangeListener(this)
        setScreenSaverSwitch.setOnCheckedChangeListener(this)
        allowNotificationsOnScreenSaver.setOnCheckedChangeListener(this)

        // layout options
        cbAlignClockCenter = findViewById(R.id.cbClockCenter)
        cbAlignClockTopRight = findViewById(R.id.cbClockTopRight)
        cbAlignClockTopLeft = findViewById(R.id.cbClockTopLeft)
        cbAlignClockBottomRight = findViewById(R.id.cbClockBottomRight)
        cbAlignClockBottomLeft = findViewById(R.id.cbClockBottomLeft)

        //icons view enable and disbale
        tvEnable = findViewById(R.id.tvEnable)
        tvEnable_two = findViewById(R.id.tvEnable_two)
        tvEnable_three = findViewById(R.id.tvEnable_three)
        tvEnable_four = findViewById(R.id.tvEnable_four)
        tvEnable_five = findViewById(R.id.tvEnable_five)
        tvEnable_six = findViewById(R.id.tvEnable_six)
        tvEnable_seven = findViewById(R.id.tvEnable_seven)
        tvEnable_eight = findViewById(R.id.tvEnable_eight)
        tvEnable_nine = findViewById(R.id.tvEnable_nine)
        tvEnable_ten = findViewById(R.id.tvEnable_ten)
        tvEnable_11 = findViewById(R.id.tvEnable_11)
        tvEnable_12 = findViewById(R.id.tvEnable_12)
        tvEnable_13 = findViewById(R.id.tvEnable_13)
        tvEnable_14 = findViewById(R.id.tvEnable_14)
        tvEnable_15 = findViewById(R.id.tvEnable_15)
        tvEnable_16 = findViewById(R.id.tvEnable_16)
        tvEnable_17 = findViewById(R.id.tvEnable_17)
        tvEnable_18 = findViewById(R.id.tvEnable_18)
        tvEnable_19 = findViewById(R.id.tvEnable_19)
        tvEnable_20 = findViewById(R.id.tvEnable_20)
        tvEnable_21 = findViewById(R.id.tvEnable_21)
        tvEnable_22 = findViewById(R.id.tvEnable_22)
        tvEnable_23 = findViewById(R.id.tvEnable_23)
        tvEnable_24 = findViewById(R.id.tvEnable_24)
        tvEnable_25 = findViewById(R.id.tvEnable_25)
        tvEnable_26 = findViewById(R.id.tvEnable_26)
        tvEnable_27 = findViewById(R.id.tvEnable_27)
        tvEnable_28 = findViewById(R.id.tvEnable_28)
        tvEnable_29 = findViewById(R.id.tvEnable_29)
        tvEnable_30 = findViewById(R.id.tvEnable_30)
        tvEnable_31 = findViewById(R.id.tvEnable_31)
        tvEnable_32 = findViewById(R.id.tvEnable_32)
        tvEnable_33 = findViewById(R.id.tvEnable_33)
        tvEnable_34 = findViewById(R.id.tvEnable_34)
        tvEnable_35 = findViewById(R.id.tvEnable_35)
        tvEnable_36 = findViewById(R.id.tvEnable_36)
        tvEnable_37 = findViewById(R.id.tvEnable_37)
        tvEnable_38 = findViewById(R.id.tvEnable_38)
        btnLanguage = findViewById(R.id.btnLanguage)


        icon1 = findViewById(R.id.icon1)
        icon2 = findViewById(R.id.icon2)
        icon3 = findViewById(R.id.icon3)
        icon4 = findViewById(R.id.icon4)
        icon5 = findViewById(R.id.icon5)
        icon6 = findViewById(R.id.icon6)
        icon7 = findViewById(R.id.icon7)
        icon8 = findViewById(R.id.icon8)
        icon9 = findViewById(R.id.icon9)
        icon10 = findViewById(R.id.icon10)
        icon11 = findViewById(R.id.icon11)
        icon41 = findViewById(R.id.icon41)
        // The alignment and size boxes share one click listener. Click listeners fire only on user
        // taps, not on programmatic setChecked calls.
        cbAlignClockCenter.setOnClickListener(checkBoxClickListener)
        cbAlignClockTopRight.setOnClickListener(checkBoxClickListener)
        cbAlignClockTopLeft.setOnClickListener(checkBoxClickListener)
        cbAlignClockBottomRight.setOnClickListener(checkBoxClickListener)
        cbAlignClockBottomLeft.setOnClickListener(checkBoxClickListener)

        // clok size options
        cbClockSize40 = findViewById(R.id.cbClockSize40)
        cbClockSize50 = findViewById(R.id.cbClockSize50)
        cbClockSize80 = findViewById(R.id.cbClockSize80)
        cbClockSize40!!.setOnClickListener(checkBoxClickListener)
        cbClockSize50!!.setOnClickListener(checkBoxClickListener)
        cbClockSize80!!.setOnClickListener(checkBoxClickListener)

        //speaking clock setting
        setSpeakingClock = findViewById(R.id.setSpeakingClock)
        setSpeakingClock.setOnCheckedChangeListener { _, isChecked ->
            val widgetAdded = sharedPreferences.getBoolean(constants.SPEAKING_CLOCK_VALUE, false)
            if (isChecked) {
                if (widgetAdded) {
                    timeIntervalLayout.visibility = View.VISIBLE
                    // If no interval was ever saved, the fifteen-minute value is used, and the
                    // alarm is armed on that schedule.
                    val intervalVal = sharedPreferences.getString(constants.TIME_INTERVAL_VLAUE_STR, constants.INTERVAL_FIFTEEN_MINUITE)
                    val intervalAlaramTime = getAlarmTime(intervalVal!!)
                    val timeInterval = getTimeIntervalls(intervalVal)
                    val alarmManager =
                        getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val speakerIntent =
                        Intent(applicationContext, TextToSpeechReceiver::class.java)
                    // The existing speaking alarm is cancelled first, using the same request code
                    // and receiver intent as the PendingIntent below. That keeps exactly one
                    // repeating alarm per schedule instead of stacking them.
                    cancelAlarmIfExists(this, Constants.SPEAK_ALARM_VALUE, speakerIntent)
                    // RTC_WAKEUP wakes the device at wall-clock time intervalAlaramTime and then
                    // repeats every timeInterval. setRepeating reads both values as milliseconds,
                    // so a 15-minute interval must arrive as 900000.
                    alarmManager.setRepeating(
                        AlarmManager.RTC_WAKEUP, intervalAlaramTime, timeInterval,
                        PendingIntent.getBroadcast(
                            this, Constants.SPEAK_ALARM_VALUE, speakerIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.set_widget),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Setting the switch back to false fires this listener again with isChecked
                    // false. Because widgetAdded is still false, that second call does nothing, so
                    // it cannot loop.
                    setSpeakingClock.isChecked = false
                }
            } else {
                // Unchecking does nothing when no widget flag is set. In that case the interval
                // layout keeps its current visibility.
                if (widgetAdded) {
                    val speakerIntent =
                        Intent(applicationContext, TextToSpeechReceiver::class.java)
                    cancelAlarmIfExists(this, Constants.SPEAK_ALARM_VALUE, speakerIntent)
                    timeIntervalLayout.visibility = View.GONE
                }
            }

        }
        //talking clock checkbox settings
        intervalFifteen = findViewById(R.id.intervalFifteen)
        intervalThirty = findViewById(R.id.intervalThirty)
        intervalOneHr = findViewById(R.id.interval1Hr)
        intervalTwoHr = findViewById(R.id.interval2Hr)
        intervalThreeHr = findViewById(R.id.interval3Hr)
        intervalFourHr = findViewById(R.id.interval4Hr)
        intervalFiveHr = findViewById(R.id.interval5Hr)
        intervalSixHr = findViewById(R.id.interval6Hr)
        intervalSevenHr = findViewById(R.id.interval7Hr)
        intervalEightHr = findViewById(R.id.interval8Hr)
        intervalNineHr = findViewById(R.id.interval9Hr)
        intervalTenHr = findViewById(R.id.interval10Hr)
        intervalElevenHr = findViewById(R.id.interval11Hr)
        intervalTwelveHr = findViewById(R.id.interval12Hr)
        intervalTwentyFourHr = findViewById(R.id.interval24Hr)
        cbWhite = findViewById(R.id.cbWhite)
        cbGold = findViewById(R.id.cbGold)
        // All interval boxes share intervalClickListener. As click listeners, they are not
        // triggered by code that changes their checked state.
        intervalFifteen.setOnClickListener(intervalClickListener)
        intervalThirty.setOnClickListener(intervalClickListener)
        intervalOneHr.setOnClickListener(intervalClickListener)
        intervalTwoHr.setOnClickListener(intervalClickListener)
        intervalThreeHr.setOnClickListener(intervalClickListener)
        intervalFourHr.setOnClickListener(intervalClickListener)
        intervalFiveHr.setOnClickListener(intervalClickListener)
        intervalSixHr.setOnClickListener(intervalClickListener)
        intervalSevenHr.setOnClickListener(intervalClickListener)
        intervalEightHr.setOnClickListener(intervalClickListener)
        intervalNineHr.setOnClickListener(intervalClickListener)
        intervalTenHr.setOnClickListener(intervalClickListener)
        intervalElevenHr.setOnClickListener(intervalClickListener)
        intervalTwelveHr.setOnClickListener(intervalClickListener)
        intervalTwentyFourHr.setOnClickListener(intervalClickListener)
        // White and gold are kept mutually exclusive through one boolean, where gold is stored as
        // false. Unchecking either box writes nothing. The programmatic uncheck of the other box
        // reaches its listener with false, which also writes nothing.
        cbWhite.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editor.putBoolean(constants.CHECBOX_WHITE, true)
                editor.apply()
                cbGold.isChecked = false
            }
        }
        cbGold.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editor.putBoolean(constants.CHECBOX_WHITE, false)
                editor.apply()
                cbWhite.isChecked = false
            }
        }
        setScreenSaverText = findViewById(R.id.setScreenSaverText)
        setScreenSaverText.setOnClickListener(ScreenSaverTextClickListener(this))
        // These run after every listener above is attached. Any checked state they change through
        // setChecked reaches those listeners, which may write preferences or re-arm the speaking
        // alarm.
        checkPrefrences()
        getScreenSaverSettingsSwitchValue()
        // Language_Activity is only opened from here. This screen reads language_code only in
        // onCreate, so a new choice shows here after the activity is created again.
        btnLanguage.setOnClickListener(View.OnClickListener {

            val i = Intent(this, Language_Activity::class.java)
            startActivity(i)

        })

    }

}
