/*
 * Draws an analog clock as a custom View: a scaled bitmap face centred on (x, y) with hour, minute
 * and second hands drawn over it. config2 has to run first, because it sets the centre, the time
 * and the scaled face, and onDraw draws nothing until a paint and that face exist. After that,
 * either setTime overload moves cal to a new time and requests a redraw, and setAutoUpdate can
 * keep doing so once a second. Hand colours are chosen again on every draw from the int stored
 * under "idName" in the "mypref" preferences.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;

import java.util.Calendar;
import java.util.Date;

public class AnalogClock extends View{
    private Paint paint;                  // paint object for painting the clock
    private int[] colors;                 // colors for painting

    private boolean autoUpdate;             // if invalidating is handled by clock

    private float x, y;                   // position
    /**
     * Half the face diameter given to config2; every hand length below is a fraction of it.
     */
    private int radius;                   // radius

    private Bitmap clockFaceScaled;
    private int sizeScaled = -1;
    Bitmap clockFace;
    int facepostion=0;
    private Calendar cal = Calendar.getInstance();
    private Calendar mCalendar = Calendar.getInstance();
    public AnalogClock(Context context)
    {
        super(context);
    }
    /**
     * faceResId is a drawable resource id for the face. size is the face diameter in pixels.
     */
    public void config2(int x, int y, int size, Date date, Paint paint, int[] colors,int faceResId)
    {
        this.x = x;
        this.y = y;
        this.paint = paint;
        this.colors = colors;
        cal.setTime(date);

        // The Glide pool is set up with a 10 * 1024 * 1024 byte (10 MiB) limit before the face
        // resource is decoded through it.
        GlideBitmapPool.initialize(10 * 1024 * 1024);
        GlideBitmapPool.clearMemory();
        // scale the face bitmap to the requested diameter
        Bitmap bm = GlideBitmapFactory.decodeResource(getResources(), faceResId);
        // sizeScaled keeps its initial -1, so the face and radius are replaced on every call whose
        // size is not -1.
        if(size != sizeScaled){
            // Both fields end up referring to the same scaled bitmap. A size of zero or less makes
            // createScaledBitmap throw IllegalArgumentException, which config2 passes on to its
            // caller.
            clockFaceScaled = clockFace = Bitmap.createScaledBitmap(bm, size, size, false);
            GlideBitmapPool.clearMemory();
            radius = size / 2;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The preferences are read on every draw, so a new "idName" value shows up at the next
        // redraw without calling config2 again.
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        final int postion = sharedpreferences.getInt("idName", 0);

        // no paint!
        if(paint == null || clockFaceScaled == null) return;
        // Offsetting by radius centres the bitmap on (x, y): with x = y = 300 and size 400, radius
        // is 200 and the face covers (100,100) to (500,500).
        canvas.drawBitmap(clockFaceScaled, x - radius, y - radius, null);

        // The hands follow cal: the time given to config2, or the later one given to setTime.
        float seconds = cal.get(Calendar.SECOND);
        float minutes = cal.get(Calendar.MINUTE);
        float hours = cal.get(Calendar.HOUR_OF_DAY);
        // Hours are made fractional so the hour hand moves between marks: 15:30 gives 15 + 30/60 =
        // 15.5.
        float hour = hours + minutes / 60.0f;
        int hrs = getResources().getDimensionPixelSize(R.dimen.myFontSize_two);
        int digits = getResources().getDimensionPixelSize(R.dimen.myFontSize_three);
        //HOUR
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(hrs);
        // Values 30 and 33 each pick their own colour, and any other value, including the default
        // 0, gets dark grey.
        if (postion == 30) {
            paint.setColor(Color.GREEN);
        } else if (postion == 33) {
            paint.setColor(Color.parseColor("#F2F2F2"));
        } else {
            paint.setColor(Color.DKGRAY);
        }
        // The angle is hour/12*360 - 90 degrees, so 12 o'clock points up on the y-down canvas. At
        // 3:00 it is 0 degrees, and the hand runs right to x + 0.5*radius. At 15.5 it is 375
        // degrees, which the trig functions treat as 15 degrees. HOUR_OF_DAY above 12 therefore
        // needs no reduction.
        canvas.drawLine(x, y, (float) (x + radius*.5f*Math.cos(Math.toRadians(hour/12.0f*360.0f-90.0f ))), (float) (y + radius*.5f*Math.sin(Math.toRadians(hour/12.0f*360.0f-90.0f ))), paint);
        // A new Paint fills by default, so this draws a solid hub of diameter 2*digits in the
        // hour-hand colour.
        canvas.drawOval(new RectF(x-digits, y-digits, x+digits, y+digits), paint);

        canvas.save();
        Paint hourOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (postion == 30) {
            hourOverlayPaint.setColor(Color.DKGRAY);
        } else if (postion == 33) {
            hourOverlayPaint.setColor(Color.parseColor("#F2F2F2"));
        } else {
            hourOverlayPaint.setColor(Color.BLACK);
        }
        hourOverlayPaint.setStrokeWidth(digits);
        hourOverlayPaint.setStrokeCap(Paint.Cap.SQUARE);
        // A shorter (0.4*radius), square-capped stroke of width digits is drawn over the hour
        // hand, so the hand shows as two layers.
        canvas.drawLine(x, y, (float)(x+radius*.4f*Math.cos(Math.toRadians(hour/12.0f*360.0f-90.0f ))), (float)(y+radius*.4f*Math.sin(Math.toRadians(hour/12.0f*360.0f-90.0f ))),hourOverlayPaint);
        canvas.save();
        // minute
        if (postion == 33) {
            paint.setColor(Color.parseColor("#F2F2F2"));
        } else {
            paint.setColor(Color.BLACK);
        }
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(digits);
        Paint minuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minuteHandPaint.setStrokeCap(Paint.Cap.ROUND);
        if(facepostion == 0)
        {
            sharedpreferences.edit().clear();
            minuteHandPaint.setColor(Color.RED);
        }
        if (postion == 30) {
            minuteHandPaint.setColor(Color.GREEN);
        } else if (postion == 33) {
            minuteHandPaint.setColor(Color.parseColor("#F2F2F2"));
        } else {
            minuteHandPaint.setColor(Color.DKGRAY);
        }
        minuteHandPaint.setStrokeWidth(hrs);
        // The minute angle is minutes/60*360 - 90: 45 minutes gives 180 degrees, so the hand
        // points left. The 0.7*radius stroke is drawn first, then a 0.5*radius stroke in paint
        // over its inner part.
        canvas.drawLine(x, y, (float)(x+radius*.7f*Math.cos(Math.toRadians(minutes/60.0f*360.0f-90.0f))),(float)(y+radius*.7f*Math.sin(Math.toRadians(minutes/60.0f*360.0f-90.0f))),minuteHandPaint);
        canvas.drawLine(x, y, (float)(x+radius*.5f*Math.cos(Math.toRadians(minutes/60.0f*360.0f-90.0f))),(float)(y+radius*.5f*Math.sin(Math.toRadians(minutes/60.0f*360.0f-90.0f))),paint);
        //Seconds
        if (postion == 30) {
            paint.setColor(Color.YELLOW);
        } else {
            paint.setColor(Color.RED);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(digits);
        Paint secondTailPaint = new Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        secondTailPaint.setStrokeCap(Paint.Cap.ROUND);
        secondTailPaint.setStrokeWidth(hrs);
        if (postion == 30) {
            secondTailPaint.setColor(Color.YELLOW);
        } else {
            secondTailPaint.setColor(Color.RED);
        }
        // The tail runs from 0.2*radius on the side opposite the second angle to just past the
        // centre (0.004*radius).
        canvas.drawLine((float)(x-radius*.2f*Math.cos(Math.toRadians(seconds / 60.0f * 360.0f - 90.0f))), (float)(y-radius*.2f*Math.sin(Math.toRadians(seconds/60.0f*360.0f-90.0f))), (float)(x+radius*.004f*Math.cos(Math.toRadians(seconds/60.0f*360.0f-90.0f))), (float)(y+radius*.004f*Math.sin(Math.toRadians(seconds/60.0f*360.0f-90.0f))),secondTailPaint);
        secondTailPaint.setStyle(Paint.Style.FILL);
        // The main second hand spans from 0.1*radius behind the centre to 0.8*radius ahead, so
        // with radius 200 it is 180 px long.
        canvas.drawLine((float)(x-radius*.1f*Math.cos(Math.toRadians(seconds/60.0f*360.0f-90.0f))),(float)(y-radius*.1f*Math.sin(Math.toRadians(seconds/60.0f*360.0f-90.0f))),(float)(x+radius*.8f*Math.cos(Math.toRadians(seconds/60.0f*360.0f-90.0f))),(float)(y+radius*.8f*Math.sin(Math.toRadians(seconds/60.0f*360.0f-90.0f))),paint);
        paint.setStyle(Paint.Style.FILL);
        // This filled hub is drawn last, so it covers where all the hands meet.
        canvas.drawOval(new RectF(x-digits, y-digits, x+digits, y+digits), paint);
        canvas.save();
        canvas.clipRect(x - radius, y - radius, x + radius, radius);
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
    }
    /**
     * cal is changed in place, so if it is a Calendar handed to setTime(Calendar), the caller's
     * object moves too.
     */
    public void setTime(long timeInMillis) {
        this.cal.setTimeInMillis(timeInMillis);

        invalidate();
    }

    public void setTime(Calendar calendar) {
        this.cal = calendar;

        // if invalidating is handle by the clock
        invalidate();
        if (autoUpdate){
            // While autoUpdate is true, each call reposts itself after 1000 ms. Setting it false
            // ends the chain at the next tick. The view's own post waits while the view is off a
            // window and goes on when it is attached again.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTime(Calendar.getInstance());
                }
            }, 1000);
        }
    }

    public void setAutoUpdate(boolean isAuto)
    {
        // The wallpaper engines call this on every frame; a running chain is not started again.
        if (isAuto && this.autoUpdate) return;
        this.autoUpdate = isAuto;
        setTime(Calendar.getInstance());
    }
}
