/*
 * Draws an analog clock View the same way as AnalogClock: a scaled resource face centred on (x,
 * y), with hour, minute and second hands taken from cal. Colours are chosen on each draw from
 * "idName" in "mypref". config sets the centre, time and face, and catches
 * IllegalArgumentException from decoding or scaling. onDraw returns without drawing unless paint
 * and the scaled face are non-null and radius, x and y are non-zero. The setTime overloads and
 * setAutoUpdate move cal and request redraws, and autoUpdate turns on a refresh that posts itself
 * again every second.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;

import java.util.Calendar;
import java.util.Date;

public class Analog_twoclcok extends View {

    private Paint paint;                  // paint object for painting the clock
    private int[] colors;                 // colors for painting
    private Bitmap clockFace;

    private boolean autoUpdate;             // if invalidating is handled by clock

    private float x, y;                   // position
    private int radius;                   // radius

    private Bitmap clockFaceScaled;
    private int sizeScaled = -1;

    private Calendar cal = Calendar.getInstance();
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * Overwritten from the preferences at the start of each onDraw, so between draws it holds the
     * last value read.
     */
    private int postion = 0;
    /**
     * The resource id from the latest config call, or 0 before any call.
     */
    int faceResId = 0;
    public Analog_twoclcok(Context context) {
        super(context);
    }
    /**
     * x, y is the face center in pixels. faceResId is a drawable resource id; the value 20 also
     * loads clock_1 into clockFace.
     */
    public void config(float x, float y, int size, Date date, Paint paint, int[] colors,int faceResId)
    {
        try {
            this.x = x;
            this.y = y;
            this.paint = paint;
            this.colors = colors;
            cal.setTime(date);
            if (faceResId == 20) {
                clockFace = BitmapFactory.decodeResource(getResources(), R.drawable.clock_1);
            }
            this.faceResId = faceResId;
            GlideBitmapPool.initialize(10 * 1024 * 1024);
            GlideBitmapPool.clearMemory();
            // scale the face bitmap to the requested diameter
            Bitmap  bm = Bitmap.createScaledBitmap(GlideBitmapFactory.decodeResource(getResources(), faceResId), size, size, false);
            // sizeScaled is never changed from -1, so any size other than -1 replaces the face and
            // recomputes radius.
            if(size != sizeScaled){
                clockFaceScaled = bm;
                GlideBitmapPool.clearMemory();
                radius = size / 2;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Read on every draw, so a change in the preference is picked up at the next redraw.
        postion = sharedpreferences.getInt("idName", 0);

        // no paint!
        if(paint == null || clockFaceScaled == null || radius == 0 || x == 0 || y== 0) return;
        // After the first draw, paint holds the Paint built in the previous onDraw, not the one
        // given to config. The bitmap is placed so its centre lands on (x, y).
        canvas.drawBitmap(clockFaceScaled, x - radius, y - radius, paint);
        // The hands use cal: the time from config, or the later one given to setTime.
        float seconds = cal.get(Calendar.SECOND);
        float minutes = cal.get(Calendar.MINUTE);
        float hours = cal.get(Calendar.HOUR_OF_DAY);
        // For 9:45, hour = 9 + 45/60 = 9.75.
        float hour = hours + minutes / 60.0f;
        getResources().getDimensionPixelSize(R.dimen.myFontSize_four);
        int hrs = getResources().getDimensionPixelSize(R.dimen.myFontSize_two);
        int digits = getResources().getDimensionPixelSize(R.dimen.myFontSize_three);
        //HOUR
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(hrs);
        if (postion == 30) {
            paint.setColor(Color.GREEN);
        } else if (postion == 33) {
            paint.setColor(Color.parseColor("#F2F2F2"));
        } else {
            paint.setColor(Color.DKGRAY);
        }
        // For 9.75 the angle is 9.75/12*360 - 90 = 202.5 degrees, so the 0.5*radius hand points
        // left and slightly up. With radius 200 it ends about 92 px left and 38 px above the
        // centre.
        canvas.drawLine(x, y, (float) (x + radius * .5f * Math.cos(Math.toRadians(hour / 12.0f * 360.0f - 90.0f))), (float) (y + radius * .5f * Math.sin(Math.toRadians(hour / 12.0f * 360.0f - 90.0f))), paint);
        canvas.drawOval(new RectF(x - digits, y - digits, x + digits, y + digits), paint);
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
        // A square-capped stroke of width digits and length 0.4*radius is laid over the hour hand.
        canvas.drawLine(x, y, (float) (x + radius * .4f * Math.cos(Math.toRadians(hour / 12.0f * 360.0f - 90.0f))), (float) (y + radius * .4f * Math.sin(Math.toRadians(hour / 12.0f * 360.0f - 90.0f))), hourOverlayPaint);
        canvas.save();
        // minute
        if (postion == 30) {
            paint.setColor(Color.BLACK);
        } else if (postion == 33) {
            paint.setColor(Color.parseColor("#F2F2F2"));
        } else {
            paint.setColor(Color.BLACK);
        }
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(digits);
        Paint minuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minuteHandPaint.setStrokeCap(Paint.Cap.ROUND);
        if (faceResId == 0) {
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
        // The minute angle is minutes/60*360 - 90: 15 minutes gives 0 degrees, pointing right.
        // This longer 0.7*radius stroke is drawn under a 0.5*radius stroke in paint.
        canvas.drawLine(x, y, (float) (x + radius * .7f * Math.cos(Math.toRadians(minutes / 60.0f * 360.0f - 90.0f))), (float) (y + radius * .7f * Math.sin(Math.toRadians(minutes / 60.0f * 360.0f - 90.0f))), minuteHandPaint);
        canvas.drawLine(x, y, (float) (x + radius * .5f * Math.cos(Math.toRadians(minutes / 60.0f * 360.0f - 90.0f))), (float) (y + radius * .5f * Math.sin(Math.toRadians(minutes / 60.0f * 360.0f - 90.0f))), paint);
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
        // The tail extends 0.2*radius opposite the second angle and ends 0.004*radius past the
        // centre.
        canvas.drawLine((float) (x - radius * .2f * Math.cos(Math.toRadians(seconds / 60.0f * 360.0f - 90.0f))), (float) (y - radius * .2f * Math.sin(Math.toRadians(seconds / 60.0f * 360.0f - 90.0f))), (float) (x + radius * .004f * Math.cos(Math.toRadians(seconds / 60.0f * 360.0f - 90.0f))), (float) (y + radius * .004f * Math.sin(Math.toRadians(seconds / 60.0f * 360.0f - 90.0f))), secondTailPaint);
        secondTailPaint.setStyle(Paint.Style.FILL);
        // The second hand runs from 0.1*radius behind the centre to 0.8*radius ahead: 30 seconds
        // gives 90 degrees, straight down.
        canvas.drawLine((float) (x - radius * .1f * Math.cos(Math.toRadians(seconds / 60.0f * 360.0f - 90.0f))), (float) (y - radius * .1f * Math.sin(Math.toRadians(seconds / 60.0f * 360.0f - 90.0f))), (float) (x + radius * .8f * Math.cos(Math.toRadians(seconds / 60.0f * 360.0f - 90.0f))), (float) (y + radius * .8f * Math.sin(Math.toRadians(seconds / 60.0f * 360.0f - 90.0f))), paint);
        paint.setStyle(Paint.Style.FILL);
        // Filled last, in the second-hand colour, so the hub covers where the hands meet.
        canvas.drawOval(new RectF(x - digits, y - digits, x + digits, y + digits), paint);
        canvas.save();
        canvas.clipRect(x - radius, y - radius, x + radius, radius);
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
    }
    /**
     * Changes whatever Calendar cal currently refers to, without replacing it.
     */
    public void setTime(long timeInMillis) {
        this.cal.setTimeInMillis(timeInMillis);

        invalidate();
    }

    public void setTime(Calendar calendar) {
        // Keeps the caller's Calendar itself rather than a copy, so a later setTime(long) or
        // config changes that object.
        this.cal = calendar;

        // if invalidating is handle by the clock
        invalidate();
        if (autoUpdate){
            // Reposts itself every 1000 ms while autoUpdate stays true. The view's own post waits
            // while the view is off a window and goes on when it is attached again.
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
        // Setting false keeps any pending runnable from posting again, so the refresh stops after
        // at most one more tick. The setTime call below still redraws once with the current time.
        this.autoUpdate = isAuto;
        setTime(Calendar.getInstance());
    }
}
