/*
 * Runs the clock app's settings screen. Each control saves its choice to the preferences file
 * named by R.string.smart_clock_shared_prefrences, or to SharedPref for the wallpaper, lock-screen
 * and screen-saver flags, and starts or stops the matching service. onCreate applies the saved
 * language before inflating, binds the views and restores saved values through checkPrefrences and
 * getScreenSaverSettingsSwitchValue. It attaches some listeners before those restores and some
 * after, and that order decides whether a restore fires them. Turning the speaking clock on
 * schedules a repeating broadcast timed by getAlarmTime and getTimeIntervalls. onResume recolours
 * the screen white or golden, billing callbacks store PURCHASE_STATUS, and ads are requested only
 * when the purchase checks fail.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.CompoundButtonCompat

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.Language_Activity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AppWidget.NewTextToSpeechService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AppWidget.TextToSpeechReceiver
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver.ScreenSaverService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Service.LockScreenService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.ClockWallpaperService

import java.io.IOException
import java.util.Calendar
import java.util.Locale

/**
 * Settings activity built on InAppBaseActivity that is also the checked-change listener for the
 * wallpaper, lock-screen, screen-saver, notification and interval boxes. Every box registered with
 * it reaches onCheckedChanged, which tells them apart only by view id. View fields are bound in
 * onCreate, and the handlers dereference them with !! or as lateinit, so no handler may run before
 * onCreate has bound them.
 */
class SettingActivity : InAppBaseActivity(), CompoundButton.OnCheckedChangeListener {
    /**
     * The twelve icon views, icon1 to icon11 plus icon41, are only ever tinted white or golden in
     * onResume. Each id must exist in the layout, because onResume dereferences every one of them
     * with !!.
     */
    private var icon1: ImageView? = null
    private var icon2: ImageView? = null
    private var icon3: ImageView? = null
    private var icon4: ImageView? = null
    private var icon41: ImageView? = null
    private var icon5: ImageView? = null
    private var icon6: ImageView? = null
    private var icon7: ImageView? = null
    private var icon8: ImageView? = null
    private var icon9: ImageView? = null
    private var icon10: ImageView? = null
    private var icon11: ImageView? = null
    /**
     * Options panel shown only while the screen saver is enabled. onCreate sets its visibility
     * from the saved saver flag, and the setScreenSaverSwitch branch of onCheckedChanged keeps it
     * in step after that.
     */
    private lateinit var screen_saver_layout_options: LinearLayout


    private var mRefresh: Button? = null
    private var mVideoStatus: TextView? = null
    private var mRequestContentAds: CheckBox? = null
    private var mRequestAppInstallAds: CheckBox? = null
    private var mStartVideoAdsMuted: CheckBox? = null
    /**
     * The native ad now on screen. refreshAd keeps it here so that it can destroy it before
     * putting a newly loaded ad in its place. It stays null until the first ad loads.
     */
    private var nativeAd: UnifiedNativeAd? = null
    /**
     * Created and given its unit id in every onCreate, but asked to load only when the purchase
     * gate there passes. onBackPressed and callMethodShowAds show it only once isLoaded is true,
     * so an ad that never loaded is simply skipped.
     */
    private lateinit var interstitialAd: InterstitialAd

    //for remove ads
    private var billingProcessor: BillingProcessor? = null
    /**
     * One editor, taken from sharedPreferences in onCreate and shared by nearly every listener. An
     * apply or commit on it writes every edit pending on this editor, not only the caller's own.
     * Each write is followed at once by apply or commit, so edits rarely pile up across listeners.
     */
    lateinit var editor: SharedPreferences.Editor

    /**
     * lateinit: reading any of these before assignment throws
     * UninitializedPropertyAccessException.
     */
    //for language btn
    private lateinit var btnLanguage: RelativeLayout

    // App Ads Setting
    private lateinit var removeAds: Button

    // App Screen SaverSetting
    private lateinit var disablescreensaverSwitch: SwitchCompat
    /**
     * Its click handling is handed to ScreenSaverTextClickListener. The disablescreensaverSwitch
     * branch of onCheckedChanged shows or hides it together with the screen-saver options panel.
     */
    private lateinit var setScreenSaverText: Button
    /**
     * Backed by sharedPref.saverValue. Its branch in onCheckedChanged saves the flag, then starts
     * or stops ScreenSaverService and shows or hides the options panel to match.
     */
    private lateinit var setScreenSaverSwitch: SwitchCompat

    // App Wallpaper Setting
    private lateinit var setWallpaperSwitch: SwitchCompat

    /**
     * Has its own listener in onCreate, which schedules or cancels the speech alarm.
     * checkPrefrences restores the switch after that listener is attached. So restoring an on
     * state fires the listener whenever the box started unchecked, and the alarm is then set again
     * each time the screen opens.
     */
    private lateinit var setSpeakingClock: SwitchCompat

    /**
     * The three lock-screen extras. Their onCreate listeners write them under resource-string
     * keys, and getScreenSaverSettingsSwitchValue restores them with a default of true.
     */
    private lateinit var showDateSwitch: CheckBox
    private lateinit var showWeatherSwitch: CheckBox
    private lateinit var showBatterySwitch: CheckBox
    /**
     * The five alignment boxes act as one choice: the box that turns on writes its value string
     * under clock_alignment_value and unchecks the other four. Each box carries both a click
     * listener and a checked-change listener, and both run on a single tap.
     */
    private lateinit var cbAlignClockTopLeft: CheckBox
    private lateinit var cbAlignClockTopRight: CheckBox
    private lateinit var cbAlignClockCenter: CheckBox
    private lateinit var cbAlignClockBottomLeft: CheckBox
    private lateinit var cbAlignClockBottomRight: CheckBox


    /**
     * Single choice for the clock size, kept as the strings 40, 50 or 80 under clock_size_value.
     * checkPrefrences falls back to 50 for a missing or unknown value.
     */
    private lateinit var cbClockSize40: CheckBox
    private lateinit var cbClockSize50: CheckBox
    private lateinit var cbClockSize80: CheckBox

    /**
     * Colour pair for the screen theme. Only the box that turns on writes CHECBOX_WHITE, true for
     * white and false for gold, and onResume reads that flag to recolour the screen.
     */
    private lateinit var cbWhite: CheckBox
    private lateinit var cbGold: CheckBox

    /**
     * These fields must be bound to the views whose ids the listener matches. The ids do not
     * follow the field names; for example, intervalOneHr pairs with R.id.interval1Hr. Every box
     * must be bound before the first click, because each branch sets all fifteen.
     */
    private lateinit var intervalFifteen: CheckBox
    private lateinit var intervalThirty: CheckBox
    private lateinit var intervalOneHr: CheckBox
    private lateinit var intervalTwoHr: CheckBox
    private lateinit var intervalThreeHr: CheckBox
    private lateinit var intervalFourHr: CheckBox
    private lateinit var intervalFiveHr: CheckBox
    private lateinit var intervalSixHr: CheckBox
    private lateinit var intervalSevenHr: CheckBox
    private lateinit var intervalEightHr: CheckBox
    private lateinit var intervalNineHr: CheckBox
    private lateinit var intervalTenHr: CheckBox
    private lateinit var intervalElevenHr: CheckBox
    private lateinit var intervalTwelveHr: CheckBox
    private lateinit var intervalTwentyFourHr: CheckBox

    /**
     * Its onCreate listener ignores the new state. Turning it on and turning it off both stop
     * LockScreenService and show the same message.
     */
    private lateinit var disablelockscreeSwitch: SwitchCompat
    /**
     * Bound to R.id.setNotificationsOnScreenSaver, so onCheckedChanged handles it under that id.
     * Its state mirrors isNlServiceRunning, which is read in onCreate and again in every onResume.
     * The switch itself never writes that flag.
     */
    private lateinit var allowNotificationsOnScreenSaver: SwitchCompat
    /**
     * Backed by sharedPref.lockValue. SetLockScreenNew reads the same flag to decide whether to
     * start LockScreenService again after stopping it.
     */
    private lateinit var setLockScreenWallpaperSwitch: SwitchCompat
    /**
     * Checking it clears the current wallpaper at once. Unchecking does nothing, and its state is
     * not saved by its onCreate listener.
     */
    private lateinit var removeWallpaperSwitch: SwitchCompat


