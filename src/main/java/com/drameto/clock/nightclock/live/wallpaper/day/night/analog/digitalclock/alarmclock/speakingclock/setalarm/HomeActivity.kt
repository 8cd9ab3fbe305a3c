/*
 * Home screen of a clock app: it shows a swipeable pager of clock fragments, buttons that open the
 * alarm and more-features screens, and ads unless bp reports Constants.SKU_PURCHASE as purchased.
 * onCreate applies a saved language, creates the interstitials, builds the exit dialog, then calls
 * InitView, which wires every button to this activity's onClick and must run before anything reads
 * sharedPreferences. onResume re-tints the toolbar and buttons from a white-or-golden preference
 * each time the screen returns. onClick routes each tap: a feature button shows a loaded
 * interstitial first and opens its screen only once the ad closes, while the arrow buttons page
 * the clock pager. Every so many arrow taps a rating dialog appears, and its answer is stored as
 * Constants.IS_RATED in the same preferences file.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.app.ActivityManager
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Color
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.ResourceCursorAdapter
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.customanalogclockview.CustomAnalogClock
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.AlarmFeature_Actvity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.More_Features
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.TimeUtil
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Clock1Fragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Clock2Fragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Clock3Fragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Clock5Fragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Clock6Fragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Clock8Fragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Clock9Fragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver.ScreenSaverActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Service.LockScreenService

import java.io.IOException
import java.io.RandomAccessFile
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The activity is the single View.OnClickListener for every button that InitView wires, so every
 * tap lands in onClick and is dispatched there by view id.
 */
class HomeActivity : InAppBaseActivity(), View.OnClickListener {
    internal lateinit var morefeature: Button
    internal lateinit var alaram_feature: Button
    /**
     * Facebook interstitial used only as a fallback for the more-features button when the first
     * Google interstitial isn't loaded; it is created in onCreate and destroyed in onDestroy.
     */
    private var interstitialAd: InterstitialAd? = null
    private var compassSensorManager: SensorManager? = null
    private var purches: LottieAnimationView? = null
    /**
     * Editor for the smart-clock preferences file; the rating dialog writes IS_RATED through it
     * and commits with apply(), which writes to disk asynchronously.
     */
    private var sharedPrefsEditor: SharedPreferences.Editor? = null
    /**
     * Created in onCreate; onResume reads CHECBOX_WHITE from it, so it depends on onCreate having
     * run first, which the activity lifecycle ensures.
     */
    private var constants: Constants? = null
    /**
     * A single Bundle reused by both feature buttons: each tap overwrites the same three keys
     * before logging, so no value from the other button carries over.
     */
    internal lateinit var bundle: Bundle
    private var themePreferences: SharedPreferences? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var appname: TextView? = null
    private var repeatText: TextView? = null
    /**
     * The native ad currently shown on the home screen, kept so that refreshAd and onDestroy can
     * destroy it before it is replaced or dropped.
     */
    private var nativeAd: UnifiedNativeAd? = null
    /**
     * The native ad currently shown in the exit dialog, kept for the same destroy-before-replace
     * reason as nativeAd.
     */
    private var nativeAd_two: UnifiedNativeAd? = null
    /**
     * Assigned by showCustomAlert during onCreate; onBackPressed shows this same instance on every
     * Back press.
     */
    lateinit var customDialog: AlertDialog
    lateinit var rlTouchHere: RelativeLayout

    internal var bg: Array<Int> = arrayOf(
        R.drawable.bg_main,
        R.drawable.bg2,
        R.drawable.bg3,
        R.drawable.bg5,
        R.drawable.bg4,
        R.drawable.bg_main
    )

