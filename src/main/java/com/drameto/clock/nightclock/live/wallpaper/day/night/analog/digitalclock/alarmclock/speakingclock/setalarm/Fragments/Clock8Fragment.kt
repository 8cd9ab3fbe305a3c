/*
 * Builds one analog clock face from the clock_6 drawable set and turns on its auto-update; a tap
 * stores 35 under "idName" in "mypref", clears the current wallpaper and asks the system to
 * preview ClockWallpaperService_two as the live wallpaper. Those steps run in that fixed order
 * inside the click listener set in onCreateView.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.customanalogclockview.CustomAnalogClock
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.ClockWallpaperService_two

import java.io.IOException

class Clock8Fragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_clock8, container, false)

        val customAnalogClock = view.findViewById<CustomAnalogClock>(R.id.analog_clock8)
        customAnalogClock.init(
            requireContext(),
            R.drawable.clock_6,
            R.drawable.needle_hr_6,
            R.drawable.needle_mint_6,
            R.drawable.needle_sec_6,
            0,
            false,
            false
        )
        customAnalogClock.setAutoUpdate(true)
        customAnalogClock.setOnClickListener {
            val sharedPreferences =
                requireActivity().getSharedPreferences("mypref", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            // 35 identifies this face; the sibling fragments write 34 and 36 to the same key, so
            // the key reflects the last face tapped.
            editor.putInt("idName", 35)
            editor.apply()
            val wallpaperManager = WallpaperManager.getInstance(requireContext())
            try {
                // An IOException from clear() is caught and printed, and control still reaches the
                // live-wallpaper intent below.
                wallpaperManager.clear()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // EXTRA_LIVE_WALLPAPER_COMPONENT names the service, so the system opens the preview
            // for that one service rather than a general picker.
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(requireActivity(), ClockWallpaperService_two::class.java)
            )
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        return view
    }

}
