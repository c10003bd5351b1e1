/*
 * Stand-in for the code-scanner library's com.budiyev.android.codescanner.DecodeCallback (not on
 * Maven Central): told the zxing result of a decoded frame, on the decoder thread.
 */
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
