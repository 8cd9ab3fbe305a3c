/*
 * Robolectric tests that drive the app's screens, push service, boot receivers and exit dialog
 * inside one simulated process and check the visible result. Before each test, start() runs
 * startManifestProviders() so that the manifest's providers exist. Each test then builds an
 * activity or service with Robolectric, acts on it by clicking views, sending broadcasts or
 * calling callbacks, and runs idle() so that work posted to the main looper finishes before any
 * assertion. Two tests also write screenshots to target/ through saveShot.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.graphics.drawable.ColorDrawable
import androidx.core.graphics.ColorUtils
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.TextClock
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.More_Features
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Broadcast.ServiceManager
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.CustomDialogClass
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Extras.WorldClockActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.FCMService.FCMService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments.Digital_ClockFragment
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.LockScreen.LockScreenListActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.ScreenSaver.ScreenSaverActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.SetClockActivity
import com.etebarian.meowbottomnavigation.MeowBottomNavigation
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeaturesAndServicesTest {
    /**
     * The shared Robolectric application, used to send broadcasts, read system services and
     * inspect which services were started.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each test starts with the manifest's providers in place.
     */
    @Before
    fun start() = startManifestProviders()

    /**
     * Runs everything queued on the main looper. Fragment transactions, broadcast delivery and
     * list filtering are posted, so they do not finish until this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun moreFeaturesBottomNavigationSwitchesTabs() {
        // setup() takes the activity through create, start, resume and visible, so its layout and
        // first fragment exist.
        val a = Robolectric.buildActivity(More_Features::class.java).setup().get()
        idle()
        // The lambda reads the container again on each call, so it reports the fragment shown
        // after the latest tab. The `!!` fails the test if the container is empty.
        val frame = { a.supportFragmentManager.findFragmentById(R.id.frameContainer)!!.javaClass }
        // Before any tap, the first tab's fragment is the one shown.
        assertEquals(SetClockActivity::class.java, frame())
        val nav = a.findViewById<MeowBottomNavigation>(R.id.bottomNavigation)
        // Tabs in the order added: wallpapers, lock screens, screen savers, digital clock.
        val expected = listOf(LockScreenListActivity::class.java, ScreenSaverActivity::class.java,
            Digital_ClockFragment::class.java, SetClockActivity::class.java)
        // zip pairs child indexes 1, 2, 3 and 0 with the expected fragments. Ending on index 0
        // checks that the first tab can be selected again after the others.
        for ((tab, fragment) in listOf(1, 2, 3, 0).zip(expected)) {
            // The bar's children are in the same order as its added entries, so child i is the
            // i-th tab. A click selects that tab and notifies the app's listener.
            nav.getChildAt(tab).performClick()
            idle()
            assertEquals(fragment, frame())
        }
        // Taken after the loop, so the picture shows the first tab selected again.
        saveShot(a.window.decorView, "shot_more_features")
    }

    @Test
    fun pushMessagePostsNotificationOrOpensHome() {
        // create() runs only onCreate, which is enough for binding and for direct
        // onMessageReceived calls.
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Play services delivers a push as a c2dm broadcast; the manifest's receiver binds FCMService with it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FCMService::class.java), service.onBind(Intent()))
        // setPackage limits delivery to this app's receivers. The title, body and appid extras
        // form the push's data.
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("title", "New faces").putExtra("body", "Try them").putExtra("appid", "https://example.com/app"))
        // Delivery to the service can finish off the main thread. The loop therefore idles and
        // sleeps 10 ms up to 301 times, about three seconds, and stops as soon as a notification
        // appears.
        for (i in 0..300) { idle(); if (shadowOf(nm).allNotifications.isNotEmpty()) break; Thread.sleep(10) }
        // single() fails on zero or several notifications, so this push must post exactly one.
        val posted = shadowOf(nm).allNotifications.single()
        // android.title is the extras key under which a notification stores its title.
        assertEquals("New faces", posted.extras.getString("android.title"))
        // The appid extra must become the data of the intent that opens when the notification is
        // tapped.
        assertEquals("https://example.com/app", shadowOf(posted.contentIntent).savedIntent.dataString)
        // Without a content_type, the push posts a notification but starts no activity.
        assertTrue(shadowOf(service).nextStartedActivity == null)

        // Calls the handler directly with content_type "self". This message is expected to open
        // HomeActivity and also post a notification.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "Hello"); putString("body", "Open"); putString("content_type", "self")
        }))
        assertEquals(HomeActivity::class.java.name, shadowOf(service).nextStartedActivity.component!!.className)
        // Two means the first push's notification plus this one.
        assertEquals(2, shadowOf(nm).allNotifications.size)
    }

    @Test
    fun bootStartsLockScreenAndScreenSaverServices() {
        // Sent to the receivers the manifest registers, as the system does after boot.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // `!!` requires every started service intent to name its component.
        val started = shadowOf(app).allStartedServices.map { it.component!!.className }
        // Only the ends of the class names are matched, so the checks do not depend on the full
        // package.
        assertTrue(started.any { it.endsWith("ScreenSaver.ScreenSaverService") })
        assertTrue(started.any { it.endsWith("Service.LockScreenService") })
    }

    @Test
    fun otherBroadcastStartsNoService() {
        // Calls the receiver directly, with no broadcast, so nothing else can start a service.
        ServiceManager().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(shadowOf(app).allStartedServices.isEmpty())
    }

    @Test
    fun worldClockSearchAndTapShowsZone() {
        val a = Robolectric.buildActivity(WorldClockActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.worldClockRecycler)
        // What is typed stands out from the search field.
        val search = a.findViewById<SearchView>(R.id.searchTimeZone)
        // search_src_text is the text field inside the AppCompat SearchView.
        val typed = search.findViewById<TextView>(R.id.search_src_text).currentTextColor
        // 4.5:1 is the WCAG AA contrast minimum for normal text. The cast fails the test if the
        // field's background is not a plain colour.
        assertTrue(ColorUtils.calculateContrast(typed, (search.background as ColorDrawable).color) >= 4.5)
        // With no query, the list holds one row for each time-zone ID the JVM knows.
        assertEquals(TimeZone.getAvailableIDs().size, rv.adapter!!.itemCount)
        // false only sets the text without submitting it, so the filter must react to the text
        // change alone.
        a.findViewById<SearchView>(R.id.searchTimeZone).setQuery("india", false)
        idle()
        val count = rv.adapter!!.itemCount
        // The filter must match at least one zone and drop at least one.
        assertTrue(count in 1 until TimeZone.getAvailableIDs().size)
        // measure(0, 0) passes unspecified specs. The 1000 by 2000 layout then binds the first
        // rows, because findViewHolderForAdapterPosition gives null for rows that are not laid
        // out.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        for (i in 0 until minOf(count, 5)) {
            val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
            // Each of the first rows, up to five, must name a country containing "india", ignoring
            // case.
            assertTrue(row.findViewById<TextView>(R.id.country).text.toString().lowercase().contains("india"))
        }
        // Position 4 is a fifth row: with no interstitial loaded the zone is shown at once too.
        val position = minOf(count, 5) - 1
        // The last row checked above is the one tapped. For example, with 3 matches that is
        // position 2.
        val row = rv.findViewHolderForAdapterPosition(position)!!.itemView
        val id = row.findViewById<TextView>(R.id.timeZone).text.toString()
        row.performClick()
        // The header must show the display name of the tapped row's zone ID.
        assertEquals(TimeZone.getTimeZone(id).displayName, a.findViewById<TextView>(R.id.selectedTimeZome).text.toString())
        // Both clocks must switch to the tapped zone.
        assertEquals(id, a.findViewById<TextClock>(R.id.selectedZoneTime).timeZone)
        assertEquals(id, a.findViewById<TextClock>(R.id.selectedZoneDate).timeZone)
    }

    @Test
    fun worldClockShowsEachZonesOffsetNow() {
        // On any day one of these two keeps summer time, an hour ahead of its standard offset.
        val summer = listOf("Europe/Berlin", "Australia/Sydney").first { TimeZone.getTimeZone(it).inDaylightTime(Date()) }
        val a = Robolectric.buildActivity(WorldClockActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.worldClockRecycler)
        // The expected text shows the whole-hour offset without minutes and keeps minutes when the
        // offset has them. rawOffset is in milliseconds and is divided by 3,600,000, then one hour
        // is added for summer time. Berlin's 3,600,000 gives "2", and Sydney's 36,000,000 gives
        // "11".
        for ((id, shown) in listOf("Asia/Kolkata" to "5:30", summer to "${TimeZone.getTimeZone(summer).rawOffset / 3600000 + 1}")) {
            // Searching by display name keeps the filtered list short while it still contains the
            // zone.
            a.findViewById<SearchView>(R.id.searchTimeZone).setQuery(TimeZone.getTimeZone(id).displayName, false)
            idle()
            // The tall layout lets every filtered row get a view holder, so the map below finds
            // none null.
            rv.measure(0, 0); rv.layout(0, 0, 1000, 20000)
            // single() requires exactly one row showing this zone ID.
            val row = (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
                .single { it.findViewById<TextView>(R.id.timeZone).text.toString() == id }
            assertEquals(shown, row.findViewById<TextView>(R.id.timeDifference).text.toString())
        }
    }

    @Test
    fun customDialogYesClosesActivityNoOnlyDismisses() {
        val a = Robolectric.buildActivity(More_Features::class.java).setup().get()
        // The dialog is given the activity it can close.
        val first = CustomDialogClass(a)
        first.show()
        // "No" must only dismiss the dialog, leaving the activity running, as the next two checks
        // show.
        first.findViewById<Button>(R.id.btn_no).performClick()
        assertFalse(first.isShowing)
        assertFalse(a.isFinishing)
        // A fresh dialog is used because the first one is already dismissed.
        val second = CustomDialogClass(a)
        second.show()
        // If the dialog's window has not been laid out, saveShot lays it out 320 px wide first.
        saveShot(second.window!!.decorView, "shot_custom_dialog")
        // "Yes" must both dismiss the dialog and finish the host activity.
        second.findViewById<Button>(R.id.btn_yes).performClick()
        assertFalse(second.isShowing)
        assertTrue(a.isFinishing)
    }
}
