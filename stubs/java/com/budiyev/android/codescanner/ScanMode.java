/*
 * Stand-in for the code-scanner library's com.budiyev.android.codescanner.ScanMode (not on Maven
 * Central): SINGLE decodes one code and stops the preview, CONTINUOUS decodes every frame handed
 * to it, PREVIEW decodes none.
 */
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
