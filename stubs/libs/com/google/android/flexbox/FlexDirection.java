/*
 * Stand-in for the flex directions of the flexbox library, which no registry here serves in a
 * support-library build; written for this project from its callers.
 */
package com.google.android.flexbox;

public final class FlexDirection {

    /** Items side by side in the reading direction, wrapping into further rows. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
