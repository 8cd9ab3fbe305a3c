/*
 * Shows a RecyclerView list of screensaver previews and opens the chosen one in
 * Screensaver_ShowActiviy. Each SaverModel supplies a background, a color resource and a content
 * type. The row's adapter position, not the model, decides how the row is drawn: the first digital
 * style, the second digital style, or an analog face taken from the clocks array. One
 * InterstitialAd is created and first loaded in the init block, then shared by every row's click
 * handler. A click shows the ad when one is ready and starts the screen only after it closes;
 * otherwise it opens the screen at once.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.Screensaver_ShowActiviy
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * list supplies one SaverModel per row, and clocks holds drawable resource ids for analog faces
 * indexed from adapter position 11, so clocks needs an entry for every row past position 10.
 */
class SaverAdapter(
    val context: Context,
    private val list: List<SaverModel>,
    val clocks: IntArray
) :
    RecyclerView.Adapter<SaverAdapter.MyHolder>() {
    private var position = 0
    private var counter = 1
    private val inflater: LayoutInflater
    private val sharedPref: SharedPref
    /**
     * Single ad shared by all rows; each click that shows it replaces its listener, so only the
     * latest click's onAdClosed runs when the ad is dismissed.
     */
    val interstitialAd: InterstitialAd
    /**
     * Caches the views of one inflated saver_item so binding does not search the tree again; the
     * layout holds both digital styles, the analog face and the date at once, and binding picks
     * which are visible.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var image: ImageView
        internal var hours_s1: TextView
        internal var mint_s1: TextView
        internal var sec_s1: TextView
        internal var formate_s1: TextView
        internal var time_s2: TextView
        internal var sec_s2: TextView
        internal var formate_s2: TextView
        internal var styleOne: RelativeLayout
        internal var styleTwo: RelativeLayout
        internal var date: TextView
        internal var customAnalogClock: ImageView

        init {
            image = itemView.findViewById(R.id.saver_image)
            hours_s1 = itemView.findViewById(R.id.hours_s1)
            mint_s1 = itemView.findViewById(R.id.mint_s1)
            sec_s1 = itemView.findViewById(R.id.sec_s1)
            formate_s1 = itemView.findViewById(R.id.formate_s1)
            time_s2 = itemView.findViewById(R.id.time_s2)
            sec_s2 = itemView.findViewById(R.id.sec_s2)
            formate_s2 = itemView.findViewById(R.id.formate_s2)
            styleOne = itemView.findViewById(R.id.styleOne)
            styleTwo = itemView.findViewById(R.id.styleTwo)
            date = itemView.findViewById(R.id.date)
            customAnalogClock = itemView.findViewById(R.id.clock)
        }
    }

    /**
     * Reports the row's contentType as its view type, so rows of different types sit in separate
     * recycle pools even though onCreateViewHolder inflates the same layout for all of them.
     */
    override fun getItemViewType(position: Int): Int {
        this.position = position
        return list[position].contentType
    }

    /**
     * Inflates with the parent's context and attachToRoot false, because RecyclerView attaches the
     * row itself; viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.saver_item, parent, false)
        return MyHolder(view)
    }

    /**
     * Only rows whose contentType is 0 get their date, colors, visibilities and background set,
     * but every row gets a click listener. The style is chosen by position: 0 to 5 use styleOne, 6
     * to 10 use styleTwo, and 11 upward show an analog face.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = list[position]
        if (item.contentType == 0) {
            val cal = Calendar.getInstance()
            // Formats the current time in the device locale as abbreviated weekday, abbreviated
            // month, two-digit day and four-digit year; the text is fixed at bind time and changes
            // only when the row is bound again.
            val sdf = SimpleDateFormat("E, MMM dd, yyyy", Locale.getDefault())
            val todaysDate = sdf.format(cal.time)
            holder.date.text = todaysDate
            // Each branch sets all three style visibilities, so a recycled holder never keeps the
            // style of the row it showed before.
            if (position > 10) {
                holder.styleOne.visibility = View.GONE
                holder.styleTwo.visibility = View.GONE
                holder.customAnalogClock.visibility = View.VISIBLE
                // Glide loads item.bg, a resource id, into the full-row image; the same call
                // appears in every style branch.
                Glide.with(context).load(item.bg).into(holder.image)
                // analog clock faces start at item 11
                val newPosition = position - 11
                Log.d("newPosition", "onBindViewHolder: $newPosition")
                Log.d("newPosition", "onBindViewHolder: $position")
                // For example, the row at position 11 shows clocks[0] and position 13 shows
                // clocks[2].
                holder.customAnalogClock.setImageResource(clocks[newPosition])
            } else if (position > 5 && position <= 10) {
                holder.styleOne.visibility = View.GONE
                holder.styleTwo.visibility = View.VISIBLE
                holder.customAnalogClock.visibility = View.GONE

                holder.time_s2.setTextColor(context.resources.getColor(item.color))
                holder.sec_s2.setTextColor(context.resources.getColor(item.color))
                holder.formate_s2.setTextColor(context.resources.getColor(item.color))
                holder.date.setTextColor(context.resources.getColor(item.color))
                Glide.with(context).load(item.bg).into(holder.image)
            } else {
                holder.styleOne.visibility = View.VISIBLE
                holder.styleTwo.visibility = View.GONE
                holder.customAnalogClock.visibility = View.GONE
                holder.hours_s1.setTextColor(context.resources.getColor(item.color))
                holder.mint_s1.setTextColor(context.resources.getColor(item.color))
                holder.sec_s1.setTextColor(context.resources.getColor(item.color))
                holder.formate_s1.setTextColor(context.resources.getColor(item.color))
                holder.date.setTextColor(context.resources.getColor(item.color))
                Glide.with(context).load(item.bg).into(holder.image)
            }
        }
        // The listener captures the position passed to this bind call, and that value goes into
        // the Intent when the row is tapped.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Positions 0 to 10 are listed one by one; this branch and those for 11, 12, and
                // 13 or 14 follow the same steps and differ only in the positions they match.
                if (position == 0 || position == 1 || position == 2 || position == 4 || position == 6 || position == 8 || position == 3 || position == 5 || position == 7 || position == 9 || position == 10) {
                    // isLoaded is false while no ad has finished loading, including when the
                    // purchase check in the init block skipped loading, so such clicks go straight
                    // to the else branch and open the screen directly.
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                        // onAdClosed first requests the next ad so a later click can show one,
                        // then starts Screensaver_ShowActiviy, so the user reaches the screen only
                        // once the ad is dismissed.
                        interstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                interstitialAd.loadAd(
                                    AdRequest.Builder().build()
                                )
                                // The clock drawable is added under digital_clock only when
                                // position is above 10; postion_digial always carries the raw
                                // adapter position.
                                if (position > 10) {
                                    val newPosition = position - 11
                                    context.startActivity(
                                        Intent(
                                            context,
                                            Screensaver_ShowActiviy::class.java
                                        ).putExtra("postion_digial", position)
                                            .putExtra("digital_clock", clocks[newPosition])
                                    )
                                } else {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            Screensaver_ShowActiviy::class.java
                                        ).putExtra("postion_digial", position)
                                    )
                                }
                            }
                        })
                    } else {
                        // No ad is ready, so the screen starts immediately with the same extras it
                        // would get after an ad closes.
                        if (position > 10) {
                            context.startActivity(
                                Intent(
                                    context,
                                    Screensaver_ShowActiviy::class.java
                                ).putExtra("postion_digial", position)
                                    .putExtra("digital_clock", clocks[position - 11])
                            )
                        } else {
                            context.startActivity(
                                Intent(
                                    context,
                                    Screensaver_ShowActiviy::class.java
                                ).putExtra("postion_digial", position)
                            )
                        }
                    }
                } else if (position == 11) {
                    // Position 11 is the first analog face: whether the ad is shown first or
                    // skipped, the Intent carries clocks[0] as digital_clock.
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                        interstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                interstitialAd.loadAd(
                                    AdRequest.Builder().build()
                                )
                                if (position > 10) {
                                    val newPosition = position - 11
                                    context.startActivity(
                                        Intent(
                                            context,
                                            Screensaver_ShowActiviy::class.java
                                        ).putExtra("postion_digial", position)
                                            .putExtra("digital_clock", clocks[newPosition])
                                    )
                                } else {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            Screensaver_ShowActiviy::class.java
                                        ).putExtra("postion_digial", position)
                                    )
                                }
                            }
                        })
                    } else {
                        if (position > 10) {
                            context.startActivity(
                                Intent(
                                    context,
                                    Screensaver_ShowActiviy::class.java
                                ).putExtra("postion_digial", position)
                                    .putExtra("digital_clock", clocks[position - 11])
                            )
                        } else {
                            context.startActivity(
                                Intent(
                                    context,
                                    Screensaver_ShowActiviy::class.java
                                ).putExtra("postion_digial", position)
                            )
                        }
                    }
                } else if (position == 12) {
                    // Position 12 follows the same steps and sends clocks[1].
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                        interstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                interstitialAd.loadAd(
                                    AdRequest.Builder().build()
                                )
                                if (position > 10) {
                                    val newPosition = position - 11
                                    context.startActivity(
                                        Intent(
                                            context,
                                            Screensaver_ShowActiviy::class.java
                                        ).putExtra("postion_digial", position)
                                            .putExtra("digital_clock", clocks[newPosition])
                                    )
                                } else {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            Screensaver_ShowActiviy::class.java
                                        ).putExtra("postion_digial", position)
                                    )
                                }
                            }
                        })
                    } else {
                        if (position > 10) {
                            context.startActivity(
                                Intent(
                                    context,
                                    Screensaver_ShowActiviy::class.java
                                ).putExtra("postion_digial", position)
                                    .putExtra("digital_clock", clocks[position - 11])
                            )
                        } else {
                            context.startActivity(
                                Intent(
                                    context,
                                    Screensaver_ShowActiviy::class.java
                                ).putExtra("postion_digial", position)
                            )
                        }
                    }
                } else if (position == 13 || position == 14) {
                    // Positions 13 and 14 send clocks[2] and clocks[3]; positions above 14 match
                    // no branch, so tapping them starts nothing.
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                        interstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                interstitialAd.loadAd(
                                    AdRequest.Builder().build()
                                )
                                if (position > 10) {
                                    val newPosition = position - 11
                                    context.startActivity(
                                        Intent(
                                            context,
                                            Screensaver_ShowActiviy::class.java
                                        ).putExtra("postion_digial", position)
                                            .putExtra("digital_clock", clocks[newPosition])
                                    )
                                } else {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            Screensaver_ShowActiviy::class.java
                                        ).putExtra("postion_digial", position)
                                    )
                                }
                            }
                        })
                    } else {
                        if (position > 10) {
                            context.startActivity(
                                Intent(
                                    context,
                                    Screensaver_ShowActiviy::class.java
                                ).putExtra("postion_digial", position)
                                    .putExtra("digital_clock", clocks[position - 11])
                            )
                        } else {
                            context.startActivity(
                                Intent(
                                    context,
                                    Screensaver_ShowActiviy::class.java
                                ).putExtra("postion_digial", position)
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * The row count is the full model list, whatever each item's contentType.
     */
    override fun getItemCount(): Int {
        Log.d("saverAdapter", "getItemCount: " + list.size)
        return list.size
    }

    /**
     * Runs after the constructor properties are set and assigns the fields declared above without
     * initializers, which Kotlin requires before the object is used.
     */
    init {
        inflater = LayoutInflater.from(context)
        sharedPref = SharedPref(context)
        interstitialAd = InterstitialAd(context)
        // The ad unit id comes from a string resource and has to be set before loadAd is called.
        interstitialAd.adUnitId = context.resources.getString(R.string.screensaver_clock)
        // The first ad is requested only when the billing object reports Constants.SKU_PURCHASE as
        // not purchased; InAppBaseActivity.bp must already be non-null when the adapter is built,
        // or the !! throws.
        if (!InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE)) {
            interstitialAd.loadAd(AdRequest.Builder().build())
        }
    }
}