    /**
     * Container inside the exit dialog, looked up in showCustomAlert; refreshAd_two makes it
     * visible only once an exit native ad has arrived.
     */
    var ads: RelativeLayout? = null
    /**
     * Shared by both arrow buttons and the clock_test branch; each arrow tap first takes the page
     * shown, so a swipe is counted too.
     */
    private var counter = 1
    /**
     * Assigned in InitView from the smart-clock preferences file; the rating checks in onClick
     * read IS_RATED from it.
     */
    private var sharedPreferences: SharedPreferences? = null
    private var animation: Animation? = null
    /**
     * SharedPref wrapper; a tap on clock_test sets clickValue, and onActivityResult sets
     * checkValue to 3.
     */
    private var sharedPref: SharedPref? = null
    private var nestedScrollView: NestedScrollView? = null
    private var labelText: TextView? = null
    private var customAnalogClock: CustomAnalogClock? = null
    private lateinit var clockViewPager: ViewPager
    /**
     * Device memory in MiB, found by integer division of bytes by 1048576; for example
     * 4,000,000,000 bytes gives 3814.
     */
    private var totalMemory: Long = 0
    private var changeClock: ImageView? = null
    private var changeClockLeft: ImageView? = null
    /**
     * Starts at 1 and rises by one per arrow tap before it is tested, so the rating check passes
     * on the 50th, 100th, 150th arrow tap, left and right taps counted together.
     */
    internal var showRateDialogCounter = 1
    /**
     * Built in InitView with a null cursor and flags 0, so it has no rows until a cursor is
     * supplied to it.
     */
    private var adapter: ResourceCursorAdapter? = null
    private var menu_btn: ImageView? = null
    /**
     * Google interstitial for the more-features button; its unit id is set in onCreate and it is
     * loaded in InitView.
     */
    private var mInterstitialAd: com.google.android.gms.ads.InterstitialAd? = null
    /**
     * Google interstitial for the alarm button; unlike the more-features flow, it has no Facebook
     * fallback.
     */
    private var mInterstitialAd_two: com.google.android.gms.ads.InterstitialAd? = null

    /**
     * Keeps fragments and titles in two parallel lists indexed by page;
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach the
     * resumed state while the others stay started.
     */
    class ViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()

