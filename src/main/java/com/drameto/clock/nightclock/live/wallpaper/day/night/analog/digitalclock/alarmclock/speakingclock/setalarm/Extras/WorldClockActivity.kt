/*
 * Lists every time zone ID known to the JVM with its current UTC offset, filters the list by
 * display name as the user types, and points the selected-zone label and two TextClocks at
 * whichever row is tapped. onCreate builds the full WorldClockModel list once and hands it to the
 * inner adapter; the search listener builds filtered copies and passes them through setFilter, so
 * the activity's full list is never changed. Taps on every fifth row of the currently shown list
 * go through a loaded interstitial first and apply the zone only once it closes. When
 * Constants.CheckPurchases(this) is false, onCreate also loads that interstitial and requests
 * native ads through refreshAd, whose callbacks fill a placeholder frame. mRefresh and
 * mVideoStatus are shared by refreshAd and the two populate methods, which together decide when
 * the refresh button is enabled again.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Extras

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextClock
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.customanalogclockview.CustomAnalogClock
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.WorldClockModel.WorldClockModel

import java.util.Calendar
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class WorldClockActivity : AppCompatActivity() {
    /**
     * Full, unfiltered list of every zone, filled once in onCreate; each search query is matched
     * against it, not against the adapter's current list.
     */
    internal lateinit var arrayList: ArrayList<WorldClockModel>
    private lateinit var sharedPreferences: SharedPreferences
    private var searchTimeZone: SearchView? = null
    private var worldClockRecycler: RecyclerView? = null
    /**
     * Created after arrayList is filled; the search listener dereferences it with !!, so it must
     * be set before any query arrives.
     */
    private var adapter: WorldClockRecyclerAdapter? = null
    private var currentTimeZoneTxt: TextView? = null
    private var selectedTimezoneTxt: TextView? = null
    private var selectedZoneDateTxt: TextClock? = null
    private var selectedZoneTimeTxt: TextClock? = null
    internal lateinit var customAnalogClock: CustomAnalogClock
    /**
     * Always created in onCreate but loaded only in the ad branch, so otherwise isLoaded stays
     * false and every row click takes the direct path.
     */
    private var interstitialAd: InterstitialAd? = null
    private var adContainer: LinearLayout? = null
    private var fbAdContainer: LinearLayout? = null
    private var worldClockBg: LinearLayout? = null

    /**
     * Disabled while a native ad request is pending and re-enabled by the populate methods, the
     * video-end callback or a load failure.
     */
    private var mRefresh: Button? = null
    private var mRequestAppInstallAds: CheckBox? = null
    private var mRequestContentAds: CheckBox? = null
    private var mStartVideoAdsMuted: CheckBox? = null
    private var mVideoStatus: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_world_clock)

        mRefresh = findViewById(R.id.btn_refresh)
        mRequestAppInstallAds = findViewById(R.id.cb_appinstall)
        mRequestContentAds = findViewById(R.id.cb_content)
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted)
        mVideoStatus = findViewById(R.id.tv_video_status)

        // Created before the purchase check so the row click listener can dereference it with !!
        // whether ads are loaded or not.
        interstitialAd = InterstitialAd(this)
        interstitialAd!!.setAdUnitId(resources.getString(R.string.Splash_Interstitial))
        if (!Constants.CheckPurchases(this)) {
            interstitialAd!!.loadAd(AdRequest.Builder().addTestDevice("MD").build())
            // The refresh button gets its listener only in this branch, so it does nothing when
            // the check is true.
            mRefresh!!.setOnClickListener{ refreshAd(mRequestAppInstallAds!!.isChecked, mRequestContentAds!!.isChecked)}

            // Two requests go out back to back, one with the checkboxes' current states and one
            // for both formats; each load callback empties the placeholder first, so whichever ad
            // arrives last is the one left showing.
            refreshAd(mRequestAppInstallAds!!.isChecked, mRequestContentAds!!.isChecked)
            refreshAd(true, true)
        }

        worldClockBg = findViewById(R.id.worldClockBg)

        sharedPreferences =
            getSharedPreferences(this.resources.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        sharedPreferences =
            this.getSharedPreferences(resources.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)

        // These lookups only feed log output; nothing else reads c, tz or defaultTZ.
        val c = Calendar.getInstance()
        val tz = c.timeZone

        Log.d(
            "TimeZone",
            "=" + tz.getDisplayName() + ":" + tz.getID() + ":" + tz.getRawOffset() + ":" + tz.getDSTSavings()
        )

        val defaultTZ = TimeZone.getDefault()
        Log.d("TimeZone", "=" + defaultTZ.getDisplayName())

        customAnalogClock = findViewById(R.id.worldClock)
        customAnalogClock.init(
            this,
            R.drawable.clock_7,
            R.drawable.needle_hr_7,
            R.drawable.needle_mint_7,
            R.drawable.needle_sec_7,
            0,
            false,
            false
        )
        customAnalogClock.setAutoUpdate(true)

        currentTimeZoneTxt = findViewById(R.id.currentTimeZone)
        selectedTimezoneTxt = findViewById(R.id.selectedTimeZome)
        selectedZoneTimeTxt = findViewById(R.id.selectedZoneTime)
        selectedZoneDateTxt = findViewById(R.id.selectedZoneDate)
        worldClockRecycler = findViewById(R.id.worldClockRecycler)

        arrayList = ArrayList()

        val defaultTimeZone = TimeZone.getDefault()
        // The device's default zone is shown by its long display name, which is the field the
        // search matches against.
        currentTimeZoneTxt!!.text = defaultTimeZone.displayName

        // One model is built per available ID, so the list follows that array's order and holds
        // every zone the runtime knows, possibly several hundred.
        val availableTimeZones = TimeZone.getAvailableIDs()
        for (i in availableTimeZones.indices) {
            Log.d("availableTimeZones", "id: " + availableTimeZones[i])

            val timeZone = TimeZone.getTimeZone(availableTimeZones[i])

            // The offset in effect now, daylight saving included, in milliseconds: whole hours show
            // as "5" or "-3", others with their minutes, so 19800000 ms (+5:30) becomes "5:30" and
            // -12600000 ms (-3:30) becomes "-3:30".
            val milliSeconds = timeZone.getOffset(System.currentTimeMillis())
            // Kotlin's % keeps the dividend's sign, so abs is needed; for -12600000 ms, toMinutes
            // gives -210, % 60 gives -30, and abs makes it 30, while HOURS.convert truncates
            // toward zero to -3.
            val minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(milliSeconds.toLong()) % 60)
            val model = WorldClockModel(
                timeZone.getID(),
                "" + TimeUnit.HOURS.convert(milliSeconds.toLong(), TimeUnit.MILLISECONDS).toString() +
                    (if (minutes == 0L) "" else ":$minutes"),
                timeZone.getDisplayName()
            )
            arrayList.add(model)

            Log.d(
                "GMtOffset",
                "" + TimeUnit.HOURS.convert(milliSeconds.toLong(), TimeUnit.MILLISECONDS).toString()
            )
        }

        // Rows are laid out by a plain vertical LinearLayoutManager; setHasFixedSize tells the
        // RecyclerView that adapter changes do not alter its own size.
        worldClockRecycler!!.setHasFixedSize(true)
        val llmWorldClock = LinearLayoutManager(this)
        worldClockRecycler!!.layoutManager = llmWorldClock
        adapter = WorldClockRecyclerAdapter(arrayList)
        worldClockRecycler!!.adapter = adapter

        customAnalogClock.setAutoUpdate(true)

        searchTimeZone = findViewById(R.id.searchTimeZone)
        searchTimeZone!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView; filtering already happens
            // on every text change.
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            // Each keystroke scans the whole list with a case-insensitive substring match on
            // countryStr in the default locale; an empty query matches every row, restoring the
            // full list, and requireNonNull throws if a model's countryStr is null.
            override fun onQueryTextChange(s: String): Boolean {
                val modelArrayList = ArrayList<WorldClockModel>()
                for (i in arrayList.indices) {
                    if (Objects.requireNonNull<String>(arrayList.get(i).countryStr).lowercase(Locale.getDefault())
                            .contains(s.lowercase(
                                Locale.getDefault()
                            ))
                    ) {
                        modelArrayList.add(arrayList.get(i))
                    }
                }
                adapter!!.setFilter(modelArrayList)
                return true
            }
        })
    }

    /**
     * Starts out holding the activity's own list object; setFilter then swaps in a fresh list, so
     * filtering never changes the activity's copy.
     */
    inner class WorldClockRecyclerAdapter(internal var arrayList: ArrayList<WorldClockModel>) :
        RecyclerView.Adapter<WorldClockRecyclerAdapter.WorldClockRecyclerAdapterViewHolder>() {

        /**
         * Returning the position makes each row its own view type, so a holder is never recycled
         * across positions; onCreateViewHolder ignores the value and always inflates the same row
         * layout.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorldClockRecyclerAdapterViewHolder {

            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_layout_world_clock_recycler, parent, false)

            return WorldClockRecyclerAdapterViewHolder(v)
        }

        /**
         * A new click listener is attached on every bind and captures this position and model, so
         * a click acts on the row as it was last bound.
         */
        override fun onBindViewHolder(holder: WorldClockRecyclerAdapterViewHolder, position: Int) {
            val model = arrayList[position]
            holder.timeZone.text = model.timeZoneStr
            holder.timeDifference.text = model.timeDifferenceStr
            holder.country.text = model.countryStr

            val rowView = holder.itemView

            // Every fifth item shows the interstitial first, when one is loaded.
            rowView.setOnClickListener(View.OnClickListener { v ->

                if ((position + 1) % 5 == 0) {
                    if(interstitialAd!!.isLoaded){
                        interstitialAd!!.show()

                        // The listener is attached right after show(), and the zone is applied
                        // only when the ad is closed; it stays on the interstitial until the next
                        // fifth-row click replaces it.
                        interstitialAd!!.setAdListener(object:AdListener(){
                            override fun onAdClosed() {
                                // Code to be executed when the interstitial ad is closed.
                                interstitialAd!!.loadAd(AdRequest.Builder().build())

                                val timeZoneId = model.timeZoneStr
                                val timeZone = TimeZone.getTimeZone(timeZoneId)

                                customAnalogClock.setAutoUpdate(true)
                                selectedTimezoneTxt!!.text = timeZone.displayName
                                // TextClock.setTimeZone needs API level 17 (JELLY_BEAN_MR1); on
                                // older devices only the label changes and the clocks keep the
                                // default zone.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    selectedZoneTimeTxt!!.timeZone = timeZone.id
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    selectedZoneDateTxt!!.timeZone = timeZone.id
                                }
                            }
                        })
                    }
                    else{
                        // With no interstitial loaded, the zone is applied at once, exactly as for
                        // rows that are not a multiple of five.
                        val timeZoneId = model.timeZoneStr
                        val timeZone = TimeZone.getTimeZone(timeZoneId)

                        customAnalogClock.setAutoUpdate(true)
                        selectedTimezoneTxt!!.text = timeZone.displayName
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            selectedZoneTimeTxt!!.timeZone = timeZone.id
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            selectedZoneDateTxt!!.timeZone = timeZone.id
                        }
                    }
                } else {
                    val timeZoneId = model.timeZoneStr
                    val timeZone = TimeZone.getTimeZone(timeZoneId)

                    customAnalogClock.setAutoUpdate(true)
                    selectedTimezoneTxt!!.text = timeZone.displayName
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        selectedZoneTimeTxt!!.timeZone = timeZone.id
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        selectedZoneDateTxt!!.timeZone = timeZone.id
                    }
                }
            })
        }

        override fun getItemCount(): Int {
            return arrayList.size
        }

        /**
         * Copies newList into a new list rather than keeping the caller's reference, then redraws
         * every row, since the whole content may have changed.
         */
        fun setFilter(newList: ArrayList<WorldClockModel>) {
            arrayList = ArrayList()
            arrayList.addAll(newList)
            notifyDataSetChanged()
        }

        /**
         * Looks up the three row TextViews once per holder so binding only sets their text.
         */
        inner class WorldClockRecyclerAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            internal var timeZone: TextView
            internal var timeDifference: TextView
            internal var country: TextView

            init {
                timeZone = itemView.findViewById(R.id.timeZone)
                timeDifference = itemView.findViewById(R.id.timeDifference)
                country = itemView.findViewById(R.id.country)
            }
        }
    }


    /**
     * Fills an inflated app-install ad view from the loaded ad; nothing is clickable until
     * setNativeAd runs at the end, after every asset view is registered.
     */
    private fun populateAppInstallAdView(nativeAppInstallAd: NativeAppInstallAd, adView: NativeAppInstallAdView) {
        val videoController = nativeAppInstallAd.videoController

        // The VideoController calls back into this object when the video playback ends.
        videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                mRefresh!!.isEnabled = true
                mVideoStatus!!.text = "Video status: Video playback has ended."
                super.onVideoEnd()
            }
        })
        // Without a video asset no end comes, so the button is enabled at once.
        if (!videoController.hasVideoContent()) {
            mRefresh!!.isEnabled = true
        }

        // Register the view used for each individual asset.
        adView.headlineView = adView.findViewById(R.id.appinstall_headline)
        // Each asset view must be registered on adView before setNativeAd so the SDK can track
        // clicks and impressions on it.
        adView.bodyView = adView.findViewById(R.id.appinstall_body)
        adView.callToActionView = adView.findViewById(R.id.appinstall_call_to_action)
        adView.iconView = adView.findViewById(R.id.appinstall_app_icon)
        adView.priceView = adView.findViewById(R.id.appinstall_price)
        adView.starRatingView = adView.findViewById(R.id.appinstall_stars)
        adView.storeView = adView.findViewById(R.id.appinstall_store)

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        (adView.headlineView as TextView).text = nativeAppInstallAd.headline
        (adView.bodyView as TextView).text = nativeAppInstallAd.body
        (adView.callToActionView as Button).text = nativeAppInstallAd.callToAction

        // INVISIBLE rather than GONE keeps the slot's space, so the layout does not shift when an
        // optional asset is missing.
        if (nativeAppInstallAd.icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAppInstallAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAppInstallAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAppInstallAd.price
        }

        if (nativeAppInstallAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAppInstallAd.store
        }

        if (nativeAppInstallAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAppInstallAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd)
    }

    /**
     * Content ads are treated as having no video, so the status text and refresh button are set
     * before any view is filled.
     */
    private fun populateContentAdView(nativeContentAd: NativeContentAd, adView: NativeContentAdView) {
        mVideoStatus!!.text = "Video status: Ad does not contain a video asset."
        mRefresh!!.isEnabled = true

        // Register the view used for each individual asset.
        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.imageView = adView.findViewById(R.id.contentad_image)
        adView.bodyView = adView.findViewById(R.id.contentad_body)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)
        adView.logoView = adView.findViewById(R.id.contentad_logo)
        adView.advertiserView = adView.findViewById(R.id.contentad_advertiser)

        // Some assets are guaranteed to be in every NativeContentAd.
        (adView.headlineView as TextView).text = nativeContentAd.headline
        (adView.bodyView as TextView).text = nativeContentAd.body
        (adView.callToActionView as TextView).text = nativeContentAd.callToAction
        (adView.advertiserView as TextView).text = nativeContentAd.advertiser

        val images = nativeContentAd.images

        // Only the first image is used; with an empty list the image view keeps whatever the
        // inflated layout gave it.
        if (images.size > 0) {
            (adView.imageView as ImageView).setImageDrawable(images[0].drawable)
        }

        // Some aren't guaranteed, however, and should be checked.
        val logoImage = nativeContentAd.logo

        if (logoImage == null) {
            adView.logoView.visibility = View.INVISIBLE
        } else {
            (adView.logoView as ImageView).setImageDrawable(logoImage.drawable)
            adView.logoView.visibility = View.VISIBLE
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd)
    }

    /**
     * Creates a request for a new native ad based on the boolean parameters and calls the
     * corresponding "populate" method when one is successfully returned.
     *
     * @param requestAppInstallAds indicates whether app install ads should be requested
     * @param requestContentAds    indicates whether content ads should be requested
     */
    private fun refreshAd(requestAppInstallAds: Boolean, requestContentAds: Boolean) {
        // With neither format requested no request is sent and the button keeps its current state.
        if (!requestAppInstallAds && !requestContentAds) {
            Toast.makeText(this, "At least one ad format must be checked to request an ad.", Toast.LENGTH_SHORT).show()
            return
        }

        // The button stays disabled until populateContentAdView runs, an app-install ad without
        // video is shown or its video reaches its end, or the request fails.
        mRefresh!!.isEnabled = false

        // The ad unit ID comes from the Native_ringtone string resource; each enabled format adds
        // its own load callback to the same loader.
        val builder = AdLoader.Builder(this, resources.getString(R.string.Native_ringtone))

        if (requestAppInstallAds) {
            // The view is inflated with a null parent and filled before the placeholder is
            // cleared, so the previous ad stays visible until the new one is ready.
            builder.forAppInstallAd{ nativeAppInstallAd ->
                // OnAppInstallAdLoadedListener implementation.
                val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                val adView = layoutInflater.inflate(R.layout.ad_app_install_main_iner, null) as NativeAppInstallAdView

                populateAppInstallAdView(nativeAppInstallAd, adView)

                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            }
        }

        if (requestContentAds) {
            builder.forContentAd{ nativeContentAd ->
                // OnContentAdLoadedListener implementation.
                val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                // Inflated from a separate layout resource; the FrameLayout cast only holds if
                // fl_adplaceholder is a FrameLayout in activity_world_clock.
                val adView = layoutInflater.inflate(R.layout.ad_content_transparent_inner, null) as NativeContentAdView

                populateContentAdView(nativeContentAd, adView)
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            }
        }

        // The muted setting is read from the checkbox when the request is built, so changing it
        // later affects only the next refresh.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(mStartVideoAdsMuted!!.isChecked)
            .build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        builder.withNativeAdOptions(adOptions)

        // A failed load is the only path that re-enables the button without any view being filled.
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                mRefresh!!.isEnabled = true
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())
        // loadAd returns before the ad arrives, so this clears the status first and a populate
        // method or the video-end callback later overwrites it.
        mVideoStatus!!.text = ""
    }
}
