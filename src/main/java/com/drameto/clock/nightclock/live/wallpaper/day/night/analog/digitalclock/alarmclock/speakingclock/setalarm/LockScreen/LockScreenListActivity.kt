/*
 * Builds the lock-screen picker as a Fragment. The ten preview drawables in clocks become
 * LockModel items, which LockScreenAdapter shows in a two-column grid. A saved preference sets the
 * color of the app name. When isPurchased returns false, it also starts loading an interstitial
 * ad, and a tap on the purches view opens the app's store page. All setup happens in onCreateView,
 * so the lateinit fields can only be read after it has run.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen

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

import java.util.ArrayList

class LockScreenListActivity : Fragment() {


    internal lateinit var toolbar: Toolbar
    private var recyclerView: RecyclerView? = null
    private var list: ArrayList<LockModel>? = null
    private var adapter: LockScreenAdapter? = null
    private lateinit var appname: TextView
    private var purches: LottieAnimationView? = null
    private var constants: Constants? = null
    private var themePreferences: SharedPreferences? = null
    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var view: View

    /**
     * Stays null unless onCreateView finds Constants.SKU_PURCHASE not purchased.
     */
    private var mInterstitialAd: InterstitialAd? = null

    companion object {
        private const val TYPE_CLOCK = 0
    }

    /**
     * Content type for each grid item, read in step with clocks by index. It must have at least as
     * many entries as clocks, because the build loop reads dataType[i] for every clock index.
     */
    private val dataType =
        intArrayOf(
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK,
            TYPE_CLOCK
        )

    /**
     * Preview drawables in display order; their count sets how many LockModel items, and so grid
     * cells, are built.
     */
    internal var clocks: IntArray = intArrayOf(
        R.drawable.showmain_lockscreen_one,
        R.drawable.showmain_lockscreen_two,
        R.drawable.showmain_lockscreen_three,
        R.drawable.showmain_lockscreen_four,
        R.drawable.showmain_lockscreen_five,
        R.drawable.showmian_lockscreen_six,
        R.drawable.showmain_lockscreen_seven,
        R.drawable.showmain_lockscreen_eight,
        R.drawable.showmain_lockscreen_nine,
        R.drawable.showmain_lockscreen_ten
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        view=inflater.inflate(R.layout.activity_lock_screen_list, container, false)
        constants = Constants()

        // bp is force-unwrapped, so it must be set before this view is created. Only when
        // isPurchased returns false is an interstitial created with the Start_interstitial unit id
        // and a load started.
        if (!InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE)) {

            mInterstitialAd = InterstitialAd(context)
            mInterstitialAd!!.adUnitId = resources.getString(R.string.Start_interstitial)
            mInterstitialAd!!.loadAd(AdRequest.Builder().build())

        }

        // One LockModel per clocks entry, pairing clocks[i] with dataType[i]; for example, i = 5
        // gives the showmian_lockscreen_six drawable with TYPE_CLOCK.
        list = ArrayList()
        for (i in clocks.indices) {
            val model = LockModel()
            model.clock = clocks[i]
            model.contentType = dataType[i]
            list!!.add(model)
        }


        recyclerView = view.findViewById(R.id.recycler_view)
        appname = view.findViewById(R.id.appname)
        purches = view.findViewById(R.id.purches)
        toolbar = view.findViewById(R.id.toolbar)



        // The adapter receives the list built above, and a GridLayoutManager with span 2 lays the
        // ten items out as five rows of two.
        adapter = LockScreenAdapter(requireContext(), list!!)
        recyclerView!!.layoutManager = GridLayoutManager(context, 2)
        recyclerView!!.adapter = adapter


        // Reads the app's private preferences file. CHECBOX_WHITE true gives a white app name,
        // while false or a missing key gives colorGolden.
        themePreferences=requireActivity().getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)

        if (themePreferences!!.getBoolean(constants!!.CHECBOX_WHITE, false)) {

            appname.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        } else {

            appname.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))
        }





        // Tries the market: URI for this package first. If no app handles it and
        // ActivityNotFoundException is thrown, it opens the web store page for the same package
        // instead.
        purches!!.setOnClickListener {

            val uri: Uri = Uri.parse("market://details?id=" + requireContext().packageName)
            val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
            // On API 21 and up, the store opens as its own document in a separate task and is left
            // out of history, so it does not stack onto this app's task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myAppLinkToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
            }
            try {
                startActivity(myAppLinkToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().packageName)
                    )
                )
            }

        }


        return view
    }


}
