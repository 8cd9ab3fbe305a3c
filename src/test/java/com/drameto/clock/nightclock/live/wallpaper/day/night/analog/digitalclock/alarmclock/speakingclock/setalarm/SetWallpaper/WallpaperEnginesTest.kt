/*
 * Drives the three live-wallpaper engines under Robolectric's native graphics. Each test writes
 * the settings the engines read into shared preferences, creates a service and its engine, and
 * puts a bitmap-backed holder into the engine's private mSurfaceHolder. It then sends the surface
 * and visibility callbacks and advances the main looper. Frames pile up in one bitmap, which the
 * tests probe at pixels computed from the face's centre and diameter, and save under target/.
 * Counting the main looper's queue by reflection checks that ticks are reposted without piling up
 * and that none remain once the surface is destroyed.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.service.wallpaper.WallpaperService
import android.view.View
import com.android.internal.view.BaseSurfaceHolder
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Digital_Clock.ClockWallpaperServicedigital
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AnalogClock
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Analog_twoclcok
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.util.Calendar
import kotlin.math.cos
import kotlin.math.sin

/** Runs the three live-wallpaper engines as Android does and looks at what they draw. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperEnginesTest {
    /**
     * Preferences written through this context are what the tests set before creating each engine.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the main looper's shadow. idle() runs the messages already
     * due, and idleFor() moves the clock forward and runs those that fall due.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** The wallpaper's surface: every lockCanvas hands out a canvas over one bitmap. */
    class BitmapHolder(val bitmap: Bitmap) : BaseSurfaceHolder() {
        // Counts lockCanvas calls, so the tests read it as the number of frames the engine began
        // drawing.
        var frames = 0
        override fun onUpdateSurface() {}
        override fun onRelayoutContainer() {}
        override fun onAllowLockCanvas() = true
        override fun isCreating() = false
        override fun setKeepScreenOn(screenOn: Boolean) {}
        // Each call wraps the same bitmap in a fresh canvas, so every frame draws over the last
        // one and the bitmap ends up holding the latest frame.
        override fun lockCanvas(): Canvas = Canvas(bitmap).also { frames++ }
        // Nothing to post: the drawing is already in the bitmap.
        override fun unlockCanvasAndPost(canvas: Canvas) {}
    }

    /** Creates the service and its engine, gives the engine a W x H surface and shows it. */
    private fun create(cls: Class<out WallpaperService>): Pair<WallpaperService.Engine, BitmapHolder> {
        // create() runs the service's onCreate before the engine is asked for, as happens on a
        // device.
        val engine = Robolectric.buildService(cls).create().get().onCreateEngine()
        val holder = BitmapHolder(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888))
        // Code that asks the engine for its holder now gets the bitmap holder instead of a real
        // surface.
        WallpaperService.Engine::class.java.getDeclaredField("mSurfaceHolder")
            .apply { isAccessible = true }.set(engine, holder)
        // Created, then sized, then visible: the order the platform uses. The frame count in the
        // timer test shows that becoming visible draws one frame.
        engine.onSurfaceCreated(holder)
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H)
        engine.onVisibilityChanged(true)
        // Runs the messages posted at once, so the first frame is in the bitmap before this
        // returns.
        looper.idle()
        return engine to holder
    }

    /** Shows the wallpaper for a second, saves the picture under target/ and hides it. */
    private fun show(cls: Class<out WallpaperService>, name: String): Bitmap {
        val (engine, holder) = create(cls)
        // One second of looper time lets the engine tick, so the hands show the current time.
        looper.idleFor(Duration.ofSeconds(1))
        // Hiding after the capture stops further frames, which the timer test checks.
        engine.onVisibilityChanged(false)
        File("target").mkdirs()
        // Saved so a person can look at the drawing. The returned bitmap is the holder's own, not
        // a copy.
        File("target/wallpaper-$name.png").outputStream().use { holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return holder.bitmap
    }

    /**
     * Each name is a separate file, so "mypref" and the string-resource name hold different
     * settings.
     */
    private fun prefs(file: String) = ctx.getSharedPreferences(file, Context.MODE_PRIVATE)

    /**
     * Passing null to putString removes the key, which is how the tests mean "no alignment" or "no
     * size". commit() writes synchronously, so the engine created next reads these values.
     */
    private fun choose(idName: Int, alignment: String?, size: String?) {
        prefs("mypref").edit().putInt("idName", idName).commit()
        prefs(ctx.getString(R.string.smart_clock_shared_prefrences)).edit()
            .putString(ctx.getString(R.string.clock_alignment_value), alignment)
            .putString(ctx.getString(R.string.clock_size_value), size).commit()
    }

    /** The colour of a face placeholder (a solid disc). */
    private fun faceColour(drawable: Int) =
        BitmapFactory.decodeResource(ctx.resources, drawable).let { it.getPixel(it.width / 2, it.height / 5) }

    /** The face is a disc of the face's colour, d across, centred at (cx, cy), with nothing around it. */
    private fun assertFace(b: Bitmap, face: Int, cx: Int, cy: Int, d: Int) {
        val colour = faceColour(face)
        val r = d / 2
        // The rims are probed at 0.9 of the radius to stay off the anti-aliased edge. For d = 240,
        // r = 120 and the probe sits 108 px from the centre.
        assertEquals("left rim", colour, b.getPixel(cx - r * 9 / 10, cy))
        assertEquals("right rim", colour, b.getPixel(cx + r * 9 / 10, cy))
        // A new ARGB_8888 bitmap starts out transparent, so 6 px past the radius must still be
        // untouched if the face is no wider than d.
        assertEquals("above", Color.TRANSPARENT, b.getPixel(cx, cy - r - 6))
        assertEquals("below", Color.TRANSPARENT, b.getPixel(cx, cy + r + 6))
    }

    /** A hand lies where the minute hand of `minutes` points, 0.6 of the radius out. */
    private fun assertMinuteHand(b: Bitmap, face: Int, cx: Int, cy: Int, d: Int, minutes: Set<Int>) {
        // The angle is m × 6 − 90 degrees in screen coordinates (y down), so minute 0 points up
        // and minute 15 points right. The probe is at d × 0.3, which is 0.6 of the radius. For m =
        // 15 and d = 240 it lands at (cx + 72, cy). Passing for any minute in the set tolerates a
        // minute change during the test.
        val onHand = minutes.any { m ->
            val a = Math.toRadians(m * 6.0 - 90)
            val p = b.getPixel((cx + d * .3 * cos(a)).toInt(), (cy + d * .3 * sin(a)).toInt())
            // The hand is drawn over the face, so its pixel matches neither the face's colour nor
            // the empty background.
            p != faceColour(face) && p != Color.TRANSPARENT
        }
        assertTrue("minute hand at $minutes", onHand)
    }

    private fun minute() = Calendar.getInstance().get(Calendar.MINUTE)

    @Test
    fun analogWallpaper_drawsChosenFaceAtCurrentTime_topLeftAtHalfSize() {
        choose(2, "top_left", "50")
        // Taken before and after drawing, so either minute satisfies the hand check.
        val before = minute()
        val b = show(ClockWallpaperService::class.java, "analog")
        // 0.5 of 480 is 240 across, centred one radius in from the left and 40 px below that
        assertFace(b, R.drawable.clock_3, 120, 160, 240)
        assertMinuteHand(b, R.drawable.clock_3, 120, 160, 240, setOf(before, minute()))
        // Counts pure red pixels in the face's square: x 0–240 and y 40–280, that is 160 ± 120.
        // More than 20 means a red hand was drawn on the face.
        assertTrue("second hand", (0 until 240).sumOf { x -> (40 until 280).count { b.getPixel(x, it) == Color.RED } } > 20)
    }

    @Test
    fun homeWallpaper_drawsChosenFaceAtCurrentTime_bottomRightAtSmallSize() {
        choose(34, "bottom_right", "40")
        val before = minute()
        val b = show(ClockWallpaperService_two::class.java, "home")
        // 0.4 of 480 is 192 across, centred at (480 - 96, 800 - 96 - 30)
        assertFace(b, R.drawable.clock_5, 384, 674, 192)
        assertMinuteHand(b, R.drawable.clock_5, 384, 674, 192, setOf(before, minute()))
    }

    @Test
    fun digitalWallpaper_drawsTimeDateAndSecondsInSavedColours() {
        val time = Color.rgb(255, 235, 59)
        val date = Color.rgb(0, 188, 212)
        val back = Color.rgb(26, 35, 126)
        // COLOR_SEC is expected as the background (see the corner check below). The seconds are
        // checked in the date colour, not a colour of their own.
        prefs("myprefs").edit().putInt("TIME_COLOR", time).putInt("COLOR_DATE", date)
            .putInt("COLOR_SEC", back).putString("FONTS", "a").commit()
        val b = show(ClockWallpaperServicedigital::class.java, "digital")
        // Only exact colour matches count, so anti-aliased text edges are missed, which is why the
        // thresholds are low.
        fun count(r: Rect, c: Int) = (r.top until r.bottom).sumOf { y -> (r.left until r.right).count { b.getPixel(it, y) == c } }
        assertEquals(back, b.getPixel(2, 2))
        // "HH:mm" stands on the half-height line from a quarter of the width
        assertTrue("time", count(Rect(W / 4, H / 4, W, H / 2), time) > 1000)
        // seconds under the time's right part, the date further down on the left
        assertTrue("seconds", count(Rect(W * 2 / 3, H / 2, W, H * 3 / 5), date) > 50)
        // With W = 480 and H = 800 this box spans x 0–320 and y 440–490.
        assertTrue("date", count(Rect(0, H * 3 / 5 - 40, W * 2 / 3, H * 3 / 5 + 10), date) > 50)
    }

    @Test
    fun analogWallpaper_withoutAlignment_centresLargeFace_andIgnoresUnknownFace() {
        choose(12, null, null)
        // W/2 + 150 = 390 lies inside the centred 436 px face (which reaches 240 + 218 = 458). A 0
        // there means face 12 drew nothing.
        assertEquals(0, create(ClockWallpaperService::class.java).second.bitmap.getPixel(W / 2 + 150, H / 2))
        choose(0, null, null)
        // 0.91 of 480 is 436 across, centred on the surface
        assertFace(create(ClockWallpaperService::class.java).second.bitmap, R.drawable.clock_1, 240, 400, 436)
    }

    @Test
    fun homeWallpaper_unknownAlignmentCentresAtLargeSize_andOnlyFaces30to37Draw() {
        choose(3, "", "80")
        // The 0.8 face has radius 192 and reaches 432, beyond the probe at 390, so a 0 there means
        // face 3 drew nothing in this engine.
        assertEquals(0, create(ClockWallpaperService_two::class.java).second.bitmap.getPixel(W / 2 + 150, H / 2))
        choose(37, "", "80")
        // 0.8 of 480 is 384 across
        assertFace(create(ClockWallpaperService_two::class.java).second.bitmap, R.drawable.clock_8, 240, 400, 384)
    }

    /** How many messages wait in the main looper's queue. */
    private fun pending(): Int {
        // Walks the queue's linked list from mMessages through each Message's next field. It
        // counts every queued message, including ones due later, whatever their target.
        val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        var m = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
            .get(Looper.getMainLooper().queue) as Message?
        var n = 0
        while (m != null) { n++; m = next.get(m) as Message? }
        return n
    }

    @Test
    fun analogEngines_drawOncePerSecondWhileVisible_withoutPilingUpTimers_andStopWhenHidden() {
        // Each engine gets a face index that it draws, so frames are produced.
        for ((cls, id) in listOf(ClockWallpaperService::class.java to 2, ClockWallpaperService_two::class.java to 34)) {
            choose(id, "center", "50")
            val (engine, holder) = create(cls)
            assertEquals("the start and the show make one frame", 1, holder.frames)
            // The baseline already includes the engine's pending next tick.
            val waiting = pending()
            looper.idleFor(Duration.ofSeconds(5))
            // Five seconds add five frames to the first: 1 + 5 = 6, one per second.
            assertEquals(6, holder.frames)
            // The same queue length means each tick replaced itself rather than adding a second
            // timer.
            assertEquals("timers waiting after 5 s of frames", waiting, pending())
            engine.onVisibilityChanged(false)
            looper.idleFor(Duration.ofSeconds(3))
            // While hidden for 3 s the count does not move, so ticking stopped.
            assertEquals(6, holder.frames)
            engine.onVisibilityChanged(true)
            looper.idle()
            // Showing again draws one frame at once, without waiting for a tick.
            assertEquals(7, holder.frames)
            // Hidden again so this engine's ticks do not change the next engine's frame and queue
            // counts on the shared looper.
            engine.onVisibilityChanged(false)
        }
    }

    @Test
    fun analogWallpaper_withAlignment_skipsFaceIndexPastItsTen() {
        choose(10, "top_left", "50")
        // (120, 160) is where the top_left half-size face is centred in the first test. A 0 there
        // means face 10 was not drawn.
        assertEquals(0, create(ClockWallpaperService::class.java).second.bitmap.getPixel(120, 160))
    }

    @Test
    fun analogClocks_autoUpdateAfterConfig_movesHandsToNow() {
        val now = minute()
        // the configured time points every hand half an hour away from now's minute
        val old = Calendar.getInstance().apply { add(Calendar.MINUTE, 30); set(Calendar.SECOND, (now + 30) % 60) }.time
        val a = AnalogClock(ctx)
        // Centre (240, 240) and 400 across, matching the probe below.
        a.config2(240, 240, 400, old, Paint(), IntArray(3), R.drawable.clock_5)
        val b = Analog_twoclcok(ctx)
        b.config(240f, 240f, 400, old, Paint(), IntArray(3), R.drawable.clock_5)
        // With auto-update on, drawing must show the current time rather than the configured one,
        // 30 minutes away.
        a.setAutoUpdate(true)
        b.setAutoUpdate(true)
        for (view in listOf<View>(a, b)) {
            // A 480 × 480 bitmap holds the 400 px face centred at 240.
            val bitmap = Bitmap.createBitmap(W, W, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            assertMinuteHand(bitmap, R.drawable.clock_5, 240, 240, 400, setOf(now, minute()))
        }
    }

    @Test
    fun engines_leaveNoClockTickingOnceTheirSurfaceIsGone() {
        // Index 34 is a face the home engine draws.
        choose(34, "center", "50")
        for (cls in listOf(ClockWallpaperService::class.java, ClockWallpaperService_two::class.java, ClockWallpaperServicedigital::class.java)) {
            val (engine, holder) = create(cls)
            // Two seconds of ticks, so each engine has timers queued.
            looper.idleFor(Duration.ofSeconds(2))
            // The surface goes away without the wallpaper being hidden first.
            engine.onSurfaceDestroyed(holder)
            looper.idleFor(Duration.ofSeconds(3))
            // Any leftover message on the main looper fails the check, and the message names the
            // engine's class.
            assertEquals(cls.simpleName, 0, pending())
        }
    }

    companion object {
        /**
         * Surface size. The tests work out face sizes and centres from these, for example 0.5 ×
         * 480 = 240.
         */
        const val W = 480
        const val H = 800
    }
}
