/*
 * Paints a full-screen digital clock: a background fill, an optional date line, an HH:mm time and
 * an optional seconds value, all read fresh from Calendar on each draw. config stores the paint,
 * colors, display flags, a scale value x and a font code, and the wallpaper engine calls it before
 * each draw because onDraw reads all of them. The font code ("1" or "a" to "f") picks both the
 * typeface and the text size for each of the three TextPaints. Typefaces are loaded from assets
 * once, in init. The wallpaper engine uses the view only as a painter and calls draw(canvas)
 * directly without attaching it.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Digital_Clock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.Log
import android.util.TypedValue
import android.view.View

import java.util.Calendar
import java.util.Locale

class DigitalClock(internal var context: Context) : View(context) {
    /**
     * x is only a scale: onDraw divides it to size text, and positions come from the canvas size.
     * y is stored but onDraw does not read it.
     */
    internal var x: Float = 0.toFloat()
    internal var y: Float = 0.toFloat()
    private var digPaint: Paint? = Paint()
    private var displayHandSec: Boolean = false
    private var displayDate: Boolean = false
    private var selectColor=0
    private var datecolor=0
    private var selectBackground=0
    private var selectFont: String? = null
    private  val textPaintDate: TextPaint = TextPaint()
    private  val textPaintTime: TextPaint = TextPaint()
    private  val textPaintSec: TextPaint = TextPaint()
    private val digital:Typeface


    private val digital_dreamers:Typeface
    private val digital_graphics:Typeface
    private val dn_titling:Typeface
    private val gomaric:Typeface
    private val grishenko:Typeface
    private val editundo:Typeface
    private val the_citadels:Typeface
    private var mWidth = 0
    private var selectStyle: String? = null

    private var mHeight = 0


    /**
     * Builds a new Calendar on each read and returns [year, month from 0, day of month, day of
     * week, hour 0-23, minute, second].
     */
    private val dateTime: IntArray
        get() {
            val calendar = Calendar.getInstance(Locale.getDefault())
            val YY = calendar.get(Calendar.YEAR)
            val MM = calendar.get(Calendar.MONTH)
            val DD = calendar.get(Calendar.DAY_OF_MONTH)
            val DayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val HH = calendar.get(Calendar.HOUR_OF_DAY)
            val mm = calendar.get(Calendar.MINUTE)
            val sec = calendar.get(Calendar.SECOND)

            return intArrayOf(YY, MM, DD, DayOfWeek, HH, mm, sec)
        }


    /**
     * Invalidates every second while the view is attached to a window. The view's own post waits
     * while it is off a window, so a painter that is never attached does not tick.
     */
    init {
        postDelayed(object : Runnable {
            override fun run() {
                invalidate()
                postDelayed(this, 1000)
            }
        }, 1000)




        // font





        digital= Typeface.createFromAsset(context.applicationContext.assets, "fonts/new_digital.ttf")

        // digital_dreamers loads the same asset as digital, so code "b" time and seconds look like
        // "1" and "a" and differ only in size.
        digital_dreamers= Typeface.createFromAsset(context.applicationContext.assets, "fonts/new_digital.ttf")
        digital_graphics= Typeface.createFromAsset(context.applicationContext.assets, "fonts/new_digital.ttf")
        dn_titling= Typeface.createFromAsset(context.applicationContext.assets, "fonts/DNTitling.ttf")
        gomaric= Typeface.createFromAsset(context.applicationContext.assets, "fonts/gomarice_shmup.ttf")
        grishenko= Typeface.createFromAsset(context.applicationContext.assets, "fonts/grishenko_nbp.ttf")
        editundo= Typeface.createFromAsset(context.applicationContext.assets, "fonts/editundo.ttf")
        the_citadels= Typeface.createFromAsset(context.applicationContext.assets, "fonts/the_citadels.otf")

        this.y /= 2


    }

    /**
     * Overwrites every setting on each call; the engine calls it every frame with the current
     * surface size.
     */
    fun config(center_x: Float, center_y: Float, digPaint: Paint, displayHandSec: Boolean, displayDate: Boolean, selectColor:Int, selectBackground:Int, selectFont:String, datecolor:Int) {
        this.x = center_x
        this.y = center_y
        this.digPaint = digPaint

        this.displayHandSec = displayHandSec
        this.displayDate = displayDate
        this.selectColor=selectColor
        this.selectBackground=selectBackground
        this.selectFont=selectFont
        this.datecolor=datecolor
        Log.e("fonts",selectFont)
    }

    /**
     * Each call redraws from scratch in a fixed order (background, date, time, seconds), so later
     * text paints over earlier text.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (digPaint == null) return
        // Sizes in sp scale with the display's scaled density; at 3.0, 30sp gives 90 px and 80sp
        // gives 240 px.
        val secSize: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30f, resources.displayMetrics).toInt()
        val timeSize: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 80f, resources.displayMetrics).toInt()

        //ANTIALIASING
        digPaint!!.flags = Paint.ANTI_ALIAS_FLAG

        mWidth = canvas.width
        mHeight = canvas.height

        Log.e("value",selectBackground.toString())

        // The flags assignment above leaves anti-aliasing as the only flag. The FILL paint then
        // covers the whole canvas through drawPaint, which erases the previous frame before
        // anything else is drawn.
        digPaint!!.style=Paint.Style.FILL
        digPaint!!.color = selectBackground
        canvas.drawPaint(digPaint!!)

        val dtArray = dateTime

        // The date and the seconds share datecolor; only the time uses selectColor.
        textPaintDate.color = datecolor
        textPaintDate.style = Paint.Style.FILL

        var bounds = Rect()
        // The date reads day : month : year without padding. The month gets +1 because Calendar
        // months start at 0, so DD 5 and MM 2 give "5 : 3 : " followed by the year.
        val textDate = "" + dtArray[2] + " : "+
                (dtArray[1]+1) +" : " + dtArray[0]
        textPaintDate.getTextBounds(textDate, 0, textDate.length, bounds)
        // Get the X coordinate
        val startX = mWidth / 4f

        // The date size is x divided by a per-font factor, so x of 1542.9 over 18 gives about 85.7
        // px. A code outside "1" and "a" to "f" keeps the paint's previous typeface and size,
        // which start as TextPaint defaults.
        if (selectFont == "1") {
            textPaintDate.typeface = digital
            textPaintDate.textSize = x/ 18
        } else if(selectFont=="a") {
            textPaintDate.typeface = digital
            textPaintDate.textSize = x / 18
        }else if(selectFont=="b"){
            textPaintDate.typeface = Typeface.DEFAULT
            textPaintDate.textSize = x / 18
        }else if(selectFont=="c"){
            textPaintDate.typeface = gomaric
            textPaintDate.textSize = x / 18
        }else if(selectFont=="d"){
            textPaintDate.typeface = dn_titling
            textPaintDate.textSize = x / 18
        }else if(selectFont=="e"){
            textPaintDate.typeface = grishenko
            textPaintDate.textSize = x / 20
        }else if(selectFont=="f"){
            textPaintDate.typeface = the_citadels
            textPaintDate.textSize = x / 15
        }
        // Draw the text
        if (displayDate) {
            canvas.drawText(textDate, startX, mHeight / 1.7f, textPaintDate)
        }

        // Hour, minute and second each become two digits before they are joined.
        val strings = addLeadingZeros(dtArray[4], dtArray[5], dtArray[6])
        // Time
        textPaintTime.color = selectColor
        textPaintTime.style = Paint.Style.FILL

        // Seconds
        val xSec = textPaintSec.getTextSize()
        textPaintSec.color = datecolor
        textPaintSec.style = Paint.Style.FILL

        val text = "" + strings[0] + ":" + strings[1]
        val mSec = strings[2]

        bounds = Rect()
        textPaintTime.getTextBounds("00:00:00", 0, 8, bounds)
        val textWidth = bounds.width()
        // Get the X coordinate
        val textX = (mWidth - textWidth) / 2 / 2
        // The time baseline sits at half the canvas height, starting a quarter of the way across
        // (a seventh for "c"). Code "1" uses the fixed 80sp size, while the others scale from x,
        // so x of 1542.9 / 5 gives about 308.6 px for "a". An unmatched code draws no time.
        if(selectFont=="1") {
            textPaintTime.typeface = digital
            textPaintTime.textSize = timeSize.toFloat()
            canvas.drawText(text, mWidth / 4f, mHeight / 2f, textPaintTime)
        }
        if(selectFont=="a") {
            textPaintTime.typeface = digital
            textPaintTime.textSize =x/5
            canvas.drawText(text, mWidth / 4f, mHeight / 2f, textPaintTime)
        }
        if(selectFont=="b") {
            textPaintTime.typeface = digital_dreamers
            textPaintTime.textSize =x/6
            canvas.drawText(text, mWidth / 4f, mHeight / 2f, textPaintTime)
        }
        if(selectFont=="c") {
            textPaintTime.typeface = gomaric
            textPaintTime.textSize =x/6
            canvas.drawText(text, mWidth / 7f, mHeight / 2f, textPaintTime)
        }

        if(selectFont=="d") {
            textPaintTime.typeface = dn_titling
            textPaintTime.textSize =x/7
            canvas.drawText(text, mWidth / 4f, mHeight / 2f, textPaintTime)
        }
        if(selectFont=="e") {
            textPaintTime.typeface = grishenko
            textPaintTime.textSize =x/7
            canvas.drawText(text, mWidth / 4f, mHeight / 2f, textPaintTime)
        }
        if(selectFont=="f") {
            textPaintTime.typeface = the_citadels
            textPaintTime.textSize =x/7
            canvas.drawText(text, mWidth / 4f, mHeight / 2f, textPaintTime)
        }
        // Seconds start at width/1.4, so 1080 gives about 771.4, with the baseline at height/1.8,
        // just below the time's height/2. Every font uses the fixed 30sp size. Nothing is drawn
        // when displayHandSec is false or the code is unmatched.
        val startingX=mWidth / 1.4

        if (selectFont == "1") {
            textPaintSec.typeface = digital
            textPaintSec.setTextSize(secSize.toFloat())
            if(displayHandSec) {
                canvas.drawText(mSec, startingX.toFloat(), (mHeight / 1.8f)  , textPaintSec)
            }
        }
        if(selectFont=="a") {
            textPaintSec.typeface = digital
            textPaintSec.setTextSize(secSize.toFloat())
            if(displayHandSec) {
                canvas.drawText(mSec, startingX.toFloat(), (mHeight / 1.8f)  , textPaintSec)
            }
        }
        if(selectFont=="b") {
            textPaintSec.typeface = digital_dreamers
            textPaintSec.setTextSize(secSize.toFloat())
            if(displayHandSec) {
                canvas.drawText(mSec, startingX.toFloat(), (mHeight / 1.8f)  , textPaintSec)
            }
        }
        if(selectFont=="c") {
            textPaintSec.typeface = gomaric
            textPaintSec.setTextSize(secSize.toFloat())
            if(displayHandSec) {
                canvas.drawText(mSec, startingX.toFloat(), (mHeight / 1.8f)  , textPaintSec)
            }
        }

        if(selectFont=="d") {
            textPaintSec.typeface = dn_titling
            textPaintSec.setTextSize(secSize.toFloat())
            if(displayHandSec) {
                canvas.drawText(mSec, startingX.toFloat(), (mHeight / 1.8f)  , textPaintSec)
            }
        }
        if(selectFont=="e") {
            textPaintSec.typeface = grishenko
            textPaintSec.setTextSize(secSize.toFloat())
            if(displayHandSec) {
                canvas.drawText(mSec, startingX.toFloat(), (mHeight / 1.8f)  , textPaintSec)
            }
        }
        if(selectFont=="f") {
            textPaintSec.typeface = the_citadels
            textPaintSec.setTextSize(secSize.toFloat())
            if(displayHandSec) {
                canvas.drawText(mSec, startingX.toFloat(), (mHeight / 1.8f)  , textPaintSec)
            }

        }

    }
    /**
     * Pads values 0 to 9 with a leading zero, so 7, 5 and 30 give "07", "05" and "30".
     */
    private fun addLeadingZeros(HH: Int, mm: Int, sec: Int): Array<String>
    { val strings = Array(3) { "" }
        if(HH <= 9) strings[0] = "0"+HH else strings[0] = HH.toString()
        if(mm <= 9) strings[1] = "0"+mm else strings[1]= mm.toString()
        if(sec <= 9) strings[2] = "0"+sec else strings[2] = sec.toString()
        return strings
    }
}
