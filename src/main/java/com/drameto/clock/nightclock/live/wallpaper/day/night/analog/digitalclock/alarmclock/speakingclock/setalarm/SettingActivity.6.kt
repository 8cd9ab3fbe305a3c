package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.CompoundButtonCompat
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants

// Applies the white or golden theme colours to the settings views when the screen
// resumes, and restores the saved state of the notification switch.
class SettingActivity : InAppBaseActivity(), CompoundButton.OnCheckedChangeListener {
    /**
     * Every view field here is read with !! in onResume, so each must be bound before the first
     * onResume. If one is still null, that call throws NullPointerException.
     */
    private var showDateSwitch: CheckBox? = null
    private var showWeatherSwitch: CheckBox? = null
    private var allowNotificationsOnScreenSaver: SwitchCompat? = null
    private var setSpeakingClock: SwitchCompat? = null

    private var disablelockscreeSwitch: SwitchCompat? = null
    private var removeWallpaperSwitch: SwitchCompat? = null
    private var setWallpaperSwitch: SwitchCompat? = null

    private var setLockScreenWallpaperSwitch: SwitchCompat? = null
    private var setScreenSaverSwitch: SwitchCompat? = null
    private var disablescreensaverSwitch: SwitchCompat? = null
    /**
     * The notification switch state is read through this reference, not through presharf. It too
     * must be non-null by the time onResume runs.
     */
    internal var sharedPreferences: SharedPreferences? = null
    private var cbClockSize40: CheckBox? = null
    private var cbClockSize50: CheckBox? = null
    private var cbClockSize80: CheckBox? = null
    private var cbAlignClockTopLeft: CheckBox? = null
    private var cbAlignClockCenter: CheckBox? = null
    private var cbAlignClockTopRight: CheckBox? = null
    private var cbAlignClockBottomLeft: CheckBox? = null
    private var cbAlignClockBottomRight: CheckBox? = null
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
    private var cbWhite: CheckBox? = null
    private var cbGold: CheckBox? = null
    /**
     * onResume dereferences this with !! to read the CHECBOX_WHITE key name, so it has to be
     * assigned before the screen resumes.
     */
    private var constants: Constants? = null
    private var setScreenSaverText: Button? = null
    /**
     * This is reassigned on every onResume, so it always points at the preferences file named by
     * R.string.smart_clock_shared_prefrences as of the latest resume.
     */
    private var presharf: SharedPreferences? = null
    private var tvEnable: TextView? = null
    private var tvEnable_two: TextView? = null
    private var tvEnable_three: TextView? = null
    private var tvEnable_four: TextView? = null
    private var tvEnable_five: TextView? = null
    private var tvEnable_six: TextView? = null
    private var tvEnable_seven: TextView? = null
    private  var tvEnable_eight: TextView? = null
    private  var tvEnable_nine: TextView? = null
    private  var tvEnable_ten: TextView? = null
    private  var tvEnable_11: TextView? = null
    private  var tvEnable_12: TextView? = null
    private  var tvEnable_13: TextView? = null
    private  var tvEnable_14: TextView? = null
    private  var tvEnable_15: TextView? = null
    private  var tvEnable_16: TextView? = null
    private  var tvEnable_17: TextView? = null
    private  var tvEnable_18: TextView? = null
    private  var tvEnable_19: TextView? = null
    private  var tvEnable_20: TextView? = null
    private  var tvEnable_21: TextView? = null
    private  var tvEnable_22: TextView? = null
    private  var tvEnable_23: TextView? = null
    private  var tvEnable_24: TextView? = null
    private  var tvEnable_25: TextView? = null
    private  var tvEnable_26: TextView? = null
    private  var tvEnable_27: TextView? = null
    private  var tvEnable_28: TextView? = null
    private  var tvEnable_29: TextView? = null
    private  var tvEnable_30: TextView? = null
    private  var tvEnable_31: TextView? = null
    private  var tvEnable_32: TextView? = null
    private  var tvEnable_33: TextView? = null
    private  var tvEnable_34: TextView? = null
    private  var tvEnable_35: TextView? = null
    private  var tvEnable_36: TextView? = null
    private  var tvEnable_37: TextView? = null
    private  var tvEnable_38: TextView? = null
    private  var icon1: ImageView? = null
    private  var icon2: ImageView? = null
    private  var icon3: ImageView? = null
    private  var icon4: ImageView? = null
    private  var icon5: ImageView? = null
    private  var icon6: ImageView? = null
    private  var icon7: ImageView? = null
    private  var icon8: ImageView? = null
    private  var icon9: ImageView? = null
    private  var icon10: ImageView? = null
    private  var icon11: ImageView? = null
    /**
     * icon41 is tinted together with icon1 to icon11 in both theme branches. A new icon needs a
     * setTint line in each branch.
     */
    private  var icon41:ImageView? = null

