package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen.LockScreenService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver.ScreenSaverService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.ClockWallpaperService

import java.io.IOException

// Settings screen: handles the checkbox and switch changes and restores the
// saved preference values into the settings controls.
class SettingActivity : InAppBaseActivity(),  CompoundButton.OnCheckedChangeListener {


    private lateinit var setSpeakingClock: SwitchCompat
 private lateinit var showDateSwitch: CheckBox
    private lateinit var showBatterySwitch: CheckBox
    private lateinit var showWeatherSwitch: CheckBox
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
    private lateinit var intervalFifteen: CheckBox
    private lateinit var intervalThirty: CheckBox
    private lateinit var intervalTwentyFourHr: CheckBox
    internal lateinit var sharedPreferences: SharedPreferences

    private lateinit var sharedPref: SharedPref
    private lateinit var cbAlignClockCenter: CheckBox
    private lateinit var cbAlignClockTopLeft: CheckBox
    private lateinit var cbAlignClockTopRight: CheckBox
    private lateinit var cbAlignClockBottomLeft: CheckBox
    private lateinit var cbAlignClockBottomRight: CheckBox

    private lateinit var cbClockSize40: CheckBox
    private lateinit var cbClockSize50: CheckBox
    private lateinit var cbClockSize80: CheckBox
    private lateinit var constants: Constants
    private lateinit var screen_saver_layout_options: LinearLayout
    private lateinit var timeIntervalLayout: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this)
        init()

        // The saved values are restored here, before any listener below is attached, so setting
        // the restored checked states writes no preference and sends no restart broadcast. Moving
        // the listener setup above these two calls would make every screen open rewrite the values
        // and restart the wallpaper.
        checkPrefrences()
        getScreenSaverSettingsSwitchValue()

        // Each toggle is stored straight away under the same key that
        // getScreenSaverSettingsSwitchValue reads.
        showDateSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            val sharedPreferencesEditor = sharedPreferences.edit()
            sharedPreferencesEditor.putBoolean(
                resources.getString(
                    R.string.show_date_lockscreen
                ), isChecked
            )
            sharedPreferencesEditor.apply()
            sharedPreferencesEditor.commit()
        }

        showBatterySwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            val sharedPreferencesEditor = sharedPreferences.edit()
            sharedPreferencesEditor.putBoolean(
                resources.getString(
                    R.string.show_battery_lockscreen
                ), isChecked
            )
            sharedPreferencesEditor.apply()
            sharedPreferencesEditor.commit()
        }

        showWeatherSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            val sharedPreferencesEditor = sharedPreferences.edit()
            sharedPreferencesEditor.putBoolean(
                resources.getString(
                    R.string.show_weather_lockscreen
                ), isChecked
            )
            sharedPreferencesEditor.apply()
            sharedPreferencesEditor.commit()
        }


        cbAlignClockCenter.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {

                // The value written here must be one of the strings that checkPrefrences compares
                // against. Any other string is restored as center.
                sharedPreferences?.edit()?.putString(
                    resources.getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value),
                    "center"
                )?.apply()
                // The preferences are read back after this for logging, so the log shows the
                // alignment value that was just stored.
                sharedPreferences?.edit()?.commit()
                // Unchecking the other four boxes fires their own listeners with false, and those
                // do nothing because of the if (b) guard. Only the box that turns on writes a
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
                // The alignment is put into the preferences before this broadcast is sent.
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }
        }

        cbAlignClockTopLeft.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {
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
        cbAlignClockTopRight.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {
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

        cbAlignClockBottomLeft.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {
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

        cbAlignClockBottomRight.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {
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



        // This works like the alignment group: only the box that turns on stores its size, and the
        // other two are unchecked with no further effect. Sizes are stored as the strings "40",
        // "50" and "80", not as numbers.
        cbClockSize40.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {
                // This stores the size under clock_size_value, and checkPrefrences reads it back
                // from the same key.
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
                // The size is stored before this broadcast, just like the alignment.
                val intent = Intent("com.wavecom.action.RESTART_WALLPAPER")
                sendBroadcast(intent)
            }
        }

        cbClockSize50.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {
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

        cbClockSize80.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {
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


        // These boxes share this activity's onCheckedChanged. They are registered last, after
        // checkPrefrences has checked the saved interval, so restoring it does not reach that
        // handler.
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

    override


    /**
     * This handles the service and wallpaper switches by view id. Ids with no branch here fall
     * through and change nothing.
     */
    public  fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {

        when (compoundButton.id) {

            R.id.setScreenSaverSwitch -> {
                // The flag is stored before the service is started or stopped, so it records what
                // the user chose even if starting the service fails.
                sharedPref.setSwitchSaverValue(b)
                if (b) {

                    // From API 26, a service started while the app may be in the background must
                    // be started with startForegroundService. The service then has to call
                    // startForeground shortly after, or the system stops it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        startService(Intent(this, ScreenSaverService::class.java))
                    } else {
                        // The same version split is used below for LockScreenService.
                        startForegroundService(Intent(this, ScreenSaverService::class.java))
                    }
                    // The screen saver options are shown only while the screen saver switch is on.
                    screen_saver_layout_options.visibility = View.VISIBLE
                } else {
                    // Stopping the service and hiding the options happen together, so the options
                    // are never shown while the service is off.
                    stopService(Intent(this, ScreenSaverService::class.java))
                    screen_saver_layout_options.visibility = View.GONE


                }

            }
            R.id.setLockScreenWallpaperSwitch -> {

                sharedPref.setSwitchLockValue(b)
                if (b) {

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
                // The switch value is ignored and nothing is stored. Each toggle, on or off, opens
                // the notification listener access settings in a new task.
                val i = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))


            }


            R.id.setWallpaperSwitch -> {
                // The flag is stored before the chooser opens, so it reads true even if the user
                // leaves the chooser or no activity handles the intent.
                sharedPref.setWallpapaerServiceValue(b)
                if (b) {

                    try {
                        // This asks the system live wallpaper preview to open directly on
                        // ClockWallpaperService, not on the general wallpaper list.
                        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(this, ClockWallpaperService::class.java)
                        )
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            this, "Exception " + e.message
                                    + " Found Try Again", Toast.LENGTH_SHORT
                        )
                            .show()

                    }
                } else {
                    val myWallpaperManager =
                        WallpaperManager.getInstance(applicationContext)
                    try {
                        // clear() sets the system default wallpaper back. A failure is only
                        // printed, and the switch and stored flag stay off.
                        myWallpaperManager.clear()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }



        /**
         * This restores the three lockscreen options. Each one defaults to true when its key has
         * never been written, so they show as checked on a first run.
         */
        private fun getScreenSaverSettingsSwitchValue() {

        // The default of true here must stay the same as the default used wherever these keys are
        // read, or the checkbox and the lockscreen will disagree.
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
     * This restores each group from preferences. Each stored string must match what the listeners
     * write, character for character. An empty or unknown value falls back to a fixed choice in
     * each group.
     */
    private fun checkPrefrences() {
        val clockAlignment: String? =
            sharedPreferences?.getString(
                getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_alignment_value), ""
            )
        // Comparing with equals on the nullable string means a null value falls through to the
        // final else instead of throwing.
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
            // A missing key reads as "", so a first run shows center alignment.
            cbAlignClockCenter.setChecked(true)

        }


        val clockSize: String? =
            sharedPreferences?.getString(
                getString(com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R.string.clock_size_value), ""
            )
        // A null or empty size goes to the else branch, just like an unknown value.
        if (clockSize.equals("40")) {
            cbClockSize40.setChecked(true)
        } else if (clockSize.equals("50")) {
            cbClockSize50.setChecked(true)
        } else if (clockSize.equals("80")) {
            cbClockSize80.setChecked(true)
        } else {
            // The default size when nothing is stored, or the value is unrecognised, is 50.
            cbClockSize50.setChecked(true)

        }


        // The speaking clock is off by default. The interval list is hidden unless the flag is
        // true.
        if (sharedPreferences.getBoolean(constants.SPEAKING_CLOCK_VALUE, false)) {

            setSpeakingClock.setChecked(true)
            timeIntervalLayout.setVisibility(View.VISIBLE)
        } else {
            setSpeakingClock.setChecked(false)
            timeIntervalLayout.setVisibility(View.GONE)
        }
        // The "" default means a missing key is not null. In that case no branch below matches and
        // no interval box is checked.
        val intervaltime =
            sharedPreferences.getString(constants.TIME_INTERVAL_VLAUE_STR, "")
        // Only a value actually stored as null is skipped here.
        if (intervaltime != null) {
            // These labels must match the stored strings exactly as written, including their
            // spelling. A value with no matching label leaves every interval box unchecked.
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
}
