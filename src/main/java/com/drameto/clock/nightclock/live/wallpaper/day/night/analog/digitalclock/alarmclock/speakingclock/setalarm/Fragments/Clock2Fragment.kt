/*
 * Shows one analog clock face and, when the clock itself is tapped, stores 31 under "idName" in
 * "mypref". It then clears the current wallpaper and opens the live-wallpaper preview for
 * ClockWallpaperService_two. onCreateView inflates the layout, configures the clock with this
 * face's drawables and auto-update, and attaches the handler. The clock is a local variable, so
 * nothing outside onCreateView keeps a reference to it.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.customanalogclockview.CustomAnalogClock
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.ClockWallpaperService_two
import java.io.IOException

class Clock2Fragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_clock2, container, false)


        val customAnalogClock2: CustomAnalogClock = view.findViewById(R.id.analog_clock2)

        // These drawables select this face's dial and hands. The trailing 0, false, false match
        // the other clock fragments.
        customAnalogClock2!!.init(
            requireContext(),
            R.drawable.clock_1,
            R.drawable.needle_hr_1,
            R.drawable.needle_mint_1,
            R.drawable.needle_sec_1,
            0,
            false,
            false
        )

        customAnalogClock2!!.setAutoUpdate(true)

        customAnalogClock2.setOnClickListener {
            val prefs =
                requireActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // Identifies this face among the clock fragments, which store 30, 32, 33 and 37.
            editor.putInt("idName",31)
            editor.apply()

            val myWallpaperManager =
                WallpaperManager.getInstance(
                    requireContext()
                )
            try {
                // A failed clear() is only logged, and the preview is still launched.
                myWallpaperManager.clear()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(requireActivity(), ClockWallpaperService_two::class.java)
            )
            try {
                // A missing handler is caught and logged, with no message to the user.
                startActivity(intent)
            } catch (anf: ActivityNotFoundException) {
                anf.printStackTrace()

            }

        }

        return  view




    }


}
