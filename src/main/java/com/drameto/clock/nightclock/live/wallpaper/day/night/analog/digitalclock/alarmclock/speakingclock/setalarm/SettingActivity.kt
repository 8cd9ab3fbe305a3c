package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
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
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref

// Settings screen: view and preference fields, in-app billing callbacks and
// the click handling for the clock alignment and size check boxes.
class SettingActivity : InAppBaseActivity(), CompoundButton.OnCheckedChangeListener {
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
    private var screen_saver_layout_options: LinearLayout? = null


    private var mRefresh: Button? = null
    private var mVideoStatus: TextView? = null
    private var mRequestContentAds: CheckBox? = null
    private var mRequestAppInstallAds: CheckBox? = null
    private var mStartVideoAdsMuted: CheckBox? = null
    private var nativeAd: UnifiedNativeAd? = null
    private var interstitialAd: InterstitialAd? = null

    private val checkBoxClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.cbClockTopLeft -> {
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

    private val enableDisableWallpaper: View.OnClickListener = View.OnClickListener { view ->
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(
                BuildConfig.APPLICATION_ID,
                AnalogNature::class.java.name
            )
        )
        view.getContext().startActivity(intent)
    }


    //for remove ads
    private var billingProcessor: BillingProcessor? = null
    var editor: SharedPreferences.Editor? = null

    //for language btn
    private var btnLanguage: RelativeLayout? = null

    // App Ads Setting
    private var removeAds: Button? = null

    // App Screen SaverSetting
    private var disablescreensaverSwitch: SwitchCompat? = null
    private var setScreenSaverText: Button? = null
    private var setScreenSaverSwitch: SwitchCompat? = null

    // App Wallpaper Setting
    private var setWallpaperSwitch: SwitchCompat? = null

    private var setSpeakingClock: SwitchCompat? = null

    private var showDateSwitch: CheckBox? = null
    private var showWeatherSwitch: CheckBox? = null
    private var showBatterySwitch: CheckBox? = null
    private var cbAlignClockTopLeft: CheckBox? = null
    private var cbAlignClockTopRight: CheckBox? = null
    private var cbAlignClockCenter: CheckBox? = null
    private var cbAlignClockBottomLeft: CheckBox? = null
    private var cbAlignClockBottomRight: CheckBox? = null


    private var cbClockSize40: CheckBox? = null
    private var cbClockSize50: CheckBox? = null
    private var cbClockSize80: CheckBox? = null

    private var cbWhite: CheckBox? = null
    private var cbGold: CheckBox? = null

    private var intervalFifteen: CheckBox? = null
    private var intervalThirty: CheckBox? = null
    private var intervalOneHr: CheckBox? = null
    private var intervalTwoHr: CheckBox? = null
    private var intervalThreeHr: CheckBox? = null
    private var intervalFourHr: CheckBox? = null
    private var intervalFiveHr: CheckBox? = null
    private var intervalSixHr: CheckBox? = null
    private var intervalSevenHr: CheckBox? = null
    private var intervalEightHr: CheckBox? = null
    private var intervalNineHr: CheckBox? = null
    private var intervalTenHr: CheckBox? = null
    private var intervalElevenHr: CheckBox? = null
    private var intervalTwelveHr: CheckBox? = null
    private var intervalTwentyFourHr: CheckBox? = null

    private var disablelockscreeSwitch: SwitchCompat? = null
    private var allowNotificationsOnScreenSaver: SwitchCompat? = null
    private var setLockScreenWallpaperSwitch: SwitchCompat? = null
    private var removeWallpaperSwitch: SwitchCompat? = null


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


    private var timeIntervalLayout: LinearLayout? = null
    var sharedPreferences: SharedPreferences? = null
    private var presharf: SharedPreferences? = null
    private var sharedPref: SharedPref? = null

    private var constants: Constants? = null



