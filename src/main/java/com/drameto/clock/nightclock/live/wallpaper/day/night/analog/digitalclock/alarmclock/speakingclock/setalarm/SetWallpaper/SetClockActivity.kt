/*
 * Shows a two-column grid of analog clock tiles and sends the purchase button to the app's store
 * page. onCreateView inflates the layout and then runs InitView. InitView builds the tile models
 * from the paired drawable and type arrays, hands them to WallpaperAdapter, colours the title from
 * a saved theme flag and wires the purchase animation. An interstitial is requested only when the
 * purchase SKU is absent. InitView depends on view being assigned first and on
 * InAppBaseActivity.bp already being set.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper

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
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

class SetClockActivity : Fragment() {

    internal lateinit var view: View
    private var list: ArrayList<WallpaperModel>? = null
    private var wallpaper_recycler: RecyclerView? = null
    private var adapter: WallpaperAdapter? = null


    private var themePreferences: SharedPreferences? = null
    private var appname: TextView? = null
    private var constants: Constants? = null
    private var mInterstitialAd: InterstitialAd? = null
    private var purches: LottieAnimationView? = null
    internal lateinit var toolbar: Toolbar

    /**
     * Each entry is the content type for the drawable at the same index in clocks. InitView reads
     * dataType[i] for every index of clocks, so this array must be at least as long (both hold
     * 10).
     */
    private val dataType = intArrayOf(TYPE_CLOCK, TYPE_CLOCK, TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK)

    /**
     * Drawable ids in display order. Index 0 becomes the first tile, and each odd index is a tile
     * where WallpaperAdapter may show an interstitial before opening it.
     */
    private val clocks =
            intArrayOf(R.drawable.showmian_clock_1,
                R.drawable.showmain_clock_2,
                R.drawable.showmian_clock_3,
                R.drawable.showmian_clock_4,
                R.drawable.showmian_clock_5,
                R.drawable.showmian_clock_6,
                R.drawable._showmianclock_8,
                R.drawable.showmain_clock_9,
                R.drawable.showmian_clock_10,
                R.drawable._showmianclock_11
            )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // view is lateinit, so it must be assigned here before InitView calls findViewById on it.
        view = inflater.inflate(R.layout.activity_set_clock, container, false)
        constants = Constants()
        InitView()
        return view
    }

    private fun InitView() {

        // bp!! throws if the billing object has not been created yet. When the SKU is purchased no
        // ad is requested and mInterstitialAd stays null.
        if (!InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE)) {
            mInterstitialAd = InterstitialAd(context)
            mInterstitialAd!!.adUnitId = resources.getString(R.string.Start_interstitial)
            mInterstitialAd!!.loadAd(AdRequest.Builder().build())
        }
        list = ArrayList()

        // Builds one model per drawable, paired with the type at the same index, so ten drawables
        // give ten tiles.
        for (i in clocks.indices) {
            val model = WallpaperModel()
            model.clock = clocks[i]
            model.contentType = dataType[i]
            list!!.add(model)
        }
        wallpaper_recycler = view.findViewById(R.id.wallpaper_recycler)
        appname=view.findViewById(R.id.appname)
        purches=view.findViewById(R.id.purches)

        adapter = WallpaperAdapter(requireContext(), list!!)
        // Two spans per row lay the ten tiles out in five rows.
        wallpaper_recycler!!.layoutManager = GridLayoutManager(context, 2)
        wallpaper_recycler!!.adapter = adapter
        toolbar=view.findViewById(R.id.toolbar)

        // Opens the same preference file, keyed by the same string resource, that WallpaperAdapter
        // opens.
        themePreferences=requireActivity().getSharedPreferences(
            getString(R.string.smart_clock_shared_prefrences),
            Context.MODE_PRIVATE
        )
        // A missing key counts as false, so the title stays golden until the white option has been
        // saved as true.
        if (themePreferences!!.getBoolean(constants!!.CHECBOX_WHITE, false)) {
            appname!!.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))

        } else {
            appname!!.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorGolden))

        }
        purches!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val uri = Uri.parse("market://details?id=" + requireContext().packageName)
                val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                // NO_HISTORY drops the store screen once the user leaves it. MULTIPLE_TASK
                // together with NEW_DOCUMENT opens it as a separate document task.
                var flags =
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                // The flags are attached only on API 21 and later; older devices launch the intent
                // without any of them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    flags = flags or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    myAppLinkToMarket.addFlags(flags)
                }
                try {
                    startActivity(myAppLinkToMarket)
                } catch (x: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" +requireContext(). packageName))
                    )
                }
            }

        })

    }



    companion object {
        /**
         * The only content type in use; WallpaperAdapter loads images only for tiles whose
         * contentType is 0.
         */
        private val TYPE_CLOCK = 0
    }


}
