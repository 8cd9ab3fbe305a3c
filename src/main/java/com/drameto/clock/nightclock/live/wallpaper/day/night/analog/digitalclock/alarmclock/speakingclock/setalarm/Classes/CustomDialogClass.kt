/*
 * Shows a dialog that the user cannot cancel, on top of a host activity. Confirming finishes that
 * activity, and declining only closes the dialog. If the billing check says the SKU_PURCHASE item
 * is not bought, onCreate starts a native ad load. Each ad that arrives gets a new view inflated
 * for it, filled by populateUnifiedNativeAdView and placed in the dialog's native_ad frame. The ad
 * on screen is kept in nativeAd so that the next ad to arrive can destroy it first.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

/**
 * The dialog is its own click listener for both buttons, so onClick tells them apart by view id.
 */
class CustomDialogClass(activity: Activity) : Dialog(activity), View.OnClickListener {
    lateinit var yes: Button
    lateinit var no: Button
    /**
     * The host activity is kept so that the yes button can finish it and the ad loader can use it
     * as its context.
     */
    var activity: Activity = activity


    /**
     * Holds the ad now attached to the dialog, and stays null until the first ad arrives.
     */
    private var nativeAd: UnifiedNativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_view)
        // Back presses and taps outside no longer close the dialog, so the two buttons are the
        // only way out.
        setCancelable(false)
        yes = findViewById(R.id.btn_yes)
        no = findViewById(R.id.btn_no)
        yes.setOnClickListener(this)
        no.setOnClickListener(this)

        // InAppBaseActivity.bp must be set before this dialog is shown, or the !! throws. Users
        // who bought SKU_PURCHASE get no ad request.
        if (!InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE)) {
            refreshAd()
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            // Finishing the activity does not close the dialog by itself; the dismiss after the
            // when block closes it for every click.
            R.id.btn_yes -> activity.finish()

            R.id.btn_no -> dismiss()
        }
        dismiss()
    }

    private fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Set the ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        // The headline is guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.callToAction == null) {
            // INVISIBLE keeps the empty slot's space so the layout does not shift, while the icon
            // below uses GONE and collapses its space.
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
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

        // starRating is a Double and is converted to Float for the RatingBar, so 4.5 shows as four
        // and a half stars.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {

            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        nativeAd.videoController

    }

    private fun refreshAd() {

        // The ad unit id comes from the Native_exit string resource.
        val builder = AdLoader.Builder(activity,activity.resources.getString(R.string.Native_exit))

        // Runs once for each ad delivered: it destroys the previous ad, then builds a new view for
        // the new one.
        builder.forUnifiedNativeAd { unifiedNativeAd ->
            if (nativeAd!=null)
            {
                nativeAd!!.destroy()
            }
            nativeAd = unifiedNativeAd
            val frameLayout = findViewById<FrameLayout>(R.id.native_ad)

            val unifiedNativeAdView = layoutInflater.inflate(R.layout.main_unified_layout,null) as UnifiedNativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView)
            // Clearing the frame first means only one ad view is left in it when a later ad
            // replaces an earlier one.
            frameLayout.removeAllViews()
            frameLayout.addView(unifiedNativeAdView )
        }
        // A failed load does nothing, so the frame keeps what it already held, which is nothing on
        // the first try.
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
            }
        }).build().loadAd(AdRequest.Builder().build())

    }

}
