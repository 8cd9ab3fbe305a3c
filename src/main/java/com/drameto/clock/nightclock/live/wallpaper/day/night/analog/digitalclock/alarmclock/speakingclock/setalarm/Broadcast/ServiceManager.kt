package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Service.LockScreenService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver.ScreenSaverService

class ServiceManager : BroadcastReceiver() {

    var mContext :Context ?= null

    override fun onReceive(context: Context, intent: Intent) {
        mContext = context
        // A null or other action never matches, so only BOOT_COMPLETED starts the services.
        // Everything else just logs.
        if (intent.action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            startService(context)
            Log.d("CHECK_BOOT", " BOOTED: ")

        } else {
            Log.d("CHECK_BOOT", "NOT BOOTED: ")
        }
    }

    private fun startService(mContext: Context) {
        var intentScreenSaverService = Intent(mContext, ScreenSaverService::class.java)
        val intentLockScreenService =  Intent(mContext, LockScreenService::class.java)

        // From API 26, background starts need startForegroundService. Each service started this
        // way must call startForeground itself within the time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intentScreenSaverService)
            mContext.startForegroundService(intentLockScreenService)
        } else {
            mContext.startService(intentScreenSaverService)
            mContext.startService(intentLockScreenService)

        }
    }


}
