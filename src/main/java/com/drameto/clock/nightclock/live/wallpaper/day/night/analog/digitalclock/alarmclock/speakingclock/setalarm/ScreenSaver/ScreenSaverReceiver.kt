/*
 * Launches SaverOffScreenActivity whenever the screen-off broadcast arrives, and ignores a null
 * intent or any other action. FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is
 * not an activity, and CLEAR_TOP removes anything stacked above an existing instance.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ScreenSaverReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == Intent.ACTION_SCREEN_OFF) {
            try {
                context!!.startActivity(Intent(context, SaverOffScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP))
            } catch (e: ActivityNotFoundException) {
                // A missing activity is only logged, so the broadcast is dropped without crashing.
                e.printStackTrace()
            }

        }
    }
}
