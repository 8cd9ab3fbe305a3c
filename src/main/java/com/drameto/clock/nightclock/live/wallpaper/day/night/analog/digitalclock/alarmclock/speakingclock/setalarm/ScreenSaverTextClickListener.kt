package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants

/**
 * Asks for the screen saver text and saves it under Constants.SCREEN_SAVER_TEXT in the
 * smart_clock_shared_prefrences file, where SaverOffScreenActivity reads it.
 */
class ScreenSaverTextClickListener(private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val preferences = activity.getSharedPreferences(activity.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        val editText = EditText(activity)
        editText.setText(preferences.getString(Constants.SCREEN_SAVER_TEXT, ""))
        AlertDialog.Builder(activity)
                .setTitle("Screen saver text")
                .setView(editText)
                .setPositiveButton(R.string.ok) { _, _ ->
                    preferences.edit().putString(Constants.SCREEN_SAVER_TEXT, editText.text.toString()).apply()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }
}
