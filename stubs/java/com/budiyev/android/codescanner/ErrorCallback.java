/*
 * Stand-in for the code-scanner library's com.budiyev.android.codescanner.ErrorCallback (not on
 * Maven Central): told when the camera can't be opened or a frame can't be read.
 */
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

public interface ErrorCallback {
    void onError(@NonNull Throwable thrown);
}
