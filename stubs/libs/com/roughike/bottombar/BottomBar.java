/*
 * Stand-in for the BottomBar library's bar, which no registry here serves; written for this
 * project from its callers. The tabs come from the XML resource named by the layout attribute
 * app:bb_tabXmlResource: <tabs><tab id="@+id/..." title="..." icon="@drawable/..."/>...</tabs>.
 * A tap on another tab selects it and calls the select listener with the tab's id; a tap on the
 * selected tab calls the reselect listener. Taps go through each tab's OnClickListener, so a
 * listener the app sets on a tab replaces this behaviour for that tab.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentPosition;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int tabXml = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        a.recycle();
        if (tabXml != 0) {
            readTabs(tabXml);
        }
        if (!tabs.isEmpty()) {
            tabs.get(0).setSelected(true);
        }
    }

    private void readTabs(int xmlRes) {
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = View.NO_ID;
                int icon = 0;
                String title = null;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    int res = parser.getAttributeResourceValue(i, 0);
                    if ("id".equals(name)) {
                        id = res;
                    } else if ("icon".equals(name)) {
                        icon = res;
                    } else if ("title".equals(name)) {
                        title = res != 0 ? getResources().getString(res) : parser.getAttributeValue(i);
                    }
                }
                addTab(new BottomBarTab(getContext(), id, title, icon));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the tabs of BottomBar", e);
        }
    }

    private void addTab(final BottomBarTab tab) {
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = tabs.indexOf(tab);
                if (position == currentPosition) {
                    if (onTabReselectListener != null) {
                        onTabReselectListener.onTabReSelected(tab.getId());
                    }
                } else {
                    selectTabAtPosition(position);
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabSelected(tab.getId());
                    }
                }
            }
        });
    }

    /** Marks the tab at this position as the current one; calls no listener. */
    public void selectTabAtPosition(int position) {
        tabs.get(currentPosition).setSelected(false);
        currentPosition = position;
        tabs.get(position).setSelected(true);
    }

    public BottomBarTab getTabAtPosition(int position) {
        return tabs.get(position);
    }

    public BottomBarTab getCurrentTab() {
        return tabs.get(currentPosition);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
