package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes

import android.content.Context
import android.content.SharedPreferences
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

class Constants {
    private var context: Context? = null

    companion object {
        /**
         * CheckPurchases reads a different preferences file, named by a string resource, not this
         * one.
         */
        internal val MY_PREFS_NAME : String = "mypref"
        val SAVER_CLOCK_TYPE : String = "SAVER_CLOCK_TYPE"
        val SELECTED_POSITION_FOR_WALLPAPER : String = "SELECTED_POSITION_FOR_WALLPAPER"

        val SCROLL_INDICATOR_IS_VISIBLE : String = "SCROLL_INDICATOR_IS_VISIBLE"

        /**
         * The stored key is the string value, not the property name. Changing the value orphans
         * settings already saved under it.
         */
        val SCREEN_SAVER_TEXT : String = "SCREEN_SVAER_TEXT"

        val IS_RATED : String = "IS_RATED"



        val PURCHASE_STATUS = "PURCHASE_STATUS"
        val SKU_PURCHASE: String = "night_clock1"
        /**
         * Unlike the keys below, this is an Int, not a preference key.
         */
        val SPEAK_ALARM_VALUE: Int = 1200
        fun CheckPurchases(context: Context): Boolean {
            val mPreferences: SharedPreferences = context.getSharedPreferences(
                context.resources.getString(R.string.smart_clock_shared_prefrences),
                0
            )

            // Returns false when nothing has been stored under this key.
            return mPreferences.getBoolean(PURCHASE_STATUS,
                false
            )
        }
    }

    /**
     * These are instance members, so reading them needs a Constants() instance. They are also
     * mutable.
     */
    var SPEAKING_CLOCK_VALUE : String = "SPEAKING_CLOCK_VALUE"
    var LANGUAGE_CODDE : String = "LANGUAGEC_CODE"

    var TIME_INTERVAL_VALUE_STR : String = "TIME_INTERVAL_VALUE"



    var CHECBOX_WHITE: String = "CHECBOX_WHITE"


/**
 * The persisted key is the string value. Keep it unchanged even where it differs from the property
 * name.
 */
var INTERVAL_FIFTEEN_MINUITE : String = "INTERVAL_FIFTEEEN"
    var INTERVAL_THIRTY_MINUTE : String = "INTERVAL_THIRTY"

  var  INTERVAL_ONE_HOUR : String = "INTERVAL_ONE_HOUR"
  var  INTERVAL_TWO_HOUR : String = "INTERVAL_TWO_HOUR"

  var  INTERVAL_THREE_HOUR : String = "INTERVAL_THREE_HOUR"
  var  INTERVAL_FOUR_HOUR : String = "INTERVAL_FOUR_HOUR"

  var  INTERVAL_FIVE_HOUR : String = "INTERVAL_FIVE_HOUR"
  var  INTERVAL_SIX_HOUR : String = "INTERVAL_SIX_HOUR"

  var  INTERVAL_SEVEN_HOUR : String = "INTERVAL_SEVEN_HOUR"
  var  INTERVAL_EIGHT_HOUR : String = "INTERVAL_EIGHT_HOUR"

  var  INTERVAL_NINE_HOUR : String = "INTERVAL_NINE_HOUR"
  var  INTERVAL_TEN_HOUR : String = "INTERVAL_TEN_HOUR"

  var  INTERVAL_ELEVEN_HOUR : String = "INTERVAL_ELEVEN_HOUR"
  var  INTERVAL_TWELVE_HOUR : String = "INTERVAL_TWELVE_HOUR"

  var  INTERVAL_TWENTYFOUR_HOUR : String = "INTERVAL_TWENTYFOUR_HOUR"





  /**
   * Durations in milliseconds: 15 × 60 × 1000 = 900000. The 24-hour value is 24 × 3600000 =
   * 86400000.
   */
  var  interval15 : Long = 900000
  var  interval30 : Long = 1800000


  var  interval1Hr: Long = 3600000
  var  interval2Hr : Long = 7200000

  var interval3Hr : Long = 10800000
  var interval4Hr : Long = 14400000

  var interval5Hr : Long = 18000000
  var interval6Hr : Long = 21600000

  var interval7Hr : Long = 25200000
  var interval8Hr : Long = 28800000

  var interval9Hr : Long = 32400000
  var interval10Hr : Long = 36000000

  var interval11Hr : Long = 39600000
  var interval12Hr : Long = 43200000

  var interval24Hr : Long = 86400000



}
