package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes

/**
 * Puts a 24-hour "H:m" time (minutes not zero-padded, as NewTextToSpeechService builds it) into
 * English words for the speaking clock, which says them after "The Time Is ".
 * For example "0:0" gives "twelve o'clock AM", "9:5" gives "nine oh five AM" and "23:59" gives
 * "eleven fifty nine PM".
 */
class SpeakingClock {
    private val ones = arrayOf(
        "", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
        "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"
    )
    private val tens = arrayOf("", "", "twenty", "thirty", "forty", "fifty")

    fun getTimeInString(time: String): String {
        val parts = time.split(":")
        val hours = parts[0].trim().toInt()
        val minutes = parts[1].trim().toInt()
        // 0 and 12 are both said as twelve; hours before noon are AM.
        val hour12 = if (hours % 12 == 0) 12 else hours % 12
        val minuteWords = when {
            minutes == 0 -> "o'clock"
            minutes < 10 -> "oh " + ones[minutes]
            else -> inWords(minutes)
        }
        return inWords(hour12) + " " + minuteWords + if (hours < 12) " AM" else " PM"
    }

    private fun inWords(number: Int): String {
        if (number < 20) return ones[number]
        return if (number % 10 == 0) tens[number / 10] else tens[number / 10] + " " + ones[number % 10]
    }
}
