/*
 * Draws a live wallpaper that shows an analog clock and redraws it about once a second. The
 * service creates one engine per wallpaper instance. The engine reads the clock size and screen
 * alignment once, from a named preference file, when it is constructed. It runs a
 * self-rescheduling Handler loop: draw() locks the surface canvas, builds the frame, posts it, and
 * queues the next run while the engine is visible. On every frame it reads the chosen clock face
 * code from the "mypref" file, picks a position from the alignment and screen size, and passes it
 * to AnalogClock.config2 before AnalogClock.draw paints onto the canvas.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SetWallpaper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.glidebitmappool.GlideBitmapPool
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.AnalogClock
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import java.util.Date
import java.util.Random
import android.content.SharedPreferences

/**
 * Wallpaper service whose only job is to hand out ClockWallpaperEngine instances and release the
 * shared Glide bitmap pool when the service goes away.
 */
class ClockWallpaperService_two : WallpaperService() {
    /**
     * Called by the system for each wallpaper instance, such as the home screen and a preview.
     * Each engine gets its own Handler loop, preference listener and AnalogClock.
     */
    override fun onCreateEngine(): Engine {
        return ClockWallpaperEngine()
    }

    // Releases pooled bitmaps when the wallpaper service is destroyed
    override fun onDestroy() {
        // clearMemory empties the pool, and trimMemory is then called with a fixed level. Both run
        // before super.onDestroy() so the pool is released while the service is still alive.
        GlideBitmapPool.clearMemory()
        GlideBitmapPool.trimMemory(10485760)
        super.onDestroy()
    }

