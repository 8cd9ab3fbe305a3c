/*
 * Shows an analog clock face with auto-update turned on and, when it is tapped, stores 34 under
 * "idName" in the "mypref" preferences, resets the current wallpaper, then opens the system
 * live-wallpaper preview for ClockWallpaperService_two. All three steps run in that order inside
 * the one click listener attached in onCreateView.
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

class Clock6Fragment : Fragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        val view = inflater.inflate(R.layout.fragment_clock6, container, false)

        val customAnalogClock = view.findViewById<CustomAnalogClock>(R.id.analog_clock6)
        customAnalogClock.init(requireContext(), R.drawable.clock_5, R.drawable.needle_hr_5,R.drawable.needle_mint_5,R.drawable.needle_sec_3,  0 , false, false)
        customAnalogClock.setAutoUpdate(true)
        customAnalogClock.setOnClickListener {
            val sharedPreferences =
                requireActivity().getSharedPreferences("mypref", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            // Clock8Fragment and Clock9Fragment write 35 and 36 to this same key, so it holds the
            // value of whichever face was tapped last.
            editor.putInt("idName", 34)
            editor.apply()
            val wallpaperManager = WallpaperManager.getInstance(requireContext())
            try {
                // clear() resets the wallpaper to the system default; if it throws IOException the
                // trace is printed and the live-wallpaper intent is still sent.
                wallpaperManager.clear()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(requireActivity(), ClockWallpaperService_two::class.java)
            )
            try {
                // With no activity for ACTION_CHANGE_LIVE_WALLPAPER this throws
                // ActivityNotFoundException, which is only printed, so the tap ends after the
                // preference write and the wallpaper reset.
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        return view
    }

}
