/*
 * Covers the analog face picker: a SetClockActivity fragment hosted in a bare AppCompatActivity,
 * the SetWallpaper_NewAcivity preview it launches, and what that screen's Set button stores and
 * starts. Before each test, InAppBaseActivity.bp gets a BillingProcessor, as the real host screens
 * would set it. Started activities are read back from Robolectric's shadow as recorded intents
 * rather than run. A recorded intent is then fed back into a new preview to follow the flow.
 * settle pumps the main looper until a condition holds, for images that show up after the first
 * idle.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.saveShot
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.anjlab.android.iab.v3.BillingProcessor
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.SetWallpaper_NewAcivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The analog wallpaper picker: the grid of faces, the preview screen and its Set button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperPickerTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun billing() {
        // The hosts (More_Features, HomeActivity) are InAppBaseActivity screens that set bp first.
        InAppBaseActivity.bp = BillingProcessor(app, "YOUR_LICENSE_KEY", null)
    }

    /**
     * Up to 100 rounds of idle plus a 20 ms sleep, about 2 s in all. If the condition never holds
     * it returns silently, leaving the caller's own assertion to fail.
     */
    private fun settle(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }


    private fun hostGrid(): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its views exist once this returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SetClockActivity()).commitNow()
        return host
    }

    private fun preview(intent: Intent) =
        Robolectric.buildActivity(SetWallpaper_NewAcivity::class.java, intent).setup().get()

    @Test
    fun tappingAFaceOpensItsPreview() {
        val host = hostGrid()
        val grid = host.findViewById<RecyclerView>(R.id.wallpaper_recycler)
        // The grid offers ten faces.
        assertEquals(10, grid.adapter!!.itemCount)
        // Waits for the fourth cell's image to be loaded before taking the screenshot.
        settle { (grid.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<ImageView>(R.id.clock_image)).drawable != null }
        saveShot(host.window.decorView, "screenshots/set_clock_grid")

        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // nextStartedActivity removes and returns the most recent intent the host recorded.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(SetWallpaper_NewAcivity::class.java.name, started.component!!.className)
        // Position 3 opens showmian_clock_4, and the extras carry the position as given.
        assertEquals(R.drawable.showmian_clock_4, started.getIntExtra("pic_screensaver", 0))
        assertEquals("Screen Saver", started.getStringExtra("action_screensaver"))
        assertEquals(3, started.getIntExtra("postion_screensaver", -1))

        // The recorded intent is passed on as-is, as a real start would deliver it.
        val screen = preview(started)
        val image = screen.findViewById<ImageView>(R.id.show_image)
        settle { image.drawable != null }
        assertNotNull(image.drawable)
        saveShot(screen.window.decorView, "screenshots/set_wallpaper_preview")
    }

    @Test
    fun setSavesThePositionAndOpensTheChooserForTheAnalogWallpaper() {
        val screen = preview(Intent(app, SetWallpaper_NewAcivity::class.java)
            .putExtra("pic_screensaver", R.drawable.showmian_clock_6)
            .putExtra("action_screensaver", "Screen Saver").putExtra("postion_screensaver", 5))
        screen.findViewById<Button>(R.id.setwalpaper).performClick()

        // Set stores the grid position as idName in "mypref", the value the wallpaper engine tests
        // write to choose a face.
        assertEquals(5, app.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("idName", -1))
        assertTrue(app.getSharedPreferences("PRIVATE", Context.MODE_PRIVATE).getBoolean("SWITCH_WALLPAPER", false))
        val chooser = shadowOf(screen).nextStartedActivity
        // Opens the system chooser for live wallpapers, aimed at the analog ClockWallpaperService.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        assertEquals(ComponentName(app, ClockWallpaperService::class.java),
            chooser.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
    }

    @Test
    fun setDoesNothingWithoutTheScreenSaverAction() {
        val screen = preview(Intent(app, SetWallpaper_NewAcivity::class.java)
            .putExtra("pic_screensaver", R.drawable.showmian_clock_6).putExtra("postion_screensaver", 5))
        screen.findViewById<Button>(R.id.setwalpaper).performClick()

        // contains() being false shows nothing was written, not even a default.
        assertFalse(app.getSharedPreferences("mypref", Context.MODE_PRIVATE).contains("idName"))
        // Null means no activity was started at all.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun titleAndButtonFollowTheWhiteOrGoldenTheme() {
        val golden = app.getColor(R.color.colorGolden)
        val white = app.getColor(R.color.white)
        val extras = Intent(app, SetWallpaper_NewAcivity::class.java).putExtra("action_screensaver", "Screen Saver")
        // Golden is the colour when CHECBOX_WHITE is unset.
        assertEquals(golden, hostGrid().findViewById<TextView>(R.id.appname).currentTextColor)
        assertEquals(golden, preview(extras).findViewById<Button>(R.id.setwalpaper).currentTextColor)

        app.getSharedPreferences(app.getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
            .edit().putBoolean("CHECBOX_WHITE", true).commit()
        // Fresh screens are built after the flag is written, so both read white from the start.
        assertEquals(white, hostGrid().findViewById<TextView>(R.id.appname).currentTextColor)
        assertEquals(white, preview(extras).findViewById<Button>(R.id.setwalpaper).currentTextColor)
    }
}
