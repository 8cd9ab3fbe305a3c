/*
 * Shows an analog clock face built from the clock_7 drawable set and, on a tap, saves 36 under
 * "idName" in "mypref", clears the current wallpaper and launches the system preview of
 * ClockWallpaperService_two. The clock view is kept in a field rather than a local, and everything
 * else happens inside the click listener registered in onCreateView.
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

class Clock9Fragment : Fragment() {

    /**
     * Assigned only in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customAnalogClock9: CustomAnalogClock

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_clock9, container, false)
        customAnalogClock9 = view.findViewById(R.id.analog_clock9)
        customAnalogClock9.init(
            requireContext(),
            R.drawable.clock_7,
            R.drawable.needle_hr_7,
            R.drawable.needle_mint_7,
            R.drawable.needle_sec_7,
            0,
            false,
            false
        )
        customAnalogClock9.setAutoUpdate(true)

        customAnalogClock9.setOnClickListener {
            val sharedPreferences =
                requireActivity().getSharedPreferences("mypref", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            // 36 belongs to this face, next to 34 and 35 from Clock6Fragment and Clock8Fragment on
            // the same key.
            editor.putInt("idName", 36)
            // apply() updates memory immediately and persists asynchronously, so the later steps
            // are not held up by disk I/O.
            editor.apply()
            val wallpaperManager = WallpaperManager.getInstance(requireContext())
            try {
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
                // An ActivityNotFoundException here is caught with an empty handler, leaving only
                // the preference write and the wallpaper reset.
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
        return view
    }

}
