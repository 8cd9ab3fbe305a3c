package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AppWidget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Receives the repeating speaking-clock alarm (request code Constants.SPEAK_ALARM_VALUE, armed by
 * AppWidget and SettingActivity). NewTextToSpeechService speaks once, from onInit after it is
 * created, so a running one is stopped and a new one started: every alarm then says the time.
 */
class TextToSpeechReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val speakIntent = Intent(context, NewTextToSpeechService::class.java)
        context.stopService(speakIntent)
        // From API 26 the service calls startForeground in onCreate, as a foreground start needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(speakIntent)
        } else {
            context.startService(speakIntent)
        }
    }
}
