/*
 * Stand-in for the CustomAnalogClock view library, which no registry serves, written from this
 * app's calls: an analog clock view placed from XML. init() takes the face and the hour, minute
 * and second hand images; onDraw draws the face and the hands centred and scaled to the view,
 * each hand rotated to the current time; setAutoUpdate(true) redraws it every second.
 */
package com.customanalogclockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class CustomAnalogClock extends View {
    private Drawable face, hourHand, minuteHand, secondHand;
    private int alpha;
    private boolean is24, hourOnTop;
    private boolean autoUpdate;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (autoUpdate) postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public CustomAnalogClock(Context context) {
        super(context);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the face and hand images (drawable ids). alpha fades the whole clock (0 = opaque,
     * 255 = invisible); is24 turns the hour hand once a day instead of twice; hourOnTop draws the
     * hour hand above the minute hand.
     */
    public void init(Context context, int faceId, int hourId, int minuteId, int secondId,
                     int alpha, boolean is24, boolean hourOnTop) {
        face = context.getResources().getDrawable(faceId, context.getTheme());
        hourHand = context.getResources().getDrawable(hourId, context.getTheme());
        minuteHand = context.getResources().getDrawable(minuteId, context.getTheme());
        secondHand = context.getResources().getDrawable(secondId, context.getTheme());
        this.alpha = Math.max(0, Math.min(255, alpha));
        this.is24 = is24;
        this.hourOnTop = hourOnTop;
        invalidate();
    }

    /** true: redraw every second (may be called before init and repeatedly); false: stop. */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        removeCallbacks(tick);
        if (autoUpdate) post(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoUpdate) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (face == null) return;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(w, h);
        if (size <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;

        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        float hours = now.get(Calendar.HOUR_OF_DAY) + minutes / 60f;
        float hourAngle = is24 ? hours * 15f : (hours % 12f) * 30f;

        drawCentred(canvas, face, cx, cy, size, 0f);
        if (hourOnTop) {
            drawCentred(canvas, minuteHand, cx, cy, size, minutes * 6f);
            drawCentred(canvas, hourHand, cx, cy, size, hourAngle);
        } else {
            drawCentred(canvas, hourHand, cx, cy, size, hourAngle);
            drawCentred(canvas, minuteHand, cx, cy, size, minutes * 6f);
        }
        drawCentred(canvas, secondHand, cx, cy, size, seconds * 6f);
    }

    /** Draws d as a size x size square centred on (cx, cy), turned clockwise by degrees. */
    private void drawCentred(Canvas canvas, Drawable d, float cx, float cy, int size, float degrees) {
        if (d == null) return;
        int half = size / 2;
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        d.setBounds((int) cx - half, (int) cy - half, (int) cx - half + size, (int) cy - half + size);
        d.setAlpha(255 - alpha);
        d.draw(canvas);
        canvas.restore();
    }
}
