/*
 * Stand-in for the BottomBar library's tab-reselect listener, which no registry here serves;
 * written for this project from its callers.
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabReselectListener {

    /** A tap on the tab that was already selected; tabId is its id from the tab XML. */
    void onTabReSelected(@IdRes int tabId);
}
