/*
 * Runs an animated analog clock as a live wallpaper. Each engine reads its size and alignment
 * settings once, in its init block. It then runs a Handler loop that calls draw() about once a
 * second while the wallpaper is visible. Every frame rereads the selected face index from the
 * "mypref" file and turns size and alignment into a centre point, diameter and stroke width. These
 * values, the face drawable and a three-colour array go to Analog_twoclcok, which paints onto the
 * locked surface canvas. Visibility and surface callbacks start and stop the loop, and the service
 * releases GlideBitmapPool memory when it is destroyed.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.preference.PreferenceManager
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.SurfaceHolder
import android.content.SharedPreferences
import com.glidebitmappool.GlideBitmapPool
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Analog_twoclcok
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import java.util.Date
import java.util.Random

/**
 * Each call to onCreateEngine builds a new ClockWallpaperEngine. Every engine therefore has its
 * own handler loop, paint, clock object and settings snapshot, and engines share none of these.
 */
class ClockWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine {
        return ClockWallpaperEngine()
    }

    override fun onDestroy() {
        // used to clear memory used by GlideBitmapPool
        GlideBitmapPool.clearMemory()
        GlideBitmapPool.trimMemory(10 * 1024 * 1024) // 10MB
        // The base class teardown runs last, after both bitmap pool calls have finished.
        super.onDestroy()
    }

    /**
     * Owns the redraw loop and the clock renderer for one wallpaper surface. It implements the
     * preference listener so it can register itself on the default preferences in init and
     * unregister when the surface is destroyed.
     */
    inner class ClockWallpaperEngine : Engine(),
        SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Handler() with no argument binds to the looper of the thread that constructs the engine.
         * drawRunner and every draw() it triggers therefore run on that thread, one after another.
         */
        private val handler = Handler()
        /**
         * The same runnable instance is used for every post, so removeCallbacks(drawRunner) can
         * drop every pending frame by identity.
         */
        private val drawRunner: Runnable = object : Runnable {
            override fun run() {
                draw()
            }
        }
        /**
         * Default preference file, used here only for listener registration. The clock settings
         * come from the named file opened in init and from "mypref" in draw(Canvas?).
         */
        private val prefs: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this@ClockWallpaperService)
        /**
         * Surface size in pixels, written only by onSurfaceChanged. Both stay 0 until the first
         * surface change, so frames computed before then get a diameter of 0.
         */
        private var width = 0
        private var height = 0
        /**
         * Indexed by the stored face position. Its size bounds the face index in draw(). The
         * backgrounds array has the same length but is indexed only by the random back value.
         */
        private val clocks = intArrayOf(
            R.drawable.clock_1,
            R.drawable.clock_2,
            R.drawable.clock_3,
            R.drawable.clock_4,
            R.drawable.clock_5,
            R.drawable.clock_6,
            R.drawable.clock_8,
            R.drawable.clock_9,
            R.drawable.clock_10,
            R.drawable.clock_11
        )


        var clockpostion = 0
        /**
         * Read in init only for its size, which limits the random back index to 0 through 9.
         */
        private val backgrounds = intArrayOf(
            R.drawable.bg_main,
            R.drawable.bg2,
            R.drawable.bg3,
            R.drawable.d1,
            R.drawable.bg4,
            R.drawable.bg5,
            R.drawable.d2,
            R.drawable.d8,
            R.drawable.d7,
            R.drawable.d6
        )
        /**
         * Each face gets a three-int colour array passed to clock.config together with the face
         * drawable.
         */
        private val firstClock_color = intArrayOf(
            Color.WHITE,
            Color.WHITE,
            Color.WHITE
        )
        private val secondClock_color = intArrayOf(
            Color.WHITE,
            Color.WHITE,
            Color.WHITE
        )
        private val thirdClock_color = intArrayOf(
            -0x5b00,
            -0x5b00,
            -0x5b00
        )
        private val fourthClock_color = intArrayOf(
            -0x606015
            , Color.YELLOW, -0x606015
        )
        private val fifthClock_color = intArrayOf(
            -0xf32612,
            Color.YELLOW,
            -0xf32612
        )
        private val sixClock_color = intArrayOf(
            Color.BLUE,
            Color.WHITE,
            Color.BLUE
        )
        /**
         * Faces 6 and 7 both receive this array in every alignment.
         */
        private val sevenClock_color = intArrayOf(
            Color.WHITE,
            Color.WHITE,
            Color.WHITE
        )
        private val tenClock_color = intArrayOf(
            Color.GRAY,
            Color.GRAY,
            Color.GRAY
        )
        private val eightClock_color = intArrayOf(
            -0xcef4f5,
            -0xcef4f5,
            -0xcef4f5
        )
        /**
         * Used for face 9 in top_left, top_right and center. Both bottom alignments pass
         * firstClock_color for face 9 instead.
         */
        private val ninthClock_color = intArrayOf(
            Color.RED,
            Color.RED,
            Color.RED
        )
        /**
         * Starts true, so the frame posted from init keeps rescheduling itself before any
         * visibility callback arrives. draw() reads this flag after each frame to decide whether
         * to post the next one.
         */
        private var visible = true
        private val sharedPreferences: SharedPreferences
        /**
         * Alignment and size are vals assigned once in init, so changing either setting affects
         * only engines created afterwards. The face index, by contrast, is reread on every frame.
         */
        private val clockAlignment: String?
        private val clockSize: String?
        var size_factor: Float
        /**
         * Random index in 0 until backgrounds.size, picked once per engine in init.
         */
        var back: Int
        /**
         * A single Paint is reused for every frame. draw(Canvas?) overwrites its strokeWidth each
         * time before passing it to clock.config.
         */
        private val paint: Paint
        private val bgColor: Int
        /**
         * Built once in init and reconfigured on each frame. A frame whose position or alignment
         * matches no case makes no config call, so the clock is drawn with its earlier settings.
         */
        private val clock: Analog_twoclcok
        override fun onVisibilityChanged(visible: Boolean) {
            // The flag is stored before posting or removing, so the next draw() sees the new state
            // when it decides whether to schedule another frame.
            this.visible = visible
            if (visible) {
                // Posting immediately shows a frame as soon as the wallpaper appears instead of
                // waiting up to a second for the delayed post.
                handler.post(drawRunner)
            } else {
                // Removing the pending frame stops the loop while hidden, because only a running
                // draw() posts the next one.
                handler.removeCallbacks(drawRunner)
            }
        }

        /**
         * Stops the loop: visible is cleared so any later draw() does not repost, pending frames
         * are removed, and the listener registered in init is unregistered.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            visible = false
            handler.removeCallbacks(drawRunner)
            prefs.unregisterOnSharedPreferenceChangeListener(this)
        }

        override fun onSurfaceChanged(
            holder: SurfaceHolder, format: Int, width: Int, height: Int
        ) {
            // The new size is stored before the base call and nothing is redrawn here, so the
            // change shows up on the next scheduled frame.
            this.width = width
            this.height = height
            super.onSurfaceChanged(holder, format, width, height)
        }

        /**
         * Called for edits to the default preference file. The body is empty, so an edit neither
         * redraws nor rereads alignment and size.
         */
        override fun onSharedPreferenceChanged(
            sharedPrefs: SharedPreferences, key: String
        ) {
        }

        /**
         * One tick of the loop: lock the surface, render, post the frame, then schedule the next
         * tick.
         */
        fun draw() {
            val holder = surfaceHolder
            var c: Canvas? = null
            try {
                // SurfaceHolder.lockCanvas returns null when no valid surface exists.
                // draw(Canvas?) still runs and updates the clock config, but painting is skipped.
                c = holder.lockCanvas()
                draw(c)
            } finally {
                // Unlocking in finally releases the surface even if rendering throws; otherwise
                // the surface would stay locked. The null check covers the case where lockCanvas
                // gave nothing to unlock.
                if (c != null) holder.unlockCanvasAndPost(c)
            }
            // Clearing all queued copies before reposting leaves at most one pending frame after
            // each tick. An extra post from onVisibilityChanged(true) is therefore merged back
            // into a single chain.
            handler.removeCallbacks(drawRunner)
            if (visible) {
                // The next frame comes 1000 ms after this one finished, so drawing time adds to
                // the interval and ticks drift slightly past whole seconds.
                handler.postDelayed(drawRunner, 1000)
            }
        }

        /**
         * Rebuilds the clock's geometry and colours from settings on every call, then paints. Size
         * comes from clockSize, placement from clockAlignment, and face and colours from the
         * "mypref" index.
         */
        private fun draw(canvas: Canvas?) {
            // index of the selected clock face
            val mSharedPreferences: SharedPreferences =
                getSharedPreferences("mypref", MODE_PRIVATE)
            // Reread on every frame, so choosing another face takes effect within about a second
            // without recreating the engine. A missing key gives face 0.
            val position = mSharedPreferences.getInt("idName", 0)
            // Both values are logged under the same tag on every frame, about once a second while
            // visible.
            Log.e("psotion", clockpostion.toString())
            Log.e("psotion", position.toString())
            // Each size string sets both factor and stroke. "80" gives 0.80 and 8 px, "50" gives
            // 0.50 and 5 px, "40" gives 0.40 and 4 px, and anything else gives 0.91 and 5 px. For
            // example, "50" on width 1080 gives a diameter of 540.
            if (clockSize != null) when (clockSize) {
                "80" -> {
                    size_factor = 0.80f
                    paint.strokeWidth = 8f
                }
                "50" -> {
                    size_factor = 0.50f
                    paint.strokeWidth = 5f
                }
                "40" -> {
                    size_factor = 0.40f
                    paint.strokeWidth = 4f
                }
                else -> {
                    size_factor = 0.91f
                    paint.strokeWidth = 5f
                }
            } else {
                size_factor = 0.91f
                paint.strokeWidth = 5f
            }
            // In every alignment the diameter is (width * size_factor).toInt(). With width 1080
            // and factor 0.91, that is 982.8, truncated to 982. Only x and y change between
            // alignments. A position with no matching case, or one past the end of clocks, leaves
            // the clock with whatever config it had before.
            if (clockAlignment != null && position < clocks.size) when (clockAlignment) {
                "top_left" -> when (position) {

                    // Centre x equals the radius, so the left edge touches x = 0, and y places the
                    // top edge 40 px below the screen top. Width 1080 and factor 0.91 give x =
                    // 491.4 and y = 531.4.
                    0 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, firstClock_color, clocks[position]
                    )

                    1 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, secondClock_color, clocks[position]
                    )

                    2 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, thirdClock_color, clocks[position]
                    )

                    3 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fourthClock_color, clocks[position]
                    )

                    4 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fifthClock_color, clocks[position]
                    )

                    5 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sixClock_color, clocks[position]
                    )

                    6 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    // Face 7 reuses sevenClock_color, the same array as face 6.
                    7 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    8 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, eightClock_color, clocks[position]
                    )

                    9 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, ninthClock_color, clocks[position]
                    )

                    // Case 10 lies outside the range the enclosing guard admits. clocks has 10
                    // entries, so position < clocks.size lets only 0 to 9 through, in every
                    // alignment.
                    10 -> clock.config(
                        size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, tenClock_color, clocks[position]
                    )
                }

                "top_right" -> when (position) {
                    // Mirror of top_left: x is the width minus the radius, so the right edge
                    // touches the screen edge. Width 1080 and factor 0.91 give x = 1080 - 491.4 =
                    // 588.6, with y still 531.4.
                    0 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, firstClock_color, clocks[position]
                    )

                    1 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, secondClock_color, clocks[position]
                    )

                    2 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, thirdClock_color, clocks[position]
                    )

                    3 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fourthClock_color, clocks[position]
                    )

                    4 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fifthClock_color, clocks[position]
                    )

                    5 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sixClock_color, clocks[position]
                    )

                    6 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    7 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    8 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, eightClock_color, clocks[position]
                    )

                    9 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, ninthClock_color, clocks[position]
                    )

                    10 -> clock.config(
                        width - size_factor * width / 2,
                        size_factor * width / 2 + 40,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, tenClock_color, clocks[position]
                    )
                }

                "center" -> when (position) {
                    // The integer division happens before toFloat, so odd sizes round down. Width
                    // 1081 gives x = 540.0 here, while the fallback branch below uses width / 2f
                    // and gives 540.5. Height 1920 gives y = 960.0.
                    0 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, firstClock_color, clocks[position]
                    )

                    1 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, secondClock_color, clocks[position]
                    )

                    2 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, thirdClock_color, clocks[position]
                    )

                    3 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fourthClock_color, clocks[position]
                    )

                    4 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fifthClock_color, clocks[position]
                    )

                    5 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sixClock_color, clocks[position]
                    )

                    6 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    7 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    8 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, eightClock_color, clocks[position]
                    )

                    9 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, ninthClock_color, clocks[position]
                    )

                    10 -> clock.config(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(),
                        (width * size_factor).toInt(),
                        Date(),
                        paint, tenClock_color, clocks[position]
                    )
                }

                "bottom_left" -> when (position) {
                    // y subtracts the radius and 30 px from the height, so the bottom edge sits 30
                    // px above the screen bottom. The radius comes from width in both axes. Height
                    // 1920, width 1080 and factor 0.91 give y = 1920 - 491.4 - 30 = 1398.6.
                    0 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, firstClock_color, clocks[position]
                    )

                    1 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, secondClock_color, clocks[position]
                    )

                    2 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, thirdClock_color, clocks[position]
                    )

                    3 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fourthClock_color, clocks[position]
                    )

                    4 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fifthClock_color, clocks[position]
                    )

                    5 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sixClock_color, clocks[position]
                    )

                    6 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    7 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    8 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, eightClock_color, clocks[position]
                    )

                    // Face 9 gets firstClock_color, three times Color.WHITE, here and in
                    // bottom_right.
                    9 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, firstClock_color, clocks[position]
                    )

                    10 -> clock.config(
                        size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, tenClock_color, clocks[position]
                    )
                }

                "bottom_right" -> when (position) {
                    // Both offsets are measured from the far edges. Width 1080, height 1920 and
                    // factor 0.91 give x = 588.6 and y = 1398.6.
                    0 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, firstClock_color, clocks[position]
                    )

                    1 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, secondClock_color, clocks[position]
                    )

                    2 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, thirdClock_color, clocks[position]
                    )

                    3 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fourthClock_color, clocks[position]
                    )

                    4 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fifthClock_color, clocks[position]
                    )

                    5 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sixClock_color, clocks[position]
                    )

                    6 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    7 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, sevenClock_color, clocks[position]
                    )

                    8 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, eightClock_color, clocks[position]
                    )

                    9 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, firstClock_color, clocks[position]
                    )

                    10 -> clock.config(
                        width - size_factor * width / 2,
                        height - size_factor * width / 2 - 30,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, tenClock_color, clocks[position]
                    )
                }
            } else {
                // Reached when clockAlignment is null or position is 10 or more. A non-null
                // alignment string that matches none of the five cases does not come here: it
                // falls through the when above without any config call. The repeated check keeps
                // clocks[position] from being read with a position of 10 or more, so such a frame
                // configures nothing. Every face placed here uses the exact centre and
                // fifthClock_color.
                if (position < clocks.size) {
                    clock.config(
                        width / 2f,
                        height / 2f,
                        (width * size_factor).toInt(),
                        Date(),
                        paint, fifthClock_color, clocks[position]
                    )
                }
            }
            // The config above has already been applied even when painting is skipped for a null
            // canvas.
            if (canvas != null) clock.draw(canvas)
            // Called on every frame, after config and painting, whether or not a canvas was
            // available.
            clock.setAutoUpdate(true)
        }

        /**
         * Kotlin runs property initializers and init blocks in textual order. This block comes
         * last, so prefs, handler, clocks and backgrounds already exist when it runs.
         */
        init {
            // Paired with the unregister call in onSurfaceDestroyed.
            prefs.registerOnSharedPreferenceChangeListener(this)
            sharedPreferences = getSharedPreferences(
                this@ClockWallpaperService.getString(R.string.smart_clock_shared_prefrences),
                MODE_PRIVATE
            )
            // With the default of null, every frame whose position is below 10 goes to the centred
            // fallback branch in draw(Canvas?).
            clockAlignment = sharedPreferences.getString(
                this@ClockWallpaperService.getString(
                    R.string.clock_alignment_value
                ), null
            )
            // The default is "" rather than null, so an unset size reaches the when's else branch
            // instead of the outer null branch. Both produce factor 0.91 and stroke 5.
            clockSize = sharedPreferences.getString(
                this@ClockWallpaperService.getString(
                    R.string.clock_size_value
                ), ""
            )
            // Starting value only; draw(Canvas?) assigns size_factor on every frame before using
            // it.
            size_factor = 0.91f
            // nextInt(10) yields a value from 0 to 9, picked anew for each engine.
            back = Random().nextInt(backgrounds.size)
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.isAntiAlias = true
            // FILL_AND_STROKE fills and outlines whatever is drawn with this paint, so the
            // strokeWidth set on each frame thickens those shapes.
            paint.style = Paint.Style.FILL_AND_STROKE
            bgColor = Color.parseColor("#3F51B5")
            clock = Analog_twoclcok(getApplicationContext())
            // Starts the loop during construction, before a surface exists. Until the surface is
            // ready, lockCanvas returns null and ticks only configure the clock. Because visible
            // starts true, each of those ticks still reposts after 1000 ms.
            handler.post(drawRunner)
        }
    }
}
