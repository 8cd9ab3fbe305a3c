/*
 * Binds clock tiles into a RecyclerView and opens SetWallpaper_NewAcivity for the tapped clock,
 * sometimes after an interstitial ad. The constructor opens the shared preferences and prepares
 * the interstitial, requesting an ad only when the purchase SKU is absent. onBindViewHolder loads
 * the tile images with Glide and attaches a click listener that captures that tile's model and
 * position. Every route out of a click passes the clock drawable, the Screen Saver action and the
 * position as extras.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.SetWallpaper_NewAcivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

class WallpaperAdapter(private val context: Context, internal var list: List<WallpaperModel>) : RecyclerView.Adapter<WallpaperAdapter.WallpaperHoler>() {
    private var position: Int = 0

    private val sharedPreferences: SharedPreferences
    private val editor: SharedPreferences.Editor
    private var mRewardedVideoAd: RewardedVideoAd? = null
    private var mInterstitialAd: InterstitialAd
    init {
        sharedPreferences = context.getSharedPreferences(context.resources.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()

        // The ad unit id is set for every user, but loadAd runs only for non-purchasers. For
        // purchasers isLoaded stays false, so their clicks skip the ad.
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = context.resources.getString(R.string.Analog_clock_interstitial)
        if (!InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE)){
            val adRequest = AdRequest.Builder().build()
            mInterstitialAd.loadAd(adRequest)
        }


    }



    override fun getItemViewType(position: Int): Int {
        this.position = position
        return list[position].contentType
    }

    /**
     * One layout is inflated whatever viewType getItemViewType returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperHoler {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wallpaper_item, parent, false)
        return WallpaperHoler(view)
    }

    override fun onBindViewHolder(holder: WallpaperHoler, position: Int) {
        val model = list[position]


          // Both fields hold drawable resource ids, so Glide loads them as resources into the
          // background and clock image views.
          if (model.contentType==0){
            Glide.with(context).load(model.bg).into(holder.clockBg)
            Glide.with(context).load(model.clock).into(holder.clock)
        }

        // The listener closes over this bind's position and model. For example, the tile bound at
        // position 3 always sends position 3 and its own drawable.
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {

                // Odd positions show the interstitial first when one is loaded
                when (position) {
                    // With ten tiles this matches every odd index, so the second, fourth, sixth,
                    // eighth and tenth tiles are gated by the ad. Index 0 falls through to else.
                    1,3,5,7,9 -> {
                        if (mInterstitialAd.isLoaded){
                        mInterstitialAd.show()
                        // The listener is replaced on each odd-tile tap. When the ad closes it
                        // requests the next ad and only then opens the screen, so the user reaches
                        // the clock after dismissing the ad.
                        mInterstitialAd.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                mInterstitialAd.loadAd(AdRequest.Builder().build())
                                context.startActivity(
                                    Intent(
                                        context,
                                        SetWallpaper_NewAcivity::class.java
                                    ).putExtra(
                                        "pic_screensaver",
                                        model.clock
                                    ).putExtra("action_screensaver", "Screen Saver")
                                        .putExtra("postion_screensaver", position)
                                )
                            }
                        }
                    }else{
                            // No ad is ready, for example while one is still loading or after a
                            // purchase, so the screen opens at once.
                            context.startActivity(
                                Intent(
                                    context,
                                    SetWallpaper_NewAcivity::class.java
                                ).putExtra(
                                    "pic_screensaver",
                                    model.clock
                                ).putExtra("action_screensaver", "Screen Saver")
                                    .putExtra("postion_screensaver", position)
                            )

                        }
                        }
                    else -> {
                        // Even positions never show an ad.
                        context.startActivity(
                            Intent(
                                context,
                                SetWallpaper_NewAcivity::class.java
                            ).putExtra(
                                "pic_screensaver",
                                model.clock
                            ).putExtra("action_screensaver", "Screen Saver")
                                .putExtra("postion_screensaver", position)
                        )
                    }
                }
            }


    })


    }

    override fun getItemCount(): Int {
        return list.size

    }


    /**
     * Holds the three image views from wallpaper_item; clockBg and clock receive the Glide loads
     * in onBindViewHolder.
     */
    inner class WallpaperHoler(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var clockBg: ImageView
        internal var clock: ImageView
        internal var lock: ImageView

        init {
            clockBg = itemView.findViewById(R.id.clockBg)
            clock = itemView.findViewById(R.id.clock_image)
            lock = itemView.findViewById(R.id.lock)
        }
    }


}
