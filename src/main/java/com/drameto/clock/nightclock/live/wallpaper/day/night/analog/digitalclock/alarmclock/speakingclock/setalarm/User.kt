/*
 * Immutable holder for a name, an address and an icon resource id.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

data class User (
        val name: String,
        val address: String,
        val icon:Int
)
