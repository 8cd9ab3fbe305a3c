/*
 * Collects shared string constants used as a preferences name and setting keys.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Utils

object Constants {

    const val MY_PREFS_NAME= "myprefs"
    /**
     * The stored key text is "TIME_COLOR", which differs from this constant's name.
     */
    const val COLOR_TIME= "TIME_COLOR"
    const val COLOR_SEC= "COLOR_SEC"
    const val COLOR_DATE= "COLOR_DATE"
    const val FONTS= "FONTS"
}
