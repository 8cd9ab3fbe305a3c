/*
 * Hosts four feature screens behind a bottom navigation bar and swaps them into one frame
 * container, showing a loaded interstitial first on three of the tabs and switching only once that
 * ad is closed. onCreate creates the interstitials and, when a billing processor exists and the
 * purchase SKU is not owned, loads them along with a native ad that refreshAd inflates into the
 * native_ad frame. The companion ids tie the navigation models to the click handler, which maps
 * each id to a name and branches on it. onResume colors the labels and icons from a saved theme
 * flag, and onDestroy releases the native and Facebook ads.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.etebarian.meowbottomnavigation.MeowBottomNavigation
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Digital_ClockFragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen.LockScreenListActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver.ScreenSaverActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.SetClockActivity

/**
 * The base class supplies the billing processor bp and calls in_app_layout to learn which layout
 * to inflate.
 */
class More_Features : InAppBaseActivity() {

    /**
     * Shown before the digital clock tab. Its unit id comes from R.string.Digital_clock_button.
     */
    private lateinit var mInterstitialAd:  InterstitialAd
    /**
     * Shown before the lock screen tab, not the screen saver tab, which uses the Facebook
     * interstitial held in interstitialAd.
     */
    private lateinit var mInterstitialAd_screensaver:  InterstitialAd
    /**
     * Holds the current native ad so refreshAd can destroy it before taking a new one and
     * onDestroy can release it.
     */
    private var nativeAd: UnifiedNativeAd? = null
    private var interstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * Each tab's fragment is created once with the activity and reused on every switch, so
     * returning to a tab replaces in that same instance.
     */
    internal val set_wallpaper =
        SetClockActivity()
    internal val Screen_saver =
        ScreenSaverActivity()
    internal val Digital_Clock =
        Digital_ClockFragment()
    internal val lockscreen =
        LockScreenListActivity()

    /**
     * Only read in onResume for the CHECBOX_WHITE key. onCreate assigns it before onResume can
     * run, which keeps the later non-null assertion valid.
     */
    private var constants: Constants? = null

    // Shared Preferences
    private var themePreferences: SharedPreferences? = null

    /**
     * These labels are looked up at the end of onCreate and dereferenced with non-null assertions
     * in onResume.
     */
    private var tvdigitalclock: TextView? = null
    private var tvlockscreen:TextView? = null

    private var tvscreensaver:TextView? = null

    private var tvsetwallpaper: TextView? = null


    /**
     * These ids are passed to the navigation models and matched again in the click listener.
     */
    companion object {
        private const val ID_SETWALLPAPER = 1
        private const val ID_SCREENSAVER = 2
        private const val ID_DIGITALCLOCK = 3
        /**
         * Models are added in the order 1, 4, 2, 3, so the bar shows set wallpaper, lock screen,
         * screen saver, then digital clock, regardless of these numbers.
         */
        private const val ID_LOCKSCREEN = 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // in_app_layout is overridden below to return activity_more__features.
        setContentView(in_app_layout())

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd!!.adUnitId = resources.getString(R.string.Digital_clock_button)

        mInterstitialAd_screensaver = InterstitialAd(this)
        mInterstitialAd_screensaver!!.adUnitId = resources.getString(R.string.Intersitial_Screensavermain)
        //Facebook Interstitial AD

        interstitialAd=com.facebook.ads.InterstitialAd(this,resources.getString(R.string.facebook_intersitial))

        // Ads load only when bp exists and the SKU is not purchased. Otherwise no interstitial
        // ever becomes loaded, so every tab falls through to an immediate fragment swap.
        if (InAppBaseActivity.bp != null) {
            if (!InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE)) {

                mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                mInterstitialAd_screensaver!!.loadAd(AdRequest.Builder().build())
                //Facebook Interstitial Loading Ads

                interstitialAd!!.loadAd()

                refreshAd()

            }
        }
        constants =
            Constants()

        val navigation =
            findViewById<com.etebarian.meowbottomnavigation.MeowBottomNavigation>(R.id.bottomNavigation)
        navigation.add(com.etebarian.meowbottomnavigation.MeowBottomNavigation.Model(ID_SETWALLPAPER, R.drawable.ic_set_wallpaper))
        navigation.add(com.etebarian.meowbottomnavigation.MeowBottomNavigation.Model(ID_LOCKSCREEN, R.drawable.ic_lockscreen_new))
        navigation.add(com.etebarian.meowbottomnavigation.MeowBottomNavigation.Model(ID_SCREENSAVER, R.drawable.ic_screensaver))
        navigation.add(com.etebarian.meowbottomnavigation.MeowBottomNavigation.Model(ID_DIGITALCLOCK, R.drawable.ic_digitalclock))

        // Highlighting the first tab and placing its fragment together keeps the bar and the
        // container in agreement at start.
        navigation.show(ID_SETWALLPAPER)
        replaceFragment(set_wallpaper)

