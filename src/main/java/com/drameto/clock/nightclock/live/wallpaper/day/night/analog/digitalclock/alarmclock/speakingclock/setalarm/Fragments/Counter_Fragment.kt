/*
 * Lets the user pick an hours, minutes and seconds duration, then counts it down with a
 * CountDownTimer while several text views and a circular progress bar show the time left. Picking
 * a time fills pickedTime and sets the progress bar's range. The shared click listener starts,
 * pauses, resumes and resets the countdown, using pickedTime as the length of the next run and
 * currentValue as the time left at the last tick. isStarted decides whether the pickers may open.
 * A native ad is loaded unless a purchase is recorded, and onResume recolors the text from a theme
 * preference.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ikovac.timepickerwithseconds.MyTimePickerDialog
import com.ikovac.timepickerwithseconds.TimePicker
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

import java.text.DecimalFormat
import java.text.NumberFormat

class Counter_Fragment : Fragment() {
    internal lateinit var view: View
    private var start: RelativeLayout? = null
    internal lateinit var layout: LinearLayout
    private var stop: RelativeLayout? = null
    internal lateinit var one: TextView
    internal lateinit var two: TextView
    internal lateinit var three: TextView
    internal lateinit var txtHour: TextView
    private var pickTime: ImageView? = null
    private var txtStart: TextView? = null
    internal lateinit var txt_mints: TextView
    internal lateinit var txt_second: TextView

    internal lateinit var hourlayout: RelativeLayout
    private var reset: RelativeLayout? = null
    internal lateinit var timer: TextView
    internal lateinit var Count_down: TextView
    /**
     * Milliseconds left as of the latest onTick; pausing copies it into pickedTime so the next
     * start continues from there.
     */
    private var currentValue: Long = 0
    /**
     * Length in milliseconds of the next countdown run; 0 means no time is picked, or the run has
     * finished or been reset.
     */
    private var pickedTime: Long = 0
    /**
     * Counts taps on start while no time is picked; the toast shows only while it is 0 or 1, and
     * nothing in this class resets it, so the warning appears at most twice.
     */
    var counter = 0
    /**
     * True only while a CountDownTimer is running; it blocks the pickers and switches start
     * between pause and resume.
     */
    private var isStarted = false
    private var timerProgress: ProgressBar? = null
    private var countDownTimer: CountDownTimer? = null
    private var timepicker: TextView? = null
    internal lateinit var type: Typeface
    private var constants: Constants? = null
    private var themePreferences: SharedPreferences? = null
    internal lateinit var toolbar: androidx.appcompat.widget.Toolbar
    internal lateinit var tvStop: TextView
    internal lateinit var tvReset: TextView
    private var picktime: TextView? = null
    private var nativeAd: UnifiedNativeAd? = null
    private var sharedPreferences: SharedPreferences? = null


    /**
     * Handles start, stop and reset. Start acts as a toggle: with no time it warns, while running
     * it pauses, otherwise it starts or resumes.
     */
    private val myClickListener = View.OnClickListener { view ->
        when (view.getId()) {
            // Comparing the string form with "0" is the same as testing pickedTime == 0L.
            R.id.start -> if (pickedTime.toString() == "0") {
                if (counter == 0 || counter == 1) {
                    Toast.makeText(context, "PICK TIME FIRST", Toast.LENGTH_LONG).show()
                }
                counter++
            } else if (isStarted) {
                txtStart!!.setText(resources.getString(R.string.resume))
                countDownTimer!!.cancel()
                pickedTime = currentValue

                Log.d("currentValue", currentValue.toString() + "")

                isStarted = false
            } else {
                txtStart!!.setText(resources.getString(R.string.pause))
                Log.d("currentValue", pickedTime.toString() + "")

                // A new timer is created on every start or resume, always running pickedTime
                // milliseconds with one tick per second.
                countDownTimer = object : CountDownTimer(pickedTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val f: NumberFormat = DecimalFormat("00")
                        // For example, 3,725,000 ms left gives hour 3725000/3600000 = 1, min 62 %
                        // 60 = 2, sec 3725 % 60 = 5, shown as 01:02:05; hours wrap past 24.
                        val hour = millisUntilFinished / 3600000 % 24
                        val min = millisUntilFinished / 60000 % 60
                        val sec = millisUntilFinished / 1000 % 60
                        // The bar's max is the total picked in the dialog and is not changed on
                        // resume, so it keeps shrinking from where it was paused; the value is set
                        // 1000 ms below the time left.
                        timerProgress!!.setProgress((millisUntilFinished - 1000).toInt())
                        Count_down.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec))
                        txtHour.setText(f.format(hour))
                        txt_mints.setText(f.format(min))
                        txt_second.setText(f.format(sec))
                        // Saved so that stop or pause can hand the remaining time back to
                        // pickedTime.
                        currentValue = millisUntilFinished

                        // The digital typeface is applied again on every tick.
                        txtHour.setTypeface(type)
                        txt_mints.setTypeface(type)
                        txt_second.setTypeface(type)
                        Count_down.setTypeface(type)
                    }

                    // Clearing pickedTime below means the next start tap asks for a time again,
                    // instead of rerunning the old length.
                    override fun onFinish() {
                        Count_down.setText("")
                        Count_down.setTypeface(type)
                        Count_down.setText("00:00:00")
                        txtStart!!.setText("start")

                        pickedTime = 0

                        // onFinish runs after countDownTimer has been assigned, so this leaves
                        // start enabled.
                        start!!.setEnabled(countDownTimer != null)

                        isStarted = false
                    }
                }.start()

                isStarted = true
            }
            // Stop does the same as pausing through start, and does nothing when no countdown is
            // running.
            R.id.stop -> if (isStarted) {
                countDownTimer!!.cancel()
                pickedTime = currentValue
                txtStart!!.setText(resources.getString(R.string.resume))
                start!!.setEnabled(true)
                Log.d("currentValue", currentValue.toString() + "")
                isStarted = false
            }
            // Reset works only once some timer has been created. It zeroes the displays,
            // pickedTime and the progress range, and clears isStarted so the pickers open again.
            R.id.reset -> if (countDownTimer != null) {
                start!!.setEnabled(true)
                txtStart!!.setText(resources.getString(R.string.start))
                countDownTimer!!.cancel()
                Count_down.setText("")
                Count_down.setTypeface(type)
                Count_down.setText("00:00:00")
                txtHour.setText("00")
                txt_mints.setText("00")
                txt_second.setText("00")
                timer.setText("00:00:00")
                pickedTime = 0
                timerProgress!!.setProgress(0)
                timerProgress!!.setMax(0)
                isStarted = false
            }
            else -> {
            }
        }
    }

    /**
     * Inflates the layout and wires the views before anything else touches the lateinit fields; it
     * also loads the ad when needed.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_counter_, container, false)

        InitView()

        // The ad is requested only when the billing object exists and reports that
        // Constants.SKU_PURCHASE has not been bought.
        if (InAppBaseActivity.bp != null) {
            if (!InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE)) {
                refreshAd()
            }
        }

        return view
    }

    /**
     * Loads the digital font, looks up every view used by the other methods and attaches all click
     * handlers, so it must run before onResume or any tap.
     */
    private fun InitView() {

        constants = Constants()

        type = Typeface.createFromAsset(requireActivity().assets, "fonts/new_digital.ttf")

        sharedPreferences =  requireActivity().getSharedPreferences(resources.getString(R.string.smart_clock_shared_prefrences),Context.MODE_PRIVATE)


        pickTime = view.findViewById(R.id.pickTime)
        timerProgress = view.findViewById(R.id.progressBarCircle)
        start = view.findViewById(R.id.start)
        stop = view.findViewById(R.id.stop)
        reset = view.findViewById(R.id.reset)
        txtHour = view.findViewById(R.id.hour)
        txt_mints = view.findViewById(R.id.mints)
        Count_down = view.findViewById(R.id.Count_down)
        timer = view.findViewById(R.id.timer)
        txt_second = view.findViewById(R.id.second)
        txtStart = view.findViewById(R.id.txtStart)
        hourlayout = view.findViewById(R.id.hourlayout)
        layout = view.findViewById(R.id.layout)
        picktime = view.findViewById(R.id.text)
        tvStop = view.findViewById(R.id.tvStop)
        tvReset = view.findViewById(R.id.tvReset)
        one = view.findViewById(R.id.one)
        two = view.findViewById(R.id.two)
        three = view.findViewById(R.id.three)
        toolbar = view.findViewById(R.id.toolbar)


        // Same view as picktime; tapping the time text opens the duration picker.
        timepicker = view.findViewById(R.id.text)
        timepicker!!.setOnClickListener{
            // While a countdown runs, the picker stays closed and a toast asks for a reset
            // instead.
            if (!isStarted) {
                val tpd = MyTimePickerDialog(requireContext(), object :
                    MyTimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hours: Int, minute: Int, seconds: Int) {
                        // For example, 1 h 2 m 5 s gives 3,600,000 + 120,000 + 5,000 = 3,725,000
                        // ms for pickedTime.
                        val hr = (hours * 60 * 60 * 1000).toLong()
                        val min = (minute * 60 * 1000).toLong()
                        val sec = (seconds * 1000).toLong()
                        // Only zero hours or minutes are padded to "00". Other values and the
                        // seconds are shown unpadded, so 1, 2, 5 displays "1:2:5" until the first
                        // tick reformats it.
                        val hour: String = if (hr == (0).toLong()) {
                            "00"
                        } else {
                            hours.toString()
                        }
                        val minuteText: String = if (min == (0).toLong()) {
                            "00"
                        } else {
                            minute.toString()
                        }

                        Count_down.setText("$hour:$minuteText:$seconds")
                        timer.setText("$hour:$minuteText:$seconds")
                        pickedTime = hr + min + sec
                        // Setting both max and progress to the full length makes the bar start
                        // full.
                        timerProgress!!.setMax(pickedTime.toInt())
                        timerProgress!!.setProgress(pickedTime.toInt())
                        // Shows the hour and digit layouts once a duration exists.
                        hourlayout.visibility = View.VISIBLE
                        layout.visibility = View.VISIBLE
                    }
                }, 0, 0, 0, true)
                tpd.show()
            } else {
                Toast.makeText(context, getString(R.string.timereset), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // Does the same as tapping the time text, with a hard-coded toast message when the
        // countdown is running.
        pickTime!!.setOnClickListener{
            if (!isStarted) {
                val tpd = MyTimePickerDialog(requireContext(), object :
                    MyTimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hours: Int, minute: Int, seconds: Int) {
                        val hr = (hours * 60 * 60 * 1000).toLong()
                        val min = (minute * 60 * 1000).toLong()
                        val sec = (seconds * 1000).toLong()
                        val hour: String = if (hr == (0).toLong()) {
                            "00"
                        } else {
                            hours.toString()
                        }
                        val minuteText: String = if (min == (0).toLong()) {
                            "00"
                        } else {
                            minute.toString()
                        }

                        Count_down.setText("$hour:$minuteText:$seconds")
                        timer.setText("$hour:$minuteText:$seconds")
                        pickedTime = hr + min + sec
                        timerProgress!!.setMax(pickedTime.toInt())
                        timerProgress!!.setProgress(pickedTime.toInt())
                        hourlayout.visibility = View.VISIBLE
                        layout.visibility = View.VISIBLE
                    }
                }, 0, 0, 0, true)
                tpd.show()
            } else {
                Toast.makeText(
                    context,
                    "Time Already Setted... Press Reset",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
        // All three controls go through one listener, which branches on the view id.
        start!!.setOnClickListener(myClickListener)
        stop!!.setOnClickListener(myClickListener)
        reset!!.setOnClickListener(myClickListener)
    }

    /**
     * Populates a [UnifiedNativeAdView] object with data from a given
     * [UnifiedNativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
        // Set the ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        // Registers the asset views with the ad view so the SDK can track them, before they are
        // filled.
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView?)!!.text = nativeAd.headline

        // The headline is guaranteed to be in every UnifiedNativeAd.

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.callToAction == null) {
            // INVISIBLE rather than GONE keeps the layout's spacing when an asset is absent.
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button?)!!.text = nativeAd.callToAction
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar?)!!.rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView?)!!.text = nativeAd.advertiser
            adView.advertiserView!!.visibility = View.VISIBLE
        }


        // This method tells the Google Mobile Ads SDK that you have finished populating your
// native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
// have a video asset.
        nativeAd.videoController
    }

    /**
     * Builds a loader for the ad unit id held in the Native_ringtone string resource. When an ad
     * loads, it destroys the earlier ad, keeps the new one for onDestroy, and shows it in the
     * native_ad frame.
     */
    private fun refreshAd() {
        val builder = AdLoader.Builder(context, resources.getString(R.string.Native_ringtone))
        builder.forUnifiedNativeAd { unifiedNativeAd ->
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
            nativeAd = unifiedNativeAd
            // The frame is looked up before the isAdded check and is used only inside that check.
            val frameLayout = view.findViewById<FrameLayout>(R.id.native_ad)
            // The load callback can arrive after the fragment is detached; layoutInflater needs it
            // attached, so a late ad is kept but not shown.
            if (isAdded) {
                val adView =
                    layoutInflater.inflate(R.layout.more_featurewallpaper, null) as UnifiedNativeAdView

                populateUnifiedNativeAdView(unifiedNativeAd, adView)
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            }
        }

        val adLoader = builder.withAdListener(object : AdListener() {


            // A failed load is ignored, so the frame keeps whatever it showed before.
            override fun onAdFailedToLoad(errorCode: Int) {
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Reads the theme preference each time the fragment resumes, so a color change made elsewhere
     * applies on return.
     */
    override fun onResume() {
        super.onResume()

        themePreferences =
            requireActivity().getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)

        // If CHECBOX_WHITE is true, all labels and digits turn white. Otherwise only the picker
        // text, button labels and toolbar turn golden, and the digits keep their current color.
        if (themePreferences!!.getBoolean(constants!!.CHECBOX_WHITE, false)) {
            picktime!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            Count_down.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            txtHour.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            txt_mints.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            txt_second.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            txtStart?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            tvStop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            tvReset.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            one.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            two.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            three.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            toolbar.setTitleTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        } else {
            picktime!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorGolden))
            txtStart?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorGolden))
            tvStop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorGolden))
            tvReset.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorGolden))
            toolbar.setTitleTextColor(ContextCompat.getColor(requireActivity(), R.color.colorGolden))

        }
    }

    /**
     * Releases the last loaded native ad with the fragment, so a later callback starts from a null
     * reference.
     */
    override fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroy()
    }


}
