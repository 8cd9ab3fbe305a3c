/*
 * Shows one analog clock face. A tap on its surrounding RelativeLayout records the choice and
 * opens the live-wallpaper preview for ClockWallpaperService_two. onCreateView inflates the
 * layout, looks up the clock and container, configures the clock's drawables and auto-update, and
 * attaches the click handler to the container. The handler stores 30 under "idName" in "mypref",
 * clears the current wallpaper and builds the change-live-wallpaper intent. Unlike its siblings,
 * it checks that some activity can handle the intent before starting it.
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
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.customanalogclockview.CustomAnalogClock
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.ClockWallpaperService_two
import java.io.IOException

class Clock1Fragment : Fragment() {
    lateinit var customAnalogClock1: CustomAnalogClock
    lateinit var rllayout: RelativeLayout
    /**
     * Holds the inflated root, which onCreateView returns. It is set before either lookup below
     * reads it.
     */
    internal lateinit var view: View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_clock1, container, false)
        customAnalogClock1 = view!!.findViewById(R.id.analog_clock1)
        // The click handler is attached to this container, not the clock, so taps anywhere in the
        // layout trigger it.
        rllayout=view!!.findViewById(R.id.rllayout)

        customAnalogClock1!!.init(
            requireContext(),
            R.drawable.clock_2,
            R.drawable.needle_hr_2,
            R.drawable.needle_mint_2,
            R.drawable.needle_sec_2,
            0,
            false,
            false
        )

        customAnalogClock1.setAutoUpdate(true)

        rllayout!!.setOnClickListener {
            val prefs =
                requireActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // This is the number for this face; the other clock fragments use 31, 32, 33 and 37.
            editor.putInt("idName",30)
            editor.apply()
            val myWallpaperManager =
                WallpaperManager.getInstance(
                    requireContext()
                )
            try {
                // An IOException from clear() is logged and the flow continues.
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
                // resolveActivity returns null when no installed activity handles the action. In
                // that case a toast is shown instead of launching.
                if (intent.resolveActivity(requireActivity().packageManager) != null) {
                    startActivity(intent)
                } else {
                    Toast.makeText(requireContext(), "Eror in Set WallPaper", Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (anf: ActivityNotFoundException) {
            }
        }
        return view
    }
}
