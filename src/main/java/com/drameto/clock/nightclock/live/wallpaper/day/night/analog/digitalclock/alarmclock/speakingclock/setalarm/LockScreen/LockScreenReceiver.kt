/*
 * Starts LockScreenOffActivity when a screen-off broadcast arrives, and ignores null intents and
 * other actions. NEW_TASK is required because a receiver's context is not an Activity. A missing
 * activity is caught and its stack trace printed, so the receiver does not crash.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LockScreenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action == Intent.ACTION_SCREEN_OFF) {
            try {


                val i = Intent(context, LockScreenOffActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)


            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
