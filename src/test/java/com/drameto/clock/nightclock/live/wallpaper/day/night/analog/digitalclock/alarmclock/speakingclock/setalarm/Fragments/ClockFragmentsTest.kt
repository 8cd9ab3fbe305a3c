/*
 * Robolectric tests that drive the home-page analog clock fragments and the digital clock editor,
 * then check what they draw, what they save and which intents they start. Each test hosts a
 * fragment in a bare AppCompatActivity or reaches it through More_Features. It then renders views
 * into bitmaps, taps them, and reads the results from the "mypref" and "myprefs" preference files,
 * the shadow's started-activity queue, or the latest toast. installPicker must run before any
 * wallpaper tap that is expected to open the live-wallpaper chooser. The test that leaves it out
 * checks the error path instead.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Fragments

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.saveShot
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.tap
import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.anjlab.android.iab.v3.BillingProcessor
import com.customanalogclockview.CustomAnalogClock
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.More_Features
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Digital_Clock.ClockWallpaperServicedigital
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper.ClockWallpaperService_two
import com.etebarian.meowbottomnavigation.MeowBottomNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home page's analog faces and the digital clock editor, each hosted as its real hosts do. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClockFragmentsTest {
    /**
     * The Robolectric application, which is rebuilt for each test, so preferences written in one
     * test are not seen by the next.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each read goes to the current preference file. "mypref" holds the chosen face
     * id, while "myprefs" (one letter longer) holds the digital editor's font and colours.
     */
    private val prefs get() = app.getSharedPreferences("mypref", Context.MODE_PRIVATE)
    private val myprefs get() = app.getSharedPreferences("myprefs", Context.MODE_PRIVATE)

    /**
     * Runs before every test. bp is a static field on InAppBaseActivity, so it must be set before
     * any fragment that reads it is attached.
     */
    @Before
    fun billing() {
        // The hosts (More_Features, HomeActivity) are InAppBaseActivity screens that set bp first.
        InAppBaseActivity.bp = BillingProcessor(app, "YOUR_LICENSE_KEY", null)
    }

    /** The system's live-wallpaper picker, which a device has and Robolectric has not. */
    private fun installPicker() {
        // Registers a picker activity under this component so that an implicit
        // ACTION_CHANGE_LIVE_WALLPAPER start can resolve.
        val picker = ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange")
        shadowOf(app.packageManager).addActivityIfNotPresent(picker)
        // An implicit startActivity only matches filters that carry CATEGORY_DEFAULT, so the
        // category is added along with the action.
        val filter = IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply { addCategory(Intent.CATEGORY_DEFAULT) }
        shadowOf(app.packageManager).addIntentFilterForActivity(picker, filter)
    }

    /**
     * setup() runs create, start and resume. commitNow attaches the fragment synchronously, and
     * idle() then runs any work the fragment posted while starting up.
     */
    private fun host(fragment: Fragment): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /**
     * The bitmap takes the view's laid-out size, so the view must already be measured.
     * Bitmap.createBitmap throws on a zero width or height.
     */
    private fun draw(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }


    /**
     * nextStartedActivity removes the oldest started intent from the queue, so each call checks a
     * different start. The service component must arrive as the EXTRA_LIVE_WALLPAPER_COMPONENT
     * extra.
     */
    private fun assertChooserFor(activity: Activity, service: Class<*>) {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        assertEquals(ComponentName(app, service),
            chooser.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
    }

    @Test
    fun eachHomeFaceShowsItsClockAndATapSetsItAsTheHomeWallpaper() {
        installPicker()
        // Each entry pairs a fragment, the id of its clock view and the face drawable it should
        // show. The drawable numbers do not follow the fragment numbers (Clock1 uses clock_2), and
        // the list has eight faces with no Clock4 or Clock7.
        val faces = listOf(
            Triple(Clock1Fragment(), R.id.analog_clock1, R.drawable.clock_2),
            Triple(Clock2Fragment(), R.id.analog_clock2, R.drawable.clock_1),
            Triple(Clock3Fragment(), R.id.analog_clock3, R.drawable.clock_3),
            Triple(Clock5Fragment(), R.id.analog_clock5, R.drawable.clock_4),
            Triple(Clock6Fragment(), R.id.analog_clock6, R.drawable.clock_5),
            Triple(Clock8Fragment(), R.id.analog_clock8, R.drawable.clock_6),
            Triple(Clock9Fragment(), R.id.analog_clock9, R.drawable.clock_7),
            Triple(Clock10Fragment(), R.id.analog_clock10, R.drawable.clock_8))
        // The index sets the expected saved id: Clock1Fragment at i=0 must store 30, and
        // Clock10Fragment at i=7 must store 37.
        faces.forEachIndexed { i, (fragment, clockId, face) ->
            val host = host(fragment)
            val clock = host.findViewById<CustomAnalogClock>(clockId)
            // The face image fills most of the clock: its colour is the one most drawn there.
            val faceBitmap = BitmapFactory.decodeResource(app.resources, face)
            // Samples the face colour a quarter of the way across, halfway down. For a 400×400
            // face that is pixel (100, 200).
            val faceColour = faceBitmap.getPixel(faceBitmap.width / 4, faceBitmap.height / 2)
            // Copies every pixel of the rendered clock into a flat row-major array.
            val drawn = draw(clock).let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } }
            // Only exact ARGB matches count, and more than a third of all pixels must match. The
            // fragment's class name is the failure message.
            assertTrue(fragment.javaClass.simpleName, drawn.count { it == faceColour } > drawn.size / 3)
            saveShot(host.window.decorView, "screenshots/home_" + fragment.javaClass.simpleName)

            tap(host, clock)
            // -1 is the default when nothing was saved, so a face that stores no id fails here.
            assertEquals(30 + i, prefs.getInt("idName", -1))
            assertChooserFor(host, ClockWallpaperService_two::class.java)
        }
    }

    @Test
    fun digitalEditorSavesFontAndColoursAndSetsTheDigitalWallpaper() {
        installPicker()
        // Reached as a person reaches it: More_Features' digital-clock tab on the default screen.
        val host = Robolectric.buildActivity(More_Features::class.java).setup().get()
        host.findViewById<MeowBottomNavigation>(R.id.bottomNavigation).getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        saveShot(host.window.decorView, "screenshots/digital_clock_editor")
        val time = host.findViewById<TextView>(R.id.Current_time)

        // Row index and font code go together: row 0 must store "a" and row 5 must store "f". The
        // fonts dialog is reopened on every pass.
        listOf("a", "b", "c", "d", "e", "f").forEachIndexed { row, code ->
            host.findViewById<ImageView>(R.id.Fonts).performClick()
            // The fonts list is an AppCompat AlertDialog, while the colour pickers below are
            // framework android.app.AlertDialogs.
            val fonts = ShadowDialog.getLatestDialog() as AlertDialog
            shadowOf(Looper.getMainLooper()).idle()
            if (row == 0) saveShot(fonts.window!!.decorView, "screenshots/digital_clock_fonts")
            // Clicks a list row with no view, using the row as both position and id.
            fonts.listView.performItemClick(null, row, row.toLong())
            assertEquals(code, myprefs.getString("FONTS", null))
        }

        // When touchHue is set, it taps the hue strip before confirming, which moves the colour
        // off its starting value. Otherwise OK keeps the starting colour, which the checks below
        // expect to be yellow.
        fun pick(button: Int, touchHue: Boolean) {
            host.findViewById<ImageView>(button).performClick()
            val picker = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            shadowOf(Looper.getMainLooper()).idle()
            if (touchHue) {
                saveShot(picker.window!!.decorView, "screenshots/digital_clock_colour_picker")
                val hue = picker.findViewById<View>(yuku.ambilwarna.R.id.ambilwarna_viewHue)
                val t = SystemClock.uptimeMillis()
                // DOWN and UP at x=5 on the vertical centre of the hue strip, with the same down
                // time and event time.
                hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, hue.height / 2f, 0))
                hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, hue.height / 2f, 0))
            }
            picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        pick(R.id.timecolor, true)
        val timeColour = myprefs.getInt("TIME_COLOR", 0)
        // Touching the hue must have changed the colour from the yellow start. The saved value
        // must also be the time text's colour.
        assertNotEquals(Color.YELLOW, timeColour)
        assertEquals(timeColour, time.currentTextColor)
        // second_color writes COLOR_DATE and colours the date view. The background button writes
        // COLOR_SEC and fills background_color.
        pick(R.id.second_color, false)
        assertEquals(Color.YELLOW, myprefs.getInt("COLOR_DATE", 0))
        assertEquals(Color.YELLOW, host.findViewById<TextView>(R.id.date).currentTextColor)
        pick(R.id.background, false)
        assertEquals(Color.YELLOW, myprefs.getInt("COLOR_SEC", 0))
        assertEquals(Color.YELLOW, (host.findViewById<RelativeLayout>(R.id.background_color).background as ColorDrawable).color)
        saveShot(host.window.decorView, "screenshots/digital_clock_edited")

        // The set button on the edited screen must open the chooser for the digital wallpaper
        // service rather than the analog one.
        tap(host, host.findViewById<Button>(R.id.digital_setwallpape))
        assertChooserFor(host, ClockWallpaperServicedigital::class.java)
    }

    /**
     * installPicker is not called here, so the wallpaper intent has nothing to resolve to.
     */
    @Test
    fun withoutAWallpaperPickerTheFaceAndTheDigitalSetShowAnErrorInstead() {
        val face = host(Clock1Fragment())
        tap(face, face.findViewById(R.id.analog_clock1))
        // The face id is still stored even though the chooser never opens.
        assertEquals(30, prefs.getInt("idName", -1))
        assertNull(shadowOf(face).nextStartedActivity)
        assertEquals("Eror in Set WallPaper", ShadowToast.getTextOfLatestToast())

        // Clears the toast record, so the next check sees only the digital fragment's toast.
        ShadowToast.reset()
        // Hosted directly, without going through More_Features.
        val digital = host(Digital_ClockFragment())
        digital.findViewById<Button>(R.id.digital_setwallpape).performClick()
        assertNull(shadowOf(digital).nextStartedActivity)
        assertEquals("Eror in Set WallPaper", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancellingAColourPickerSavesNothing() {
        // Each test gets fresh preferences, so TIME_COLOR is absent at the start.
        val host = host(Digital_ClockFragment())
        host.findViewById<ImageView>(R.id.timecolor).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A cancelled picker writes no colour key at all, not even a default value.
        assertFalse(myprefs.contains("TIME_COLOR"))
        assertEquals("cancel", ShadowToast.getTextOfLatestToast())
    }
}
