/*
 * Binds a list of LockModel entries to lockscreen_item rows, showing each entry's background and
 * clock image, and opens LockScreen_ShowActvitty with the clock resource and row position on a
 * tap. An interstitial is loaded when the adapter is built unless Constants.SKU_PURCHASE is
 * purchased, and some taps show it first; closing it requests the next ad and then opens the
 * screen.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.LockScreen_ShowActvitty
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

class LockScreenAdapter(val context: Context, internal var list: List<LockModel>) :
    RecyclerView.Adapter<LockScreenAdapter.LockScreenHolder>() {
    private var position: Int =0
    private var counter: Int = 1
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val sharedPref = SharedPref(context)
    internal val interstitialAd = InterstitialAd(context)


    init {
        this.interstitialAd.setAdUnitId(context.resources.getString(R.string.lockscreen_interstitial))
        // bp must already be set when the adapter is created, since !! throws NullPointerException
        // otherwise; when the SKU is purchased no ad is requested, so isLoaded stays false and
        // gated taps open the screen directly.
        if (!InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE))
            interstitialAd.loadAd(AdRequest.Builder().build())
    }


    override fun getItemViewType(position: Int): Int {
        this.position = position
        return list[position].contentType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LockScreenHolder {

        // viewType is not consulted, so every contentType gets the same lockscreen_item layout.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lockscreen_item, parent, false)
        return LockScreenHolder(view)

    }


    override fun onBindViewHolder(holder: LockScreenHolder, position: Int) {
        val model = list[position]
        holder.clockBg.setBackgroundResource(model.bg)
        // model.clock is a resource id that Glide loads into the row's ImageView, while model.bg
        // is applied directly as the row's background.
        Glide.with(context).load(model.clock).into(holder.clock);
        Log.e("string",model.clock.toString())
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Positions 1, 3, 5, 7 and 9 show an interstitial before opening the preview
                if(position!=1 && position!=3 && position!=5 && position!=7 && position!=9)
                {
                    // Reached for positions 0, 2, 4, 6, 8 and every position from 10 up; tapping
                    // position 4 or 12 starts the screen at once with "postion" set to that
                    // bind-time position.
                    context.startActivity(Intent(context, LockScreen_ShowActvitty::class.java)
                        .putExtra("pic", model.clock).putExtra("action", "LockScreen").putExtra("postion", position))
                }
                else {
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                        // The listener is attached after show() and replaced on every gated tap,
                        // so it carries the model and position of the row tapped most recently.
                        interstitialAd.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                // Requesting the next ad before starting the activity lets a later
                                // gated tap find a loaded ad again.
                                interstitialAd.loadAd(AdRequest.Builder().addTestDevice("MD").build())
                                context.startActivity(
                                    Intent(context, LockScreen_ShowActvitty::class.java)
                                        .putExtra("pic", model.clock)
                                        .putExtra("action", "LockScreen").putExtra("postion", position)
                                )
                            }
                        }
                    } else {
                        context.startActivity(
                            Intent(
                                context,
                                LockScreen_ShowActvitty::class.java
                            )
                                .putExtra("pic", model.clock).putExtra("action", "LockScreen").putExtra("postion", position)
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
     * Looks up the background layout and clock image once per holder, so rebinding a recycled row
     * only sets new content.
     */
    inner class LockScreenHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var clockBg: RelativeLayout
        internal var clock: ImageView

        init {
            clockBg = itemView.findViewById(R.id.bg)
            clock = itemView.findViewById(R.id.lock_image)
        }
    }

}