    /**
     * Labels that onResume recolours white or golden. They hold no state, but every one is
     * dereferenced with !!, so each id must be present in the layout.
     */
    private var tvEnable_two: TextView? = null
    private var tvEnable_13: TextView? = null
    private var tvEnable_14: TextView? = null
    private var tvEnable_eight: TextView? = null
    private var tvEnable_nine: TextView? = null
    private var tvEnable_16: TextView? = null
    private var tvEnable_15: TextView? = null
    private var tvEnable_seven: TextView? = null
    private var tvEnable_17: TextView? = null
    private var tvEnable_18: TextView? = null
    private var tvEnable_11: TextView? = null
    private var tvEnable_19: TextView? = null
    private var tvEnable_20: TextView? = null
    private var tvEnable_22: TextView? = null
    private var tvEnable_23: TextView? = null
    private var tvEnable_24: TextView? = null
    private var tvEnable_26: TextView? = null
    private var tvEnable_27: TextView? = null
    private var tvEnable_28: TextView? = null
    private var tvEnable_29: TextView? = null
    private var tvEnable_30: TextView? = null
    private var tvEnable_25: TextView? = null
    private var tvEnable_32: TextView? = null
    private var tvEnable_33: TextView? = null
    private var tvEnable_31: TextView? = null
    private var tvEnable_35: TextView? = null
    private var tvEnable_36: TextView? = null
    private var tvEnable_37: TextView? = null
    private var tvEnable_six: TextView? = null
    private var tvEnable_38: TextView? = null
    private var tvEnable_five: TextView? = null
    private var tvEnable_12: TextView? = null
    private var tvEnable_21: TextView? = null
    private var tvEnable_34: TextView? = null
    private var tvEnable_three: TextView? = null
    private var tvEnable_four: TextView? = null
    private var tvEnable_ten: TextView? = null
    private var tvEnable: TextView? = null


    /**
     * Interval list, visible only while the speaking clock is on. checkPrefrences sets it from the
     * saved flag, and the speaking-clock listener shows or hides it.
     */
    private lateinit var timeIntervalLayout: LinearLayout
    /**
     * The file named by smart_clock_shared_prefrences. Nearly every setting here lives in it. The
     * shared editor writes to it, and some listeners open fresh editors on it as well.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Looked up again in onResume for the white-or-golden check. It opens the same file as
     * sharedPreferences.
     */
    private var themePreferences: SharedPreferences? = null
    /**
     * Keeps the wallpaper, lock-screen and screen-saver switch flags apart from the shared editor.
     * onCreate reads them to restore the switches, and onCheckedChanged writes them.
     */
    private lateinit var sharedPref: SharedPref

    /**
     * Supplies both the preference keys and the interval values. It is assigned in onCreate,
     * before any view can be clicked.
     */
    private lateinit var constants: Constants

    /**
     * Layout for this screen. onCreate inflates it with setContentView, after the saved language
     * has been applied.
     */
    override fun in_app_layout(): Int {
        return R.layout.activity_setting
    }

    /**
     * Click handler for the alignment and size boxes. A CompoundButton toggles itself and runs its
     * checked-change listener before its click handler. So a tap on the box that is already
     * checked first unchecks it, and then this handler checks it again, which fires the
     * checked-change listener once more with true. Example: tapping the checked top-left box
     * leaves it checked, with top_left written twice and one restart broadcast sent.
     */
    private val checkBoxClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.cbClockTopLeft -> {
                    // The key comes from a string resource, so every place that reads the
                    // alignment back, such as checkPrefrences, must use the same resource.
                    editor!!.putString(getString(R.string.clock_alignment_value), "top_left")
                    editor!!.apply()
                    cbAlignClockCenter!!.setChecked(false)
                    cbAlignClockTopRight!!.setChecked(false)
                    cbAlignClockTopLeft!!.setChecked(true)
                    cbAlignClockBottomRight!!.setChecked(false)
                    cbAlignClockBottomLeft!!.setChecked(false)
                }
                R.id.cbClockTopRight -> {
                    editor!!.putString(getString(R.string.clock_alignment_value), "top_right")
                    editor!!.apply()
                    cbAlignClockCenter!!.setChecked(false)
                    cbAlignClockTopRight!!.setChecked(true)
                    cbAlignClockTopLeft!!.setChecked(false)
                    cbAlignClockBottomRight!!.setChecked(false)
                    cbAlignClockBottomLeft!!.setChecked(false)
                }
                R.id.cbClockBottomLeft -> {
                    editor!!.putString(getString(R.string.clock_alignment_value), "bottom_left")
                    editor!!.apply()
                    cbAlignClockCenter!!.setChecked(false)
                    cbAlignClockTopRight!!.setChecked(false)
                    cbAlignClockTopLeft!!.setChecked(false)
                    cbAlignClockBottomRight!!.setChecked(false)
                    cbAlignClockBottomLeft!!.setChecked(true)
                    // Bottom-left placement also resets the clock size to 40
                    editor!!.putString(getString(R.string.clock_size_value), "40")
                    editor!!.apply()
                    // If the 40 box was not already checked, this fires its checked-change
                    // listener, which writes 40 again and sends the restart broadcast. If it was
                    // already checked, nothing more happens.
                    cbClockSize40!!.setChecked(true)
                    cbClockSize50!!.setChecked(false)
                    cbClockSize80!!.setChecked(false)
                }
                R.id.cbClockBottomRight -> {
                    editor!!.putString(getString(R.string.clock_alignment_value), "bottom_right")
                    editor!!.apply()
                    cbAlignClockCenter!!.setChecked(false)
                    cbAlignClockTopRight!!.setChecked(false)
                    cbAlignClockTopLeft!!.setChecked(false)
                    cbAlignClockBottomRight!!.setChecked(true)
                    cbAlignClockBottomLeft!!.setChecked(false)
                }
                R.id.cbClockCenter -> {
                    editor!!.putString(getString(R.string.clock_alignment_value), "center")
                    editor!!.apply()
                    cbAlignClockCenter!!.setChecked(true)
                    cbAlignClockTopRight!!.setChecked(false)
                    cbAlignClockTopLeft!!.setChecked(false)
                    cbAlignClockBottomRight!!.setChecked(false)
                    cbAlignClockBottomLeft!!.setChecked(false)
                }
                // The size branches mirror the alignment branches: store the string, then tick
                // only the chosen box. Setting a box to the state it already has does not call its
                // listener, so only boxes that really change fire their listeners.
                R.id.cbClockSize40 -> {
                    editor!!.putString(getString(R.string.clock_size_value), "40")
                    editor!!.apply()
                    cbClockSize40!!.setChecked(true)
                    cbClockSize50!!.setChecked(false)
                    cbClockSize80!!.setChecked(false)
                }
                R.id.cbClockSize50 -> {
                    editor!!.putString(getString(R.string.clock_size_value), "50")
                    editor!!.apply()
                    cbClockSize40!!.setChecked(false)
                    cbClockSize50!!.setChecked(true)
                    cbClockSize80!!.setChecked(false)
                }
                R.id.cbClockSize80 -> {
                    editor!!.putString(getString(R.string.clock_size_value), "80")
                    editor!!.apply()
                    cbClockSize40!!.setChecked(false)
                    cbClockSize50!!.setChecked(false)
                    cbClockSize80!!.setChecked(true)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Opens the system live-wallpaper picker with ClockWallpaperService chosen in advance. The
     * component is built from BuildConfig.APPLICATION_ID and the service's class name, and the
     * activity is started from the tapped view's context.
     */
    private val enableDisableWallpaper: View.OnClickListener = View.OnClickListener { view ->
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(
                BuildConfig.APPLICATION_ID,
                ClockWallpaperService::class.java.name
            )
        )
        view.getContext().startActivity(intent)
    }

