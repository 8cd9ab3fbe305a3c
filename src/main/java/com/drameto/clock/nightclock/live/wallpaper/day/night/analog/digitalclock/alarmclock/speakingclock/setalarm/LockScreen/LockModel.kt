/*
 * Holds one lock-screen list entry: background, clock image, view type.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen

class LockModel {
    var bg: Int = 0
    var clock: Int = 0
    var contentType: Int = 0
}
