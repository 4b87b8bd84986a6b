/*
 * Stand-in for the BottomBar library's tab-select listener, which no registry here serves;
 * written for this project from its callers.
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {

    /** A tap selected another tab; tabId is its id from the tab XML. */
    void onTabSelected(@IdRes int tabId);
}
