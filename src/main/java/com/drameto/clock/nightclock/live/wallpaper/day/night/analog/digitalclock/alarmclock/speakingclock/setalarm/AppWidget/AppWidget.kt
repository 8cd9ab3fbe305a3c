/*
 * Drives a home-screen widget that shows the current date, opens HomeActivity when tapped, and
 * runs a spoken-time alarm while any widget exists. onEnabled turns on a speaking flag in shared
 * preferences and starts check, a 10-second Timer that schedules a repeating RTC_WAKEUP broadcast
 * to TextToSpeechReceiver. The first alarm is aligned by getAlarmTime and the spacing comes from
 * getTimeIntervalls. onDisabled clears the flag, cancels that alarm and the timer, and disconnects
 * the location client. onUpdate and onEnabled also connect a Play services location client whose
 * onConnected reverse-geocodes the last known location and logs the result. Shared state sits in
 * the companion object, because each broadcast can reach a different provider instance.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AppWidget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.HomeActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 * Implementation of App Widget functionality.
 */
class AppWidget : AppWidgetProvider(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set only in onEnabled and onDisabled; check and getTimeIntervalls read it, so it must be
     * assigned before check runs on the same instance.
     */
    internal lateinit var constants: Constants
    /**
     * value holds the interval string check read from preferences; oldValue holds the one the
     * timer task last scheduled, and the two are compared on every tick.
     */
    private var value: String? = ""
    private var oldValue: String? = ""
    /**
     * Called for the widget ids the host asks to refresh; each id is redrawn independently through
     * the companion's updateAppWidget.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        ctx = context
        // Replaces any existing location client with a new one, so repeated updates keep at most
        // one client stored in mGoogleApiClient.
        googleMapApi(context)
        Log.d("widgetUpdate", "Update Called")
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Runs when the first instance of this widget is placed; this is where the speaking alarm is
     * switched on.
     */
    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        ctx = context
        // sharedPreferences and constants must both be set before check, which dereferences
        // sharedPreferences with !! and reads keys from constants.
        sharedPreferences = context.getSharedPreferences(context.resources.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        editor = sharedPreferences!!.edit()
        constants = Constants()
        // Starts the timer that schedules the speaking alarm; the preference flag below is written
        // after scheduling has begun.
        check(context)
        editor!!.putBoolean(constants.SPEAKING_CLOCK_VALUE, true)
        editor!!.apply()
        Log.d("appWidget", "Starts")
        googleMapApi(context)

    }

    /**
     * Runs when the last widget is removed and reverses what onEnabled set up: the preference
     * flag, the alarm, the timer and the location client.
     */
    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        ctx = context
        constants = Constants()
        sharedPreferences = context.getSharedPreferences(context.resources.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
        editor = sharedPreferences!!.edit()
        editor!!.putBoolean(constants.SPEAKING_CLOCK_VALUE, false)
        editor!!.apply()
        Log.d("appWidget", "Stops")
        // The cancel matches the alarm set in check because both use TextToSpeechReceiver as the
        // component and Constants.SPEAK_ALARM_VALUE as the request code; the different context
        // objects do not change the match.
        val intent = Intent(context, TextToSpeechReceiver::class.java)
        cancelAlarmIfExists(context, Constants.SPEAK_ALARM_VALUE, intent)
        // timer is a companion field, so this reaches the Timer started by onEnabled even though
        // onDisabled runs on another instance; null-safe when no timer was started.
        timer?.cancel()
        mGoogleApiClient?.disconnect()
    }

    //receive broadcast from widget
    override fun onReceive(context: Context, intent: Intent) {
        // The base class turns the standard widget broadcasts into onUpdate, onEnabled and
        // onDisabled calls; the click action is not one of them, so it is handled below.
        super.onReceive(context, intent)
        if (intent.action == CLICKED_ACTION) {
            // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start HomeActivity from here.
            context.startActivity(Intent(context, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Reverse-geocodes one coordinate pair with the device's default locale, using ctx set by the
     * last callback, and returns the first match or null.
     */
    private fun getAddress(latitude: Double, longitude: Double): Address? {
        // 1 = Here we just want a single address
        val locale = Locale.getDefault()
        val geocoder = Geocoder(ctx, locale)
        try {
            // maxResults is 1, so a list of size 1 is the only result that yields an address; an
            // empty list falls through to return null.
            val list = geocoder.getFromLocation(
                    latitude,
                    longitude, 1)
            if (list.size == 1) {
                Log.e("list", (list.size).toString())
                return list[0]
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached when the geocoder finds nothing or throws IOException, which is printed and not
        // passed on; onConnected then hands null to the overload below, which ignores it.
        return null
    }

    // Display the actual address
    private fun getAddress(locationAddress: Address?) {
        // Reads the address line, locality, admin area, country and postal code from a geocoded
        // Address; only city and country are logged, and a null address or an empty first line
        // logs nothing.
        if (locationAddress != null) {
            val address: String?
            val address1: String?
            val city: String?
            val state: String?
            val country: String?
            val postalCode: String?
            address = locationAddress.getAddressLine(0)
            address1 = locationAddress.getAddressLine(1)
            city = locationAddress.locality
            state = locationAddress.adminArea
            country = locationAddress.countryName
            postalCode = locationAddress.postalCode
            if (!TextUtils.isEmpty(address)) {
                if (!TextUtils.isEmpty(address1)) if (!TextUtils.isEmpty(city)) {
                    if (!TextUtils.isEmpty(postalCode)) else {
                    }
                } else {
                    if (!TextUtils.isEmpty(postalCode)) else {
                    }
                }
                if (!TextUtils.isEmpty(state)) {
                }
                if (!TextUtils.isEmpty(country)) {
                }
                Log.i("LOCATION", "city : $city")
                Log.i("LOCATION", "country : $country")
            }
        }
    }

    /**
     * Sends a GET weather query for the given city and, on success, stores image URL, city name,
     * Celsius temperature and condition text in the companion fields, setting isWeatherSet to
     * true.
     */
    private fun getWeather(city: String) {
        val url = "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22'$city'%2C%20pk%22)&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys"
        // Volley delivers both the response and error listeners on the main thread, so the
        // companion fields are written from there.
        val stringRequest = StringRequest(Request.Method.GET, url, Response.Listener<String> { response ->
            try {
                // Any missing key in the query, results, channel, location, atmosphere, item or
                // condition path throws JSONException, which the catch below turns into
                // isWeatherSet = false.
                val obj = JSONObject(response)
                val objQuery = obj.getJSONObject("query")
                val objResults = objQuery.getJSONObject("results")
                val objChannel = objResults.getJSONObject("channel")
                val objCLoc = objChannel.getJSONObject("location")
                val objAtmos = objChannel.getJSONObject("atmosphere")
                val objItem = objChannel.getJSONObject("item")
                val objCondition = objItem.getJSONObject("condition")
                val details = objItem.getString("description")
                // Only the first entry of urls is used, and only when the list is not empty;
                // otherwise imageUrl keeps its previous value.
                val urls = HomeActivity.extractUrls(details)
                val humidity = objAtmos.getString("humidity")
                val text = objCondition.getString("text")
                val date = objCondition.getString("date")
                // temp is parsed as an integer Fahrenheit value; a decimal or empty string throws
                // NumberFormatException into the catch below. Multiplying before the integer
                // divide: 77 gives 45*5/9 = 25, and 51 gives 95/9 = 10, truncated.
                val temp = objCondition.getString("temp")
                // Fahrenheit to Celsius
                val temperature = (Integer.parseInt(temp) - 32) * 5 / 9

                val code = objCondition.getString("code")
                val location = objCLoc.getString("city")
                val country = objCLoc.getString("country")
                val region = objCLoc.getString("region")

                Log.i("TAG", "humidity: $humidity")
                Log.i("TAG", "date: $date")
                Log.i("TAG", "temp: $temp")
                Log.i("TAG", "text: $text")
                Log.i("TAG", "city: $location")
                Log.i("TAG", "code: $code")
                Log.i("TAG", "country: $country")
                Log.i("TAG", "region: $region")
                if (!urls.isEmpty()) {
                    imageUrl = urls[0]
                }
                // These four fields are written together and only after every lookup above has
                // succeeded, so isWeatherSet = true means all of them come from the same response.
                cityName = location
                temprature = "" + temperature.toString()
                weatherType = text
                isWeatherSet = true
            } catch (e: Exception) {
                isWeatherSet = false
                val message = e.localizedMessage
                Log.i("TAG", "error : $message")
                e.printStackTrace()
            }
        }, Response.ErrorListener { error ->
            isWeatherSet = false
            // Network or HTTP failures land here; the weather fields keep their old values and
            // only isWeatherSet is cleared.
            val message = error.localizedMessage
            Log.i("TAG", "error : $message")
            Log.i("TAG", "error message: " + error.message)

        })
        // Volley.newRequestQueue creates and starts a new queue on every call, using ctx from the
        // last widget callback.
        Volley.newRequestQueue(ctx).add(stringRequest)
    }

    /**
     * Each call disconnects the stored client, then builds and connects a new one in its place.
     * onConnected reads mGoogleApiClient, so the replacement must happen before connect().
     */
    private fun googleMapApi(context: Context) {
        mGoogleApiClient?.disconnect()
        mGoogleApiClient = GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
        mGoogleApiClient!!.connect()
    }

    /**
     * Runs once the client built in googleMapApi connects; it reads the last location through that
     * same stored client.
     */
    override fun onConnected(bundle: Bundle?) {
        try {

            // Without location permission this throws SecurityException, caught below, so no
            // address is looked up.
            val lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient)

            // getLastLocation returns null when the device has no cached fix; in that case nothing
            // is geocoded until a later connection.
            if (lastLocation != null) {
                // The coordinate overload returns an Address or null, and the Address overload
                // logs it, so this pair is the whole path from location to log.
                val locationAddress = getAddress(lastLocation.latitude, lastLocation.longitude)
                getAddress(locationAddress)
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    override fun onConnectionSuspended(i: Int) {
        // Reconnects the same stored client rather than building a new one; the !! assumes
        // googleMapApi has run.
        mGoogleApiClient!!.connect()
    }


    /**
     * A failed connection leaves the stored client unconnected; nothing is read until the next
     * googleMapApi call from onUpdate or onEnabled.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }


    /**
     * Reads the chosen interval from preferences and starts a Timer whose task schedules the
     * repeating speaking alarm from getAlarmTime and getTimeIntervalls.
     */
    private fun check(context: Context) {
        // constants.INTERVAL_FIFTEEN_MINUITE is the fallback when no interval has been stored;
        // getTimeIntervalls and getAlarmTime match only exact strings, so this default must equal
        // one of their keys to get an aligned schedule.
        value = sharedPreferences!!.getString(constants.TIME_INTERVAL_VALUE_STR, constants.INTERVAL_FIFTEEN_MINUITE)
        // The timer is stored in the companion so onDisabled can cancel it. It is scheduled below
        // with no delay and a period of 10 * 1000 = 10000 ms, so the task first runs at once on
        // the Timer's own thread.
        timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {

                Log.d("Service", "running")
                // Reschedule the speaking alarm only when the chosen interval changed
                if (value != oldValue) {

                    // value is only assigned in check, so once a tick sets oldValue = value, later
                    // ticks skip this block unless check runs again.
                    val alarmTime = getAlarmTime(value!!)

                    val timeIntervall = getTimeIntervalls(value!!)

                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                    val notifIntent = Intent(context.applicationContext, TextToSpeechReceiver::class.java)
                    // Clears any alarm already held under the same request code and intent before
                    // the new one is set, so one speaking alarm is active per request code.
                    cancelAlarmIfExists(context, Constants.SPEAK_ALARM_VALUE, notifIntent)

                    // RTC_WAKEUP uses wall-clock time and wakes the device. alarmTime aligns the
                    // first broadcast to an interval boundary, and timeIntervall spaces the
                    // repeats. The request code must stay Constants.SPEAK_ALARM_VALUE for
                    // onDisabled's cancel to match.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, timeIntervall, PendingIntent.getBroadcast(context, Constants.SPEAK_ALARM_VALUE, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    // Recorded only after the alarm is set, so an exception above leaves oldValue
                    // unchanged and the next tick tries again.
                    oldValue = value
                }
            }
        }
        /*Set the schedule function and rate*/
        timer!!.scheduleAtFixedRate(timerTask, 0, (10 * 1000).toLong())
    }

    /**
     * Builds a PendingIntent equal to the one used when scheduling, by request code and intent,
     * and passes it to AlarmManager.cancel; any exception is printed and swallowed.
     */
    private fun cancelAlarmIfExists(mContext: Context, requestCode: Int, intent: Intent) {
        try {
            val broadcast = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(broadcast)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the wall-clock time in milliseconds of the first speaking alarm for the interval
     * string: a boundary reached from the current time by setting hour, minute and second on a
     * copy of now.
     */
    private fun getAlarmTime(timeValue: String): Long {
        val cal = Calendar.getInstance()
        val next = Calendar.getInstance()

        when (timeValue) {
            "INTERVAL_ONE_HOUR" -> {

                // Rounds up to a full hour: 14:20 gives 15:00, and exactly 14:00 keeps 14:00:00.
                // At 23:20 the hour becomes 24, which the lenient default Calendar turns into
                // 00:00 of the next day, as in every branch here that adds to the hour.
                val pastFullHour = cal.get(Calendar.MINUTE) > 0

                next.set(Calendar.HOUR_OF_DAY, if (pastFullHour) cal.get(Calendar.HOUR_OF_DAY) + 1 else cal.get(Calendar.HOUR_OF_DAY))
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)

                return next.timeInMillis
            }

            "INTERVAL_THIRTY" -> {
                // Minutes 1 to 29 go to half past the same hour, so 14:10 gives 14:30; minute 0
                // and minutes 30 to 59 go to the next hour, so both 14:00 and 14:40 give 15:00.
                val minute = cal.get(Calendar.MINUTE)
                val beforeHalfPast = minute > 0 && minute < 30
                next.set(Calendar.HOUR_OF_DAY, if (beforeHalfPast) cal.get(Calendar.HOUR_OF_DAY) else cal.get(Calendar.HOUR_OF_DAY) + 1)
                next.set(Calendar.MINUTE, if (beforeHalfPast) 30 else 0)
                next.set(Calendar.SECOND, 0)
                return next.timeInMillis
            }

            "INTERVAL_FIFTEEEN" -> {
                //For Fifteen minute
                val calendarMinute = cal.get(Calendar.MINUTE)
                // Each minute moves to the end of its quarter: 14:00 gives 14:15, 14:15 and 14:20
                // give 14:30, and 14:45 and 14:50 give 15:00.
                val inFirstQuarter = calendarMinute < 15
                val inSecondQuarter = calendarMinute >= 15 && calendarMinute < 30
                val inThirdQuarter = calendarMinute >= 30 && calendarMinute < 45
                // Only the last quarter, minutes 45 to 59, advances the hour; at 23:50 the hour
                // becomes 24 and rolls over to 00:00 of the next day.
                next.set(Calendar.HOUR_OF_DAY,
                        if (inFirstQuarter)
                            cal.get(Calendar.HOUR_OF_DAY)
                        else {
                            if (inSecondQuarter)
                                cal.get(Calendar.HOUR_OF_DAY)
                            else {
                                if (inThirdQuarter)
                                    cal.get(Calendar.HOUR_OF_DAY)
                                else
                                    cal.get(Calendar.HOUR_OF_DAY) + 1                            }
                        })
                next.set(Calendar.MINUTE,
                        if (inFirstQuarter)
                            15
                        else {
                            if (inSecondQuarter)
                                30
                            else {
                                if (inThirdQuarter)
                                    45
                                else
                                    0                            }
                        })
                next.set(Calendar.SECOND, 0)
                // next keeps today's date and only hour, minute and second were set, so
                // milliseconds carry over from the moment of the call.
                val nextTime = next.timeInMillis
                Log.d("alarmTime", next.get(Calendar.HOUR_OF_DAY).toString() + ":" + next.get(Calendar.MINUTE) + ":" + next.get(Calendar.SECOND))
                Log.d("alarmTimeDifference", "" + System.currentTimeMillis().toString())
                return nextTime
            }
            "INTERVAL_TWO_HOUR" -> {
                // Goes to the next even hour strictly after now: 14:xx gives 16:00, 15:xx gives
                // 16:00, and 22:xx gives 24, which rolls over to midnight.
                next.set(Calendar.HOUR_OF_DAY, if (cal.get(Calendar.HOUR_OF_DAY) % 2 == 0) cal.get(Calendar.HOUR_OF_DAY) + 2 else cal.get(Calendar.HOUR_OF_DAY) + 1)
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)
                return next.timeInMillis
            }

            "INTERVAL_THREE_HOUR" -> {
                // Goes to the next multiple of 3 strictly after the current hour: 13 (remainder 1)
                // gives 15, 14 gives 15, 15 gives 18, and 21 gives 24, which rolls over to
                // midnight.
                val hour = cal.get(Calendar.HOUR_OF_DAY) % 3
                next.set(Calendar.HOUR_OF_DAY,
                        if (hour == 0)
                            cal.get(Calendar.HOUR_OF_DAY) + 3
                        else
                            if (hour == 1) cal.get(Calendar.HOUR_OF_DAY) + 2
                            else cal.get(Calendar.HOUR_OF_DAY) + 1)
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)
                return next.timeInMillis
            }

            "INTERVAL_FOUR_HOUR" -> {
                // Goes to the next multiple of 4 strictly after the current hour: 13 (remainder 1)
                // gives 16, 16 gives 20, and 22 (remainder 2) gives 24, which rolls over to
                // midnight.
                val hour = cal.get(Calendar.HOUR_OF_DAY) % 4
                next.set(Calendar.HOUR_OF_DAY,
                        if (hour == 0)
                            cal.get(Calendar.HOUR_OF_DAY) + 4
                        else
                            if (hour == 1) cal.get(Calendar.HOUR_OF_DAY) + 3
                            else
                                if (hour == 2) cal.get(Calendar.HOUR_OF_DAY) + 2
                                else cal.get(Calendar.HOUR_OF_DAY) + 1)
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)
                return next.timeInMillis
            }

            "INTERVAL_FIVE_HOUR" -> {
                // Uses the same rounding as the one-hour branch, the next full hour, so the
                // five-hour spacing comes only from the repeat interval in getTimeIntervalls.
                val pastFullHour = cal.get(Calendar.MINUTE) > 0

                next.set(Calendar.HOUR_OF_DAY, if (pastFullHour) cal.get(Calendar.HOUR_OF_DAY) + 1 else cal.get(Calendar.HOUR_OF_DAY))
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)

                return next.timeInMillis
            }

            "INTERVAL_SIX_HOUR" -> {
                // Goes to the next multiple of 6 strictly after the current hour: 7 gives 12, 12
                // gives 18, and 19 gives 24, which rolls over to midnight.
                val hour = cal.get(Calendar.HOUR_OF_DAY) % 6
                next.set(Calendar.HOUR_OF_DAY,
                        if (hour == 0) {
                            cal.get(Calendar.HOUR_OF_DAY) + 6
                        } else {
                            if (hour == 1) {
                                cal.get(Calendar.HOUR_OF_DAY) + 5
                            } else if (hour == 2) {
                                cal.get(Calendar.HOUR_OF_DAY) + 4
                            } else if (hour == 3) {
                                cal.get(Calendar.HOUR_OF_DAY) + 3
                            } else if (hour == 4) {
                                cal.get(Calendar.HOUR_OF_DAY) + 2
                            } else {
                                cal.get(Calendar.HOUR_OF_DAY) + 1
                            }
                        })
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)
                return next.timeInMillis
            }

            "INTERVAL_SEVEN_HOUR" -> {
                // Uses the same next-full-hour rounding as the one-hour branch; only the repeat
                // interval differs.
                val pastFullHour = cal.get(Calendar.MINUTE) > 0

                next.set(Calendar.HOUR_OF_DAY, if (pastFullHour) cal.get(Calendar.HOUR_OF_DAY) + 1 else cal.get(Calendar.HOUR_OF_DAY))
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)

                return next.timeInMillis
            }

            "INTERVAL_EIGHT_HOUR" -> {
                // Goes to the next multiple of 8 strictly after the current hour: 3 gives 8, 8
                // gives 16, and 17 gives 24, which rolls over to midnight.
                val hour = cal.get(Calendar.HOUR_OF_DAY) % 8
                next.set(Calendar.HOUR_OF_DAY,
                        if (hour == 0) {
                            cal.get(Calendar.HOUR_OF_DAY) + 8
                        } else {
                            if (hour == 1) {
                                cal.get(Calendar.HOUR_OF_DAY) + 7
                            } else if (hour == 2) {
                                cal.get(Calendar.HOUR_OF_DAY) + 6
                            } else if (hour == 3) {
                                cal.get(Calendar.HOUR_OF_DAY) + 5
                            } else if (hour == 4) {
                                cal.get(Calendar.HOUR_OF_DAY) + 4
                            } else if (hour == 5) {
                                cal.get(Calendar.HOUR_OF_DAY) + 3
                            } else if (hour == 6) {
                                cal.get(Calendar.HOUR_OF_DAY) + 2
                            } else {
                                cal.get(Calendar.HOUR_OF_DAY) + 1
                            }
                        })
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)
                return next.timeInMillis
            }

            "INTERVAL_NINE_HOUR" -> {
                // Uses the same next-full-hour rounding as the one-hour branch; only the repeat
                // interval differs.
                val pastFullHour = cal.get(Calendar.MINUTE) > 0

                next.set(Calendar.HOUR_OF_DAY, if (pastFullHour) cal.get(Calendar.HOUR_OF_DAY) + 1 else cal.get(Calendar.HOUR_OF_DAY))
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)

                return next.timeInMillis
            }

            "INTERVAL_TEN_HOUR" -> {
                // Uses the same next-full-hour rounding as the one-hour branch; only the repeat
                // interval differs.
                val pastFullHour = cal.get(Calendar.MINUTE) > 0

                next.set(Calendar.HOUR_OF_DAY, if (pastFullHour) cal.get(Calendar.HOUR_OF_DAY) + 1 else cal.get(Calendar.HOUR_OF_DAY))
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)

                return next.timeInMillis
            }

            "INTERVAL_ELEVEN_HOUR" -> {
                // Uses the same next-full-hour rounding as the one-hour branch; only the repeat
                // interval differs.
                val pastFullHour = cal.get(Calendar.MINUTE) > 0

                next.set(Calendar.HOUR_OF_DAY, if (pastFullHour) cal.get(Calendar.HOUR_OF_DAY) + 1 else cal.get(Calendar.HOUR_OF_DAY))
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)

                return next.timeInMillis
            }

            "INTERVAL_TWELVE_HOUR" -> {
                val hour = cal.get(Calendar.HOUR_OF_DAY)

                val minute = cal.get(Calendar.MINUTE)

                val beforeNoon = hour < 12

                // The next noon or midnight: 09:30 and 00:10 give noon today, 15:00 gives 00:00 of
                // the next date.
                if (!beforeNoon) next.add(Calendar.DAY_OF_MONTH, 1)
                // add(DAY_OF_MONTH, 1) above rolls into the next month or year at their end, so
                // only the hour has to be set here.
                next.set(Calendar.HOUR_OF_DAY, if (beforeNoon) 12 else 0)
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)
                return next.timeInMillis
            }
            "INTERVAL_TWENTYFOUR_HOUR" -> {

                // Always the coming midnight, even when called just after 00:00, because the date
                // is moved forward before the time is zeroed.
                next.add(Calendar.DAY_OF_MONTH, 1)
                next.set(Calendar.HOUR_OF_DAY, 0)
                next.set(Calendar.MINUTE, 0)
                next.set(Calendar.SECOND, 0)
                return next.timeInMillis
            }
        }
        // Returned when timeValue matches none of the branches above.
        return 0
    }

    /**
     * Keys must equal, character for character, the strings saved under TIME_INTERVAL_VALUE_STR. A
     * string matching no branch keeps the 60000 ms default.
     */
    private fun getTimeIntervalls(timeValue: String): Long {
        var intervalTime: Long = 60000
        when (timeValue) {
            "INTERVAL_ONE_HOUR" -> intervalTime = AlarmManager.INTERVAL_HOUR
            "INTERVAL_THIRTY" -> intervalTime = AlarmManager.INTERVAL_HALF_HOUR
            "INTERVAL_FIFTEEEN" -> {
                //for Every 15 minute
                intervalTime = AlarmManager.INTERVAL_FIFTEEN_MINUTES
            }
            "INTERVAL_TWO_HOUR" -> intervalTime = constants.interval2Hr
            "INTERVAL_THREE_HOUR" -> intervalTime = constants.interval3Hr
            "INTERVAL_FOUR_HOUR" -> intervalTime = constants.interval4Hr
            "INTERVAL_FIVE_HOUR" -> intervalTime = constants.interval5Hr
            "INTERVAL_SIX_HOUR" -> intervalTime = constants.interval6Hr
            "INTERVAL_SEVEN_HOUR" -> intervalTime = constants.interval7Hr
            "INTERVAL_EIGHT_HOUR" -> intervalTime = constants.interval8Hr
            "INTERVAL_NINE_HOUR" -> intervalTime = constants.interval9Hr
            "INTERVAL_TEN_HOUR" -> intervalTime = constants.interval10Hr
            "INTERVAL_ELEVEN_HOUR" -> intervalTime = constants.interval11Hr
            "INTERVAL_TWELVE_HOUR" -> intervalTime = AlarmManager.INTERVAL_HALF_DAY
            "INTERVAL_TWENTYFOUR_HOUR" -> intervalTime = AlarmManager.INTERVAL_DAY
        }
        return intervalTime
    }

    /**
     * The system may create a new AppWidget for each broadcast, so anything that must outlive one
     * callback (preferences, location client, weather results) is kept here.
     */
    companion object {

        /**
         * Used both as the action of the widget's click intent and as the test in onReceive; the
         * two must stay identical.
         */
        private val CLICKED_ACTION = "WIDGET_CLICKED"
        private var editor: SharedPreferences.Editor? = null
        private var imageUrl: String? = null
        private var mGoogleApiClient: GoogleApiClient? = null
        private var sharedPreferences: SharedPreferences? = null
        private var isWeatherSet = false
        private var cityName: String? = null
        private var temprature: String? = null
        private var weatherType: String? = null
        // Kept here, not on the provider, because onDisabled runs on another provider instance.
        private var timer: Timer? = null
        /**
         * Every callback sets ctx before using it; reading it before any callback has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var ctx: Context

        /**
         * Rebuilds one widget's RemoteViews with today's date and a click target, then pushes them
         * to the host; no weather or location field is shown here.
         */
        internal fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            ctx = context
            Log.d("widgetUpdateAppWidget", "Update Called")
            val calendar = Calendar.getInstance()
            // The pattern gives abbreviated weekday, abbreviated month, two-digit day and
            // four-digit year, with names in the device's default locale.
            val simpleDateFormat = SimpleDateFormat("E, MMM dd, yyyy", Locale.getDefault())
            val currentDate = simpleDateFormat.format(calendar.time)
            // Construct the RemoteViews object
            val widgetText = context.getString(R.string.appwidget_text)
            // The RemoteViews object carries only the date text and the click target, so each
            // update fully redraws what this code controls.
            val views = RemoteViews(context.packageName, R.layout.app_widget)
            views.setTextViewText(R.id.timeText, currentDate)

            sharedPreferences = context.getSharedPreferences(context.resources.getString(R.string.smart_clock_shared_prefrences),
                    Context.MODE_PRIVATE)
            editor = sharedPreferences!!.edit()
            // Instruct the widget manager to update the widget
            val intent = Intent(context, AppWidget::class.java)
            intent.action = CLICKED_ACTION
            // Using appWidgetId as the request code gives each widget its own PendingIntent; with
            // one shared code, the identical intents would resolve to the same PendingIntent.
            val pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.layoutWrapper, pendingIntent)
            // The host applies these views to this widget id only; onUpdate calls this once for
            // each id it receives.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
