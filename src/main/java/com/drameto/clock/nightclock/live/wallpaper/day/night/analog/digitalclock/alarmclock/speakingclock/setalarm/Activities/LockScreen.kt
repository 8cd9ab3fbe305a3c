/*
 * Shows a full-screen clock with an analog face, a digital TextClock and a pulsing hint text, plus
 * a native ad loaded in the background. onCreate inflates the layout, starts the ad request and
 * then wires the views in Init. The three click listeners share five index fields and advance them
 * together, so face, needles and text colour always change as one style. Any touch on the root
 * layout closes the activity. The loaded ad is kept in a field so it can be destroyed when a newer
 * one replaces it or when the activity ends.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextClock
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.customanalogclockview.CustomAnalogClock
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

/**
 * Activity showing the clock and ad; its own onClick is empty, and every button gets its own
 * listener in Init.
 */
class LockScreen : AppCompatActivity(), View.OnClickListener {
    private var homeScreenTouch: RelativeLayout? = null
    private var left: Button? = null
    private var right: Button? = null
    private lateinit var customAnalogClock: CustomAnalogClock
    private var unslideText: TextView? = null
    private var tClock: TextClock? = null
    private lateinit var customFont: Typeface
    private var nativeAd: UnifiedNativeAd? = null


    /**
     * All five indexes start at 10, which is past the last entry of every array below. The first
     * tap therefore fails the range check and resets them all to 0, rather than advancing from the
     * default style.
     */
    private var selectedFace = 10
    private var selectedHour = 10
    private var selectedMinute = 10
    private var selectedSecond = 10
    private var selectedColor = 10


    /**
     * Text colours for the TextClock, chosen by selectedColor.
     */
    private val colors = intArrayOf(
        Color.YELLOW,
        Color.RED,
        Color.MAGENTA,
        Color.CYAN,
        Color.BLUE,
        Color.GREEN,
        Color.WHITE,
        Color.DKGRAY,
        Color.LTGRAY,
        Color.DKGRAY
    )


    /**
     * Clock face drawables, chosen by selectedFace; the first entry is also the face set in Init.
     */
    private val faceArray = intArrayOf(
        R.drawable.clock_1,
        R.drawable.clock_2,
        R.drawable.clock_3,
        R.drawable.clock_4,
        R.drawable.clock_5,
        R.drawable.clock_6,
        R.drawable.clock_7
    )


    /**
     * Index 0 holds needle 8, so index n for n ≥ 1 is needle n. The default needle_mint_1 set in
     * Init is index 1.
     */
    private val minuteArray = intArrayOf(
        R.drawable.needle_mint_8,
        R.drawable.needle_mint_1,
        R.drawable.needle_mint_2,
        R.drawable.needle_mint_3,
        R.drawable.needle_mint_4,
        R.drawable.needle_mint_5,
        R.drawable.needle_mint_6,
        R.drawable.needle_mint_7
    )


    /**
     * Same layout as minuteArray: index 0 is needle 8 and index n is needle n.
     */
    private val hourArray = intArrayOf(
        R.drawable.needle_hr_8,
        R.drawable.needle_hr_1,
        R.drawable.needle_hr_2,
        R.drawable.needle_hr_3,
        R.drawable.needle_hr_4,
        R.drawable.needle_hr_5,
        R.drawable.needle_hr_6,
        R.drawable.needle_hr_7
    )


    /**
     * Second-hand drawables; with seven entries the largest usable index is 6.
     */
    private val secondArray = intArrayOf(
        R.drawable.needle_sec_1,
        R.drawable.needle_sec_2,
        R.drawable.needle_sec_3,
        R.drawable.needle_sec_4,
        R.drawable.needle_sec_6,
        R.drawable.needle_sec_7,
        R.drawable.needle_sec_8
    )

    override fun onClick(v: View) {

    }