    /**
     * This runs on every return to the screen, not only on first creation. A theme choice saved
     * elsewhere therefore shows as soon as the user comes back. Every view is recoloured each
     * time, because the views keep whatever colour the previous pass gave them.
     */
    override fun onResume() {
        // Mode 0 is Context.MODE_PRIVATE. The file is looked up again on each resume rather than
        // cached from an earlier one.
        presharf = getSharedPreferences(
                getString(R.string.smart_clock_shared_prefrences), 0)
        // The white theme applies only when the flag is stored as true. A missing key falls back
        // to false, so a fresh install or cleared data gets the golden branch.
        if (presharf!!.getBoolean(constants!!.CHECBOX_WHITE, false)){
            // The two theme boxes are kept mutually exclusive here, with exactly one checked.
            // Changing isChecked calls any checked-change listener attached to the box, so such a
            // listener also runs during resume.
            cbWhite!!.isChecked=true
            cbGold!!.isChecked=false
            // ColorStateList.valueOf builds a list with one colour for every state. Checked,
            // unchecked and disabled buttons all get the same tint.
            CompoundButtonCompat.setButtonTintList(setSpeakingClock!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbWhite!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            setSpeakingClock!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(setScreenSaverSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            setScreenSaverSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            setWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            removeWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            disablelockscreeSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            disablescreensaverSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable!!.setTextColor(ContextCompat.getColor(this,R.color.white))

            setLockScreenWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            showDateSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(showDateSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            showWeatherSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(showWeatherSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            // showBattery is looked up by id on each resume instead of being held in a field. If
            // the current layout has no view with that id, findViewById returns null and this call
            // throws.
            findViewById<CheckBox>(R.id.showBattery).setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(findViewById<CheckBox>(R.id.showBattery), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            setScreenSaverText!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            allowNotificationsOnScreenSaver!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(allowNotificationsOnScreenSaver!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            // The two branches must cover the same set of views. A view coloured in only one
            // branch keeps the other theme's colour after the user switches themes and returns.
            tvEnable_two!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_three!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_four!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_five!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_six!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_31!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_32!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_33!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_34!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_35!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_36!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_37!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_38!!.setTextColor(ContextCompat.getColor(this,R.color.white))

            // Among the alignment boxes, only the centre one gets a text colour here. The others
            // get only a button tint further down.
            cbAlignClockCenter!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            CompoundButtonCompat.setButtonTintList(cbAlignClockCenter!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            tvEnable_seven!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_eight!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_nine!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_ten!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_11!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_12!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_13!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_14!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_15!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_16!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_17!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_18!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_19!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_20!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_21!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_22!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_23!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_24!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_25!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_26!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_27!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_28!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_29!!.setTextColor(ContextCompat.getColor(this,R.color.white))
            tvEnable_30!!.setTextColor(ContextCompat.getColor(this,R.color.white))

            CompoundButtonCompat.setButtonTintList(cbAlignClockCenter!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockTopRight!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockTopLeft!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockBottomRight!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockBottomLeft!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbClockSize40!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbClockSize50!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(cbClockSize80!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))

            // Each interval box is tinted on its own, one line per box. Adding an interval option
            // means adding a line in both branches, or the new box keeps its layout colour.
            CompoundButtonCompat.setButtonTintList(intervalFifteen!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalThirty!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalOneHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalTwoHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalThreeHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalFourHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalFiveHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalSixHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalSevenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this,  R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalEightHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalNineHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalTenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalElevenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalTwelveHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
            CompoundButtonCompat.setButtonTintList(intervalTwentyFourHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))


            // The tint goes onto the drawable the ImageView currently holds. If an ImageView has
            // no drawable, this call throws. An image set later is not covered until the next
            // resume.
            DrawableCompat.setTint(icon1!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon2!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon3!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon4!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon5!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon6!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon7!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon8!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon9!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon10!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon11!!.drawable, ContextCompat.getColor(this,R.color.white))
            DrawableCompat.setTint(icon41!!.drawable, ContextCompat.getColor(this,R.color.white))

        }else{
            // This is the golden theme, reached whenever the white flag is false or absent. Its
            // view list has to match the white branch so that switching themes recolours
            // everything.
            cbWhite!!.isChecked=false
            cbGold!!.isChecked=true
            CompoundButtonCompat.setButtonTintList(setSpeakingClock!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbWhite!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            setSpeakingClock!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(setScreenSaverSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            setScreenSaverSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            setWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            removeWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            disablelockscreeSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            disablescreensaverSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))

            setLockScreenWallpaperSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            showDateSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(showDateSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            showWeatherSwitch!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(showWeatherSwitch!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            findViewById<CheckBox>(R.id.showBattery).setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(findViewById<CheckBox>(R.id.showBattery), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            setScreenSaverText!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            allowNotificationsOnScreenSaver!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(allowNotificationsOnScreenSaver!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            tvEnable_two!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_three!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_four!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_five!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_six!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_31!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_32!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_33!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_34!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_35!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_36!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_37!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_38!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))

            // In this branch icons 1 to 8 and icon41 are tinted here, and icons 9 to 11 further
            // down. Each call is independent, so the split does not change the result.
            DrawableCompat.setTint(icon1!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon2!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon3!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon4!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon5!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon6!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon7!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon8!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon41!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))

            cbAlignClockCenter!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(cbAlignClockCenter!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbGold!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            tvEnable_seven!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_eight!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_nine!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_ten!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_11!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_12!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_13!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_14!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_15!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_16!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_17!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_18!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_19!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_20!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_21!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_22!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_23!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_24!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_25!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_26!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_27!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_28!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_29!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))
            tvEnable_30!!.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))

            // These three finish the golden icon tints begun above. Together the branch covers the
            // same twelve icons as the white one.
            DrawableCompat.setTint(icon9!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon10!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            DrawableCompat.setTint(icon11!!.drawable, ContextCompat.getColor(this,R.color.colorGolden))
            CompoundButtonCompat.setButtonTintList(cbAlignClockCenter!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockTopRight!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockTopLeft!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockBottomRight!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbAlignClockBottomLeft!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbClockSize40!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbClockSize50!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(cbClockSize80!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

            CompoundButtonCompat.setButtonTintList(intervalFifteen!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalThirty!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalOneHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalTwoHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalThreeHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalFourHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalFiveHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalSixHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalSevenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this,  R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalEightHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalNineHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalTenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalElevenHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalTwelveHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))
            CompoundButtonCompat.setButtonTintList(intervalTwentyFourHr!!, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGolden)))

        }
        // The key "isNlServiceRunning" is read with a false default. When nothing has been stored,
        // the switch shows unchecked.
        val nl_service_enabled = sharedPreferences!!.getBoolean("isNlServiceRunning", false)
        // Each resume overwrites the switch with the stored value, so a toggle that never reached
        // storage does not survive leaving and returning. Setting isChecked here also calls any
        // checked-change listener on this switch.
        allowNotificationsOnScreenSaver!!.isChecked = nl_service_enabled
        // The platform requires super.onResume() and throws SuperNotCalledException without it.
        // Here it runs only after all views are recoloured, and none of those steps depends on it
        // having run first.
        super.onResume()
    }

}
