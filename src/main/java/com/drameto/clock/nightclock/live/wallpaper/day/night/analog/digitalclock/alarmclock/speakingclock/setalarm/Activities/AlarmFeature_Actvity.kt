/*
 * Hosts three screens (alarm, counter and calendar fragments) in one container, switched by a
 * bottom navigation bar, and shows an interstitial ad before the counter screen unless the upgrade
 * has been purchased. onCreate builds the bar, preloads an ad for non-buyers, shows the alarm
 * fragment and wires tab clicks to replaceFragment. onResume then reads a white-theme flag from
 * shared preferences and recolours the tab labels and icons. The three label views must be found
 * in onCreate before onResume touches them, and the base class must set bp before the purchase
 * check runs.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.etebarian.meowbottomnavigation.MeowBottomNavigation
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.AlarmsUI.AlaramActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Extras.CalendarActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Counter_Fragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

class AlarmFeature_Actvity : InAppBaseActivity() {
    /**
     * Each fragment is created once with the activity and reused, so switching tabs reattaches the
     * same instance and does not build a new one.
     */
    val alarm_fragment = AlaramActivity()
    val counterFragment = Counter_Fragment()
    val calendarFragment = CalendarActivity()
    private lateinit var mInterstitialAd: InterstitialAd
    private var themePreferences: SharedPreferences? = null
    private var constants: Constants? = null
    private var sharedPrefsEditor: SharedPreferences.Editor? = null
    private var sharedPreferences: SharedPreferences? = null
    companion object
    {
        // Tab ids are passed to each navigation Model and matched again in the click listener, so
        // both places must use the same values.
        private const val ID_ALARM = 1


        private const val ID_STOPWATCH = 3
        private const val ID_CALENDAR = 4
    }
     override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate creates bp, which the purchase check below dereferences with !!.
        super.onCreate(savedInstanceState)
        setContentView(in_app_layout())
        constants= Constants()
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.Interstital_counter_button)
        sharedPreferences = getSharedPreferences(resources.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        sharedPrefsEditor = sharedPreferences!!.edit()
        val bottomNavigation = findViewById<MeowBottomNavigation>(R.id.bottomNavigation)
        bottomNavigation.add(MeowBottomNavigation.Model(ID_ALARM,R.drawable.ic_set_wallpaper))


        bottomNavigation.add(MeowBottomNavigation.Model(ID_STOPWATCH,R.drawable.ic_digitalclock))
        bottomNavigation.add(MeowBottomNavigation.Model(ID_CALENDAR,R.drawable.ic_calendar))

        bottomNavigation.show(ID_ALARM)
        when {
            // Buyers get no ad request at all, so mInterstitialAd never loads and tapping the
            // counter tab always switches straight away.
            bp!!.isPurchased(Constants.SKU_PURCHASE) -> {

           }
            else -> {
                // The ad is preloaded here so it may already be loaded by the time the counter tab
                // is first tapped.
                requestNewInterstitial()


            }
        }

        replaceFragment(alarm_fragment)

        // The id is mapped to a name and the name is then compared; any id outside the three gives
        // an empty string and matches no branch.
        bottomNavigation.setOnClickMenuListener { model ->
            val itemName = when (model.id) {
                ID_ALARM -> "ALRAM"

                ID_STOPWATCH -> "STOPWATCH"

                ID_CALENDAR -> "CALENDAR"
                else -> ""
            }
            if(itemName=="ALRAM")
            {


                replaceFragment(alarm_fragment)





            }
            else if(itemName=="STOPWATCH")
            {
                // With a loaded ad, the fragment switch waits until the ad is closed; that
                // callback also starts loading the next ad. Without one, the switch happens at
                // once.
                if (mInterstitialAd.isLoaded) {
                    showInterstitial()
                    mInterstitialAd.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            mInterstitialAd.loadAd(AdRequest.Builder().build())
                            replaceFragment(counterFragment)

                        }
                    }
                } else {
                    replaceFragment(counterFragment)


                }


            }
            else if(itemName=="CALENDAR")
            {


                replaceFragment(calendarFragment)

            }

        }
        // These views are assigned at the end of onCreate, and onResume always runs after
        // onCreate, so the lateinit fields are set before they are read there.
        tvAlramColor=findViewById<TextView>(R.id.tvAlramColor)
        tvStopWatchColor=findViewById<TextView>(R.id.tvStopWatchColor);
        tvCalendarColor=findViewById<TextView>(R.id.tvCalendarColor)
    }
    private lateinit var tvAlramColor:TextView
    private lateinit var tvStopWatchColor:TextView
    private lateinit var tvCalendarColor:TextView
    /**
     * replace removes whatever fragment is currently in frameContainer, and commit applies the
     * change asynchronously instead of immediately.
     */
    fun replaceFragment(someFragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frameContainer, someFragment )
        transaction.commit()
    }


    /**
     * If no ad is ready, the user sees a toast and a new load is started.
     */
    fun showInterstitial() {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            Toast.makeText(this, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()
            requestNewInterstitial()
        }
    }

    private fun requestNewInterstitial() {
        // Request a new ad unless one is already loading or loaded.
        if (!mInterstitialAd.isLoading && !mInterstitialAd.isLoaded) {
            val adRequest = AdRequest.Builder().build()
            mInterstitialAd.loadAd(adRequest)
        }


    }

    override fun onResume() {
        super.onResume()
        // The preferences are reread on every resume, so a theme choice made on another screen
        // takes effect when the user comes back.
        themePreferences = getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        val bottomNavigation = findViewById<MeowBottomNavigation>(R.id.bottomNavigation)
        // A true flag gives white labels and icons; false or a missing key gives golden ones.
        // Default and selected icon colours are always set to the same value.
        if (themePreferences!!.getBoolean(constants!!.CHECBOX_WHITE, false)) {
            tvAlramColor.setTextColor(ContextCompat.getColor(this@AlarmFeature_Actvity, R.color.white))
            tvStopWatchColor.setTextColor(ContextCompat.getColor(this@AlarmFeature_Actvity, R.color.white))
            tvCalendarColor.setTextColor(ContextCompat.getColor(this@AlarmFeature_Actvity, R.color.white))
            bottomNavigation.setDefaultIconColor(Color.WHITE)
            bottomNavigation.setSelectedIconColor(Color.WHITE)

        } else {
            tvAlramColor.setTextColor(ContextCompat.getColor(this@AlarmFeature_Actvity, R.color.colorGolden))
            tvStopWatchColor.setTextColor(ContextCompat.getColor(this@AlarmFeature_Actvity, R.color.colorGolden))
            tvCalendarColor.setTextColor(ContextCompat.getColor(this@AlarmFeature_Actvity, R.color.colorGolden))
            bottomNavigation.setDefaultIconColor(ContextCompat.getColor(this@AlarmFeature_Actvity, R.color.colorGolden))
            bottomNavigation.setSelectedIconColor(ContextCompat.getColor(this@AlarmFeature_Actvity, R.color.colorGolden))
        }
    }

    /**
     * The returned layout must contain the bottomNavigation, frameContainer and three label view
     * ids that onCreate looks up.
     */
    override fun in_app_layout(): Int {
       return R.layout.activity_alarm_feature__actvity
    }
}
