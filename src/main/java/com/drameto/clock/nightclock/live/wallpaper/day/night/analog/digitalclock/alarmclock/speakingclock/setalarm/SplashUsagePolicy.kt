/*
 * Runs a usage-policy splash screen that shows a native ad panel and preloads an interstitial ad;
 * tapping the accept button records a consent flag and moves on to Language_Activity. The accept
 * tap first shows the interstitial if it has loaded and otherwise continues at once. On API 23 and
 * above it logs a Firebase Analytics event and asks for location and storage permissions, and
 * navigation then happens in onRequestPermissionsResult. Below API 23 the fine-location grant is
 * checked directly. Each path that navigates writes check_value = true to the "sharedPrefName"
 * preferences before starting Language_Activity and finishing this screen.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.gdacciaro.iOSDialog.iOSDialog
import com.gdacciaro.iOSDialog.iOSDialogBuilder
import com.gdacciaro.iOSDialog.iOSDialogClickListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.Language_Activity

class SplashUsagePolicy : AppCompatActivity() {

    //All
    private var acceptUsagePolicyBtn: Button? = null

    //Firebase
    internal var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Created once in onCreate and reused for every analytics event, so each logEvent overwrites
     * the same three keys with the same values. It is lateinit, so it must be assigned before the
     * accept button can be tapped.
     */
    internal lateinit var bundle: Bundle

    //ADS
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Panel holding the native ad slot; it is set visible in onCreate and again each time a native
     * ad arrives in refreshAd.
     */
    private var action: RelativeLayout? = null
    /*Native Code*/
    private var nativeAd: UnifiedNativeAd? = null

    /**
     * REQUEST_PERMISSIONS must equal the code checked in onRequestPermissionsResult, and
     * REQUEST_CODE is the request code for the overlay settings screen opened by
     * checkDrawOverlayPermission.
     */
    companion object {
        val REQUEST_PERMISSIONS = 100
        val REQUEST_CODE = 2321
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before any findViewById below, or the lookups return null
        // and the following !! calls throw.
        setContentView(R.layout.activity_splash_usage_policy)

        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)
        myToolbar.setTitleTextColor(resources.getColor(android.R.color.white))

        action = findViewById<RelativeLayout>(R.id.action)

        // The interstitial starts loading here so it may be ready by the time the user taps
        // accept; readiness is checked with isLoaded at tap time.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.Start_App_Intersitial)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        bundle = Bundle()

        // Starts an asynchronous native ad request; the ad view is filled in later from the
        // loader's callback.
        refreshAd()

        // The connectivity result only decides whether checkConnectivity shows its offline toast;
        // the panel is made visible in both branches.
        if (checkConnectivity()) {
            action!!.visibility = View.VISIBLE
        } else {
            action!!.visibility = View.VISIBLE
        }
        acceptUsagePolicyBtn = findViewById(R.id.acceptUsagePolicyBtn)
        acceptUsagePolicyBtn!!.setOnClickListener {
            // With a loaded interstitial the consent steps wait until the ad is closed; otherwise
            // the same steps in the else branch run immediately.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        // A shown interstitial cannot be shown again, so a new request starts as
                        // soon as it closes.
                        mInterstitialAd.loadAd(AdRequest.Builder().build())

                        // On API 23 and above, permissions are granted at runtime, so this path
                        // logs the event and requests them; saving the flag and leaving this
                        // screen happen in onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "21")
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "aceept")
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "aceept_21")
                            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                            requestPermissions()
                        } else {
                            // Below API 23 only the fine-location grant is checked. When it is
                            // granted, the event is logged and the screen moves on directly.
                            if (ContextCompat.checkSelfPermission(
                                    this@SplashUsagePolicy,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                requestPermissions()
                            } else {
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "21")
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "aceept")
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "aceept_21")
                                mFirebaseAnalytics!!.logEvent(
                                    FirebaseAnalytics.Event.SELECT_CONTENT,
                                    bundle
                                )

                                // Writes check_value = true to the private "sharedPrefName" store;
                                // apply() commits asynchronously, so the write does not block the
                                // click.
                                val sharedPreferences: SharedPreferences =
                                    getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                                editor.putBoolean("check_value", true)
                                editor.apply()
                                val intent = Intent(
                                    this@SplashUsagePolicy, Language_Activity::class.java
                                )
                                startActivity(intent)
                                // Finishing removes the splash from the back stack, so pressing
                                // back in Language_Activity does not return here.
                                finish()
                            }
                        }
                    }
                }
            } else {
                // No interstitial is ready, so this repeats the ad-close branch without waiting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "21")
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "aceept")
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "aceept_21")
                    mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                    requestPermissions()
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this@SplashUsagePolicy,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermissions()
                    } else {
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "21")
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "aceept")
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "aceept_21")
                        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                        val sharedPreferences: SharedPreferences =
                            getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                        val editor: SharedPreferences.Editor = sharedPreferences.edit()
                        editor.putBoolean("check_value", true)
                        editor.apply()
                        val intent = Intent(this@SplashUsagePolicy, Language_Activity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * This no-argument overload wraps the framework's two-argument requestPermissions. It asks for
     * fine location and both storage permissions in one request with code 100. On API levels below
     * 23 it returns without doing anything.
     */
    fun requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), REQUEST_PERMISSIONS
            )
        }
    }

    /**
     * For request code 100, every outcome saves check_value = true, starts Language_Activity and
     * finishes this screen; a denial only adds a toast first. Other request codes go to the
     * superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Example: results [GRANTED, GRANTED, DENIED] fail the all check and take the toast
            // branch. An empty array, delivered when the request is interrupted, fails isNotEmpty
            // and takes the same branch.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // Both sides of this version check run identical code; the same holds for the
                // check in the denied branch below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Permission Granted
                    val sharedPreferences: SharedPreferences =
                        getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sharedPreferences.edit()
                    editor.putBoolean("check_value", true)
                    editor.apply()
                    val intent = Intent(this@SplashUsagePolicy, Language_Activity::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    val sharedPreferences: SharedPreferences =
                        getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sharedPreferences.edit()
                    editor.putBoolean("check_value", true)
                    editor.apply()
                    val intent = Intent(this@SplashUsagePolicy, Language_Activity::class.java)
                    startActivity(intent)
                    finish()
                }
            } else {
                Toast.makeText(
                    this@SplashUsagePolicy,
                    "You Should Allow All The Permissions...",
                    Toast.LENGTH_SHORT
                ).show()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val sharedPreferences: SharedPreferences =
                        getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sharedPreferences.edit()
                    editor.putBoolean("check_value", true)
                    editor.apply()
                    val intent = Intent(this@SplashUsagePolicy, Language_Activity::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    val sharedPreferences: SharedPreferences =
                        getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sharedPreferences.edit()
                    editor.putBoolean("check_value", true)
                    editor.apply()
                    val intent = Intent(this@SplashUsagePolicy, Language_Activity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Builds a non-cancelable iOSDialog explaining the overlay permission. OK dismisses it and, on
     * API 23 and above, opens the overlay settings screen; Dismiss only closes it.
     */
    private fun showOverlayDialog() {
        val dialog =
            iOSDialogBuilder(this)
                .setTitle("OverLay Permission Required")
                .setSubtitle("This permission is required to show clock on lockscreen (on the top of all activities)")
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener(
                    getString(R.string.ok),
                    object : iOSDialogClickListener {
                        override fun onClick(dialog: iOSDialog) {
                            dialog.dismiss()
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkDrawOverlayPermission()
                            }
                        }
                    })
                .setNegativeListener(
                    getString(R.string.dismiss),
                    object : iOSDialogClickListener {
                        override fun onClick(dialog: iOSDialog) {
                            dialog.dismiss()
                        }
                    })
                .build()

        dialog.show()

    }

    /**
     * Opens the system "draw over other apps" screen for this package, identified by a package:
     * URI. ACTION_MANAGE_OVERLAY_PERMISSION exists from API 23, which is why the caller checks the
     * version first.
     */
    fun checkDrawOverlayPermission() {
        /** open the settings screen to grant drawing over other apps  */
        startActivityForResult(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")),
            REQUEST_CODE
        )
    }

    /*Native Code*/
    private fun populateUnifiedNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
        // Each asset view is registered with the ad view so the SDK can attribute clicks and
        // impressions to it. This has to happen before setNativeAd at the end.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline
        // Missing optional assets are hidden with INVISIBLE, which keeps their layout space. The
        // icon instead uses GONE, which collapses its space.
        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView!!.visibility = View.VISIBLE
        }
        if (nativeAd.body == null) {
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            (adView.bodyView as TextView).text = nativeAd.body
            adView.bodyView!!.visibility = View.VISIBLE
        }
        // Binding the ad last ensures every registered view already shows its content when the SDK
        // takes over the view.
        adView.setNativeAd(nativeAd)
        nativeAd.videoController
    }

    /**
     * Requests one native ad using the unit id from resources. On success the callback swaps the
     * new ad into the native_ad frame.
     */
    private fun refreshAd() {
        val builder = AdLoader.Builder(this, resources.getString(R.string.Native_privacy))

        builder.forUnifiedNativeAd { unifiedNativeAd ->
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
            nativeAd = unifiedNativeAd
            val frameLayout: FrameLayout = findViewById(R.id.native_ad)
            val adView = layoutInflater
                .inflate(R.layout.main_unified_privacy, null) as UnifiedNativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
            action!!.visibility = View.VISIBLE
        }

        val adLoader = builder.withAdListener(object : AdListener() {
            // Load failures are ignored; the frame keeps whatever it showed before, or stays
            // empty.
            override fun onAdFailedToLoad(errorCode: Int) {
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Releases the native ad still held by the field when the activity is torn down.
     */
    override fun onDestroy() {
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
        super.onDestroy()
    }

    /**
     * Returns true only when an active network exists and reports both connected and available.
     * Example: in airplane mode activeNetworkInfo is null, so the result is false and the toast
     * appears.
     */
    private fun checkConnectivity(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        val isConnected: Boolean =
            activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable
        if (!isConnected) {
            Toast.makeText(applicationContext, "Please turn on the net...", Toast.LENGTH_SHORT)
                .show()
        }
        return isConnected
    }

}