    /**
     * refreshAd runs after setContentView because its load callback looks up the native_ad frame
     * in this layout. The ad loads asynchronously, so Init does not wait for it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_screen)
        refreshAd()
        Init()
    }


    private fun Init() {
        // Loads the digital-style font from the app assets; it is applied to the TextClock further
        // down.
        customFont =
            Typeface.createFromAsset(applicationContext.assets, "fonts/new_digital.ttf")
        unslideText = findViewById(R.id.unslideText)
        homeScreenTouch = findViewById(R.id.homeScreenTouch)
        tClock = findViewById(R.id.textClock1)
        unslideText!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tClock!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        left = findViewById(R.id.left)
        right = findViewById(R.id.right)

        // Each tap advances to the next clock style (face, needles and text colour), wrapping around at the end
        left!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(v: View?) {

                // An index advances only while every index is below its array's last position, so
                // the shortest arrays (faces and seconds, 7 entries) set the cycle. From 0 the
                // taps give indexes 1…6; at 6 the check fails and all reset to 0. That makes seven
                // styles, and colours only reach index 6 (WHITE).
                if (selectedColor < colors.size - 1 && selectedFace < faceArray.size - 1 && selectedHour < hourArray.size - 1 && selectedMinute < minuteArray.size - 1 && selectedSecond < secondArray.size - 1) {

                    selectedColor++
                    selectedFace++
                    selectedHour++
                    selectedMinute++
                    selectedSecond++
                } else {
                    selectedColor = 0
                    selectedFace = 0
                    selectedHour = 0
                    selectedMinute = 0
                    selectedSecond = 0
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tClock!!.setTextColor(colors[selectedColor])
                }

                // Re-initialises the analog clock with the newly selected face and needles. The
                // arguments after the drawables match the ones used in the first setup at the end
                // of Init.
                customAnalogClock.init(
                    this@LockScreen,
                    faceArray[selectedFace],
                    hourArray[selectedHour],
                    minuteArray[selectedMinute],
                    secondArray[selectedSecond],
                    0,
                    false,
                    false
                )
            }
        })

        // Same cycling logic as the left button; both buttons move forward through the styles.
        right!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(v: View?) {

                if (selectedColor < colors.size - 1 && selectedFace < faceArray.size - 1 && selectedHour < hourArray.size - 1 && selectedMinute < minuteArray.size - 1 && selectedSecond < secondArray.size - 1) {

                    selectedColor++
                    selectedFace++
                    selectedHour++
                    selectedMinute++
                    selectedSecond++
                } else {
                    selectedColor = 0
                    selectedFace = 0
                    selectedHour = 0
                    selectedMinute = 0
                    selectedSecond = 0
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tClock!!.setTextColor(colors[selectedColor])
                }

                customAnalogClock.init(
                    this@LockScreen,
                    faceArray[selectedFace],
                    hourArray[selectedHour],
                    minuteArray[selectedMinute],
                    secondArray[selectedSecond],
                    0,
                    false,
                    false
                )
            }
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tClock!!.setTypeface(customFont)
        }
        // Tapping the background cycles styles in the same way as the two buttons.
        homeScreenTouch!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (selectedColor < colors.size - 1 && selectedFace < faceArray.size - 1 && selectedHour < hourArray.size - 1 && selectedMinute < minuteArray.size - 1 && selectedSecond < secondArray.size - 1) {
                    selectedColor++
                    selectedFace++
                    selectedHour++
                    selectedMinute++
                    selectedSecond++

                } else {
                    selectedColor = 0
                    selectedFace = 0
                    selectedHour = 0
                    selectedMinute = 0
                    selectedSecond = 0
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tClock!!.setTextColor(colors[selectedColor])
                }

                customAnalogClock.init(
                    this@LockScreen,
                    faceArray[selectedFace],
                    hourArray[selectedHour],
                    minuteArray[selectedMinute],
                    secondArray[selectedSecond],
                    0,
                    false,
                    false
                )
            }
        })

        // Any touch on the background closes the activity. Returning true marks the touch as
        // consumed, so the view's default touch handling is not run.
        homeScreenTouch!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                finish()
                return true
            }
        })

        zoomIn()
        zoomOut()
        // customAnalogClock is a lateinit field assigned only here, after the listeners above.
        // This works because those listeners read it only when tapped, which is later. Any code
        // that touches it before this line throws.
        customAnalogClock = findViewById(R.id.analog_clock)

        // Initial style: face 1 with needles 1, which differs from what the index fields point to
        // until the first tap.
        customAnalogClock.init(
            this, R.drawable.clock_1,
            R.drawable.needle_hr_1,
            R.drawable.needle_mint_1,
            R.drawable.needle_sec_1,
            0,
            false,
            false
        )

        // Keeps the hands moving with the current time.
        customAnalogClock.setAutoUpdate(true)
    }

    public override fun onResume() {
        // Auto-update is turned on again each time the activity returns to the foreground. This
        // relies on Init having already assigned the clock.
        customAnalogClock!!.setAutoUpdate(true)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the native ad held by this activity, if one loaded.
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
        super.onDestroy()
    }


    private fun zoomIn() {

        // When the zoom-in animation ends, the listener below starts the zoom-out animation on the
        // hint text.
        val zoomIn = AnimationUtils.loadAnimation(applicationContext, R.anim.zoomin);
        unslideText!!.startAnimation(zoomIn)
        // The repeat count is set after startAnimation, on the same Animation object the view is
        // running.
        zoomIn.repeatCount = 1000
        val zoomOut = AnimationUtils.loadAnimation(applicationContext, R.anim.zoomout);
        unslideText!!.startAnimation(zoomOut)
        zoomIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation) {}
            override fun onAnimationRepeat(anim: Animation) {}
            override fun onAnimationEnd(anim: Animation) {
                unslideText!!.startAnimation(zoomOut)
            }
        })
    }


    private fun zoomOut() {

        // Runs the zoom-out animation on the hint text. Its listener callbacks are empty, so
        // nothing follows when it ends.
        val zoomOut = AnimationUtils.loadAnimation(applicationContext, R.anim.zoomout)
        unslideText!!.startAnimation(zoomOut)
        zoomOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }
        })
    }


    /**
     * Binds a loaded ad to the inflated ad layout. Each asset view is registered with the ad view
     * first, so the SDK knows which view shows which asset. Then each view is filled, or hidden if
     * the ad lacks that asset.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: com.google.android.gms.ads.formats.UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)


        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).setText(nativeAd.callToAction)
        }

        // A missing icon uses GONE, so it takes no layout space. The other missing assets use
        // INVISIBLE, which keeps their space in the layout.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE

        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating
                .toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Called after all asset views are registered and filled, so the ad view is complete when
        // it is tied to the ad object.
        adView.setNativeAd(nativeAd)

        nativeAd.videoController
    }

    private fun refreshAd() {
        // The ad unit id comes from a string resource, so it can change without code edits.
        val builder = AdLoader.Builder(this, resources.getString(R.string.Native_LockScreen))
        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                // Any previous ad is destroyed before the field is replaced, so only one loaded ad
                // is held at a time.
                if (nativeAd != null) {
                    nativeAd!!.destroy()
                }
                (this@LockScreen).nativeAd = unifiedNativeAd
                val frameLayout = findViewById<FrameLayout>(R.id.native_ad)

                // Inflated with a null parent and then added to the frame. removeAllViews first
                // clears any earlier ad view, so repeated loads do not stack.
                val adView = layoutInflater
                    .inflate(R.layout.lockscreen_unified_layout, null) as UnifiedNativeAdView
                populateUnifiedNativeAdView(unifiedNativeAd, adView)
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            }
        })
        builder.withAdListener(object : AdListener() {
            // A failed load leaves the ad frame unchanged.
            override fun onAdFailedToLoad(errorCode: Int) {

            }
        })


        val adLoader = builder.build()
        // Sends a default request; the results arrive later through the callbacks registered on
        // the builder above.
        adLoader!!.loadAd(AdRequest.Builder().build())
    }
}