        navigation.setOnClickMenuListener {
            // An id outside the four constants maps to an empty name, which matches no branch, so
            // such a click changes nothing.
            val name = when (it.id) {
                ID_SETWALLPAPER -> "SETWALLPAPER"
                ID_SCREENSAVER -> "SCREENSAVER"
                ID_DIGITALCLOCK -> "DIGITALCLOCK"
                ID_LOCKSCREEN -> "LOCKSCREEN"
                else -> ""
            }

            if (name == "SETWALLPAPER") {
                replaceFragment(set_wallpaper)

            } else if (name == "SCREENSAVER") {
                // When the Facebook ad is ready, the fragment swap is deferred to
                // onInterstitialDismissed. Otherwise the screen saver appears at once.
                if(interstitialAd!!.isAdLoaded && interstitialAd !=null){
                    interstitialAd!!.show()
                    interstitialAd!!.setAdListener(object : InterstitialAdListener {
                        override fun onAdClicked(ad: Ad) {
                        }

                        override fun onInterstitialDismissed(ad: Ad) {
                            // Reload the ad and open the screen saver once the ad is closed
                            interstitialAd!!.loadAd()
                            replaceFragment(Screen_saver)
                        }

                        override fun onAdLoaded(ad: Ad) {
                            // Interstitial ad is loaded and ready to be displayed

                        }

                        override fun onInterstitialDisplayed(ad: Ad) {
                            // Interstitial ad displayed callback

                        }

                        override fun onLoggingImpression(ad: Ad) {
                            // Interstitial ad impression logged callback


                        }

                        override fun onError(ad: Ad, adError: AdError) {

                        }

                    })
                }else{
                    replaceFragment(Screen_saver)
                }


            } else if (name == "DIGITALCLOCK") {
                // Same deferral with the first interstitial: onAdClosed requests a fresh ad for
                // the next visit and then shows the digital clock.
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()

                    mInterstitialAd!!.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                            replaceFragment(Digital_Clock)
                        }

                    }
                } else {

                    replaceFragment(Digital_Clock)

                }


            } else if (name == "LOCKSCREEN") {
                // The lock screen tab follows the same pattern with the second interstitial,
                // reloading it on close before switching.
                if (mInterstitialAd_screensaver!!.isLoaded) {
                    mInterstitialAd_screensaver!!.show()

                    mInterstitialAd_screensaver!!.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            mInterstitialAd_screensaver!!.loadAd(AdRequest.Builder().build())
                            replaceFragment(lockscreen)
                        }

                    }
                } else {
                    replaceFragment(lockscreen)

                }


            }
        }

        tvscreensaver = findViewById(R.id.tvscreensaver)
        tvlockscreen = findViewById(R.id.tvlockscreen)
        tvdigitalclock = findViewById(R.id.tvdigitalclock)
        tvsetwallpaper = findViewById(R.id.tvsetwallpaper)
    }

    /**
     * replace drops whatever fragment sits in frameContainer. With no back stack entry added, Back
     * leaves the activity instead of returning to the previous tab. commit runs the transaction
     * later on the main thread, not immediately.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frameContainer, fragment)
            .commit()
    }


    /**
     * Binds the headline, call-to-action, rating and advertiser views by id inside the inflated
     * layout. Only the headline is set unconditionally. Each other asset is hidden with INVISIBLE,
     * keeping its space, when the ad lacks it. The view is then registered with the ad.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {

        // Set the ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView!!.visibility = View.VISIBLE
        }

        // Register the populated view with this native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        nativeAd.videoController
    }
    /**
     * Requests one native ad for the Native_more_feature unit. When it arrives, the callback
     * destroys any previous ad, inflates more_featurewallpaper, fills it via
     * populateUnifiedNativeAdView and places it in the native_ad frame.
     */
    private fun refreshAd() {
        val builder = AdLoader.Builder(this, resources.getString(R.string.Native_more_feature))
        builder.forUnifiedNativeAd { unifiedNativeAd ->

            // Destroy the previous ad before replacing it.
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
            nativeAd = unifiedNativeAd
            val frameLayout = findViewById<FrameLayout>(R.id.native_ad)
            val adView = layoutInflater
                .inflate(R.layout.more_featurewallpaper, null) as UnifiedNativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            // Clearing first leaves the frame holding only the newest ad view.
            frameLayout.removeAllViews()
            frameLayout.addView(adView)

        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {

            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())

    }

    override fun onResume() {
        super.onResume()

        // Preferences are reread on every resume, so a theme change made on another screen applies
        // when the user returns here.
        themePreferences = getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), MODE_PRIVATE)

        // The default of false means the golden theme is used when the key has never been written.
        if (themePreferences!!.getBoolean(constants!!.CHECBOX_WHITE, false)) {

            tvdigitalclock!!.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvlockscreen!!.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvscreensaver!!.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvsetwallpaper!!.setTextColor(ContextCompat.getColor(this, R.color.white))

            // Icons take Color.WHITE directly while the labels use the R.color.white resource.
            findViewById<MeowBottomNavigation>(R.id.bottomNavigation).setDefaultIconColor((Color.WHITE))
            findViewById<MeowBottomNavigation>(R.id.bottomNavigation).setSelectedIconColor((Color.WHITE))

        } else {

            tvdigitalclock!!.setTextColor(ContextCompat.getColor(this, R.color.colorGolden))
            tvlockscreen!!.setTextColor(ContextCompat.getColor(this, R.color.colorGolden))
            tvscreensaver!!.setTextColor(ContextCompat.getColor(this, R.color.colorGolden))
            tvsetwallpaper!!.setTextColor(ContextCompat.getColor(this, R.color.colorGolden))

            findViewById<MeowBottomNavigation>(R.id.bottomNavigation).setDefaultIconColor(ContextCompat.getColor(this, R.color.colorGolden))
            findViewById<MeowBottomNavigation>(R.id.bottomNavigation).setSelectedIconColor(ContextCompat.getColor(this, R.color.colorGolden))

        }

    }

    /**
     * The native ad is released only if one arrived. The Facebook interstitial is created
     * unconditionally in onCreate, so it is always present here. Both are released before the base
     * class tears down.
     */
    override fun onDestroy() {
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
        interstitialAd!!.destroy()
        super.onDestroy()
    }

    /**
     * Supplies the layout that onCreate passes to setContentView.
     */
    override fun in_app_layout(): Int {
        return R.layout.activity_more__features
    }

}
