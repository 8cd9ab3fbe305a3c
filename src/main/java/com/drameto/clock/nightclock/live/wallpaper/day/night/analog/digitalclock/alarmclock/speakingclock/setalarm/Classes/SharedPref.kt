/*
 * Wraps the app's private preference file, named PRIVATE, in typed properties with one per
 * setting. Each property reads its key with a fixed default and writes through apply. Some
 * settings are read-write properties, while others are read-only properties paired with a separate
 * setter method; both forms use the same key. Writes go to disk asynchronously, but a read
 * straight after a write already returns the new value.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes

import android.content.Context
import android.content.SharedPreferences

/**
 * Every instance opens the same file, so a value written through one instance can be read through
 * any other.
 */
class SharedPref(context: Context) {
    private val sharedPreferences: SharedPreferences
    private val context: Context

    init {
        sharedPreferences = context.getSharedPreferences(PRIVATE, Context.MODE_PRIVATE)
        this.context = context
    }

     /**
      * False until it is first set.
      */
     var getUpValue: Boolean
        get() = sharedPreferences.getBoolean(GET_UP, false)
        set(on) { sharedPreferences.edit().putBoolean(GET_UP, on).apply()
        }


     /**
      * The wallpaper, lock screen and screen saver switches all default to true, so they read as
      * on until the user changes them.
      */
     val wallpaperValue: Boolean
        get() = sharedPreferences.getBoolean(SWITCH_WALLPAPER, true)

     fun setWallpaperServiceValue(on:Boolean){
         sharedPreferences.edit().putBoolean(SWITCH_WALLPAPER,on).apply()
     }

     /**
      * Defaults to 1 until a clock is chosen; any Int is stored as given, with no range check.
      */
     var clockValue: Int
        get() = sharedPreferences.getInt(CLOCK_SELECT, 1)
        set(value) { sharedPreferences.edit().putInt(CLOCK_SELECT, value).apply()
        }
    /**
     * Returns -1 until setLockScreeClockValue is called.
     */
    val lockScreenClockValue: Int
        get() = sharedPreferences.getInt(LOCK_SCREEN_CLOCK_SELECT, -1)

    fun setLockScreeClockValue(value: Int) {
        sharedPreferences.edit().putInt(LOCK_SCREEN_CLOCK_SELECT, value).apply()
    }

     /**
      * Defaults to 0, unlike clockValue, which starts at 1.
      */
     var digitalClockValue: Int
        get() = sharedPreferences.getInt(DIGITAL_CLOCK_SELECT, 0)
        set(value) { sharedPreferences.edit().putInt(DIGITAL_CLOCK_SELECT, value).apply()
        }

     val lockValue: Boolean
        get() = sharedPreferences.getBoolean(SWITCH_LOCK_SCREEN, true)

    fun setSwitchLockValue(on: Boolean) {
        sharedPreferences.edit().putBoolean(SWITCH_LOCK_SCREEN, on).apply()
    }

     val saverValue: Boolean
        get() = sharedPreferences.getBoolean(SWITCH_SCREEN_SAVER, true)
    fun setSwitchSaverValue(on: Boolean) {
        sharedPreferences.edit().putBoolean(SWITCH_SCREEN_SAVER, on).apply()
    }

     var dateValue: Boolean
        get() = sharedPreferences.getBoolean(CHECK_DATE, true)
        set(on) { sharedPreferences.edit().putBoolean(CHECK_DATE, on).apply()
        }

     var batteryValue: Boolean
        get() = sharedPreferences.getBoolean(CHECK_BATTERY, true)
        set(on) { sharedPreferences.edit().putBoolean(CHECK_BATTERY, on).apply()
        }

     /**
      * The type is String? because getString is declared nullable; when the key is missing, the
      * stored default "( default )" is returned.
      */
     val ringtoneName: String?
        get() = sharedPreferences.getString(RING_TONE_NAME, "( default )")
    fun setringtoneName(value: String) {
        sharedPreferences.edit().putString(RING_TONE_NAME, value).apply()
    }

     /**
      * Uses the RING_TONE_URI key, which is separate from the name's key, so the name and the URI
      * are stored independently.
      */
     val ringtoneUri: String?
        get() = sharedPreferences.getString(RING_TONE_URI, "")

     fun setringtoneUri(value: String) {
        sharedPreferences.edit().putString(RING_TONE_URI, value).apply()
    }

     var fullscreenValue: Boolean
        get() = sharedPreferences.getBoolean(IS_FULLSCREEN, true)
        set(on) {
            sharedPreferences.edit().putBoolean(IS_FULLSCREEN, on).apply()
        }

     /**
      * Defaults to 1 until it is first set.
      */
     var checkValue: Int
        get() = sharedPreferences.getInt(IS_CHECK, 1)
        set(value) { sharedPreferences.edit().putInt(IS_CHECK, value).apply()
        }

     /**
      * Defaults to false until it is first set.
      */
     var clickValue: Boolean
        get() = sharedPreferences.getBoolean(CLICK, false)
        set(on) { sharedPreferences.edit().putBoolean(CLICK, on).apply()
        }

    companion object {
        private const val PRIVATE = "PRIVATE"
        private const val GET_UP = "GET_UP"
        private const val CLOCK_SELECT = "CLOCK_SELECT"
        private const val LOCK_SCREEN_CLOCK_SELECT = "LOCK_SCREEN_CLOCK_SELECT"
        private const val DIGITAL_CLOCK_SELECT = "DIGITAL_CLOCK_SELECT"
        private const val SWITCH_WALLPAPER = "SWITCH_WALLPAPER"
        private const val SWITCH_LOCK_SCREEN = "SWITCH_LOCK_SCREEN"
        private const val SWITCH_SCREEN_SAVER = "SWITCH_SCREEN_SAVER"
        private const val CHECK_DATE = "CHECK_DATE"
        private const val CHECK_BATTERY = "CHECK_BATTERY"
        private const val RING_TONE_NAME = "RING_TONE_NAME"
        /**
         * The key text differs from the constant's name; changing it would lose any URIs already
         * saved under it.
         */
        private const val RING_TONE_URI = "RING_TONE_NAME_URI"
        private const val IS_FULLSCREEN = "IS_FULLSCREEN"
        private const val IS_CHECK = "IS_CHECK"
        private const val CLICK = "CLICK"
    }
}
