/*
 * Previews a wallpaper image and, for the screensaver action, stores the chosen position and opens
 * the system live-wallpaper picker preselected on ClockWallpaperService. onCreate sets the layout
 * from in_app_layout and prepares an interstitial ad, which is requested only when bp is non-null
 * and Constants.SKU_PURCHASE is not purchased. It then calls View_init, which binds the views,
 * reads the intent extras and applies the white or golden theme colors. onClick takes one of two
 * paths: if the ad has loaded it is shown and the wallpaper steps run when it closes, otherwise
 * the steps run at once.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.ClockWallpaperService

import java.io.IOException
import java.util.Locale

class SetWallpaper_NewAcivity : InAppBaseActivity(), View.OnClickListener {
    private lateinit var themePreferences: SharedPreferences
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    private lateinit var imagevie: ImageView
    private lateinit var btn_setwallper: Button
    private lateinit var constants: Constants
    internal lateinit var toolbar: Toolbar
    /**
     * Selects the button behaviour: onClick acts only when it equals "Screen Saver", and it stays
     * null when no extras were passed.
     */
    private var action_text_screesaver: String? = null
    /**
     * Position written to the "mypref" file under "idName" when the wallpaper is set; 0 if the
     * extra is missing.
     */
    private var postion_screesaver: Int = 0
    private lateinit var sharedPref: SharedPref
    private lateinit var mInterstitialAd: InterstitialAd


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(in_app_layout())
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(resources.getString(R.string.Start_interstitial))
        // The request is skipped when bp is null or the SKU is purchased, so isLoaded stays false
        // and onClick goes straight to the picker.
        if (bp != null) if (!bp!!.isPurchased(Constants.SKU_PURCHASE)) {
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
        View_init()

    }

    /**
     * sharedPref, the editor and the button listener are set up before the extras check, so the
     * button responds even without extras; the image and theme colors are applied only when extras
     * exist.
     */
    private fun View_init() {
        sharedPref = SharedPref(this)
        constants = Constants()
        sharedPreferences = getSharedPreferences(resources.getString(R.string.smart_clock_shared_prefrences), MODE_PRIVATE)
        editor = sharedPreferences.edit()
        imagevie = findViewById(R.id.show_image)
        btn_setwallper = findViewById(R.id.setwalpaper)
        toolbar = findViewById(R.id.toolbar)
        btn_setwallper.setOnClickListener(this)
        val bundle = intent.extras
        if (bundle != null) {
            // Drawable resource id passed to Glide below; 0 when the extra is absent.
            val Pic_screensaver = bundle.getInt("pic_screensaver")
            action_text_screesaver = bundle.getString("action_screensaver")
            postion_screesaver = bundle.getInt("postion_screensaver")
            btn_setwallper.typeface = Typeface.SERIF
            Glide.with(this).load(Pic_screensaver).into(imagevie)
            themePreferences = this@SetWallpaper_NewAcivity.getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), MODE_PRIVATE)
            // Reads the same preferences file as sharedPreferences; the white flag defaults to
            // false, which gives colorGolden.
            if (themePreferences.getBoolean(constants.CHECBOX_WHITE, false)) {
                toolbar.setTitleTextColor(ContextCompat.getColor(this@SetWallpaper_NewAcivity,
                        R.color.white))
                btn_setwallper.setTextColor(ContextCompat.getColor(this@SetWallpaper_NewAcivity,
                        R.color.white))
            } else {
                toolbar.setTitleTextColor(ContextCompat.getColor(this@SetWallpaper_NewAcivity,
                        R.color.colorGolden))
                btn_setwallper.setTextColor(ContextCompat.getColor(this@SetWallpaper_NewAcivity,
                        R.color.colorGolden))
            }

        }


    }




    override fun onClick(v: View) {
        if (v.id == R.id.setwalpaper) {
            // Kotlin's equals on a nullable String returns false for null, so with no action extra
            // the click does nothing.
            if (action_text_screesaver.equals("Screen Saver")) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show()
                    // The listener is attached right after show(), and its onAdClosed runs the
                    // wallpaper steps once the user dismisses the ad.
                    mInterstitialAd.setAdListener(object : AdListener() {
                        override fun onAdClosed() {
                            // A new ad is requested on close so that a later click can show one
                            // again.
                            mInterstitialAd.loadAd(AdRequest.Builder().build())
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, and it runs before the picker launches.
                            val editor = getSharedPreferences("mypref",
                                    Context.MODE_PRIVATE)
                                    .edit()
                            editor.putInt("idName",
                                    postion_screesaver)
                            editor.apply()
                            val wallpaperManager = WallpaperManager.getInstance(this@SetWallpaper_NewAcivity)
                            try {
                                // clear() resets the current wallpaper to the system default and
                                // can throw IOException, which is only logged so the picker still
                                // opens.
                                wallpaperManager.clear()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            // The component extra names ClockWallpaperService so the system picker
                            // opens with this app's live wallpaper preselected.
                            val liveWallpaperIntent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                            liveWallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                    ComponentName(this@SetWallpaper_NewAcivity,
                                            ClockWallpaperService::class.java))
                            try {
                                // A device with no activity for this action throws
                                // ActivityNotFoundException, which is caught and logged so the
                                // activity stays open.
                                startActivity(liveWallpaperIntent)
                            } catch (e: ActivityNotFoundException) {
                                e.printStackTrace()
                            }
                        }


                    })
                } else {
                    // No loaded ad: the same steps run immediately instead of waiting for
                    // onAdClosed.
                    val editor = getSharedPreferences("mypref",
                            Context.MODE_PRIVATE)
                            .edit()
                    editor.putInt("idName",
                            postion_screesaver)
                    editor.apply()
                    val wallpaperManager = WallpaperManager.getInstance(this)
                    try {
                        wallpaperManager.clear()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val liveWallpaperIntent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)

                    // On this path the wallpaper service flag is set through SharedPref before the
                    // picker is started.
                    sharedPref.setWallpaperServiceValue(true)
                    liveWallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(this,
                                    ClockWallpaperService::class.java))
                    try {
                        startActivity(liveWallpaperIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }


                }
            }
        }

    }

    /**
     * Supplies the layout id that onCreate passes to setContentView.
     */
    override fun in_app_layout(): Int {
        return R.layout.activity_set_wallpaper__new_acivity

    }

    /**
     * Sets the default Locale and pushes it into this activity's resources, so strings looked up
     * afterwards use languageToLoad.
     */
    private fun Change_Language(languageToLoad: String) {
        val locale = Locale(languageToLoad)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config,
                resources.displayMetrics)
    }

}
