/*
 * Shows one analog clock face. When the face is tapped, it records that choice and opens the
 * system live-wallpaper preview for ClockWallpaperService_two. onCreateView inflates the layout,
 * gives the clock this face's dial and hand drawables, turns on auto-update and installs the click
 * handler. The handler writes 37 under "idName" in the "mypref" preferences, clears the current
 * wallpaper and then starts ACTION_CHANGE_LIVE_WALLPAPER naming the service. The sibling fragments
 * follow the same steps with other numbers.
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

class Clock10Fragment : Fragment() {
    /**
     * Assigned in onCreateView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customAnalogClock10: CustomAnalogClock

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_clock10, container, false)

        customAnalogClock10  = view.findViewById(R.id.analog_clock10)

        // The arguments are the dial, hour, minute and second drawables for this face. The
        // trailing 0, false, false are identical in every clock fragment shown.
        customAnalogClock10!!.init(
            requireContext(),
            R.drawable.clock_8,
            R.drawable.needle_hr_8,
            R.drawable.needle_mint_8,
            R.drawable.needle_sec_8,
            0,
            false,
            false
        )

        customAnalogClock10!!.setAutoUpdate(true)
        customAnalogClock10!!.setOnClickListener {
            val prefs =
                requireActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // Each fragment writes its own number here: 37 for this one, and 30, 31, 32 and 33 for
            // the others.
            editor.putInt("idName",37)
            editor.apply()

            val myWallpaperManager: WallpaperManager? =
                WallpaperManager.getInstance(
                    requireContext()
                )
            try {
                // An IOException from clear() is only logged, so the preview is still launched.
                myWallpaperManager!!.clear()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(requireActivity(), ClockWallpaperService_two::class.java)
            )
            try {
                // If no app handles the action, the exception is logged and the user sees nothing.
                startActivity(intent)
            } catch (anf: ActivityNotFoundException) {
                anf.printStackTrace()
            }
        }
        return view
    }
}
