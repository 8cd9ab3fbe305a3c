/*
 * Builds the settings screen for a digital-clock live wallpaper. It shows a preview of the current
 * time and date, buttons to pick a font, a time color, a date color and a background color, a
 * button that opens the system live wallpaper chooser on ClockWallpaperServicedigital, and a store
 * link. onCreateView inflates the layout, Init_view loads typefaces, binds views, requests an
 * interstitial ad for users without the purchase and fills the preview, and Clickk_Lisner routes
 * every click to onClick. Each choice is applied to the preview at once and saved in the
 * MY_PREFS_NAME preferences under FONTS, COLOR_TIME, COLOR_DATE or COLOR_SEC. onResume then
 * recolors the labels, icons and preview text white or golden from a separate theme preference
 * file.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Digital_Clock.ClockWallpaperServicedigital
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Utils.Constants.COLOR_DATE
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Utils.Constants.COLOR_SEC
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Utils.Constants.COLOR_TIME
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Utils.Constants.FONTS
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Utils.Constants.MY_PREFS_NAME

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import yuku.ambilwarna.AmbilWarnaDialog
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener

/**
 * A single fragment instance is the click listener for all six clickable views, and onClick tells
 * them apart by view id.
 */
class Digital_ClockFragment : Fragment(), View.OnClickListener {
    /**
     * Root of the inflated layout, assigned in onCreateView before Init_view looks up every child
     * view inside it.
     */
    internal lateinit var view: View
    internal lateinit var Current_time: TextView
    internal lateinit var date: TextView
    internal lateinit var Fonts: ImageView
    internal lateinit var timecolor: ImageView
    internal lateinit var second_color: ImageView
    internal lateinit var background: ImageView
    internal lateinit var digital_setwallpape: Button
    internal lateinit var background_color: RelativeLayout
    internal lateinit var toolbar: Toolbar
    private lateinit var appname: TextView
    /**
     * These labels are nullable but are dereferenced with !! in onResume, so the layout must
     * contain each of these ids or onResume throws.
     */
    private var tvfonts: TextView? = null
    private var tvBackground: TextView? = null
    private var tvDate: TextView? = null
    private var tvTimeClock: TextView? = null
    private var tveditSetting: TextView? = null
    /**
     * Typefaces the font dialog applies to the preview. digital, digital_dreamers and
     * digital_graphics all load fonts/new_digital.ttf, so the Default and Digital_Dreamers choices
     * render with the same file.
     */
    private lateinit var digital_dreamers: Typeface
    private lateinit var digital_graphics: Typeface
    internal lateinit var intent: Intent
    /**
     * Starting color of all three AmbilWarna pickers. Each onOk callback takes a parameter also
     * named color that shadows this field, so picking a color leaves the field unchanged and every
     * picker reopens on yellow.
     */
    internal var color = Color.YELLOW
    private lateinit var digital: Typeface
    private lateinit var dn_titling:Typeface
    private lateinit var gomaric:Typeface
    private lateinit var grishenko:Typeface
    private lateinit var the_citadels:Typeface
    private lateinit var editundo:Typeface
    /**
     * Created in Init_view and read in onResume for the CHECBOX_WHITE key. The fragment lifecycle
     * calls onCreateView before onResume, so it is set by the time onResume dereferences it with
     * !!.
     */
    private var constants: Constants? = null
    private var themePreferences: SharedPreferences? = null
    /**
     * Store link view. It is bound in Init_view and given the click listener with !!, so the
     * layout must contain R.id.purches.
     */
    private var purches: LottieAnimationView? = null
    /**
     * Interstitial shown before the wallpaper chooser. It is created in Init_view and requested
     * again after every close, so a later tap can show another one.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * Inflates without attaching to container, because the fragment manager attaches the returned
     * view itself, then binds views and listeners so the view comes back fully wired.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_digital__clock, container, false)

        // Must run before Clickk_Lisner, which uses the lateinit views assigned in Init_view.
        Init_view()
        Clickk_Lisner()
        return view
    }

    /**
     * The ad and typeface setup do not depend on the views, but the findViewById calls must come
     * before the preview text and typeface writes at the end.
     */
    private fun Init_view() {
        constants = Constants()
        // Local typeface for the first preview. It is the same asset as the Default choice, so the
        // preview always starts in that font, whatever FONTS value was saved before.
        val typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/new_digital.ttf")

        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = requireActivity().resources.getString(R.string.set_digital_clock)
        // An ad is requested only when the user lacks the SKU_PURCHASE item. For buyers isLoaded
        // stays false, so the wallpaper button takes the no-ad path at once. InAppBaseActivity.bp
        // must already be set, or the !! throws here.
        if (!InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE)) {
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }

