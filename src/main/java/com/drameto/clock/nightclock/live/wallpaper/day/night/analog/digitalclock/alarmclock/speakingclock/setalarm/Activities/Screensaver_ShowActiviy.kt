/*
 * Shows a preview of one clock style and, when the set button is tapped, records that style and
 * starts ScreenSaverService as the screensaver. onCreate inflates the layout and calls Init_View.
 * Init_View reads the selection from the launching intent's extras and binds the views. It then
 * either shows an image clock with the text fields hidden or tints the text fields from colors. A
 * theme flag in the app's shared preferences picks white or golden for the toolbar title and
 * button text, and onClick relies on sharedPref and postion, which Init_View assigns only inside
 * its extras branch.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver.ScreenSaverService

class Screensaver_ShowActiviy : AppCompatActivity(), View.OnClickListener {
    private lateinit var hours_s1: TextView
    private lateinit var mint_s1: TextView
    private lateinit var sec_s1: TextView
    private lateinit var formate_s1: TextView
    private lateinit var date: TextView
    private lateinit var btn_set_screensaver: Button
    private lateinit var themePreferences: SharedPreferences
    private lateinit var constants: Constants
    internal lateinit var toolbar: Toolbar
    private var clock: ImageView? = null
    /**
     * Index into colors for the text clock, and the value saved as the digital clock choice in
     * onClick; it is 0 when the extra is absent.
     */
    private var postion: Int = 0
    private lateinit var sharedPref: SharedPref
    private var postion_new = 0
    /**
     * Fourteen color resources that repeat d1 to d5 in order, so index i gets the same color as i
     * + 5; for example postion 7 resolves to d3Color, and postion must fall in 0..13.
     */
    internal var colors = intArrayOf(R.color.d1Color, R.color.d2Color, R.color.d3Color, R.color.d4Color, R.color.d5Color, R.color.d1Color, R.color.d2Color, R.color.d3Color, R.color.d4Color, R.color.d5Color, R.color.d1Color, R.color.d2Color, R.color.d3Color, R.color.d4Color)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screensaver__show_activiy)
        Init_View()
    }

    /**
     * Everything here, including creating sharedPref and binding the button listener, runs only
     * when the intent carries extras.
     */
    private fun Init_View() {
        constants = Constants()
        val bundle = intent.extras
        if (bundle != null) {
            sharedPref = SharedPref(this)
            postion = bundle.getInt("postion_digial")
            postion_new = bundle.getInt("postion_new")
            // Bundle.getInt returns 0 for a missing key, so 0 means no image clock was supplied
            // and the text clock is shown instead.
            val digital_clock = bundle.getInt("digital_clock")
            Log.e("postion", postion.toString())
            hours_s1 = findViewById(R.id.hours_s1)
            mint_s1 = findViewById(R.id.mint_s1)
            sec_s1 = findViewById(R.id.sec_s1)
            formate_s1 = findViewById(R.id.formate_s1)
            date = findViewById(R.id.date)
            btn_set_screensaver = findViewById(R.id.setwalpaper)
            toolbar = findViewById(R.id.toolbar)
            btn_set_screensaver.setOnClickListener(this)


            clock = findViewById(R.id.clock)


            if (digital_clock != 0) {

                hours_s1.visibility = View.INVISIBLE
                mint_s1.visibility = View.INVISIBLE
                sec_s1.visibility = View.INVISIBLE
                formate_s1.visibility = View.INVISIBLE
                date.visibility = View.INVISIBLE
                // The int is handed to Glide as a drawable resource id; clock was bound just
                // above, so the non-null assertion holds.
                Glide.with(this).load(digital_clock).into(clock!!)

            } else {
                // All five text fields get the same color, resolved from colors[postion].
                hours_s1.setTextColor(ContextCompat.getColor(this@Screensaver_ShowActiviy, colors[postion]))
                mint_s1.setTextColor(ContextCompat.getColor(this@Screensaver_ShowActiviy, colors[postion]))
                sec_s1.setTextColor(ContextCompat.getColor(this@Screensaver_ShowActiviy, colors[postion]))
                formate_s1.setTextColor(ContextCompat.getColor(this@Screensaver_ShowActiviy, colors[postion]))
                date.setTextColor(ContextCompat.getColor(this@Screensaver_ShowActiviy, colors[postion]))
            }

            themePreferences = this@Screensaver_ShowActiviy.getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), MODE_PRIVATE)
            // The flag defaults to false, so without a saved value the toolbar and button use
            // colorGolden.
            if (themePreferences.getBoolean(constants.CHECBOX_WHITE, false)) {
                toolbar.setTitleTextColor(ContextCompat.getColor(this@Screensaver_ShowActiviy, R.color.white))
                btn_set_screensaver.setTextColor(ContextCompat.getColor(this@Screensaver_ShowActiviy, R.color.white))
            } else {
                toolbar.setTitleTextColor(ContextCompat.getColor(this@Screensaver_ShowActiviy, R.color.colorGolden))
                btn_set_screensaver.setTextColor(ContextCompat.getColor(this@Screensaver_ShowActiviy, R.color.colorGolden))
            }
        }

    }


    override fun onClick(v: View) {
        if (v.id == R.id.setwalpaper) {
            Toast.makeText(
                    this, getString(R.string.screensaverset_Sucessfuly), Toast.LENGTH_SHORT)
                    .show()
            // Stores postion through SharedPref before ScreenSaverService is started below.
            sharedPref.digitalClockValue = postion

            // From API 26 (O) onward startForegroundService is used; below that a plain
            // startService call starts the same service.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.startService(Intent(this, ScreenSaverService::class.java))
            } else {
                this.startForegroundService(Intent(this, ScreenSaverService::class.java))
            }

            // The screensaver switch is turned on only after the service start call has returned.
            sharedPref.setSwitchSaverValue(true)

        }


    }
}