        /**
         * Returns the very instance passed to addFragment, so each page's fragment is created once
         * in setupViewPager; a position outside 0 until getCount throws IndexOutOfBoundsException.
         */
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * Appends to both lists together, which keeps index i of each list describing page i.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        /**
         * Every title passed by setupViewPager is an empty string, so each page title is empty.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }

    /**
     * onCreate passes this id to setContentView.
     */
    override fun in_app_layout(): Int {
        return R.layout.activity_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language is applied before setContentView so that the inflated layout already
        // resolves its strings through the changed locale; when no code is stored, the system
        // locale stays in effect.
        var languagePref = getSharedPreferences("myprefs", Context.MODE_PRIVATE)
            .getString("language_code", null)
        if (languagePref != null) {
            Change_Language(languagePref)
        }
        setContentView(in_app_layout())
        // The initialisation callback only logs each mediation adapter's description and latency;
        // status!! assumes every key in the map has a value.
        MobileAds.initialize(this, OnInitializationCompleteListener {
            val statusMap = it.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                val status = statusMap[adapterClass]
                Log.d(
                    "MyApp", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status!!.description, status.latency
                    )
                )
            }
        })

        // Both Google interstitials are created and given unit ids here but are loaded only in
        // InitView, and only when bp does not report the SKU as purchased.
        mInterstitialAd = com.google.android.gms.ads.InterstitialAd(this@HomeActivity)
        mInterstitialAd_two = com.google.android.gms.ads.InterstitialAd(this@HomeActivity)
        mInterstitialAd!!.adUnitId = resources.getString(R.string.more_button_interstitial)
        mInterstitialAd_two!!.adUnitId = resources.getString(R.string.alarm_button)
        interstitialAd = InterstitialAd(this, resources.getString(R.string.facebook_moreIntersitial))

        FirebaseCrashlytics.getInstance().setCustomKey("str_key", "hello")
        // When the SKU is not purchased, the home native ad is requested and the Facebook
        // interstitial starts loading; otherwise no ad is loaded at this point.
        if (!bp!!.isPurchased(Constants.SKU_PURCHASE)) {
            refreshAd()
            interstitialAd!!.loadAd()
        }

        constants = Constants()
        // Builds the exit dialog before InitView so that customDialog is initialised before any
        // Back press can reach onBackPressed.
        showCustomAlert()
        InitView()

        // Thread.dumpStack prints the current call stack to standard error and changes no state.
        Thread.dumpStack()

        // This must come after InitView, which is where sharedPreferences is assigned; called any
        // earlier, the !! would throw NullPointerException.
        sharedPreferences!!.getBoolean("touchhere", false)
        // From API 26 on, a service started for the background must go through
        // startForegroundService, and the service then has to call startForeground within the
        // platform's time limit.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(Intent(this@HomeActivity, LockScreenService::class.java))
        } else {
            startForegroundService(Intent(this@HomeActivity, LockScreenService::class.java))
        }
    }

    /**
     * Handles notification extras first, then looks up the views, loads the Google interstitials,
     * builds the clock pager and the alarm-list adapter, and registers this activity as the click
     * listener.
     */
    private fun InitView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this@HomeActivity)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // Dispatch on the extras: content_type "self" restarts HomeActivity in a new task, while a
        // missing content_type together with an appid opens that appid as a browsable URI; any
        // other content_type value does nothing.
        if (intent.extras != null) {
            for (key in intent.extras!!.keySet()) {
                // Bundle.getString returns null for a value that isn't a String, so such extras
                // are logged as null.
                Log.d("NotificationCall", "Key: " + key + " Value: " + intent.extras!!.getString(key))
            }
            val contentType = intent.extras!!.getString("content_type")
            if (contentType != null) {
                if (contentType == "self") {
                    startActivity(
                        Intent(this, HomeActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                    // finish() only schedules this instance to close, so the rest of InitView
                    // still runs on it.
                    finish()
                }
            } else {
                val appId = intent.extras!!.getString("appid")
                if (appId != null) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appId))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // An appid that no installed activity can open makes startActivity throw
                    // ActivityNotFoundException.
                    startActivity(intent)
                }
            }
        }
        // The file name comes from a string resource; onResume opens the same file as
        // themePreferences.
        sharedPreferences = getSharedPreferences(
            resources.getString(R.string.smart_clock_shared_prefrences),
            Context.MODE_PRIVATE
        )
        sharedPrefsEditor = sharedPreferences!!.edit()

        /*Find Elments View*/morefeature = findViewById(R.id.morefeature)
        alaram_feature = findViewById(R.id.alaram_feature)
        purches = findViewById(R.id.purches)
        menu_btn = findViewById(R.id.menu_btn)
        // Purchased users never load these ads, so isLoaded stays false and both feature buttons
        // open their screens directly.
        if (!bp!!.isPurchased(Constants.SKU_PURCHASE)) {
            mInterstitialAd!!.loadAd(AdRequest.Builder().build())
            mInterstitialAd_two!!.loadAd(AdRequest.Builder().build())
        }

        bundle = Bundle()

        sharedPreferences = getSharedPreferences(
            resources.getString(R.string.smart_clock_shared_prefrences),
            Context.MODE_PRIVATE
        )
        sharedPrefsEditor = sharedPreferences!!.edit()

        sharedPref = SharedPref(this)

        animation = AnimationUtils.loadAnimation(this@HomeActivity, R.anim.rotate)
        nestedScrollView = findViewById(R.id.nestedScrollView)
        customAnalogClock = findViewById(R.id.clock_test)
        // getTotalRAM only writes a log line; the next lines measure memory again through
        // ActivityManager and keep the result in totalMemory.
        getTotalRAM()
        //its only for check memory inside mobile device
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        // totalMem is in bytes, and 1048576 = 1024 × 1024 converts it to MiB.
        totalMemory = memoryInfo.totalMem / 1048576L
        Log.d("TotalMemory", "Device Total Memory:$totalMemory")
        clockViewPager = findViewById(R.id.clockViewPager)
        // The pager gets its adapter before the arrow listeners are attached, because the arrow
        // handlers read clockViewPager.currentItem.
        setupViewPager(clockViewPager)
        changeClock = findViewById(R.id.changeClock)
        changeClockLeft = findViewById(R.id.changeClockLeft)
        appname = findViewById(R.id.appname)

        //this click event in working for custom layout in Main Feature
        morefeature.setOnClickListener(this@HomeActivity)
        alaram_feature.setOnClickListener(this@HomeActivity)
        changeClock!!.setOnClickListener(this@HomeActivity)
        changeClockLeft!!.setOnClickListener(this@HomeActivity)
        purches!!.setOnClickListener(this@HomeActivity)
        menu_btn!!.setOnClickListener(this@HomeActivity)

        // Each row reads the columns time, enabled, name, dow and next_snooze by name;
        // getColumnIndex returns -1 for a missing column, and reading index -1 throws.
        adapter =
            object : ResourceCursorAdapter(
                this@HomeActivity,
                R.layout.alarm_list_item,
                null,
                0
            ) {
                override fun bindView(v: View, context: Context, c: Cursor) {
                    val time = c.getInt(c.getColumnIndex("time"))
                    val enabled = c.getInt(c.getColumnIndex("enabled"))
                    val label = c.getString(c.getColumnIndex("name"))
                    val repeat = c.getInt(c.getColumnIndex("dow"))
                    val snooze = c.getLong(c.getColumnIndex("next_snooze"))
                    // TimeUtil works out the alarm instant from time, dow and next_snooze, and
                    // that single value is then formatted twice, once as a time and once as a
                    // countdown.
                    val alarmTime = TimeUtil.nextOccurrence(time, repeat, snooze)
                    v.findViewById<TextView>(R.id.time).text =
                        TimeUtil.formatLong(applicationContext, alarmTime)
                    v.findViewById<TextView>(R.id.countdown).text =
                        TimeUtil.until(applicationContext, alarmTime)
                    labelText = v.findViewById(R.id.label)
                    // An empty name is shown as "Custom Alarm".
                    if (label.isEmpty()) {
                        labelText!!.text = "Custom Alarm"
                    } else {
                        labelText!!.text = label
                    }
                    repeatText = v.findViewById(R.id.repeat)
                    val repeatString = TimeUtil
                        .repeatString(applicationContext, repeat)
                    // An empty repeat description from TimeUtil is shown as "No Repeat".
                    if (repeatString.isEmpty()) {
                        repeatText!!.text = "No Repeat"
                    } else {
                        repeatText!!.text = repeatString
                    }
                    // the switch is looked up in the activity, not in the list row
                    val switch = findViewById<Switch>(R.id.enableDisable)
                    // Whenever the switch changes, the listener sets it back to enabled != 0, so
                    // it stays at the stored value; because it is one activity-level view, each
                    // bound row replaces the listener and the last bound row's value applies.
                    switch.setOnCheckedChangeListener { compoundButton, b ->
                        switch.isChecked = enabled != 0
                    }
                }
            }
        // The SensorManager is taken from the application context, so it is not tied to this
        // activity instance.
        compassSensorManager =
            applicationContext.getSystemService(SENSOR_SERVICE) as SensorManager
    }

    /**
     * The theme flag is re-read on every resume, so a colour change made on another screen shows
     * as soon as the user returns here.
     */
    override fun onResume() {
        super.onResume()
        themePreferences = getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        // CHECBOX_WHITE true selects white text and icons; false, or a missing key, selects the
        // golden branch.
        if (themePreferences!!.getBoolean(constants!!.CHECBOX_WHITE, false)) {
            alaram_feature.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.white))
            morefeature.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.white))
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            val white = Color.WHITE
            toolbar.setTitleTextColor(white)
            appname!!.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.white))

            //top first Button Alarm
            val color1 = ContextCompat.getColor(this, android.R.color.white)
            var icon1 = ContextCompat.getDrawable(this, R.drawable.ic_alarm)
            // Wrapping and then calling mutate() gives this button its own drawable state, so the
            // tint doesn't spread to other users of the same drawable resource.
            if (icon1 != null) icon1 = DrawableCompat.wrap(icon1)
            DrawableCompat.setTint(icon1!!.mutate(), color1)
            // setCompoundDrawables draws with the bounds already on the drawable, so without
            // setBounds the icon would have empty bounds and show nothing.
            icon1.setBounds(0, 0, icon1.intrinsicWidth, icon1.intrinsicHeight)
            alaram_feature.setCompoundDrawables(icon1, null, null, null)

            //top second Button WallPaper
            val color2 = ContextCompat.getColor(this, android.R.color.white)
            var icon2 = ContextCompat.getDrawable(this, R.drawable.ic_setwalllpaper)
            if (icon2 != null) icon2 = DrawableCompat.wrap(icon2)
            DrawableCompat.setTint(icon2!!.mutate(), color2)
            icon2.setBounds(0, 0, icon2.intrinsicWidth, icon2.intrinsicHeight)
            // alaram_feature receives the same icon1 it was given above, so its icon doesn't
            // change here.
            alaram_feature.setCompoundDrawables(icon1, null, null, null)
            morefeature.setCompoundDrawables(icon2, null, null, null)
        } else {
            // Only the golden branch tints menu_btn, and it tints menu_btn's current drawable
            // directly, without mutate(); the white branch leaves menu_btn with whatever tint it
            // already has.
            DrawableCompat.setTint(
                menu_btn!!.drawable,
                ContextCompat.getColor(this@HomeActivity, R.color.colorGolden)
            )
            alaram_feature.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorGolden))
            morefeature.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorGolden))
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            val golden = ContextCompat.getColor(this, R.color.colorGolden)
            toolbar.setTitleTextColor(golden)
            appname!!.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorGolden))


            //top first Button Alarm
            val color1 = ContextCompat.getColor(this, R.color.colorGolden)
            var icon1 = ContextCompat.getDrawable(this, R.drawable.ic_alarm)
            if (icon1 != null) icon1 = DrawableCompat.wrap(icon1)
            DrawableCompat.setTint(icon1!!.mutate(), color1)
            icon1.setBounds(0, 0, icon1.intrinsicWidth, icon1.intrinsicHeight)
            alaram_feature.setCompoundDrawables(icon1, null, null, null)

            //top second Button WallPaper
            val color2 = ContextCompat.getColor(this, R.color.colorGolden)
            var icon2 = ContextCompat.getDrawable(this, R.drawable.ic_setwalllpaper)
            if (icon2 != null) icon2 = DrawableCompat.wrap(icon2)
            DrawableCompat.setTint(icon2!!.mutate(), color2)
            icon2.setBounds(0, 0, icon2.intrinsicWidth, icon2.intrinsicHeight)
            alaram_feature.setCompoundDrawables(icon1, null, null, null)
            morefeature.setCompoundDrawables(icon2, null, null, null)
        }
    }

    /**
     * The native ads and the Facebook interstitial are released with the activity.
     */
    override fun onDestroy() {
        // Native ads exist only if one has loaded, hence the null checks; interstitialAd!! relies
        // on onCreate having created it.
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
        if (nativeAd_two != null) {
            nativeAd_two!!.destroy()
        }
        interstitialAd!!.destroy()
        super.onDestroy()
    }

    /**
     * Each case below is keyed by the id of a view that InitView registered with this activity.
     */
    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.morefeature -> {
                // Logs a SELECT_CONTENT analytics event with item id "2" for the more-features
                // button.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "2")
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "more_btn")
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "more_btn_2")
                mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
                // Ad-first flow: the loaded Google interstitial is shown, and More_Features opens
                // only when the ad is closed, at which point a fresh ad is requested for the next
                // tap.
                if (mInterstitialAd!!.isLoaded) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show()
                        mInterstitialAd!!.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                                startActivity(
                                    Intent(
                                        this@HomeActivity,
                                        More_Features::class.java
                                    )
                                )
                            }
                        }
                    }
                } else if (interstitialAd!!.isAdLoaded) {
                    interstitialAd!!.show()
                    interstitialAd!!.setAdListener(object : InterstitialAdListener {
                        override fun onInterstitialDisplayed(ad: Ad) {
                            // Interstitial ad displayed callback
                        }

                        override fun onInterstitialDismissed(ad: Ad) {
                            interstitialAd!!.loadAd()
                            startActivity(
                                Intent(
                                    this@HomeActivity,
                                    More_Features::class.java
                                )
                            )
                        }

                        override fun onError(ad: Ad, adError: AdError) {
                            // Ad error callback
                        }

                        override fun onAdLoaded(ad: Ad) {
                            // Interstitial ad is loaded and ready to be displayed
                        }

                        override fun onAdClicked(ad: Ad) {
                            // Ad clicked callback
                        }

                        override fun onLoggingImpression(ad: Ad) {
                            // Ad impression logged callback
                        }
                    })
                } else {
                    // With neither interstitial loaded, the screen opens at once.
                    startActivity(
                        Intent(
                            this@HomeActivity,
                            More_Features::class.java
                        )
                    )
                }
            }
            R.id.alaram_feature -> {
                // Same analytics event as above, with item id "1" for the alarm button.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1")
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "alaram_btn")
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "alaram_btn_1")
                mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
                // Same close-then-open flow as the more-features button, but only with the second
                // Google interstitial.
                if (mInterstitialAd_two!!.isLoaded) {
                    if (mInterstitialAd_two != null) {
                        mInterstitialAd_two!!.show()
                        mInterstitialAd_two!!.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                mInterstitialAd_two!!.loadAd(AdRequest.Builder().build())
                                startActivity(
                                    Intent(
                                        this@HomeActivity,
                                        AlarmFeature_Actvity::class.java
                                    )
                                )
                            }
                        }
                    }
                } else {
                    startActivity(
                        Intent(
                            this@HomeActivity,
                            AlarmFeature_Actvity::class.java
                        )
                    )
                }
            }

            // Steps one page right; the tap on the last page, 6, wraps to page 0.
            R.id.changeClock -> {
                counter = clockViewPager.currentItem
                if (counter > 5) {
                    counter = 0
                    clockViewPager.setCurrentItem(counter, true)
                } else {
                    counter++
                    clockViewPager.setCurrentItem(counter, true)
                }
                // The test reads the count before the increment below, and the dialog is skipped
                // once IS_RATED has been stored as true.
                if (showRateDialogCounter % 50 == 0) {
                    if (!sharedPreferences!!.getBoolean(Constants.IS_RATED, false)) {
                        showCustomRateMeDialog()
                    }
                }
                showRateDialogCounter++
            }

            // Shares counter with the right arrow. Steps one page left; the tap on page 0 wraps to
            // the last page, 6.
            R.id.changeClockLeft -> {
                counter = clockViewPager.currentItem
                if (counter < 1) {
                    counter = 6
                    clockViewPager.setCurrentItem(counter, true)
                } else {
                    counter--
                    clockViewPager.setCurrentItem(counter, true)
                }
                // Both arrows share showRateDialogCounter, so for example 30 right taps followed
                // by 20 left taps still brings up the dialog on the 50th tap.
                if (showRateDialogCounter % 50 == 0) {
                    if (!sharedPreferences!!.getBoolean(Constants.IS_RATED, false)) {
                        showCustomRateMeDialog()
                    }
                }
                showRateDialogCounter++
            }
            R.id.clock_test -> {
                // Here counter holds whatever the last arrow tap or clock_test tap left in it, so
                // for example after an arrow tap to page 5, or to page 0, the test 5 % 5 == 0, or
                // 0 % 5 == 0, passes; the next arrow tap resets counter from the pager anyway.
                if (counter % 5 == 0) {
                    if (!sharedPreferences!!.getBoolean(Constants.IS_RATED, false)) {
                        showCustomRateMeDialog()
                    }
                }
                counter++
                sharedPref!!.clickValue = true
            }
            // Starts the purchase flow through bp for Constants.SKU_PURCHASE.
            R.id.purches -> bp!!.purchase(this@HomeActivity, Constants.SKU_PURCHASE)
            // CLEAR_TOP together with NEW_TASK, followed by finish(), means HomeActivity is not
            // left running behind SettingActivity.
            R.id.menu_btn -> {
                startActivity(
                    Intent(this, SettingActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
                finish()
            }
            else -> {}
        }
    }

    /**
     * Only REQUEST_CODE is handled, and resultCode is never checked, so a cancelled result also
     * sets checkValue to 3 and opens ScreenSaverActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.v("TAG", "OnActivity Result.")
        // Check which request we're responding to
        if (requestCode == REQUEST_CODE) {
            sharedPref!!.checkValue = 3
            startActivity(Intent(this@HomeActivity, ScreenSaverActivity::class.java))
        }
    }

    /**
     * super.onBackPressed() is not called, so Back only shows the exit dialog; the activity
     * finishes only through that dialog's exit button.
     */
    override fun onBackPressed() {
        customDialog.show()
    }

    /**
     * The dialog is not cancelable, so only its OK and Cancel buttons can close it.
     */
    private fun showCustomRateMeDialog() {
        val dialog = Dialog(this@HomeActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_rate_me_dialog)
        val dialogRating = dialog.findViewById<RatingBar>(R.id.ratingBar)
        val dialogOkBtn = dialog.findViewById<Button>(R.id.dialogOkBtn)
        val dialogCancelBtn = dialog.findViewById<Button>(R.id.dialogCancelBtn)
        dialogOkBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val rating = dialogRating.rating
                // A rating of 0 shows a toast and leaves the dialog open; up to 3 stars stores
                // IS_RATED and thanks the user; anything higher, for example 3.5 with RatingBar's
                // default half-star step, opens the store page instead.
                if (rating > 0) {
                    if (rating <= 3) {
                        sharedPrefsEditor!!.putBoolean(Constants.IS_RATED, true)
                        sharedPrefsEditor!!.apply()
                        Toast.makeText(
                            this@HomeActivity,
                            "Thanks For $rating Star Rating", Toast.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                    } else {
                        val uri =
                            Uri.parse("market://details?id=" + packageName)
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        // On API 21 and later these flags open the store page as a separate task
                        // that is not kept in history.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            goToMarket.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY
                                        or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            )
                        }
                        // The market: URI is tried first, and if no app handles it the web store
                        // page is opened instead; IS_RATED is stored as true on both paths.
                        try {
                            startActivity(goToMarket)
                            sharedPrefsEditor!!.putBoolean(Constants.IS_RATED, true)
                            sharedPrefsEditor!!.apply()
                        } catch (e: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                                )
                            )
                            sharedPrefsEditor!!.putBoolean(Constants.IS_RATED, true)
                            sharedPrefsEditor!!.apply()
                        }
                        dialog.dismiss()
                    }
                } else {
                    Toast.makeText(this@HomeActivity, "Please Select Any Star", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
        dialogCancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Cancel stores IS_RATED as false, so the dialog can appear again on later
                // qualifying taps.
                sharedPrefsEditor!!.putBoolean(Constants.IS_RATED, false)
                sharedPrefsEditor!!.apply()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Reads the first line of /proc/meminfo, which on Linux is the MemTotal line in kB, takes its
     * last run of digits, and logs the size in the largest unit greater than 1.
     */
    fun getTotalRAM() {
        var lastValue = ""
        // "#.##" keeps at most two decimals and drops trailing zeros, so 3.50 is formatted as
        // "3.5".
        val df = DecimalFormat("#.##")
        var tRam: Double
        var reader: RandomAccessFile? = null
        var load: String?
        try {
            reader = RandomAccessFile("/proc/meminfo", "r")
            load = reader.readLine()

            // Get the Number value from the string
            val p: Pattern = Pattern.compile("(\\d+)")
            val m: Matcher = p.matcher(load)
            var value2 = ""
            // The loop keeps the last match; for "MemTotal:        3809316 kB" value2 ends up as
            // "3809316".
            while (m.find()) {
                value2 = m.group(1)
            }
            reader.close()
            // If the line holds no digits, value2 stays empty and parseDouble throws
            // NumberFormatException, which the IOException catch below does not handle.
            tRam = java.lang.Double.parseDouble(value2)
            // The input is in kB, so each division moves one unit up. For example, 3809316 kB
            // gives gb ≈ 3.63, logged as "3.63 GB".
            val mb = tRam / 1024.0
            val gb = tRam / 1048576.0
            val tb = tRam / 1073741824.0
            // The comparisons are strict, so exactly 1048576 kB gives gb = 1.0, fails gb > 1, and
            // is reported as "1024 MB".
            lastValue = if (tb > 1) {
                df.format(tb).toString() + " TB"
            } else if (gb > 1) {
                df.format(gb).toString() + " GB"
            } else if (mb > 1) {
                df.format(mb).toString() + " MB"
            } else {
                df.format(tRam).toString() + " KB"
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        // lastValue is still empty if an IOException was caught.
        Log.d("RAM", "getTotalRAM: $lastValue")
    }

    /**
     * The seven pages sit at indexes 0 to 6 in the order shown, and the arrow handlers wrap at 0
     * and 6, so those bounds depend on this count.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter =
            ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(Clock1Fragment(), "")
        adapter.addFragment(Clock9Fragment(), "")
        adapter.addFragment(Clock2Fragment(), "")
        adapter.addFragment(Clock6Fragment(), "")
        adapter.addFragment(Clock5Fragment(), "")
        adapter.addFragment(Clock3Fragment(), "")
        adapter.addFragment(Clock8Fragment(), "")
        viewPager.adapter = adapter
        // A limit of 7 is at least count − 1 = 6, so every page stays alive instead of being
        // destroyed and recreated while swiping.
        viewPager.offscreenPageLimit = 7
    }
    /**
     * Binds the ad's asset views by id inside main_unified_layout, fills headline and body every
     * time, and hides each optional asset that is null: INVISIBLE keeps its space, while GONE for
     * the icon removes it.
     */
    private fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        // Some assets are guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView?)!!.text = nativeAd.headline
        (adView.bodyView as TextView?)!!.text = nativeAd.body

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button?)!!.text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView?)!!.setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView!!.visibility = View.INVISIBLE
        } else {
            adView.priceView!!.visibility = View.VISIBLE
            (adView.priceView as TextView?)!!.text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView!!.visibility = View.INVISIBLE
        } else {
            adView.storeView!!.visibility = View.VISIBLE
            (adView.storeView as TextView?)!!.text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar?)!!.rating = nativeAd.starRating.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView?)!!.text = nativeAd.advertiser
            adView.advertiserView!!.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        nativeAd.videoController
    }

    /**
     * Requests the home native ad and shows it in R.id.native_ad; the empty onAdFailedToLoad means
     * a failed load leaves that container as it was.
     */
    private fun refreshAd() {
        val builder =
            AdLoader.Builder(this@HomeActivity, resources.getString(R.string.Native_main))
        // The callback replaces any previous ad: it destroys the old one, stores the new one,
        // inflates a fresh ad view and swaps it into the container.
        builder.forUnifiedNativeAd { unifiedNativeAd -> // OnUnifiedNativeAdLoadedListener implementation.
            // Release the previously shown ad before replacing it.
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
            nativeAd = unifiedNativeAd
            val frameLayout = findViewById<FrameLayout>(R.id.native_ad)
            val adView = layoutInflater
                .inflate(R.layout.main_unified_layout, null) as UnifiedNativeAdView

            /*
             * Populate the ad with the ad assets.
             */
            populateUnifiedNativeAdView(unifiedNativeAd, adView)

            /*
             * Insert the new ad into the FrameLayout container.
             */
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {

            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())

    }

    /*Ads initial with Exit btn*/
    private fun refreshAd_two(dialogView: View) {
        val builder =
            AdLoader.Builder(this@HomeActivity, resources.getString(R.string.Native_exit))
        builder.forUnifiedNativeAd { unifiedNativeAd -> // OnUnifiedNativeAdLoadedListener implementation.
            // Release the previously shown ad before replacing it.
            if (nativeAd_two != null) {
                nativeAd_two!!.destroy()
            }
            nativeAd_two = unifiedNativeAd
            // The safe calls skip the insert if the dialog layout has no framlayout.
            val frameLayout = dialogView.findViewById<FrameLayout>(R.id.framlayout)
            val adView = layoutInflater
                .inflate(R.layout.unified_ads_backpress, null) as UnifiedNativeAdView

            /*
             * Populate the ad with the ad assets.
             */
            populateUnifiedNativeAdView_back(unifiedNativeAd, adView)

            /*
             * Insert the new ad into the FrameLayout container.
             */frameLayout?.removeAllViews()
            frameLayout?.addView(adView)
            // The load finishes asynchronously, after showCustomAlert has returned and assigned
            // ads, so ads!! is set by the time this runs.
            ads!!.visibility = View.VISIBLE
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {

            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Sets the JVM default locale and updates this activity's resources to it, using a fresh
     * Configuration with only the locale set; the change affects resources read from here on.
     */
    private fun Change_Language(languageToLoad: String) {
        val locale = Locale(languageToLoad)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(
            config,
            resources.displayMetrics
        )
    }

    /**
     * The exit dialog is built once and reused on every Back press. Dismiss only hides it, while
     * the exit button closes it and finishes the activity.
     */
    private fun showCustomAlert() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_custom_layout, null)
        customDialog = AlertDialog.Builder(this@HomeActivity).create()
        customDialog.setView(dialogView)
        // The exit ad is requested only when bp exists and the SKU is not purchased; otherwise ads
        // is never made visible.
        if (bp != null && !bp!!.isPurchased(Constants.SKU_PURCHASE)) {
            refreshAd_two(dialogView)
        }
        val dismiss = dialogView.findViewById<Button>(R.id.btDismissCustomDialog)
        ads = dialogView.findViewById(R.id.ads)
        val exit = dialogView.findViewById<Button>(R.id.yes)
        dismiss.setOnClickListener { customDialog.dismiss() }
        exit.setOnClickListener {
            customDialog.dismiss()
            finish()
        }

    }
    /**
     * Same binding as populateUnifiedNativeAdView, but for unified_ads_backpress: no body view is
     * bound or filled.
     */
    private fun populateUnifiedNativeAdView_back(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Must set the headline view to a TextView if you intend to
        // call adView.setHeadlineView().
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        // Some assets are guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView?)!!.text = nativeAd.headline
        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button?)!!.text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView?)!!.setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView!!.visibility = View.INVISIBLE
        } else {
            adView.priceView!!.visibility = View.VISIBLE
            (adView.priceView as TextView?)!!.text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView!!.visibility = View.INVISIBLE
        } else {
            adView.storeView!!.visibility = View.VISIBLE
            (adView.storeView as TextView?)!!.text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar?)!!.rating = nativeAd.starRating.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView?)!!.text = nativeAd.advertiser
            adView.advertiserView!!.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        nativeAd.videoController
    }

    companion object {
        /**
         * The request code that onActivityResult compares against before opening
         * ScreenSaverActivity.
         */
        private const val REQUEST_CODE = 2321
        fun extractUrls(text: String): List<String> {
            val result: MutableList<String> = ArrayList()
            val patt: Pattern = Pattern.compile(
                "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?+\\-=\\\\.&]*)",
                Pattern.CASE_INSENSITIVE
            )
            val matcher: Matcher = patt.matcher(text)
            while (matcher.find()) {
                // The substring from start(0) to end(0) is the whole match, the same text as
                // matcher.group(0).
                result.add(text.substring(matcher.start(0), matcher.end(0)))
            }
            return result
        }
    }
}
