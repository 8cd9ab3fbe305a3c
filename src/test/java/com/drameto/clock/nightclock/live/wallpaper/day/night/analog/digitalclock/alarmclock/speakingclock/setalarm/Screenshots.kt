package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/** Draws a window's views into target/<name>.png, as a person would see them, and returns the picture. */
internal fun saveShot(root: View, name: String): Bitmap {
    if (root.width == 0) { // a dialog's window: lay it out at the screen's width
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    }
    val b = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(b))
    val file = File("target/$name.png")
    file.parentFile.mkdirs()
    file.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return b
}
