/*
 * Plain holder for one tile's drawable resource ids and its content type.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper

class WallpaperModel {
    var clock: Int = 0
    var bg: Int = 0
    var contentType: Int = 0

}
