/*
 * Stand-in for the code-scanner library's com.budiyev.android.codescanner.CodeScanner (not on Maven
 * Central). The camera is a device: here the frames come from the stand-in camera
 * (stubs.camera.StandInCamera.show(Bitmap) puts an image in front of it), and each frame is decoded
 * with zxing on the scanner's decoder thread, as the real scanner does with camera frames. Opening
 * the camera needs the CAMERA permission, as on a device; without it the error callback is told.
 */
package com.budiyev.android.codescanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stubs.camera.StandInCamera;

public final class CodeScanner {

    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;

    private final Context context;
    private final CodeScannerView view;

    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private boolean touchFocusEnabled = true;
    @Nullable private DecodeCallback decodeCallback;
    @Nullable private ErrorCallback errorCallback;

    private boolean previewActive;
    @Nullable private ExecutorService decoder;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        this.context = context;
        this.view = view;
    }

    public int getCamera() { return camera; }
    public void setCamera(int camera) { this.camera = camera; }

    @NonNull public List<BarcodeFormat> getFormats() { return formats; }
    public void setFormats(@NonNull List<BarcodeFormat> formats) { this.formats = new ArrayList<>(formats); }

    @NonNull public AutoFocusMode getAutoFocusMode() { return autoFocusMode; }
    public void setAutoFocusMode(@NonNull AutoFocusMode autoFocusMode) { this.autoFocusMode = autoFocusMode; }

    @NonNull public ScanMode getScanMode() { return scanMode; }
    public void setScanMode(@NonNull ScanMode scanMode) { this.scanMode = scanMode; }

    public boolean isAutoFocusEnabled() { return autoFocusEnabled; }
    public void setAutoFocusEnabled(boolean autoFocusEnabled) { this.autoFocusEnabled = autoFocusEnabled; }

    public boolean isFlashEnabled() { return flashEnabled; }
    public void setFlashEnabled(boolean flashEnabled) { this.flashEnabled = flashEnabled; }

    public boolean isTouchFocusEnabled() { return touchFocusEnabled; }
    public void setTouchFocusEnabled(boolean touchFocusEnabled) { this.touchFocusEnabled = touchFocusEnabled; }

    @Nullable public DecodeCallback getDecodeCallback() { return decodeCallback; }
    public void setDecodeCallback(@Nullable DecodeCallback decodeCallback) { this.decodeCallback = decodeCallback; }

    @Nullable public ErrorCallback getErrorCallback() { return errorCallback; }
    public void setErrorCallback(@Nullable ErrorCallback errorCallback) { this.errorCallback = errorCallback; }

    /** Opens the (stand-in) camera if needed and starts handing its frames to the decoder. */
    public synchronized void startPreview() {
        if (previewActive) {
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            reportError(new SecurityException("Camera permission is not granted"));
            return;
        }
        if (decoder == null) {
            decoder = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "cs-decoder");
                t.setDaemon(true);
                return t;
            });
        }
        previewActive = true;
        StandInCamera.attach(this);
    }

    public synchronized void stopPreview() {
        previewActive = false;
        StandInCamera.detach(this);
        view.showFrame(null);
    }

    public synchronized void releaseResources() {
        stopPreview();
        if (decoder != null) {
            decoder.shutdown();
            decoder = null;
        }
    }

    public synchronized boolean isPreviewActive() {
        return previewActive;
    }

    /** A frame from the stand-in camera; decoded on the decoder thread. Null when not previewing. */
    @Nullable
    public synchronized Future<?> onFrame(@NonNull Bitmap frame) {
        if (!previewActive || decoder == null) {
            return null;
        }
        view.showFrame(frame);
        if (scanMode == ScanMode.PREVIEW) {
            return null;
        }
        return decoder.submit(() -> decode(frame));
    }

    private void decode(Bitmap frame) {
        Result result;
        try {
            int width = frame.getWidth();
            int height = frame.getHeight();
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            try {
                result = reader.decodeWithState(image);
            } catch (NotFoundException notFound) {
                // A camera would hand over the next frame; the stand-in's frame is a still image of
                // the code alone, so it is read once more as such (zxing misses a few such images).
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                reader.setHints(hints);
                result = reader.decodeWithState(image);
            }
        } catch (NotFoundException e) {
            return; // no code in this frame: wait for the next one
        } catch (ReaderException | RuntimeException e) {
            reportError(e);
            return;
        }
        synchronized (this) {
            if (!previewActive) {
                return;
            }
            if (scanMode == ScanMode.SINGLE) {
                previewActive = false;
                StandInCamera.detach(this);
            }
        }
        DecodeCallback callback = decodeCallback;
        if (callback != null) {
            callback.onDecoded(result);
        }
    }

    private void reportError(Throwable thrown) {
        ErrorCallback callback = errorCallback;
        if (callback != null) {
            callback.onError(thrown);
        }
    }
}
