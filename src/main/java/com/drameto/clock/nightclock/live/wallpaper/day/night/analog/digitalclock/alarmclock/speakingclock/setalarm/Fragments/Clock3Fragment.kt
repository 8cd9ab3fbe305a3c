/*
 * Shows one analog clock face and, when the clock is tapped, stores 32 under "idName" in "mypref".
 * It then clears the wallpaper and opens the live-wallpaper preview for ClockWallpaperService_two.
 * onCreateView inflates the layout, configures the clock with this face's dial and hand drawables
 * and auto-update, and attaches the handler. The steps and their order match the other clock
 * fragments, differing only in layout, drawables and stored number.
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

class Clock3Fragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_clock3, container, false)


        val customAnalogClock3: CustomAnalogClock =  view.findViewById(R.id.analog_clock3)

        // The arguments are the dial, hour, minute and second drawables for this face. The
        // trailing values are the same as in the sibling fragments.
        customAnalogClock3!!.init(
            requireContext(),
            R.drawable.clock_3,
            R.drawable.needle_hr_3,
            R.drawable.needle_mint_3,
            R.drawable.needle_sec_3,
            0,
            false,
            false
        )

        customAnalogClock3!!.setAutoUpdate(true)

        customAnalogClock3.setOnClickListener {
            val prefs =
                requireActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // The number for this face; the siblings use 30, 31, 33 and 37.
            editor.putInt("idName",32)
            editor.apply()

            val myWallpaperManager =
                WallpaperManager.getInstance(
                    requireContext()
                )
            try {
                // An IOException is logged and does not stop the launch below.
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
                // If no activity handles the action, the exception is logged and nothing is shown
                // to the user.
                startActivity(intent)
            } catch (anf: ActivityNotFoundException) {
                anf.printStackTrace()

            }

        }
        return  view




    }


}
