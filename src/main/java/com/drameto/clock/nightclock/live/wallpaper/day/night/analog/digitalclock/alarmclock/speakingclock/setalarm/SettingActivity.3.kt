package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.content.SharedPreferences
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.anjlab.android.iab.v3.BillingProcessor
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants

/**
 * One class acts as both the activity and the CompoundButton.OnCheckedChangeListener, so a single
 * callback can serve every switch and checkbox declared below.
 */
class SettingActivity : InAppBaseActivity(),
    CompoundButton.OnCheckedChangeListener {
    /**
     * lateinit: reading any of these before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Edits made through this editor are not persisted until apply() or commit() is called.
     */
    lateinit var editor: SharedPreferences.Editor
    private lateinit var setSpeakingClock: SwitchCompat
    private lateinit var constants: Constants
    private lateinit var billingProcessor: BillingProcessor


    /**
     * The groups use plain CheckBoxes, not RadioButtons, so the widgets alone never keep a group
     * to a single checked option.
     */
    private lateinit var cbWhite: CheckBox
    private lateinit var cbGold:CheckBox

    private lateinit var cbClockSize80: CheckBox
    private lateinit var cbClockSize50: CheckBox
    private lateinit var cbClockSize40: CheckBox


    private lateinit var cbAlignClockTopLeft:CheckBox
    private lateinit var cbAlignClockTopRight:CheckBox
    private lateinit var cbAlignClockCenter:CheckBox
    private lateinit var cbAlignClockBottomLeft:CheckBox
    private lateinit var cbAlignClockBottomRight:CheckBox

    private lateinit var intervalFifteen:CheckBox
    private lateinit var intervalThirty:CheckBox
    private lateinit var intervalOneHr:CheckBox
    private lateinit var intervalTwoHr:CheckBox
    private lateinit var intervalThreeHr:CheckBox
    private lateinit var intervalFourHr:CheckBox
    private lateinit var intervalFiveHr:CheckBox
    private lateinit var intervalSixHr:CheckBox
    private lateinit var intervalSevenHr:CheckBox
    private lateinit var intervalEightHr:CheckBox
    private lateinit var intervalNineHr:CheckBox
    private lateinit var intervalTenHr:CheckBox
    private lateinit var intervalElevenHr:CheckBox
    private lateinit var intervalTwelveHr:CheckBox
    private lateinit var intervalTwentyFourHr:CheckBox
    private lateinit var timeIntervalLayout:LinearLayout

}
