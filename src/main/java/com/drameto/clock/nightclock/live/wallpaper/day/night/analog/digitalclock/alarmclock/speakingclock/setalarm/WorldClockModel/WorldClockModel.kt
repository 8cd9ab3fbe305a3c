/*
 * Holds one world-clock entry as three strings that other modules can read but only code in this
 * module can reassign.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.WorldClockModel

class WorldClockModel(timeZoneStr: String, timeDifferenceStr: String, countryStr: String) {
   var timeZoneStr: String = ""
        internal set
   var timeDifferenceStr: String = ""
        internal set
   var countryStr: String = ""
        internal set
    /**
     * Copies each constructor argument over its empty default.
     */
    init{
        this.timeZoneStr =  timeZoneStr
        this.timeDifferenceStr =  timeDifferenceStr
        this.countryStr =  countryStr
    }
}