    /**
     * Engine that owns the redraw loop. width and height come from onSurfaceChanged, and draw()
     * reads them on every frame. It registers itself as a preference listener so it can be
     * unregistered in onSurfaceDestroyed.
     */
    inner class ClockWallpaperEngine : Engine(),
        SharedPreferences.OnSharedPreferenceChangeListener {

        lateinit var bitmap: Bitmap
        var bitmap1: Bitmap? = null
        /**
         * Clock face code, reloaded from the "mypref" file on every frame. Only the values 30 to
         * 37 lead to a config2 call. They map in order to clocks[0] through clocks[7].
         */
        var clockpostion = 0
        /**
         * Bound to the looper of the thread that constructs the engine. All posting and removing
         * of drawRunner goes through this one handler.
         */
        private val handler: Handler
        /**
         * The single Runnable used for the whole loop. removeCallbacks(drawRunner) relies on it
         * being the same instance every time.
         */
        private val drawRunner: Runnable
        /**
         * Gates rescheduling in draw(). It is set false on invisibility and on surface
         * destruction, which ends the loop after the current frame.
         */
        private var visible = true
        private val backgrounds = intArrayOf(R.drawable.bg_main,R.drawable.bg2,R.drawable.bg3,R.drawable.d1,0,R.drawable.bg4,R.drawable.bg5,R.drawable.d2,R.drawable.d8,R.drawable.d7,R.drawable.d6)
        /**
         * Colour array passed unchanged to every config2 call. All three entries are white.
         */
        private val firstClock_color = intArrayOf(Color.WHITE
            , Color.WHITE, Color.WHITE)
        /**
         * Clock face drawables, indexed by clockpostion minus 30. For example, code 30 selects
         * clocks[0], which is R.drawable.clock_2, and code 31 selects clocks[1], which is
         * R.drawable.clock_1.
         */
        var clocks = intArrayOf(R.drawable.clock_2, R.drawable.clock_1, R.drawable.clock_3, R.drawable.clock_4, R.drawable.clock_5, R.drawable.clock_6, R.drawable.clock_7, R.drawable.clock_8)

        /**
         * Default preference file, used only to register and unregister this engine as a change
         * listener.
         */
        private val prefs: SharedPreferences
        /**
         * Named preference file read once in init for alignment and size. Changes written to it
         * later are not seen by this engine instance.
         */
        private val sharedPreferences: SharedPreferences
        /**
         * Captured once at construction. It can be "center", "top_right", "top_left",
         * "bottom_right" or "bottom_left". Any other value, including the "" default, uses centred
         * placement.
         */
        private val clockAlignment: String?
        private val clockSize: String?

        private var width = 0
        /**
         * Both dimensions stay 0 until onSurfaceChanged runs. A frame drawn before that passes 0
         * for every position and for the size.
         */
        private var height = 0
        /**
         * Fraction of the surface width used as the clock size. It is reset in draw() from
         * clockSize on every frame, so this initial value only matters before the first frame.
         */
        var size_factor = 0.71f

        var back = 0
        /**
         * Shared paint handed to config2. draw() overwrites its stroke width on each frame to
         * match the size option.
         */
        private val paint: Paint
        private val bgColor = Color.parseColor("#3F51B5")

        /**
         * Built with the application context, not the service. This one instance is reconfigured
         * and redrawn on every frame.
         */
        private val clock: AnalogClock

        /**
         * Sets up the handler, listener and preferences before the first frame is posted. The post
         * must come last because draw() uses every field set here.
         */
        init {
            // The !! throws if the constructing thread has no looper. The engine is expected to be
            // built on a looper thread.
            handler = Handler(Looper.myLooper()!!)
            drawRunner = Runnable { draw() }
            visible = true
            prefs = PreferenceManager.getDefaultSharedPreferences(this@ClockWallpaperService_two)
            // Registers with the default preference file, but onSharedPreferenceChanged has an
            // empty body, so changes there do not trigger a redraw or a reload.
            prefs.registerOnSharedPreferenceChangeListener(this)

            // The file name and both keys come from string resources. A missing key yields "",
            // which falls to the default size and centred alignment.
            sharedPreferences = getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
            clockAlignment = sharedPreferences.getString(getString(R.string.clock_alignment_value), "")
            clockSize = sharedPreferences.getString(getString(R.string.clock_size_value), "")

            size_factor = 0.71f
            back = Random().nextInt(backgrounds.size)
            // Anti-aliasing is enabled both by the constructor flag and by the next line.
            // FILL_AND_STROKE makes the stroke width set in draw() add to the size of filled
            // shapes.
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL_AND_STROKE
            // AnalogClock is given the application context so it does not hold on to the service
            // instance.
            clock = AnalogClock(applicationContext)
            // Queues the first frame instead of drawing at once. It runs when the looper next
            // processes messages, after construction has returned.
            handler.post(drawRunner)

        }

        /**
         * Runs one tick of the loop. It draws a frame, then clears any pending run and, if still
         * visible, schedules the next one 1000 ms later. This keeps at most one drawRunner queued
         * at a time.
         */
        fun draw() {
            val holder = surfaceHolder
            var c: Canvas? = null
            try {
                // lockCanvas returns null when the surface is not ready. The finally block only
                // unlocks a canvas that was actually obtained.
                c = holder.lockCanvas()
                draw(c)
            } finally {
                // Posting inside finally ensures that a canvas locked here is always released,
                // even if drawing throws. An IllegalArgumentException from unlocking is swallowed
                // so the reschedule below still runs.
                if (c != null) {
                    try {
                        holder.unlockCanvasAndPost(c)
                    } catch (e: IllegalArgumentException) {
                    }
                }
            }
            // onVisibilityChanged may post drawRunner while a delayed run is already pending.
            // Removing it here collapses those into one chain instead of drawing twice per second.
            handler.removeCallbacks(drawRunner)
            if (visible) {
                // About one frame per second while visible. Once visible is false the chain stops
                // until onVisibilityChanged(true) posts again.
                handler.postDelayed(drawRunner, 1000)
            }
        }

        /**
         * Builds one frame. It reads the face code, maps clockSize to a size factor and stroke
         * width, then picks centre coordinates from clockAlignment. It calls config2 only for face
         * codes 30 to 37 and always calls clock.draw. The clock size is always the surface width
         * times size_factor. It never depends on height.
         */
        private fun draw(c: Canvas) {

            // Reread on every frame, so a face chosen elsewhere shows up within about a second
            // without restarting the engine. The value defaults to 0, which matches no case.
            val preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE)
            clockpostion = preferences.getInt("idName", 0)

            // Size options map to a factor and a stroke width: "40" gives 0.4 and 4, "50" gives
            // 0.5 and 5, and "80" gives 0.8 and 8. Anything else, including "" or null, gives 0.71
            // and 5. For example, with width 1080 and "50", the clock size is 540.
            when (clockSize) {
                "40" -> {
                    size_factor = 0.4f
                    paint.strokeWidth = 4f
                }
                "50" -> {
                    size_factor = 0.5f
                    paint.strokeWidth = 5f
                }
                "80" -> {
                    size_factor = 0.8f
                    paint.strokeWidth = 8f
                }
                else -> {
                    size_factor = 0.71f
                    paint.strokeWidth = 5f
                }
            }
            // Each alignment branch computes the same centre point for all eight faces. Only the
            // clocks index differs between the cases. A face code outside 30 to 37 skips config2,
            // so the clock keeps its previous configuration for that frame.
            if (clockAlignment == "center") {
                when (clockpostion) {
                    // Centre placement uses the middle of the surface. For example, on a 1080 by
                    // 1920 surface it uses centre (540, 960).
                    30 -> {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[0]
                        )
                    }
                    31 -> {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[1]
                        )
                    }
                    32 -> {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[2]
                        )
                    }
                    33 -> {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[3]
                        )
                    }
                    34 -> {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[4]
                        )
                    }
                    35 -> {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[5]
                        )
                    }
                    36 -> {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[6]
                        )
                    }
                    37 -> {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[7]
                        )
                    }
                    else -> {
                    }
                }
            } else if (clockAlignment == "top_right") {
                // Top-right placement sets the centre half a clock size in from the right edge and
                // half a size plus 40 px down from the top.
                when (clockpostion) {
                    30 -> {
                        // For example, with width 1080 and factor 0.5 the size is 540, x = 1080 -
                        // 270 = 810 and y = 270 + 40 = 310.
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[0]
                        )
                    }
                    31 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[1]
                        )
                    }
                    32 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[2]
                        )
                    }
                    33 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[3]
                        )
                    }
                    34 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[4]
                        )
                    }
                    35 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[5]
                        )
                    }
                    36 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[6]
                        )
                    }
                    37 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[7]
                        )
                    }
                    else -> {
                    }
                }
            } else if (clockAlignment == "top_left") {
                // Top-left placement sets the centre half a clock size in from the left edge,
                // using the same vertical offset as top_right.
                when (clockpostion) {
                    30 -> {
                        // For example, with width 1080 and factor 0.5 this gives x = 270 and y =
                        // 310.
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[0]
                        )
                    }
                    31 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[1]
                        )
                    }
                    32 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[2]
                        )
                    }
                    33 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[3]
                        )
                    }
                    34 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[4]
                        )
                    }
                    35 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[5]
                        )
                    }
                    36 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[6]
                        )
                    }
                    37 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (width * size_factor / 2 + 40).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[7]
                        )
                    }
                    else -> {
                    }
                }
            } else if (clockAlignment == "bottom_right") {
                // Bottom-right placement is half a size in from the right, and half a size plus 30
                // px up from the bottom edge. The vertical offset uses the width-based size, not
                // height.
                when (clockpostion) {
                    30 -> {
                        // For example, on a 1080 by 1920 surface with factor 0.5 this gives x =
                        // 810 and y = 1920 - 270 - 30 = 1620.
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[0]
                        )
                    }
                    31 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[1]
                        )
                    }
                    32 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[2]
                        )
                    }
                    33 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[3]
                        )
                    }
                    34 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[4]
                        )
                    }
                    35 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[5]
                        )
                    }
                    36 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[6]
                        )
                    }
                    37 -> {
                        clock.config2(
                            (width - width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[7]
                        )
                    }
                    else -> {
                    }
                }
            } else if (clockAlignment == "bottom_left") {
                // Bottom-left placement mirrors bottom_right horizontally, with the centre half a
                // size in from the left edge.
                when (clockpostion) {
                    30 -> {
                        // For example, on a 1080 by 1920 surface with factor 0.5 this gives x =
                        // 270 and y = 1620.
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[0]
                        )
                    }
                    31 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[1]
                        )
                    }
                    32 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[2]
                        )
                    }
                    33 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[3]
                        )
                    }
                    34 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[4]
                        )
                    }
                    35 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[5]
                        )
                    }
                    36 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[6]
                        )
                    }
                    37 -> {
                        clock.config2(
                            (width * size_factor / 2).toInt(),
                            (height - width * size_factor / 2 - 30).toInt(),
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[7]
                        )
                    }
                    else -> {
                    }
                }
            } else {
                // The fallback for any other alignment string uses centred placement. Here an
                // IllegalArgumentException from config2 is caught and the frame still goes on to
                // clock.draw.
                try {
                    // Same mapping as the when blocks above. For example, code 33 selects
                    // clocks[3]. Codes outside 30 to 37 leave the clock unconfigured for this
                    // frame.
                    if (clockpostion == 30) {

                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[0]
                        )
                    } else if (clockpostion == 31) {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[1]
                        )
                    } else if (clockpostion == 32) {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[2]
                        )
                    } else if (clockpostion == 33) {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[3]
                        )
                    } else if (clockpostion == 34) {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[4]
                        )
                    } else if (clockpostion == 35) {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[5]
                        )
                    } else if (clockpostion == 36) {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[6]
                        )
                    } else if (clockpostion == 37) {
                        clock.config2(
                            width / 2,
                            height / 2,
                            (width * size_factor).toInt(),
                            Date(),
                            paint,
                            firstClock_color,
                            clocks[7]
                        )
                    }
                } catch (e: IllegalArgumentException) {
                }
            }

            try {
                // draw is called whether or not config2 ran this frame. A NullPointerException
                // from either call is logged and does not stop the redraw loop, because draw()
                // still reschedules.
                clock.draw(c)
                clock.setAutoUpdate(true)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }


        /**
         * Keeps the visible flag in step so draw() knows whether to reschedule.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
            if (visible) {
                // Posts an immediate frame when the wallpaper becomes visible. draw() then clears
                // any stale pending run before scheduling the next one.
                handler.post(drawRunner)
            } else {
                // Cancels the pending tick so no frames are drawn while hidden.
                handler.removeCallbacks(drawRunner)
            }
        }


        /**
         * Stops the loop and detaches the listener once the surface is gone, because draw() could
         * no longer lock a canvas.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // Setting visible to false as well as removing callbacks stops a draw() already
            // running from queuing another tick.
            visible = false
            handler.removeCallbacks(drawRunner)
            // Matches the registration in init, so the preference file no longer references this
            // engine.
            prefs.unregisterOnSharedPreferenceChangeListener(this)
        }

        // Surface has changed, update width and height
        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // Stores the new size for the next frame. Positions are not recomputed here. draw()
            // derives them fresh from these fields each time.
            this.width = width
            this.height = height
            super.onSurfaceChanged(holder, format, width, height)
        }

        // Called on shared preference change
        override fun onSharedPreferenceChanged(sharedPrefs: SharedPreferences, key: String) {
        }
    }

}
