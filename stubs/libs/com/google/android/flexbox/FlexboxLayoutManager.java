/*
 * Stand-in for the FlexboxLayoutManager of the flexbox library, which no registry here serves in
 * a support-library build; written for this project from its callers: a RecyclerView layout
 * manager that places the items in rows (FlexDirection.ROW, in the reading direction), starting a
 * new row when the next item does not fit, each row at the start or, with JustifyContent.CENTER,
 * centred. It lays out every item (the lists it serves are short) and scrolls vertically.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int justifyContent = -1;
    private int scrollY;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /** FlexDirection.ROW, the one direction there is here: the layout is always in rows. */
    public void setFlexDirection(int flexDirection) {
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        int top = getPaddingTop();
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = outerWidth(view);
            if (!row.isEmpty() && rowWidth + w > width) {
                layoutRow(row, rowWidth, top, width);
                top += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(view);
            rowWidth += w;
            rowHeight = Math.max(rowHeight, outerHeight(view));
        }
        layoutRow(row, rowWidth, top, width);
        contentHeight = top + rowHeight + getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollY);
    }

    private int outerWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    private void layoutRow(List<View> row, int rowWidth, int top, int width) {
        int offset = justifyContent == JustifyContent.CENTER ? Math.max(0, (width - rowWidth) / 2) : 0;
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int x = rtl ? getWidth() - getPaddingRight() - offset : getPaddingLeft() + offset;
        for (View view : row) {
            int w = outerWidth(view);
            int left = rtl ? x - w : x;
            layoutDecoratedWithMargins(view, left, top, left + w, top + outerHeight(view));
            x = rtl ? x - w : x + w;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int moved = target - scrollY;
        scrollY = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