        // Typeface.createFromAsset throws when the file is missing from assets, so every path
        // listed here must exist in the package.
        digital= Typeface.createFromAsset(context?.applicationContext?.assets, "fonts/new_digital.ttf")
        digital_dreamers = Typeface.createFromAsset(context?.applicationContext?.assets, "fonts/new_digital.ttf")
        digital_graphics = Typeface.createFromAsset(context?.applicationContext?.assets, "fonts/new_digital.ttf")
        dn_titling = Typeface.createFromAsset(context?.applicationContext?.assets, "fonts/DNTitling.ttf")
        gomaric = Typeface.createFromAsset(context?.applicationContext?.assets, "fonts/gomarice_shmup.ttf")
        grishenko = Typeface.createFromAsset(context?.applicationContext?.assets, "fonts/grishenko_nbp.ttf")
        editundo = Typeface.createFromAsset(context?.applicationContext?.assets, "fonts/editundo.ttf")
        the_citadels = Typeface.createFromAsset(context?.applicationContext?.assets, "fonts/the_citadels.otf")


        // Each id looked up here is read later without a null check, either through lateinit or
        // !!.
        Current_time = view.findViewById(R.id.Current_time)
        date = view.findViewById(R.id.date)
        purches = view.findViewById(R.id.purches)
        Fonts = view.findViewById(R.id.Fonts)
        timecolor = view.findViewById(R.id.timecolor)
        second_color = view.findViewById(R.id.second_color)
        background = view.findViewById(R.id.background)
        digital_setwallpape = view.findViewById(R.id.digital_setwallpape)
        background_color = view.findViewById(R.id.background_color)
        toolbar = view.findViewById(R.id.toolbar)
        appname = view.findViewById(R.id.appname)
        tvfonts = view.findViewById(R.id.tvfonts)
        tvBackground = view.findViewById(R.id.tvBackground)
        tvDate = view.findViewById(R.id.tvDate)
        tvTimeClock = view.findViewById(R.id.tvTimeClock)
        tveditSetting = view.findViewById(R.id.tveditSetting)


        // Both values are formatted once, in the device's default locale. The time is 24-hour,
        // such as 14:05, and the date is a two-digit day, two-digit month and four-digit year
        // separated by slashes. Nothing in this fragment refreshes them while the screen stays
        // open.
        val localtime = SimpleDateFormat("HH:mm").format(Date())
        val localdate = SimpleDateFormat("dd/MM/yyyy").format(Date())

        // The preview text gets no color here. onResume sets its color right after creation.
        Current_time.text = localtime

