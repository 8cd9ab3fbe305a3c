/*
 * Shows one analog clock face and, when the clock is tapped, stores 33 under "idName" in "mypref".
 * It then clears the wallpaper and opens the live-wallpaper preview for ClockWallpaperService_two.
 * onCreateView inflates the layout, enables auto-update, configures this face's drawables, enables
 * auto-update again and attaches the handler. Unlike the other fragments, its return type is
 * non-null View.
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

class Clock5Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_clock5, container, false)

        val customAnalogClock5:CustomAnalogClock =view.findViewById(R.id.analog_clock5)
        customAnalogClock5!!.setAutoUpdate(true)
        // The arguments are the dial, hour, minute and second drawables for this face. The
        // trailing 0, false, false match the other clock fragments.
        customAnalogClock5!!.init(
            requireContext(),
            R.drawable.clock_4,
            R.drawable.needle_hr_4,
            R.drawable.needle_mint_4,
            R.drawable.needle_sec_4,
            0,
            false,
            false
        )

        customAnalogClock5!!.setAutoUpdate(true)


        customAnalogClock5.setOnClickListener {
            val prefs =
                requireActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // Identifies this face; the siblings store 30, 31, 32 and 37.
            editor.putInt("idName",33)
            editor.apply()

            val myWallpaperManager =
                WallpaperManager.getInstance(
                    requireContext()
                )
            try {
                // clear() may throw IOException, which is only logged so the flow continues.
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
                // An absent handler is caught and logged, with no feedback to the user.
                startActivity(intent)
            } catch (anf: ActivityNotFoundException) {
                anf.printStackTrace()
            }
        }

        return  view

    }


}
