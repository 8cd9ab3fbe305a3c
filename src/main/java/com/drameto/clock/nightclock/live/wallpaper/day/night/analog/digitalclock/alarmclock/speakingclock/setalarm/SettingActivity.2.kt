package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.content.SharedPreferences
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants

/**
 * Settings screen where the user picks one spoken-time interval from fifteen checkboxes that act
 * as a single-choice group.
 */
class SettingActivity : InAppBaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Supplies both the preference key and the interval values. It must be assigned before any
     * interval view can be clicked, since every branch dereferences it with !!.
     */
    private var constants: Constants? = null
    /**
     * Shared editor for the interval preference. It must be non-null before the first click, and
     * because it is public, anything that replaces it also changes where these writes go.
     */
    var editor: SharedPreferences.Editor? = null

    /**
     * These fields must be bound to the views whose ids the listener matches. The ids do not
     * follow the field names; for example, intervalOneHr pairs with R.id.interval1Hr. Every box
     * must be non-null before the first click, because each branch dereferences all fifteen with
     * !!.
     */
    private var intervalFifteen: CheckBox? = null
    private var intervalThirty: CheckBox? = null
    private var intervalOneHr: CheckBox? = null
    private var intervalTwoHr: CheckBox? = null
    private var intervalThreeHr: CheckBox? = null
    private var intervalFourHr: CheckBox? = null
    private var intervalFiveHr: CheckBox? = null
    private var intervalSixHr: CheckBox? = null
    private var intervalSevenHr: CheckBox? = null
    private var intervalEightHr: CheckBox? = null
    private var intervalNineHr: CheckBox? = null
    private var intervalTenHr: CheckBox? = null
    private var intervalElevenHr: CheckBox? = null
    private var intervalTwelveHr: CheckBox? = null
    private var intervalTwentyFourHr: CheckBox? = null

    // Saves the chosen interval and leaves only its checkbox ticked.
    private val intervalClickListener = View.OnClickListener { v ->
        when (v.id) {
            // Every branch follows the same pattern. It stores one value, then sets exactly one
            // box to true and the other fourteen to false, so after any handled click exactly one
            // box is ticked. Adding an interval means adding a field, a branch, and a false line
            // in every existing branch; otherwise two boxes can end up ticked at once.
            R.id.intervalFifteen -> {
                // The interval is stored as a string under one shared key, so each tap replaces
                // the previous choice rather than adding to it. For example, tapping thirty
                // minutes after fifteen leaves only the thirty-minute value stored. Readers must
                // use getString with the same key.
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_FIFTEEN_MINUITE)
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background. It returns nothing, so a failed disk write is not reported here.
                editor!!.apply()
                // Setting the tapped box to true is needed even though it was just tapped. A
                // CheckBox toggles itself before its OnClickListener runs, so tapping the
                // already-ticked box first unticks it. Without this line that tap would leave no
                // box ticked while the preference still held the value.
                intervalFifteen!!.isChecked = true
                // Assigning isChecked calls a box's OnCheckedChangeListener, if one is set, only
                // when the state actually changes. A normal tap from one interval to another
                // therefore changes just two boxes: the old one goes off here, and the new one was
                // already toggled by the tap.
                intervalThirty!!.isChecked = false

                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.intervalThirty -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_THIRTY_MINUTE)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = true
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }

            R.id.interval1Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_ONE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = true
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval2Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_TWO_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = true
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval3Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_THREE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = true
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval4Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_FOUR_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = true
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval5Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_FIVE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = true
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval6Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_SIX_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = true
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval7Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_SEVEN_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = true
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval8Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_EIGHT_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = true
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval9Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_NINE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = true
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval10Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_TEN_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = true
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval11Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_ELEVEN_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = true
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = false
            }
            R.id.interval12Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_TWELVE_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = true
                intervalTwentyFourHr!!.isChecked = false
            }
            // The when has no else branch. A click from a view with any other id writes nothing
            // and leaves every box as it was.
            R.id.interval24Hr -> {
                editor!!.putString(constants!!.TIME_INTERVAL_VLAUE_STR, constants!!.INTERVAL_TWENTYFOUR_HOUR)
                editor!!.apply()
                intervalFifteen!!.isChecked = false
                intervalThirty!!.isChecked = false
                intervalOneHr!!.isChecked = false
                intervalTwoHr!!.isChecked = false
                intervalThreeHr!!.isChecked = false
                intervalFourHr!!.isChecked = false
                intervalFiveHr!!.isChecked = false
                intervalSixHr!!.isChecked = false
                intervalSevenHr!!.isChecked = false
                intervalEightHr!!.isChecked = false
                intervalNineHr!!.isChecked = false
                intervalTenHr!!.isChecked = false
                intervalElevenHr!!.isChecked = false
                intervalTwelveHr!!.isChecked = false
                intervalTwentyFourHr!!.isChecked = true
            }
        }
    }
}
