/*
 * Stand-in for the code-scanner library's com.budiyev.android.codescanner.AutoFocusMode (not on
 * Maven Central). The stand-in camera has nothing to focus; the mode is only kept.
 */
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE,
    CONTINUOUS
}
