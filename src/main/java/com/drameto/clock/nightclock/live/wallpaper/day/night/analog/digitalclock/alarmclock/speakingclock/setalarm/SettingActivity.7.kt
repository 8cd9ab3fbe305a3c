package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import com.anjlab.android.iab.v3.BillingProcessor
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import kotlinx.android.synthetic.main.activity_setting.*
import java.util.Calendar
import java.util.Locale

class SettingActivity : InAppBaseActivity(), CompoundButton.OnCheckedChangeListener {
    var sharedPreferences: SharedPreferences? = null

    override fun in_app_layout(): Int {
        return R.layout.activity_setting
    }

    private var billingProcessor: BillingProcessor? = null
    private var constants: Constants? = null
    private var nativeAd: UnifiedNativeAd? = null

    private var interstitialAd: InterstitialAd? = null

    /**
     * The interstitial is shown only to users without a purchase and only if it has already
     * loaded. Back never uses the default behaviour; it always opens HomeActivity and closes this
     * screen.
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
     * cancel only removes an alarm whose PendingIntent matches this one in request code and Intent
     * (action, data, type, class and categories; extras are ignored). If none exists,
     * FLAG_UPDATE_CURRENT creates a fresh one, and cancelling it has no effect. Any exception is
     * printed and swallowed.
     */
    private fun cancelAlarmIfExists(mContext: Context, mRequestCode: Int, mIntentCode: Intent) {
        try {
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                mContext, mRequestCode, mIntentCode, PendingIntent.FLAG_UPDATE_CURRENT
            )

            val alarmManager = mContext.getSystemService(ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Next trigger time aligned to the given interval.
    private fun getAlarmTime(intervalTime: String): Long {
        // Both calendars start at the current instant, and fields not set below keep their current
        // values. Calendar is lenient by default, so an hour of 24 rolls over to 00:00 on the next
        // day. An unknown key returns 0L.
        val calendar_current_time: Calendar = Calendar.getInstance()
        val calendar_alarm_time: Calendar = Calendar.getInstance()
        return when (intervalTime) {
            "INTERVAL_TWELVE_HOUR" -> {
                // Hours 1 to 11 map to 12:00 and hours 0 and 12 to 23 map to 00:00. The day is
                // always advanced by one, so 09:40 gives 12:00 tomorrow, and 15:10 gives 00:00
                // tomorrow.
                var hour_of_day: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                val min: Int = calendar_current_time[Calendar.MINUTE]
                hour_of_day = if (hour_of_day > 0 && hour_of_day < 12) {
                    12
                } else {
                    0
                }
                calendar_alarm_time.add(Calendar.DAY_OF_MONTH, 1)
                calendar_alarm_time.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_TWENTYFOUR_HOUR" -> {
                calendar_alarm_time.add(Calendar.DAY_OF_MONTH, 1)
                calendar_alarm_time.set(Calendar.HOUR_OF_DAY, 0)
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_ONE_HOUR" -> {
                // Past minute 0 this moves to the next hour. At minute 0 it keeps the current
                // hour, so the result can lie up to 59 seconds before now.
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (calendar_current_time[Calendar.MINUTE] > 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 1 else calendar_current_time[Calendar.HOUR_OF_DAY]
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_THIRTY" -> {
                var hour_of_day2: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                var min_of_day: Int = calendar_current_time[Calendar.MINUTE]
                // Minutes 1 to 29 round up to :30 in the same hour. Minute 0 and minutes 30 to 59
                // go to :00 of the next hour. So 10:12 gives 10:30, 10:45 gives 11:00, and 10:00
                // gives 11:00.
                if (min_of_day > 0 && min_of_day < 30) {
                    min_of_day = 30
                } else {
                    hour_of_day2++
                    min_of_day = 0
                }
                calendar_alarm_time.set(Calendar.HOUR_OF_DAY, hour_of_day2)
                calendar_alarm_time.set(Calendar.MINUTE, min_of_day)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_FIFTEEEN" -> {
                var hour_of_day: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                var min2: Int = calendar_current_time[Calendar.MINUTE]
                // Minutes strictly inside a quarter round up to its end. Minute 0, 15 and 30, and
                // minutes 45 to 59, all fall to the else branch and go to the next hour's :00. So
                // 10:20 gives 10:30, but 10:15 gives 11:00.
                if (min2 > 0 && min2 < 15) {
                    min2 = 15
                } else if (min2 > 15 && min2 < 30) {
                    min2 = 30
                } else if (min2 > 30 && min2 < 45) {
                    min2 = 45
                } else {
                    hour_of_day++
                    min2 = 0
                }
                calendar_alarm_time.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar_alarm_time.set(Calendar.MINUTE, min2)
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
                val hour: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_current_time[Calendar.MINUTE]
                // This gives the next even hour strictly after the current one. 14:xx gives 16:00
                // and 15:xx gives 16:00. At 22:xx it gives 24, which rolls over to midnight.
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (hour % 2 == 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 2 else calendar_current_time[Calendar.HOUR_OF_DAY] + 1
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_THREE_HOUR" -> {
                val hour2: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_current_time[Calendar.MINUTE]
                // This is the hour plus (3 - hour % 3), the next multiple of 3 after now. 9:xx
                // gives 12:00, and 10:xx gives 12:00.
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    when (hour2 % 3) {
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
                val hour3: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_current_time[Calendar.MINUTE]
                // This is the next multiple of 4 after the current hour. 13:xx gives 16:00, and
                // 20:xx gives 24, which is midnight.
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    when (hour3 % 4) {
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
                // For this interval and the seven, nine, ten and eleven hour keys, the start is
                // aligned only to the next whole hour, not to a multiple of the interval. Past
                // minute 0 it goes to the next hour. At minute 0 it keeps the current hour with
                // the seconds set to zero.
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    if (calendar_current_time[Calendar.MINUTE] > 0) calendar_current_time[Calendar.HOUR_OF_DAY] + 1 else calendar_current_time[Calendar.HOUR_OF_DAY]
                )
                calendar_alarm_time.set(Calendar.MINUTE, 0)
                calendar_alarm_time.set(Calendar.SECOND, 0)
                calendar_alarm_time.getTimeInMillis()
            }
            "INTERVAL_SIX_HOUR" -> {
                val hour4: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_current_time[Calendar.MINUTE]
                // This is the next multiple of 6 after the current hour. 7:xx gives 12:00, and
                // 18:xx gives 24, which is midnight.
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    when (hour4 % 6) {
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
                val hour5: Int = calendar_current_time[Calendar.HOUR_OF_DAY]
                calendar_current_time[Calendar.MINUTE]
                // This is the next multiple of 8 after the current hour. 13:xx gives 16:00, and
                // 16:xx gives 24, which is midnight.
                calendar_alarm_time.set(
                    Calendar.HOUR_OF_DAY,
                    when (hour5 % 8) {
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
        // The keys must match those in getAlarmTime exactly, including the spelling
        // INTERVAL_FIFTEEEN. An unmatched key gives 60,000 ms. For example, 24 * 60 * 60 * 1000 =
        // 86,400,000 ms and 30 * 60 * 1000 = 1,800,000 ms.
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

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Each toggle is stored under a key taken from a string resource, so renaming the resource
        // changes the preference key. apply() writes to disk asynchronously.
        when (compoundButton.id) {
            R.id.chk_alarm_show_lockscreen -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.alarm_show_lockscreen), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.alarm_show_lockscreen))
            }
            R.id.chk_show_date_no -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.show_date_lockscreen), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.show_date_lockscreen))
                // The lock screen clock is refreshed after the preference is stored, so it reads
                // the new value.
                SetLockScreenNew()
            }
            R.id.chk_show_lockscreen -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.on_off_lockscrsen_clock_key), isChecked)
                    .apply()
                Log.v("SETTING : ", "checkBox")
                SetLockScreenNew()
            }
            // Users without a purchase get the box forced back off, an ad, and a toast. The
            // speaking clock preference is written only when CheckPurchases is true.
            R.id.chk_active_speaking_clock -> if (!Constants.CheckPurchases(this@SettingActivity)) {
                chk_active_speaking_clock!!.isChecked = false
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
                if (isChecked) chk_alarm_vibrate.setText(R.string.enable) else chk_alarm_vibrate.setText(
                    R.string.txt_disable
                )
            }
            R.id.chk_show_date -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.on_off_date_key), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.on_off_date_key))
                if (chk_show_date.isChecked) {
                    chk_show_date.setText(R.string.enable)
                } else {
                    chk_show_date.setText(R.string.txt_disable)
                }
            }
            R.id.chk_activate_on_lockscreen -> {
                sharedPreferences!!.edit()
                    .putBoolean(resources.getString(R.string.activate_on_lockscreen), isChecked).apply()
                Log.v("SETTING : ", resources.getString(R.string.activate_on_lockscreen))
                if (isChecked) chk_activate_on_lockscreen.setText(R.string.enable) else chk_activate_on_lockscreen.setText(
                    R.string.txt_disable
                )
                SetLockScreenNew()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The billing processor consumes its own purchase results first. Only results it does not
        // handle reach the superclass.
        if (!billingProcessor!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // The billing connection is released before the activity tears down.
        if (billingProcessor != null) billingProcessor!!.release()
        super.onDestroy()
    }

    private fun Chnage_Language(languageToLoad: String?) {
        // languageToLoad must not be null, because Locale's constructor throws on null. This
        // changes the process-wide default locale as well as this activity's resources.
        val locale = Locale(languageToLoad)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * The view IDs must exist in unified_ads_setting, because each cast fails if a view is missing
     * or is of another type.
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
            // A missing icon uses GONE so its space collapses. The other missing assets use
            // INVISIBLE and keep their space.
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

    private fun refreshAd() {
        // The ad unit ID comes from a string resource.
        val builder: AdLoader.Builder = AdLoader.Builder(this, resources.getString(R.string.Native_Settings))
        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                // Destroy the previous ad before replacing it.
                if (nativeAd != null) {
                    // Each loaded native ad holds resources until destroy is called, so the
                    // previous one is released before its reference is overwritten.
                    nativeAd?.destroy()
                }
                nativeAd = unifiedNativeAd
                val frameLayout = findViewById<FrameLayout>(R.id.native_ad)
                // The ad view is inflated with no parent because it is attached to the frame just
                // below.
                val adView: UnifiedNativeAdView = layoutInflater
                    .inflate(R.layout.unified_ads_setting, null) as UnifiedNativeAdView
                populateUnifiedNativeAdView(unifiedNativeAd, adView)
                // Clearing first keeps only one ad in the container when a new ad replaces an old
                // one.
                frameLayout.removeAllViews()
                frameLayout.addView(adView)

            }
        })
        val adLoader: AdLoader
        adLoader = builder.withAdListener(object : AdListener() {}).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
