/*
 * Holds the background, content type and color for one screensaver row.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver

class SaverModel {

    var bg :Int=0
    var contentType:Int=0
    var color:Int=0
}
