/*
 * Shows a two-column grid of screen-saver tiles, loading an interstitial ad only when the purchase
 * SKU is not owned. When the view is created, InitView builds one SaverModel per entry by pairing
 * colors with dataType at the same index. It passes that list and the clocks drawables to
 * SaverAdapter, then tints the app name from a stored checkbox preference. It also makes the
 * Lottie view open the app's store page. The lateinit view and the constants field are both used
 * inside InitView, so onCreateView must set them before calling it.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.anjlab.android.iab.v3.BillingProcessor
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

class ScreenSaverActivity : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var adapter: SaverAdapter? = null
    internal lateinit var view: View
    private var sharedPref: SharedPref? = null
    internal lateinit var toolbar: Toolbar

    /**
     * One tile per entry. The loop in InitView reads dataType at the same index, so dataType must
     * be at least as long as this array (14 entries each).
     */
    internal var colors = intArrayOf(R.color.d1Color, R.color.d2Color, R.color.d3Color, R.color.d4Color, R.color.d5Color
            , R.color.d1Color, R.color.d2Color, R.color.d3Color, R.color
            .d4Color, R.color.d5Color, R.color.d1Color, R.color.d2Color, R.color.d3Color, R.color.d4Color)
    /**
     * Every entry is TYPE_CLOCK, so each tile gets contentType 0.
     */
    private val dataType = intArrayOf(TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK,
            TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK)
    /**
     * The whole array of four drawables is handed to SaverAdapter as is, separate from the
     * per-tile list.
     */
    internal var clocks = intArrayOf(R.drawable.showmian_clock_12, R.drawable.showmain_clock_13, R
            .drawable.showmain_shclock_14, R.drawable.showmain_clock_15)
    internal lateinit var list: MutableList<SaverModel>
    private var constants: Constants? = null
    private var adText: TextView? = null
    private var appname: TextView? = null
    private var purches: LottieAnimationView? = null

    private var preference: SharedPreferences? = null
    private var mInterstitialAd: InterstitialAd? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_screen_saver, container, false)
        // InitView dereferences constants with !! when reading the checkbox key, so it has to be
        // created first.
        constants = Constants()
        InitView()
        return view
    }


    private fun InitView() {
        // The !! throws if InAppBaseActivity.bp has not been set before this fragment builds its
        // view.
        val bp: BillingProcessor = InAppBaseActivity.bp!!
        // Non-purchasers get an ad requested right away, while purchasers leave mInterstitialAd
        // null.
        if (!bp.isPurchased(Constants.SKU_PURCHASE)) {

            mInterstitialAd = InterstitialAd(context)
            mInterstitialAd!!.adUnitId = resources.getString(R.string.Start_interstitial)
            mInterstitialAd!!.loadAd(AdRequest.Builder().build())
        }

        sharedPref = SharedPref(requireContext())
        list = ArrayList()
        // For example, i = 5 yields color d1Color with type TYPE_CLOCK, so the fourteen models
        // repeat the five colors in order.
        for (i in colors.indices) {
            val saverModel = SaverModel()
            saverModel.color = colors[i]
            saverModel.contentType = dataType[i]
            list.add(saverModel)
        }

        recyclerView = view.findViewById(R.id.recycler_view)
        appname = view.findViewById(R.id.appname)
        purches = view.findViewById(R.id.purches)
        adapter = SaverAdapter(requireContext(), list, clocks)

        // A span count of 2 lays the fourteen tiles out as seven rows.
        recyclerView!!.layoutManager = GridLayoutManager(context, 2)
        recyclerView!!.adapter = adapter
        toolbar = view.findViewById(R.id.toolbar)


        // The file name comes from a string resource, and CHECBOX_WHITE defaults to false, so the
        // name shows golden until the flag is stored as true.
        preference = requireActivity().getSharedPreferences(resources.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        if (preference!!.getBoolean(constants!!.CHECBOX_WHITE, false)) {
            appname!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        } else {
            appname!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))

        }



        // Opens the store listing through the market scheme, which is handled by an installed
        // store app.
        purches!!.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireContext()
                    .packageName}"))
            // FLAG_ACTIVITY_NEW_DOCUMENT needs API 21, hence the check. Together the flags open
            // the store as its own document and task and keep it out of this app's back stack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            }
            // If no app handles the market URI, the catch retries with the web listing URL for the
            // same package, without the extra flags.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" +
                        ".com/store/apps/details?id=${requireContext().packageName}")))
            }
        }
    }

    companion object {
        /**
         * This is the only content type, and it is used for every tile in dataType.
         */
        private val TYPE_CLOCK = 0
    }
}