    private val iBillingHandler = object : BillingProcessor.IBillingHandler {
        override fun onProductPurchased(productId: String, details: TransactionDetails?) {
            Toast.makeText(
                this@SettingActivity,
                "Congratulations You Have Purchased This App.",
                Toast.LENGTH_SHORT
            ).show()
            editor!!.putBoolean(Constants.PURCHASE_STATUS, true)
            editor!!.apply()
        }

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
                if (BillingProcessor.isIabServiceAvailable(this@SettingActivity)) {
                    billingProcessor!!.loadOwnedPurchasesFromGoogle()
                    val skuDetails = billingProcessor!!.getPurchaseListingDetails(Constants.SKU_PURCHASE)
                    Log.i(
                        "InAppPurchases",
                        """Product ID: ${skuDetails!!.productId}
Name: ${skuDetails.title}
Description: ${skuDetails.description}"""
                    )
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

    @SuppressLint("ApplySharedPref")
    override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        when (compoundButton.id) {
            R.id.allowNotificationsOnScreenSaver -> if (b) {
                editor!!.putBoolean(getString(R.string.allow_notifications_screen_saver), true).commit()
                allowNotificationsOnScreenSaver!!.setChecked(true)
            } else {
                editor!!.putBoolean(getString(R.string.allow_notifications_screen_saver), false).commit()
                allowNotificationsOnScreenSaver!!.setChecked(false)
            }
            R.id.setLockScreenWallpaperSwitch -> if (b) {
                editor!!.putBoolean(getString(R.string.wallpaper_setting), true).commit()
                setLockScreenWallpaperSwitch!!.setChecked(true)
            } else {
                editor!!.putBoolean(getString(R.string.wallpaper_setting), false).commit()
                setLockScreenWallpaperSwitch!!.setChecked(false)
            }
            R.id.removeWallpaperSwitch -> if (b) {
                editor!!.putBoolean(getString(R.string.remove_wallpaper), true).commit()
                removeWallpaperSwitch!!.setChecked(true)
            } else {
                editor!!.putBoolean(getString(R.string.remove_wallpaper), false).commit()
                removeWallpaperSwitch!!.setChecked(false)
            }
            R.id.setSpeakingClock -> if (b) {
                val onColor = Color.parseColor("#005b9f")
                val offColor = Color.parseColor("#005b9f")
                setSpeakingClock!!.setBackgroundColor(Color.TRANSPARENT)
                setSpeakingClock!!.getTrackDrawable().setTint(if (setSpeakingClock!!.isChecked) onColor else offColor)
                Toast.makeText(this, "1", Toast.LENGTH_SHORT).show()
                editor!!.putBoolean(getString(R.string.enable_speaking_clock), true).commit()
                startService(Intent(this, SpeakingClockService::class.java))
            } else {
                setSpeakingClock!!.setBackgroundColor(Color.TRANSPARENT)
                setSpeakingClock!!.getTrackDrawable().setColorFilter(null)
                Toast.makeText(this, "ght", Toast.LENGTH_SHORT).show()
                editor!!.putBoolean(getString(R.string.enable_speaking_clock), false).commit()
                stopService(Intent(this, SpeakingClockService::class.java))
            }
            R.id.disablelockscreeSwitch -> if (b) {
                editor!!.putBoolean(getString(R.string.disable_lockscreen), true).commit()
                disablelockscreeSwitch!!.setChecked(true)
            } else {
                editor!!.putBoolean(getString(R.string.disable_lockscreen), false).commit()
                disablelockscreeSwitch!!.setChecked(false)
            }
            R.id.disablescreensaverSwitch -> if (b) {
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
            R.id.cbShowDateSwitch -> if (b) {
                editor!!.putBoolean("show_date", true).apply()
                showDateSwitch!!.isChecked = true
            } else {
                editor!!.putBoolean("show_date", false).apply()
                showDateSwitch!!.isChecked = false
            }
            R.id.cbShowBatterySwitch -> if (b) {
                editor!!.putBoolean("show_battery", true).apply()
                showBatterySwitch!!.isChecked = true
            } else {
                editor!!.putBoolean("show_battery", false).apply()
                showBatterySwitch!!.isChecked = false
            }
            R.id.cbShowWeather -> if (b) {
                editor!!.putBoolean("show_weather", true).apply()
                showWeatherSwitch!!.isChecked = true
            } else {
                editor!!.putBoolean("show_weather", false).apply()
                showWeatherSwitch!!.isChecked = false
            }
            R.id.cbShowGold -> if (b) {
                editor!!.putBoolean("show_gold", true).apply()
                cbGold!!.isChecked = true
            } else {
                editor!!.putBoolean("show_gold", false).apply()
                cbGold!!.isChecked = false
            }
            R.id.cbShowWhite -> if (b) {
                editor!!.putBoolean("show_white", true).apply()
                cbWhite!!.isChecked = true
            } else {
                editor!!.putBoolean("show_white", false).apply()
                cbWhite!!.isChecked = false
            }
            else -> {
            }
        }
    }


}
