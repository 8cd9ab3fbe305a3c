/*
 * Runs a live wallpaper whose engine repaints a digital clock about every 200 ms while the
 * wallpaper is visible. The engine reads its settings when it is built, from the default
 * preferences and from the private preferences file named by Constants.MY_PREFS_NAME. It hands
 * those settings, with the surface size, to a DigitalClock on every frame. Construction posts the
 * first frame, and each draw() paints and then schedules the next frame only while visible.
 * onVisibilityChanged restarts or cancels that chain, onSurfaceDestroyed stops it, and
 * onSurfaceChanged supplies the width and height that the next frame uses.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Digital_Clock

import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.preference.PreferenceManager
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.SurfaceHolder
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Utils.Constants

class ClockWallpaperServicedigital : WallpaperService() {

    override fun onCreateEngine() = ClockWallpaperEngine()

    inner class ClockWallpaperEngine : Engine() {

        private val handler = Handler()
        // One shared Runnable is used for every frame, so removeCallbacks cancels exactly the
        // frame that post or postDelayed queued.
        private val drawRunner = Runnable { draw() }
        private var visible = true
        private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@ClockWallpaperServicedigital)
        private val prefs_new:SharedPreferences  = getSharedPreferences(Constants.MY_PREFS_NAME, MODE_PRIVATE) // 0 - for private mode

        // Settings are read only when the engine is built, so later preference changes show up
        // only in a new engine.
        private val displayHandSec = prefs.getBoolean("displayHandSec", true)
        private var displayDate: Boolean
        private val selectColor: Int
        private val datecolor:Int
        private val selectBackground:Int
        private val selectFont:String?
        private val clock: DigitalClock

        private var width: Int = 0
        private var height: Int = 0
        private val paint: Paint

        init {
            displayDate = prefs.getBoolean("displayDate", true)
            displayDate = prefs.getBoolean("displayDate", true)
            selectColor = prefs_new.getInt(Constants.COLOR_TIME,-16733369) ;
            Log.e("color",""+selectColor.toString())
            datecolor = prefs_new.getInt(Constants.COLOR_DATE,-16733369) ;
            Log.d("colorValue",""+selectColor.toString())
            selectBackground = prefs_new.getInt(Constants.COLOR_SEC,-15658735) ;
            selectFont = prefs_new.getString(Constants.FONTS,"1") ;
            // Paint init
            paint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.STROKE
                strokeWidth = 5f
            }

            clock = DigitalClock(applicationContext)

            handler.post(drawRunner)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
            // Showing posts a frame that restarts the self-rescheduling chain, and hiding drops
            // the pending frame.
            if (visible) handler.post(drawRunner) else handler.removeCallbacks(drawRunner)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            visible = false
            handler.removeCallbacks(drawRunner)
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // Until the first call, width and height stay 0, so config receives 0 for both.
            this.width = width
            this.height = height
            super.onSurfaceChanged(holder, format, width, height)
        }

        fun draw() {
            val holder = surfaceHolder
            var canvas: Canvas? = null
            try {
                // lockCanvas may return null when the surface is not ready. The frame is then
                // skipped but still rescheduled, and finally unlocks only a canvas that was
                // locked.
                canvas = holder.lockCanvas()
                if (canvas != null) draw(canvas)
            } finally {
                if (canvas != null) holder.unlockCanvasAndPost(canvas)
            }

            // Clearing first keeps at most one pending frame, even if onVisibilityChanged has
            // already posted another.
            handler.removeCallbacks(drawRunner)
            if (visible)
                handler.postDelayed(drawRunner, 200)
        }

        private fun draw(canvas: Canvas) {
            // x gets width/.7, so 1080 gives about 1542.9, which DigitalClock divides to size its
            // text; y gets half the height.
            clock.config(
                (width/.7).toFloat(), (height/2).toFloat(),
                paint,
                displayHandSec,displayDate,
                selectColor,selectBackground,selectFont!!,datecolor
            )
            clock.draw(canvas)
        }
    }
}