        Current_time.typeface = typeface
        date.text = localdate
        date.typeface = typeface

    }

    /**
     * Must run only after Init_view has bound the views. purches is the only nullable one among
     * them, hence the !!.
     */
    private fun Clickk_Lisner() {
        digital_setwallpape.setOnClickListener(this)
        Fonts.setOnClickListener(this)
        timecolor.setOnClickListener(this)
        second_color.setOnClickListener(this)
        background.setOnClickListener(this)
        purches!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when {
            v.id == R.id.digital_setwallpape -> {
                // When an ad is ready it is shown first and the wallpaper steps run from
                // onAdClosed. Otherwise the same steps run immediately in the else branch. The two
                // copies differ only in using context!! versus requireActivity, so a change to one
                // belongs in both.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    // The listener is replaced on every tap, so only the most recently set
                    // onAdClosed runs when the ad is dismissed.
                    mInterstitialAd.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            // Requests the next ad before opening the chooser, so returning to
                            // this screen can show an interstitial again without recreating the
                            // fragment.
                            mInterstitialAd.loadAd(AdRequest.Builder().build())
                            val wallpaperManager = WallpaperManager.getInstance(requireContext())
                            try {
                                // clear() resets the current wallpaper to the system default. An
                                // IOException is only printed, and the chooser is still opened.
                                wallpaperManager.clear()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                            // Asks the system live wallpaper preview to open directly on
                            // ClockWallpaperServicedigital in this package, where the user
                            // confirms the change.
                            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                    ComponentName(context!!, ClockWallpaperServicedigital::class.java))
                            try {
                                // resolveActivity returns null when no activity handles
                                // ACTION_CHANGE_LIVE_WALLPAPER. In that case a toast is shown
                                // instead of launching, and an ActivityNotFoundException thrown
                                // anyway is swallowed.
                                if (intent.resolveActivity(context!!.packageManager) != null) {
                                    context!!.startActivity(intent)
                                } else {
                                    Toast.makeText(context!!, "Eror in Set WallPaper", Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: ActivityNotFoundException) {
                            }

                        }
                    }
                } else {
                    val wallpaperManager = WallpaperManager.getInstance(requireContext())
                    try {
                        wallpaperManager.clear()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    // Same intent as in onAdClosed, built against the hosting activity.
                    val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(requireActivity(), ClockWallpaperServicedigital::class.java))
                    try {
                        if (intent.resolveActivity(requireActivity().packageManager) != null) {
                            requireActivity().startActivity(intent)
                        } else {
                            Toast.makeText(requireContext(), "Eror in Set WallPaper", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: ActivityNotFoundException) {
                    }

                }
            }
            // Font picker. Tapping a list row applies the font and closes the dialog.
            v.id == R.id.Fonts -> {
                val builder = AlertDialog.Builder(requireContext(), R.style.DialogTheme)
                builder.setIcon(R.mipmap.ic_launcher_round)
                builder.setTitle(resources.getString(R.string.fonts))
                // Rows use custom_dialoge_layout with the text placed in its font_name TextView.
                // The order of the add calls decides the index passed to the item callback.
                val arrayAdapter = ArrayAdapter<String>(requireContext(), R.layout.custom_dialoge_layout, R.id.font_name)
                arrayAdapter.add(resources.getString(R.string. Default))
                arrayAdapter.add(resources.getString(R.string. Digital_Dreamers))
                arrayAdapter.add(resources.getString(R.string. Gomarice))
                arrayAdapter.add(resources.getString(R.string. DNTTitling))
                arrayAdapter.add(resources.getString(R.string. Grishenko))
                arrayAdapter.add(resources.getString(R.string. The_Citadels))
                builder.setNegativeButton("cancel") { dialog, which -> dialog.dismiss() }
                // OK has an empty handler and cancel only dismisses, so neither button changes the
                // font.
                builder.setPositiveButton("OK") { dialog, which -> }
                builder.setAdapter(arrayAdapter
                ) { dialog, which ->
                    val strName = arrayAdapter.getItem(which)
                    // Matches the tapped row's displayed text against fixed names, ignoring case.
                    // A row whose resource text equals none of these literals matches no branch,
                    // and the tap changes nothing.
                    if (strName!!.equals("Default", ignoreCase = true)) {
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        val preferences_color = requireActivity().getSharedPreferences(MY_PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                        val editor = preferences_color.edit()
                        // The six branches store the codes a to f in the same order as the list
                        // rows, then switch both preview views to the matching typeface.
                        editor.putString(FONTS, "a")
                        editor.apply()
                        Current_time.typeface = digital
                        date.typeface = digital
                    } else if (strName.equals("Digital_Dreamers", ignoreCase = true)) {
                        val preferences_color = requireActivity().getSharedPreferences(MY_PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                        val editor = preferences_color.edit()
                        editor.putString(FONTS, "b")
                        editor.apply()
                        Current_time.typeface = digital_dreamers
                        date.typeface = digital_dreamers
                    } else if (strName.equals("Gomarice", ignoreCase = true)) {
                        val preferences_color = requireActivity().getSharedPreferences(MY_PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                        val editor = preferences_color.edit()
                        editor.putString(FONTS, "c")
                        editor.apply()
                        Current_time.typeface = gomaric
                        date.typeface = gomaric
                    }
                    else if (strName.equals("DNTTitling", ignoreCase = true)) {
                        val preferences_color = requireActivity().getSharedPreferences(MY_PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                        val editor = preferences_color.edit()
                        editor.putString(FONTS, "d")
                        editor.apply()
                        Current_time.typeface = dn_titling
                        date.typeface = dn_titling
                    }
                    else if (strName.equals("Grishenko", ignoreCase = true)) {
                        val preferences_color = requireActivity().getSharedPreferences(MY_PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                        val editor = preferences_color.edit()
                        editor.putString(FONTS, "e")
                        editor.apply()
                        Current_time.typeface = grishenko
                        date.typeface = grishenko
                    }
                    else if (strName.equals("The_Citadels", ignoreCase = true)) {
                        val preferences_color = requireActivity().getSharedPreferences(MY_PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                        val editor = preferences_color.edit()
                        editor.putString(FONTS, "f")
                        editor.apply()
                        Current_time.typeface = the_citadels
                        date.typeface = the_citadels
                    }
                }
                builder.show()
            }
            // Every picker opens with supportsAlpha true, so the chosen Int can carry transparency
            // in its top byte.
            v.id == R.id.timecolor -> {
                openDialog(true)
            }
            v.id == R.id.second_color -> {
                openDialog_date(true)
            }
            v.id == R.id.background -> {
                openDialog_background(true)
            }
            // Tries the store app's market: scheme first. If no app handles it, startActivity
            // throws ActivityNotFoundException and the http store page is opened instead.
            v.id == R.id.purches -> {
                val uri = Uri.parse("market://details?id=" + requireContext().packageName)
                val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                // On API 21 and later, the store opens in a new document task on each tap and
                // keeps no history entry once the user navigates away from it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                }
                try {
                    startActivity(myAppLinkToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().packageName)))
                }
            }
        }
    }

    /**
     * Time color picker. OK colors the preview time and saves the Int under COLOR_TIME, and cancel
     * only shows a toast. The preview color is replaced by the white or golden theme color the
     * next time onResume runs, while the saved value stays.
     */
    internal fun openDialog(supportsAlpha: Boolean) {
        val dialog = AmbilWarnaDialog(context, color, supportsAlpha, object : OnAmbilWarnaListener {
            override fun onCancel(dialog: AmbilWarnaDialog) {
                Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show()
            }

            override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                Toast.makeText(context, "ok", Toast.LENGTH_SHORT).show()
                Current_time.setTextColor(color)
                val preferences_color = requireActivity().getSharedPreferences(MY_PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                val editor = preferences_color.edit()
                editor.putInt(COLOR_TIME, color)
                editor.apply()
            }
        })
        dialog.show()
    }

    /**
     * Date color picker, the same as openDialog but for the date view and the COLOR_DATE key.
     */
    internal fun openDialog_date(supportsAlpha: Boolean) {
        val dialog = AmbilWarnaDialog(context, color, supportsAlpha, object : OnAmbilWarnaListener {
            override fun onCancel(dialog: AmbilWarnaDialog) {
                Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show()
            }

            override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                Toast.makeText(context, "ok", Toast.LENGTH_SHORT).show()
                // Logs the signed ARGB Int, so opaque red appears as -65536.
                Log.e("color", "" + color.toString())
                date.setTextColor(color)
                val preferences_color = requireActivity().getSharedPreferences(MY_PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                val editor = preferences_color.edit()
                editor.putInt(COLOR_DATE, color)
                editor.apply()
            }
        })
        dialog.show()
    }

    /**
     * Background color picker. OK saves the Int under COLOR_SEC and paints background_color.
     * Nothing in this fragment reads the value back, so a recreated view starts with the layout's
     * own background.
     */
    internal fun openDialog_background(supportsAlpha: Boolean) {
        val dialog = AmbilWarnaDialog(context, color, supportsAlpha, object : OnAmbilWarnaListener {
            override fun onCancel(dialog: AmbilWarnaDialog) {
                Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show()
            }

            override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                Toast.makeText(context, "ok", Toast.LENGTH_SHORT).show()
                val preferences_color = requireActivity().getSharedPreferences(MY_PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                val editor = preferences_color.edit()
                editor.putInt(COLOR_SEC, color)
                editor.apply()
                background_color.setBackgroundColor(color)
            }
        })
        dialog.show()
    }
    /**
     * Runs on every return to the screen, so a change to the CHECBOX_WHITE flag is picked up on
     * the next resume. It also overwrites the preview time and date colors, including any picked
     * during this session.
     */
    override fun onResume() {
        super.onResume()
        // The theme flag lives in a different preferences file from the clock settings in
        // MY_PREFS_NAME. Its file name comes from the smart_clock_shared_prefrences string.
        themePreferences = requireActivity().getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)

        // A missing key counts as false, so a file without the flag gets the golden branch.
        if (themePreferences!!.getBoolean(constants!!.CHECBOX_WHITE, false)) {
            tvDate!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            tvTimeClock!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            tvBackground!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            tvfonts!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            Current_time.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            date.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            tveditSetting!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            digital_setwallpape.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            // Icons are tinted through their drawables, in the same color as the labels.
            DrawableCompat.setTint(Fonts.drawable, ContextCompat.getColor(requireContext(), R.color.white))
            DrawableCompat.setTint(timecolor.drawable, ContextCompat.getColor(requireContext(), R.color.white))
            DrawableCompat.setTint(second_color.drawable, ContextCompat.getColor(requireContext(), R.color.white))
            DrawableCompat.setTint(background.drawable, ContextCompat.getColor(requireContext(), R.color.white))
            appname.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        } else {
            // Golden branch, mirroring the white one view for view, so both branches must list the
            // same views.
            tvDate!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))
            tvTimeClock!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))
            tvBackground!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))
            tvfonts!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))
            Current_time.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))
            date.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))
            tveditSetting!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))
            digital_setwallpape.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))
            DrawableCompat.setTint(Fonts.drawable, ContextCompat.getColor(requireContext(), R.color.colorGolden))
            DrawableCompat.setTint(timecolor.drawable, ContextCompat.getColor(requireContext(), R.color.colorGolden))
            DrawableCompat.setTint(second_color.drawable, ContextCompat.getColor(requireContext(), R.color.colorGolden))
            DrawableCompat.setTint(background.drawable, ContextCompat.getColor(requireContext(), R.color.colorGolden))
            appname.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden))

        }

    }

}
