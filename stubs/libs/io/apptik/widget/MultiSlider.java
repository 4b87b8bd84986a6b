/*
 * Stand-in for the MultiSlider library, which no registry here serves; written for this project
 * from its callers: a horizontal range slider with two thumbs between min and max (default 0 and
 * 100). Thumb 0 stays at or below thumb 1. Dragging moves the nearer thumb; every change of a
 * thumb's value, by a drag or by Thumb.setValue, calls the OnThumbValueChangeListener.
 */
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public class Thumb {
        private int value;

        /** Moves the thumb, kept within min..max and on its side of the other thumb. */
        public void setValue(int value) {
            int index = this == thumbs[0] ? 0 : 1;
            int low = index == 0 ? min : thumbs[0].value;
            int high = index == 1 ? max : thumbs[1].value;
            update(index, Math.max(low, Math.min(high, value)));
        }
    }

    private final Thumb[] thumbs = {new Thumb(), new Thumb()};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int min = 0;
    private int max = 100;
    private int dragged = -1;
    private OnThumbValueChangeListener listener;

    /**
     * In this stub the attributes go only to View, so the slider always has two thumbs on 0..100
     * until setMin or setMax is called, unlike the library's MultiSlider, which also reads its own
     * XML attributes, such as the thumb count and the scale's min and max.
     */
    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        thumbs[1].value = max;
    }

    public Thumb getThumb(int index) {
        return thumbs[index];
    }

    public void setMin(int min) {
        this.min = min;
        this.max = Math.max(max, min);
        keepThumbsInRange();
    }

    public void setMax(int max) {
        this.max = max;
        this.min = Math.min(min, max);
        keepThumbsInRange();
    }

    private void keepThumbsInRange() {
        for (int i = 0; i < thumbs.length; i++) {
            update(i, Math.max(min, Math.min(max, thumbs[i].value)));
        }
    }

    private void update(int index, int value) {
        Thumb thumb = thumbs[index];
        if (value == thumb.value) {
            return;
        }
        thumb.value = value;
        invalidate();
        if (listener != null) {
            listener.onValueChanged(this, thumb, index, value);
        }
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - left());
    }

    private float xOf(int value) {
        return max == min ? left() : left() + trackWidth() * (value - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(left(), y, left() + trackWidth(), y, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(xOf(thumbs[0].value), y, xOf(thumbs[1].value), y, paint);
        for (Thumb thumb : thumbs) {
            canvas.drawCircle(xOf(thumb.value), y, thumbRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float to0 = Math.abs(x - xOf(thumbs[0].value));
                float to1 = Math.abs(x - xOf(thumbs[1].value));
                // on equal distance, the thumb that can still move towards the touch
                dragged = to0 < to1 || (to0 == to1 && x < xOf(thumbs[0].value)) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touch itself moves the thumb
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    thumbs[dragged].setValue(min + Math.round((x - left()) / trackWidth() * (max - min)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            default:
                return true;
        }
    }
}
