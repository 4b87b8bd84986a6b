/*
 * Stand-in for the hedgehog RatingBar library, which no registry here serves; written for this
 * project from its callers: a row of five stars (plain round shapes) filled up to the rating,
 * fractions shown as part-filled stars. While clickable (the default), a tap on a star sets the
 * rating to that star and calls the OnRatingChangeListener.
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFB300;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final View[] stars = new View[STAR_COUNT];
    private OnRatingChangeListener onRatingChangeListener;
    private boolean clickable = true;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (14 * density);
        int margin = (int) (2 * density);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int rating = i + 1;
            stars[i] = new View(context);
            stars[i].setBackground(new LayerDrawable(new Drawable[]{oval(EMPTY_COLOR),
                    new ClipDrawable(oval(FILLED_COLOR), Gravity.START, ClipDrawable.HORIZONTAL)}));
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        return;
                    }
                    setStar(rating);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(rating);
                    }
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(stars[i], params);
        }
        setStar(0);
    }

    private static Drawable oval(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }

    /** Fills the stars up to this rating (0 to 5). */
    public void setStar(float rating) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float fill = Math.max(0f, Math.min(1f, rating - i));
            ((LayerDrawable) stars[i].getBackground()).getDrawable(1).setLevel((int) (fill * 10000));
        }
    }

    /** Whether a tap on a star sets the rating. */
    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
        for (View star : stars) {
            // a star that takes no taps leaves them to the views around the bar
            star.setClickable(clickable);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }
}
