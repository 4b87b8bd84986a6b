/*
 * Stand-in for a tab of the BottomBar library, which no registry here serves; written for this
 * project from its callers: an icon over a title, coloured when selected.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    /**
     * These colours are fixed here, whereas the library takes a tab's active and inactive colours
     * from the tab XML's activeColor and inActiveColor attributes, which this stub's BottomBar
     * doesn't read.
     */
    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int UNSELECTED_COLOR = Color.GRAY;

    private final String title;
    private final ImageView iconView;
    private final TextView titleView;

    BottomBarTab(Context context, int id, String title, int iconRes) {
        super(context);
        this.title = title;
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        iconView = new ImageView(context);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        int size = (int) (24 * density);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(12);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSelected(false);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = selected ? SELECTED_COLOR : UNSELECTED_COLOR;
        titleView.setTextColor(color);
        iconView.setColorFilter(color);
    }
}
