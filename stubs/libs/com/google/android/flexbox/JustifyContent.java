/*
 * Stand-in for the justify-content values of the flexbox library, which no registry here serves
 * in a support-library build; written for this project from its callers.
 */
package com.google.android.flexbox;

public final class JustifyContent {

    /** Each row's items centred in the row. */
    public static final int CENTER = 2;

    private JustifyContent() {
    }
}