    // Saves the chosen interval and leaves only its checkbox ticked.
    private val intervalClickListener = View.OnClickListener { v ->
        when (v.id) {
            // Storing the choice does not reschedule a speech alarm that is already set. The
            // speaking-clock listener reads TIME_INTERVAL_VALUE_STR only when that switch turns
            // on.
            R.id.intervalFifteen -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_FIFTEEN_MINUITE)
                editor!!.apply()
                intervalFifteen!!.isChecked = true
                intervalThirty!!.isChecked = false

                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.intervalThirty -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_THIRTY_MINUTE)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = true
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }

            R.id.interval1Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_ONE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = true
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval2Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_TWO_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = true
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval3Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_THREE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = true
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval4Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_FOUR_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = true
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval5Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_FIVE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = true
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval6Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_SIX_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = true
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval7Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_SEVEN_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = true
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval8Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_EIGHT_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = true
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval9Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_NINE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = true
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval10Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_TEN_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = true
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval11Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_ELEVEN_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = true
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval12Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_TWELVE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = true
                intervalTwentyFourHr!!.isChecked = false
            }
            // Every branch sets all fifteen boxes, including the chosen one to true. The tap has
            // already toggled the tapped box, so this also puts the tick back when the user taps a
            // box that was already selected.
            R.id.interval24Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VALUE_STR, constants!!.INTERVAL_TWENTYFOUR_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = true
            }
        }
    }

    /**
     * Callbacks from the billing library. Every path here that confirms ownership stores
     * PURCHASE_STATUS as true through the shared editor. None of them writes false, so within this
     * class the flag, once set, stays set.
     */
    private val iBillingHandler = object : BillingProcessor.IBillingHandler {
        override fun onProductPurchased(productId: String, details: TransactionDetails?) {
            Toast.makeText(
                this@SettingActivity,
                "Congratulations You Have Purchased This App.",
                Toast.LENGTH_SHORT
            ).show()
            // Written with apply, so the flag is in memory at once and reaches the disk later.
            editor!!.putBoolean(Constants.PURCHASE_STATUS, true)
            editor!!.apply()
        }

        // Logs the code and cause and shows a short message. No purchase state changes here. The
        // nested catches only stop a failure in logging or in the toast from leaving the callback.
        override fun onBillingError(errorCode: Int, error: Throwable?) {
            try {
                try {
                    Log.i("InAppPurchases", "onBillingError:  Error: $errorCode Detail: $error")
                    Toast.makeText(
                        this@SettingActivity,
                        "Something Went Wrong Tryagain ",
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        override fun onBillingInitialized() {
            Log.i("InAppPurchases", "onBillingInitialized")
            try {
                // When the billing service is unavailable, nothing is loaded and PURCHASE_STATUS
                // is left as it was.
                if (BillingProcessor.isIabServiceAvailable(this@SettingActivity)) {
                    billingProcessor!!.loadOwnedPurchasesFromGoogle()
                    // If no listing details come back, the !! below throws a NullPointerException.
                    // The catch at the end takes it, so the ownership check after the log is
                    // skipped for that call.
                    val skuDetails = billingProcessor!!.getPurchaseListingDetails(Constants.SKU_PURCHASE)
                    Log.i(
                        "InAppPurchases",
                        """Product ID: ${skuDetails!!.productId}
Name: ${skuDetails.title}
Description: ${skuDetails.description}"""
                    )
                    // When SKU_PURCHASE is owned, consumePurchase is called on it and
                    // PURCHASE_STATUS is stored as true.
                    if (billingProcessor!!.isPurchased(Constants.SKU_PURCHASE)) {
                        Log.i("InAppPurchases", "Is Purchased!")
                        billingProcessor!!.consumePurchase(Constants.SKU_PURCHASE)
                        editor!!.putBoolean(Constants.PURCHASE_STATUS, true)
                        editor!!.apply()
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        override fun onPurchaseHistoryRestored() {
            // Any owned product that reports as purchased sets the flag, not only SKU_PURCHASE. An
            // empty list leaves the flag unchanged.
            for (sku in billingProcessor!!.listOwnedProducts()) {
                if (billingProcessor!!.isPurchased(sku)) {
                    try {
                        editor!!.putBoolean(Constants.PURCHASE_STATUS, true)
                        editor!!.apply()
                        Log.i("inAppPurchases", "Is Purchased!")
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Order matters all through this method. The language is set before setContentView, and views
     * are bound before any listener can use them. The speaking-clock and lock-screen-extra
     * listeners are attached before checkPrefrences and getScreenSaverSettingsSwitchValue, so
     * those restores fire them. The alignment, size and interval checked-change listeners are
     * attached afterwards, so their restores do not.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language code lives in a separate file, myprefs. With no code saved, the system
        // locale stays in effect.
        val prefs: SharedPreferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE)
        val languageCode: String? = prefs.getString("language_code", null)
        if (languageCode != null) {
            // Applied before setContentView, so the layout inflates with strings from the chosen
            // locale.
            Change_Language(languageCode)
        }
        setContentView(in_app_layout())



        // The interstitial loads only when bp is non-null and
        // bp.isPurchased(Constants.SKU_PURCHASE) is false. When bp is null, neither this ad nor
        // the native ad below is requested.
        interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(resources.getString(R.string.Splash_Interstitial))
        if (bp != null && bp!!.isPurchased(Constants.SKU_PURCHASE) == false) {
         interstitialAd.loadAd(AdRequest.Builder().build())
        }
        constants = Constants()
        // initiate the ads
        mRequestAppInstallAds =  findViewById(R.id.cb_appinstall)
        mRequestContentAds = findViewById(R.id.cb_content)
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted)
        mVideoStatus = findViewById(R.id.tv_video_status)
        // The same gate decides whether a native ad is requested for the R.id.native_ad frame.
        if (bp != null && bp!!.isPurchased(Constants.SKU_PURCHASE) == false) {
            refreshAd()
        }

        // Created and initialised in every onCreate. onActivityResult consults it before the
        // default handling, and onDestroy releases it.
        billingProcessor = BillingProcessor(this, null, iBillingHandler)
        billingProcessor!!.initialize()
        removeAds = findViewById(R.id.removeAds)
        // Starts the purchase flow for SKU_PURCHASE. The result comes back through
        // onActivityResult to the billing processor, which reports to the handler above.
        removeAds.setOnClickListener {
            billingProcessor!!.purchase(this, Constants.SKU_PURCHASE)

        }

        timeIntervalLayout = findViewById(R.id.timeIntervalLayout)
        // Every listener below writes to this file, either through the shared editor or through a
        // fresh edit() call.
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
        // Restored before this activity becomes the switch's listener at the end of this block, so
        // restoring it does not open the notification-access settings.
        allowNotificationsOnScreenSaver.setChecked(sharedPreferences.getBoolean("isNlServiceRunning", false))
        showDateSwitch = findViewById(R.id.showDate)
        showWeatherSwitch = findViewById(R.id.showWeather)
        showBatterySwitch = findViewById(R.id.showBattery)

        // These three listeners are attached before getScreenSaverSettingsSwitchValue, so any
        // restore that changes a box runs them. With a missing key, the default true ticks the box
        // and the listener writes true, so after the first visit each key is stored.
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

        // These restores also come before their listeners are attached, for the same reason.
        setWallpaperSwitch.setChecked(sharedPref!!.wallpaperValue)
        setLockScreenWallpaperSwitch.setChecked(sharedPref!!.lockValue)
        setScreenSaverSwitch.setChecked(sharedPref!!.saverValue)
        screen_saver_layout_options = findViewById(R.id.screen_saver_layout_options)

        // The options panel starts visible only when the saver flag is set. After that, the
        // setScreenSaverSwitch branch of onCheckedChanged changes it.
        if (sharedPref!!.saverValue) {
            screen_saver_layout_options!!.setVisibility(View.VISIBLE)
        } else {
            screen_saver_layout_options!!.setVisibility(View.GONE)
        }

        setWallpaperSwitch.setOnCheckedChangeListener(this)
        // Clearing happens on every change to checked. The message shows first, and an IOException
        // from WallpaperManager.clear is only printed.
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

        // Stopping the service here leaves sharedPref.saverValue and setScreenSaverSwitch as they
        // were. Unchecking this switch does nothing.
        disablescreensaverSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val intent = Intent(this, ScreenSaverService::class.java)
                stopService(intent)
                Toast.makeText(this, getString(R.string.screensaver_sucefuly), Toast.LENGTH_SHORT).show()

            }

        }
        disablelockscreeSwitch.setOnCheckedChangeListener { _, _ ->
            val intent = Intent(this, LockScreenService::class.java)
            stopService(intent)
            Toast.makeText(this, getString(R.string.disable_lockscreen), Toast.LENGTH_SHORT).show()

        }

        // These three, like setWallpaperSwitch above, reach onCheckedChanged, which picks the
        // branch by view id.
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
        // Click listeners go on the alignment boxes now. Their checked-change listeners are
        // attached only after checkPrefrences, so the restore does not write or broadcast.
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
        // The saved flag SPEAKING_CLOCK_VALUE decides whether turning the switch on is allowed.
        // With that flag false, the switch is forced back off and a message points to the widget.
        setSpeakingClock.setOnCheckedChangeListener { _, isChecked ->
            val widgetAdded = sharedPreferences.getBoolean(constants.SPEAKING_CLOCK_VALUE, false)
            if (isChecked) {
                if (widgetAdded) {
                    timeIntervalLayout.visibility = View.VISIBLE
                    val intervalVal = sharedPreferences.getString(constants.TIME_INTERVAL_VALUE_STR, constants.INTERVAL_FIFTEEN_MINUITE)
                    // With no interval saved, the default is INTERVAL_FIFTEEN_MINUITE. The first
                    // trigger time and the repeat period both come from this same string.
                    val intervalAlaramTime = getAlarmTime(intervalVal!!)
                    val timeInterval = getTimeIntervalls(intervalVal)
                    val alarmManager =
                        getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val speakerIntent =
                        Intent(applicationContext, TextToSpeechReceiver::class.java)
                    // Cancelling first, with the same request code and receiver intent, means the
                    // new repeating alarm replaces an earlier one instead of adding a second.
                    cancelAlarmIfExists(this, Constants.SPEAK_ALARM_VALUE, speakerIntent)
                    // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device. Example
                    // for the key INTERVAL_FIFTEEEN at 10:20: getAlarmTime gives 10:30:00 today
                    // and getTimeIntervalls gives 900000 ms, so the broadcast fires at 10:30,
                    // 10:45 and every quarter hour after that.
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
                    // Setting it to false runs this listener again with isChecked false. The flag
                    // is still false, so that second call does nothing.
                    setSpeakingClock.isChecked = false
                }
            } else {
                // Turning the switch off cancels the alarm and hides the list only while the flag
                // is true. Otherwise nothing is cancelled.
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
        // These are click listeners only, so restoring the boxes in checkPrefrences writes nothing
        // and reschedules nothing.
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
        // Neither listener recolours the screen; the new colour appears on the next onResume.
        // Unchecking a box by hand writes nothing and checks neither box, so both can end up off
        // while CHECBOX_WHITE keeps its last value.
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
        // The restores run here, after the speaking-clock and lock-screen-extra listeners and
        // before the checked-change listeners attached below.
        checkPrefrences()
        getScreenSaverSettingsSwitchValue()
        btnLanguage.setOnClickListener(View.OnClickListener {

            val i = Intent(this, Language_Activity::class.java)
            startActivity(i)

        })

        // The alignment and size boxes also save on a checked change. These listeners come after
        // the restore above, so restoring the saved boxes writes nothing and restarts nothing.
        cbAlignClockCenter.setOnCheckedChangeListener { compoundButton, isChecked ->

            if (isChecked) {

                // A fresh editor each time, separate from the shared editor. The second edit()
                // starts another editor with no changes, so its commit stores nothing more.
                sharedPreferences?.edit()?.putString(
                    resources.getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                    "center"
                )?.apply()
                sharedPreferences?.edit()?.commit()
                // Unchecking the other four boxes fires their own listeners with false, and those
                // do nothing because of the if (isChecked) guard. Only the box that turns on writes a
                // value, so the five boxes act as a single choice. Setting this box to true again
                // does not fire its listener, because the box is already checked. Unchecking the
                // only checked box leaves the stored alignment as it was.
                cbAlignClockCenter.setChecked(true)
                cbAlignClockTopLeft.setChecked(false)
                cbAlignClockTopRight.setChecked(false)
                cbAlignClockBottomLeft.setChecked(false)
                cbAlignClockBottomRight.setChecked(false)
                Log.d(
                    "alignement_value",
                    "" + sharedPreferences?.getString(
                        resources
                            .getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                        null
                    )
                )
                // Sent with no extras after every stored change of alignment or size. This class
                // only sends the action string, so whatever reacts to it must register for exactly
                // this string.
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }
        }

        cbAlignClockTopLeft.setOnCheckedChangeListener { compoundButton, isChecked ->

            if (isChecked) {
                sharedPreferences?.edit()?.putString(
                    resources.getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                    "top_left"
                )?.apply()
                sharedPreferences?.edit()?.commit()
                cbAlignClockCenter.setChecked(false)
                cbAlignClockTopLeft.setChecked(true)
                cbAlignClockTopRight.setChecked(false)
                cbAlignClockBottomLeft.setChecked(false)
                cbAlignClockBottomRight.setChecked(false)
                Log.d(
                    "alignement_value",
                    "" + sharedPreferences?.getString(
                        resources
                            .getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                        null
                    )
                )
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }
        }
        cbAlignClockTopRight.setOnCheckedChangeListener { compoundButton, isChecked ->

            if (isChecked) {
                sharedPreferences?.edit()?.putString(
                    resources.getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                    "top_right"
                )?.apply()
                sharedPreferences?.edit()?.commit()
                cbAlignClockCenter.setChecked(false)
                cbAlignClockTopLeft.setChecked(false)
                cbAlignClockTopRight.setChecked(true)
                cbAlignClockBottomLeft.setChecked(false)
                cbAlignClockBottomRight.setChecked(false)
                Log.d(
                    "alignement_value",
                    "" + sharedPreferences?.getString(
                        resources
                            .getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                        null
                    )
                )
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }
        }

        cbAlignClockBottomLeft.setOnCheckedChangeListener { compoundButton, isChecked ->

            if (isChecked) {
                sharedPreferences?.edit()?.putString(
                    resources.getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                    "bottom_left"
                )?.apply()
                sharedPreferences?.edit()?.commit()
                cbAlignClockCenter.setChecked(false)
                cbAlignClockTopLeft.setChecked(false)
                cbAlignClockTopRight.setChecked(false)
                cbAlignClockBottomLeft.setChecked(true   )
                cbAlignClockBottomRight.setChecked(false)
                Log.d(
                    "alignement_value",
                    "" + sharedPreferences?.getString(
                        resources
                            .getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                        null
                    )
                )
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }
        }

        cbAlignClockBottomRight.setOnCheckedChangeListener { compoundButton, isChecked ->

            if (isChecked) {
                sharedPreferences?.edit()?.putString(
                    resources.getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                    "bottom_right"
                )?.apply()
                sharedPreferences?.edit()?.commit()
                cbAlignClockCenter.setChecked(false)
                cbAlignClockTopLeft.setChecked(false)
                cbAlignClockTopRight.setChecked(false)
                cbAlignClockBottomLeft.setChecked(false)
                cbAlignClockBottomRight.setChecked(true)
                Log.d(
                    "alignement_value",
                    "" + sharedPreferences?.getString(
                        resources
                            .getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                        null
                    )
                )
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }
        }



        // The size boxes follow the alignment pattern. The box that turns on saves 40, 50 or 80,
        // unchecks the other two and sends the restart broadcast. Boxes that turn off do nothing.
        cbClockSize40.setOnCheckedChangeListener { compoundButton, isChecked ->

            if (isChecked) {
                sharedPreferences?.edit()?.putString(
                    resources.getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_size_value),
                    "40"
                )?.apply()
                sharedPreferences?.edit()?.commit()
                cbClockSize40.setChecked(true)
                cbClockSize50.setChecked(false)
                cbClockSize80.setChecked(false)

                Log.d(
                    "alignement_value",
                    "" + sharedPreferences?.getString(
                        resources
                            .getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_size_value),
                        null
                    )
                )
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }
        }

        cbClockSize50.setOnCheckedChangeListener { compoundButton, isChecked ->

            if (isChecked) {
                sharedPreferences?.edit()?.putString(
                    resources.getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_size_value),
                    "50"
                )?.apply()
                sharedPreferences?.edit()?.commit()
                cbClockSize40.setChecked(false)
                cbClockSize50.setChecked(true)
                cbClockSize80.setChecked(false)

                Log.d(
                    "alignement_value",
                    "" + sharedPreferences?.getString(
                        resources
                            .getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_size_value),
                        null
                    )
                )
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }


        }

        cbClockSize80.setOnCheckedChangeListener { compoundButton, isChecked ->

            if (isChecked) {
                sharedPreferences?.edit()?.putString(
                    resources.getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_size_value),
                    "80"
                )?.apply()
                sharedPreferences?.edit()?.commit()
                cbClockSize40.setChecked(false)
                cbClockSize50.setChecked(false)
                cbClockSize80.setChecked(true)

                Log.d(
                    "alignement_value",
                    "" + sharedPreferences?.getString(
                        resources
                            .getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_size_value),
                        null
                    )
                )
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }

        }


        intervalOneHr.setOnCheckedChangeListener(this)
        intervalTwoHr.setOnCheckedChangeListener(this)
        intervalThreeHr.setOnCheckedChangeListener(this)
        intervalFourHr.setOnCheckedChangeListener(this)
        intervalFiveHr.setOnCheckedChangeListener(this)
        intervalSixHr.setOnCheckedChangeListener(this)
        intervalSevenHr.setOnCheckedChangeListener(this)
        intervalEightHr.setOnCheckedChangeListener(this)
        intervalNineHr.setOnCheckedChangeListener(this)
        intervalTenHr.setOnCheckedChangeListener(this)
        intervalElevenHr.setOnCheckedChangeListener(this)
        intervalTwelveHr.setOnCheckedChangeListener(this)
        intervalFifteen.setOnCheckedChangeListener(this)
        intervalThirty.setOnCheckedChangeListener(this)
        intervalTwentyFourHr.setOnCheckedChangeListener(this)
    }

    /**
     * Recolours the screen from CHECBOX_WHITE: white when the flag is true, golden when it is
     * false or missing. Then it syncs the notification switch. Setting cbWhite and cbGold here
     * runs their onCreate listeners, so the box that turns on writes back the value just read.
     */
    override fun onResume() {
        // The file is looked up again on each resume rather than cached from an earlier one.
        themePreferences = getSharedPreferences(
                getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        if (themePreferences!!.getBoolean(constants!!.CHECBOX_WHITE, false)){
            cbWhite!!.isChecked=true
            cbGold!!.isChecked=false
            // Compound buttons are tinted through CompoundButtonCompat so that one call covers
            // every API level. Text colour is set separately with setTextColor.
            CompoundButtonCompat.setButtonTintList(setSpeakingClock!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbWhite!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            setSpeakingClock!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(setScreenSaverSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            setScreenSaverSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            setWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            removeWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            disablelockscreeSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            disablescreensaverSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable!!.setTextColor(ContextCompat.getColor(this,R.color.white))

            setLockScreenWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            showDateSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(showDateSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            showWeatherSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(showWeatherSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            // The battery box is looked up by id again here instead of through showBatterySwitch.
            // Both refer to R.id.showBattery.
            findViewById<CheckBox>(R.id.showBattery).setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(findViewById<CheckBox>(R.id.showBattery), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            setScreenSaverText!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            allowNotificationsOnScreenSaver!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(allowNotificationsOnScreenSaver!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            tvEnable_two!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_three!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_four!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_five!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_six!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_31!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_32!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_33!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_34!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_35!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_36!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_37!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_38!!.setTextColor(ContextCompat.getColor(this,R.color.white))

            cbAlignClockCenter!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(cbAlignClockCenter!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            tvEnable_seven!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_eight!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_nine!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_ten!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_11!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_12!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_13!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_14!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_15!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_16!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_17!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_18!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_19!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_20!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_21!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_22!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_23!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_24!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_25!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_26!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_27!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_28!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_29!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_30!!.setTextColor(ContextCompat.getColor(this,R.color.white))

            CompoundButtonCompat.setButtonTintList(cbAlignClockCenter!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockTopRight!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockTopLeft!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockBottomRight!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockBottomLeft!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbClockSize40!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbClockSize50!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbClockSize80!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            CompoundButtonCompat.setButtonTintList(intervalFifteen!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalThirty!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalOneHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalTwoHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalThreeHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalFourHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalFiveHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalSixHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalSevenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this,  R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalEightHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalNineHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalTenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalElevenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalTwelveHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalTwentyFourHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))


            // Icons are tinted through their drawables, so the colour applies to whatever drawable
            // each ImageView holds at this moment.
            DrawableCompat.setTint(icon1!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon2!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon3!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon4!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon5!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon6!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon7!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon8!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon9!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon10!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon11!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon41!!.drawable, ContextCompat.getColor(this,R.color.white))

        }else{
            // Golden is also the first-run state, because the flag defaults to false. This branch
            // tints the same views as the white branch, in a different order.
            cbWhite!!.isChecked=false
            cbGold!!.isChecked=true
            CompoundButtonCompat.setButtonTintList(setSpeakingClock!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbWhite!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            setSpeakingClock!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(setScreenSaverSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            setScreenSaverSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            setWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            removeWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            disablelockscreeSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            disablescreensaverSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))

            setLockScreenWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            showDateSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(showDateSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            showWeatherSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(showWeatherSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            findViewById<CheckBox>(R.id.showBattery).setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(findViewById<CheckBox>(R.id.showBattery), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            setScreenSaverText!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            allowNotificationsOnScreenSaver!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(allowNotificationsOnScreenSaver!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            tvEnable_two!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_three!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_four!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_five!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_six!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_31!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_32!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_33!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_34!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_35!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_36!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_37!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_38!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))

            DrawableCompat.setTint(icon1!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon2!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon3!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon4!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon5!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon6!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon7!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon8!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon41!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))

            cbAlignClockCenter!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(cbAlignClockCenter!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            tvEnable_seven!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_eight!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_nine!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_ten!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_11!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_12!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_13!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_14!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_15!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_16!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_17!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_18!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_19!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_20!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_21!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_22!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_23!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_24!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_25!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_26!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_27!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_28!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_29!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_30!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))

            DrawableCompat.setTint(icon9!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon10!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon11!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(cbAlignClockCenter!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockTopRight!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockTopLeft!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockBottomRight!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockBottomLeft!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbClockSize40!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbClockSize50!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbClockSize80!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            CompoundButtonCompat.setButtonTintList(intervalFifteen!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalThirty!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalOneHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalTwoHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalThreeHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalFourHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalFiveHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalSixHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalSevenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this,  R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalEightHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalNineHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalTenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalElevenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalTwelveHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalTwentyFourHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

        }
        // The listener is attached by now. When the stored flag differs from the switch, this
        // assignment runs onCheckedChanged, whose branch for this id opens the notification-access
        // settings. When they agree, nothing fires.
        val nl_service_enabled = sharedPreferences!!.getBoolean("isNlServiceRunning", false)
        allowNotificationsOnScreenSaver!!.isChecked = nl_service_enabled
        super.onResume()
    }

    /**
     * Shared checked-change handler. The branch is chosen only by view id, so a view reaches its
     * branch only if it was registered with setOnCheckedChangeListener(this) and carries one of
     * these ids. ApplySharedPref is suppressed because several branches write with commit rather
     * than apply.
     */
    @SuppressLint("ApplySharedPref")
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {

        when (compoundButton.id) {

            R.id.setScreenSaverSwitch -> {
                // The saver flag is saved before the service is started or stopped, so SharedPref
                // follows the switch even if starting the service fails.
                sharedPref.setSwitchSaverValue(isChecked)
                if (isChecked) {

                    // From Android 8.0, a service started while the app may be in the background
                    // has to go through startForegroundService, and the service must then call
                    // startForeground itself. Older versions use startService.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        startService(Intent(this, ScreenSaverService::class.java))
                    } else {
                        startForegroundService(Intent(this, ScreenSaverService::class.java))
                    }
                    screen_saver_layout_options.visibility = View.VISIBLE
                } else {
                    stopService(Intent(this, ScreenSaverService::class.java))
                    screen_saver_layout_options.visibility = View.GONE


                }

            }
            R.id.setLockScreenWallpaperSwitch -> {

                // The same flag that SetLockScreenNew checks, so later restarts there agree with
                // this switch.
                sharedPref.setSwitchLockValue(isChecked)
                if (isChecked) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        startService(Intent(this, LockScreenService::class.java))
                    } else {
                        // Start the service as foreground service.
                        startForegroundService(Intent(this, LockScreenService::class.java))
                    }
                } else {

                    stopService(Intent(this, LockScreenService::class.java))


                }

            }
            R.id.setNotificationsOnScreenSaver -> {
                // Fires in both directions and stores nothing. It only opens the system screen
                // where the user grants or revokes notification access, with NEW_TASK and
                // CLEAR_TOP added to the intent.
                val i = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))


            }


            R.id.setWallpaperSwitch -> {
                // The flag is saved before the picker opens, so it reads true even if the user
                // leaves the picker without choosing this wallpaper.
                sharedPref.setWallpaperServiceValue(isChecked)
                if (isChecked) {

                    try {
                        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(this, ClockWallpaperService::class.java)
                        )
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // When no activity handles the picker intent, the message shows the
                        // exception text, and the saved flag stays true.
                        Toast.makeText(
                            this, "Exception " + e.message
                                    + " Found Try Again", Toast.LENGTH_SHORT
                        )
                            .show()

                    }
                } else {
                    // Unchecking resets the wallpaper through WallpaperManager.clear. An
                    // IOException there is only printed.
                    val myWallpaperManager =
                        WallpaperManager.getInstance(applicationContext)
                    try {
                        myWallpaperManager.clear()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            // commit writes synchronously on this thread, unlike the apply calls elsewhere.
            // Setting the switch to the state it already has does not call this listener again, so
            // these branches do not loop.
            R.id.allowNotificationsOnScreenSaver -> if (isChecked) {
                editor!!.putBoolean(getString(R.string.allow_notifications_screen_saver), true).commit()
                allowNotificationsOnScreenSaver!!.setChecked(true)
            } else {
                editor!!.putBoolean(getString(R.string.allow_notifications_screen_saver), false).commit()
                allowNotificationsOnScreenSaver!!.setChecked(false)
            }
            R.id.removeWallpaperSwitch -> if (isChecked) {
                editor!!.putBoolean(getString(R.string.remove_wallpaper), true).commit()
                removeWallpaperSwitch!!.setChecked(true)
            } else {
                editor!!.putBoolean(getString(R.string.remove_wallpaper), false).commit()
                removeWallpaperSwitch!!.setChecked(false)
            }
            // Writes enable_speaking_clock with commit, then starts or stops
            // NewTextToSpeechService to match. When the switch is on, the track is tinted; when it
            // is off, the track's colour filter is removed.
            R.id.setSpeakingClock -> if (isChecked) {
                val onColor = Color.parseColor("#005b9f")
                val offColor = Color.parseColor("#005b9f")
                setSpeakingClock!!.setBackgroundColor(Color.TRANSPARENT)
                setSpeakingClock!!.getTrackDrawable().setTint(if (setSpeakingClock!!.isChecked) onColor else offColor)
                Toast.makeText(this, "1", Toast.LENGTH_SHORT).show()
                editor!!.putBoolean(getString(R.string.enable_speaking_clock), true).commit()
                startService(Intent(this, NewTextToSpeechService::class.java))
            } else {
                setSpeakingClock!!.setBackgroundColor(Color.TRANSPARENT)
                setSpeakingClock!!.getTrackDrawable().setColorFilter(null)
                Toast.makeText(this, "ght", Toast.LENGTH_SHORT).show()
                editor!!.putBoolean(getString(R.string.enable_speaking_clock), false).commit()
                stopService(Intent(this, NewTextToSpeechService::class.java))
            }
            R.id.disablelockscreeSwitch -> if (isChecked) {
                editor!!.putBoolean(getString(R.string.disable_lockscreen), true).commit()
                disablelockscreeSwitch!!.setChecked(true)
            } else {
                editor!!.putBoolean(getString(R.string.disable_lockscreen), false).commit()
                disablelockscreeSwitch!!.setChecked(false)
            }
            R.id.disablescreensaverSwitch -> if (isChecked) {
                // Shows or hides both the options panel and the text button along with the box,
                // and saves disable_screensaver.
                screen_saver_layout_options!!.setVisibility(View.VISIBLE)
                setScreenSaverText!!.setVisibility(View.VISIBLE)
                editor!!.putBoolean(getString(R.string.disable_screensaver), true).commit()
                disablescreensaverSwitch!!.setChecked(true)
            } else {
                screen_saver_layout_options!!.setVisibility(View.GONE)
                setScreenSaverText!!.setVisibility(View.GONE)
                editor!!.putBoolean(getString(R.string.disable_screensaver), false).commit()
                disablescreensaverSwitch!!.setChecked(false)
            }
            // These branches use literal keys such as show_date. They are separate from the
            // resource-string keys that the onCreate listeners write for the same boxes.
            R.id.cbShowDateSwitch -> if (isChecked) {
                editor!!.putBoolean("show_date", true).apply()
                showDateSwitch!!.isChecked = true
            } else {
                editor!!.putBoolean("show_date", false).apply()
                showDateSwitch!!.isChecked = false
            }
            R.id.cbShowBatterySwitch -> if (isChecked) {
                editor!!.putBoolean("show_battery", true).apply()
                showBatterySwitch!!.isChecked = true
            } else {
                editor!!.putBoolean("show_battery", false).apply()
                showBatterySwitch!!.isChecked = false
            }
            R.id.cbShowWeather -> if (isChecked) {
                editor!!.putBoolean("show_weather", true).apply()
                showWeatherSwitch!!.isChecked = true
            } else {
                editor!!.putBoolean("show_weather", false).apply()
                showWeatherSwitch!!.isChecked = false
            }
            R.id.cbShowGold -> if (isChecked) {
                editor!!.putBoolean("show_gold", true).apply()
                cbGold!!.isChecked = true
            } else {
                editor!!.putBoolean("show_gold", false).apply()
                cbGold!!.isChecked = false
            }
            R.id.cbShowWhite -> if (isChecked) {
                editor!!.putBoolean("show_white", true).apply()
                cbWhite!!.isChecked = true
            } else {
                editor!!.putBoolean("show_white", false).apply()
                cbWhite!!.isChecked = false
            }
            // The lock-screen options write through fresh editors with apply, and log the key they
            // wrote.
            R.id.chk_alarm_show_lockscreen -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.alarm_show_lockscreen), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.alarm_show_lockscreen))
            }
            // The date and lock-screen-on flags change what the lock-screen service shows.
            // SetLockScreenNew therefore stops the service and starts it again when lockValue is
            // set.
            R.id.chk_show_date_no -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.show_date_lockscreen), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.show_date_lockscreen))
                SetLockScreenNew()
            }
            R.id.chk_show_lockscreen -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.on_off_lockscrsen_clock_key), isChecked)
                    .apply()
                Log.v("SETTING : ", "checkBox")
                SetLockScreenNew()
            }
            // Without a purchase, the box is forced back off and the interstitial is offered. Only
            // a purchased user's choice is stored under speaking_clock_key.
            R.id.chk_active_speaking_clock -> if (!Constants.CheckPurchases(this@SettingActivity)) {
                compoundButton.isChecked = false
                callMethodShowAds(this@SettingActivity)
                Toast.makeText(
                    this@SettingActivity,
                    R.string.prefetinue_msg,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.speaking_clock_key), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.speaking_clock_key))
            }
            R.id.chk_alarm_vibrate -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.vibrator_key), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.vibrator_key))
                // The label follows the state: enable when checked, txt_disable when not.
                if (isChecked) compoundButton.setText(R.string.enable) else compoundButton.setText(
                    R.string.txt_disable
                )
            }
            R.id.chk_show_date -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.on_off_date_key), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.on_off_date_key))
                // Here compoundButton.isChecked equals isChecked, because the listener runs after
                // the state has changed.
                if (compoundButton.isChecked) {
                    compoundButton.setText(R.string.enable)
                } else {
                    compoundButton.setText(R.string.txt_disable)
                }
            }
            R.id.chk_activate_on_lockscreen -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.activate_on_lockscreen), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.activate_on_lockscreen))
                if (isChecked) compoundButton.setText(R.string.enable) else compoundButton.setText(
                    R.string.txt_disable
                )
                SetLockScreenNew()
            }
            else -> {
            }
        }
    }



        /**
         * Restores the three lock-screen extras with a default of true, so a fresh install shows
         * date, battery and weather. Their listeners are already attached, so each restore that
         * changes a box writes the value back under the same key.
         */
        private fun getScreenSaverSettingsSwitchValue() {

        showDateSwitch.isChecked = sharedPreferences.getBoolean(
            resources.getString
                (R.string.show_date_lockscreen), true
        )
        Log.d(
            "show_date",
            "" + sharedPreferences.getBoolean(
                resources.getString
                    (R.string.show_date_lockscreen), true
            ).toString()
        )

        showBatterySwitch.isChecked = sharedPreferences.getBoolean(
            resources.getString
                (R.string.show_battery_lockscreen), true
        )

        showWeatherSwitch.isChecked = sharedPreferences.getBoolean(
            resources.getString
                (R.string.show_weather_lockscreen), true
        )
    }

    /**
     * Ticks the saved alignment, size, speaking-clock state and interval. Only the boxes named by
     * the stored values are set checked, and the rest keep their layout state. Alignment falls
     * back to center and size to 50 for a missing or unknown value, while an unknown interval
     * ticks nothing.
     */
    private fun checkPrefrences() {
        val clockAlignment: String? =
            sharedPreferences?.getString(
                getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value), ""
            )
        // equals on a nullable String is Kotlin's null-safe form, so a null read from the file
        // also ends in the center fallback.
        if (clockAlignment.equals("center")) {
            cbAlignClockCenter.setChecked(true)
        } else if (clockAlignment.equals("top_right")) {
            cbAlignClockTopRight.setChecked(true)
        } else if (clockAlignment.equals("top_left")) {
            cbAlignClockTopLeft.setChecked(true)
        } else if (clockAlignment.equals("bottom_right")) {
            cbAlignClockBottomRight.setChecked(true)
        } else if (clockAlignment.equals("bottom_left")) {
            cbAlignClockBottomLeft.setChecked(true)
        } else {
            cbAlignClockCenter.setChecked(true)

        }


        val clockSize: String? =
            sharedPreferences?.getString(
                getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_size_value), ""
            )
        if (clockSize.equals("40")) {
            cbClockSize40.setChecked(true)
        } else if (clockSize.equals("50")) {
            cbClockSize50.setChecked(true)
        } else if (clockSize.equals("80")) {
            cbClockSize80.setChecked(true)
        } else {
            cbClockSize50.setChecked(true)

        }


        // When this changes the switch, it runs the speaking-clock listener. With the flag true,
        // that listener cancels the alarm and schedules it again, and shows the interval list.
        if (sharedPreferences.getBoolean(constants.SPEAKING_CLOCK_VALUE, false)) {

            setSpeakingClock.setChecked(true)
            timeIntervalLayout.setVisibility(View.VISIBLE)
        } else {
            setSpeakingClock.setChecked(false)
            timeIntervalLayout.setVisibility(View.GONE)
        }
        // The when matches literal key strings, the same ones that getAlarmTime and
        // getTimeIntervalls accept. The empty default matches none of them, so no box is ticked.
        val intervaltime =
            sharedPreferences.getString(constants.TIME_INTERVAL_VALUE_STR, "")
        if (intervaltime != null) {
            when (intervaltime) {

                "INTERVAL_ONE_HOUR" -> {
                    intervalOneHr.setChecked(true);
                }
                "INTERVAL_TWO_HOUR" -> {
                    intervalTwoHr.setChecked(true);
                }
                "INTERVAL_THREE_HOUR" -> {
                    intervalThreeHr.setChecked(true);
                }
                "INTERVAL_FOUR_HOUR" -> {
                    intervalFourHr.setChecked(true);
                }
                "INTERVAL_FIVE_HOUR" -> {
                    intervalFiveHr.setChecked(true);
                }
                "INTERVAL_SIX_HOUR" -> {
                    intervalSixHr.setChecked(true);
                }
                "INTERVAL_SEVEN_HOUR" -> {
                    intervalSevenHr.setChecked(true);
                }
                "INTERVAL_EIGHT_HOUR" -> {
                    intervalEightHr.setChecked(true);
                }
                "INTERVAL_NINE_HOUR" -> {
                    intervalNineHr.setChecked(true);
                }
                "INTERVAL_TEN_HOUR" -> {
                    intervalTenHr.setChecked(true);
                }
                "INTERVAL_ELEVEN_HOUR" -> {
                    intervalElevenHr.setChecked(true);
                }
                "INTERVAL_TWELVE_HOUR" -> {
                    intervalTwelveHr.setChecked(true);
                }
                "INTERVAL_FIFTEEEN" -> {
                    intervalFifteen.setChecked(true);
                }
                "INTERVAL_THIRTY" -> {
                    intervalThirty.setChecked(true);
                }

                "INTERVAL_TWENTYFOUR_HOUR" -> {
                    intervalTwentyFourHr.setChecked(true);
                }
            }
        }
    }

    /**
     * Users who have not bought the app see the interstitial if one has loaded. Either way,
     * HomeActivity is started and this screen is finished, so back always leads to HomeActivity.
     */
    override fun onBackPressed() {
        if (!Constants.CheckPurchases(this)) {
            if (interstitialAd!!.isLoaded) {

                interstitialAd!!.show()
            }
        }
        Log.d(
            "show_date", sharedPreferences!!.getBoolean(
                resources.getString(R.string.show_date_lockscreen), true
            ).toString() + ""
        )
        startActivity(Intent(this@SettingActivity, HomeActivity::class.java))
        finish()
    }

    /**
     * Builds a PendingIntent with the same request code and an equal intent, which Android matches
     * to the one already scheduled, and cancels it. When none exists, FLAG_UPDATE_CURRENT creates
     * a fresh one, and cancelling it removes nothing. Any exception is printed and swallowed, so
     * the caller carries on either way.
     */
    private fun cancelAlarmIfExists(context: Context, requestCode: Int, intent: Intent) {
        try {
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )

            val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Next trigger time aligned to the given interval.
    private fun getAlarmTime(intervalTime: String): Long {
        // Both Calendars start at the same moment: one is only read, and the other is moved to the
        // next trigger. Calendar is lenient, so an hour of 24 or more rolls into the next day. For
        // example, 23:20 with the one-hour key sets hour 24, which becomes 00:00 tomorrow.
        val calendar_current_time: Calendar = Calendar.getInstance()
        val calendar_alarm_time: Calendar = Calendar.getInstance()
        // Returns epoch milliseconds for the first trigger. It matches the same literal key
        // strings as getTimeIntervalls, and any other string gives 0.
        return when (intervalTime) {
            "INTERVAL_TWELVE_HOUR" -> {
                // Hours 0 to 11 map to 12:00 today and hours 12 to 23 to 00:00 tomorrow, so
                // 09:40 and 00:10 give 12:00 today, and 15:10 gives 00:00 tomorrow.
                var hour_of_day: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                val min: Int = calendar_current_time[Calendar.MINUTE]
                hour_of_day = if (hour_of_day < 12) {
                    12
                } else {
                    0
                }
                if (hour_of_day == 0) calendar_alarm_time.add(Calendar.DAY_OF_MONTH, 1)
                calendar_alarm_time.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_TWENTYFOUR_HOUR" -> {
                // Always the next midnight, even when called at exactly 00:00, so the first
                // trigger can be up to 24 hours away.
                calendar_alarm_time.add(Calendar.DAY_OF_MONTH, 1)
                calendar_alarm_time.set(Calendar.HOUR_OF_DAY, 0)
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_ONE_HOUR" -> {
                // Any minute past the hour moves to the next full hour, and exactly on the hour
                // keeps this hour. So 10:20 gives 11:00, while 10:00 gives 10:00 today.
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (calendar_current_time[Calendar.MINUTE] > 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 1 else calendar_current_time[Calendar.HOUR_OF_DAY]
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_THIRTY" -> {
                // Minutes 1 to 29 go to :30 of this hour. Minute 0 and minutes 30 to 59 go to the
                // next hour's :00. So 10:10 gives 10:30, and both 10:00 and 10:45 give 11:00.
                var hour_of_day: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                var min_of_day: Int = calendar_current_time[Calendar.MINUTE]
                if (min_of_day > 0 && min_of_day < 30) {
                    min_of_day = 30
                } else {
                    hour_of_day++
                    min_of_day = 0
                }
                calendar_alarm_time.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar_alarm_time.set(Calendar.MINUTE, min_of_day)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_FIFTEEEN" -> {
                var hour_of_day: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                var min_of_day: Int = calendar_current_time[Calendar.MINUTE]
                // Each minute rounds up to the end of its quarter; minutes 45 to 59 fall to the
                // else branch and go to the next hour's :00. So 10:00 gives 10:15, and 10:15 and
                // 10:20 give 10:30.
                if (min_of_day < 15) {
                    min_of_day = 15
                } else if (min_of_day >= 15 && min_of_day < 30) {
                    min_of_day = 30
                } else if (min_of_day >= 30 && min_of_day < 45) {
                    min_of_day = 45
                } else {
                    hour_of_day++
                    min_of_day = 0
                }
                calendar_alarm_time.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar_alarm_time.set(Calendar.MINUTE, min_of_day)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                val alarmTime: Long = calendar_alarm_time.getTimeInMillis()
                Log.d(
                    "alarmTime",
                    calendar_alarm_time[Calendar.HOUR_OF_DAY].toString() + ":" + calendar_alarm_time[Calendar.MINUTE] + ":" + calendar_alarm_time[Calendar.SECOND]
                )
                Log.d("alarmTimeDifference", "" + System.currentTimeMillis().toString())
                alarmTime
            }
            "INTERVAL_TWO_HOUR" -> {
                // Moves to the next even hour: an even hour adds 2 and an odd hour adds 1,
                // whatever the minutes. So 10:05 and 11:50 both give 12:00, and 22:00 sets hour
                // 24, which rolls to 00:00 tomorrow.
                val hour: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (hour % 2 == 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 2 else calendar_current_time[Calendar.HOUR_OF_DAY] + 1
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_THREE_HOUR" -> {
                // Next multiple of three: a remainder of 0, 1 or 2 adds 3, 2 or 1. So 9:xx, 10:xx
                // and 11:xx all give 12:00, and 21:xx gives hour 24, which is 00:00 tomorrow.
                val hour: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    when (hour % 3) {
                        0 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 3
                        1 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 2
                        else -> calendar_current_time[Calendar.HOUR_OF_DAY] + 1
                    }
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_FOUR_HOUR" -> {
                // Next multiple of four by the same rule. For example, 13:xx has remainder 1 and
                // adds 3, giving 16:00.
                val hour: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    when (hour % 4) {
                        0 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 4
                        1 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 3
                        2 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 2
                        else -> calendar_current_time[Calendar.HOUR_OF_DAY] + 1
                    }
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_FIVE_HOUR" -> {
                // The five-, seven-, nine-, ten- and eleven-hour keys take their first trigger
                // from the one-hour rule, the next full hour. Only their repeat period differs.
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (calendar_current_time[Calendar.MINUTE] > 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 1 else calendar_current_time[Calendar.HOUR_OF_DAY]
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_SIX_HOUR" -> {
                // Next multiple of six. For example, 14:xx has remainder 2 and adds 4, giving
                // 18:00, while 18:xx adds 6 and reaches hour 24, which is 00:00 tomorrow.
                val hour: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    when (hour % 6) {
                        0 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 6
                        1 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 5
                        2 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 4
                        3 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 3
                        4 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 2
                        else -> calendar_current_time[Calendar.HOUR_OF_DAY] + 1
                    }
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_SEVEN_HOUR" -> {
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (calendar_current_time[Calendar.MINUTE] > 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 1 else calendar_current_time[Calendar.HOUR_OF_DAY]
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_EIGHT_HOUR" -> {
                // Next multiple of eight, so the trigger is 08:00, 16:00 or 00:00 tomorrow. For
                // example, 9:xx has remainder 1 and adds 7, giving 16:00.
                val hour: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    when (hour % 8) {
                        0 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 8
                        1 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 7
                        2 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 6
                        3 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 5
                        4 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 4
                        5 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 3
                        6 -> calendar_current_time[Calendar.HOUR_OF_DAY] + 2
                        else -> calendar_current_time[Calendar.HOUR_OF_DAY] + 1
                    }
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_NINE_HOUR" -> {
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (calendar_current_time[Calendar.MINUTE] > 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 1 else calendar_current_time[Calendar.HOUR_OF_DAY]
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_TEN_HOUR" -> {
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (calendar_current_time[Calendar.MINUTE] > 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 1 else calendar_current_time[Calendar.HOUR_OF_DAY]
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_ELEVEN_HOUR" -> {
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (calendar_current_time[Calendar.MINUTE] > 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 1 else calendar_current_time[Calendar.HOUR_OF_DAY]
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            else -> 0L
        }
    }

    // Repeat interval in milliseconds for the given interval key; one minute otherwise.
    private fun getTimeIntervalls(intervalTime: String): Long {
        // The literal values are computed as Long, because the last factor is 1000.toLong(). For
        // example, INTERVAL_TWENTYFOUR_HOUR gives 24*60*60*1000 = 86,400,000 and INTERVAL_FIFTEEEN
        // gives 900,000. The other hour keys take their values from constants.
        return when (intervalTime) {
            "INTERVAL_NINE_HOUR" -> constants!!.interval9Hr
            "INTERVAL_FIVE_HOUR" -> constants!!.interval5Hr
            "INTERVAL_ELEVEN_HOUR" -> constants!!.interval11Hr
            "INTERVAL_SIX_HOUR" -> constants!!.interval6Hr
            "INTERVAL_FOUR_HOUR" -> constants!!.interval4Hr
            "INTERVAL_EIGHT_HOUR" -> constants!!.interval8Hr
            "INTERVAL_TWO_HOUR" -> constants!!.interval2Hr
            "INTERVAL_ONE_HOUR" -> 60 * 60 * 1000.toLong()
            "INTERVAL_THIRTY" -> 30 * 60 * 1000.toLong()
            "INTERVAL_TWENTYFOUR_HOUR" -> 24 * 60 * 60 * 1000.toLong()
            "INTERVAL_TEN_HOUR" -> constants!!.interval10Hr
            "INTERVAL_TWELVE_HOUR" -> 12 * 60 * 60 * 1000.toLong()
            "INTERVAL_FIFTEEEN" -> 15 * 60 * 1000.toLong()
            "INTERVAL_SEVEN_HOUR" -> constants!!.interval7Hr
            "INTERVAL_THREE_HOUR" -> constants!!.interval3Hr
            else -> (60 * 1000).toLong()
        }
    }


    /**
     * The billing processor sees the result first. The default handling runs only when the
     * processor reports that the result is not its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!billingProcessor!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * release is called only when the processor exists, and it happens before the activity's own
     * teardown.
     */
    override fun onDestroy() {
        if (billingProcessor != null) billingProcessor!!.release()
        super.onDestroy()
    }

    /**
     * Sets the process default locale and this activity's resources to the given language code. It
     * must run before setContentView for the layout's strings to follow it. onCreate calls it only
     * with a non-null code.
     */
    private fun Change_Language(languageToLoad: String?) {
        val locale = Locale(languageToLoad)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * Binds the asset views by id from unified_ads_setting, fills them in, then hands the ad to
     * the view. Headline and body are set without a null check. The optional call to action, star
     * rating and advertiser are made INVISIBLE when absent, which keeps their space, while a
     * missing icon is made GONE.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
        adView.setBodyView(adView.findViewById(R.id.ad_body))
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById(R.id.ad_app_icon))
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars))
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser))

        (adView.getHeadlineView() as TextView).setText(nativeAd.getHeadline())
        (adView.getBodyView() as TextView).setText(nativeAd.getBody())

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().visibility = View.INVISIBLE
        } else {
            adView.getCallToActionView().visibility = View.VISIBLE
            (adView.getCallToActionView() as Button).setText(nativeAd.getCallToAction())
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().visibility = View.GONE
        } else {
            (adView.getIconView() as ImageView).setImageDrawable(nativeAd.getIcon().getDrawable())
            adView.getIconView().visibility = View.VISIBLE
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().visibility = View.INVISIBLE
        } else {
            (adView.getStarRatingView() as RatingBar).setRating(
                nativeAd.getStarRating().toFloat()
            )
            adView.getStarRatingView().visibility = View.VISIBLE
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().visibility = View.INVISIBLE
        } else {
            (adView.getAdvertiserView() as TextView).setText(nativeAd.getAdvertiser())
            adView.getAdvertiserView().visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        nativeAd.getVideoController()
    }

    /**
     * Requests one native ad for the Native_Settings unit, and the loaded callback swaps it into
     * the native_ad frame. Each call builds a new loader, so calling it again can replace the ad
     * on screen.
     */
    private fun refreshAd() {
        val builder: AdLoader.Builder = AdLoader.Builder(this, resources.getString(R.string.Native_Settings))
        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                // Destroy the previous ad before replacing it.
                if (nativeAd != null) {
                    nativeAd?.destroy()
                }
                nativeAd = unifiedNativeAd
                // removeAllViews runs before addView, so the frame holds only the newest ad view.
                val frameLayout = findViewById<FrameLayout>(R.id.native_ad)
                val adView: UnifiedNativeAdView = layoutInflater
                    .inflate(R.layout.unified_ads_setting, null) as UnifiedNativeAdView
                populateUnifiedNativeAdView(unifiedNativeAd, adView)
                frameLayout.removeAllViews()
                frameLayout.addView(adView)

            }
        })
        // The AdListener is empty, so a failed load does nothing and the frame keeps its earlier
        // content.
        val adLoader = builder.withAdListener(object : AdListener() {}).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Starts or stops the lock screen service as the lock-screen switch's saved flag says. A
     * running service is stopped first, so that it starts again with the settings just stored.
     */
    private fun SetLockScreenNew() {
        stopService(Intent(this, LockScreenService::class.java))
        if (sharedPref.lockValue) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(Intent(this, LockScreenService::class.java))
            } else {
                startForegroundService(Intent(this, LockScreenService::class.java))
            }
        }
    }

    // Shows the interstitial when one has loaded; otherwise nothing happens.
    private fun callMethodShowAds(activity: Activity) {
        if (interstitialAd.isLoaded) {
            interstitialAd.show()
        }
    }
}
