/*
 * Stand-in for the code-scanner library's com.budiyev.android.codescanner.CodeScannerView (not on
 * Maven Central): the view a layout puts where the camera preview goes. It shows the frame in
 * front of the stand-in camera (stubs.camera.StandInCamera) while a preview runs.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CodeScannerView extends FrameLayout {

    private final ImageView preview;

    public CodeScannerView(@NonNull Context context) {
        this(context, null);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void showFrame(@Nullable Bitmap frame) {
        post(() -> preview.setImageBitmap(frame));
    }
}
