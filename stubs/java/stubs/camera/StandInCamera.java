/*
 * Stand-in for the phone's camera, as the code-scanner stand-in (com.budiyev.android.codescanner)
 * reads it. A run puts an image in front of it with show(bitmap); every scanner whose preview runs
 * gets it as a frame (and so does one that starts its preview while it is still shown).
 */
package stubs.camera;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.budiyev.android.codescanner.CodeScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class StandInCamera {

    private static final List<CodeScanner> scanners = new ArrayList<>();
    @Nullable private static Bitmap inFront;

    private StandInCamera() {
    }

    /**
     * Puts an image in front of the camera (null takes it away) and waits until every running
     * scanner has decoded it; the decode callbacks have run when this returns.
     */
    public static void show(@Nullable Bitmap image) {
        List<CodeScanner> running;
        synchronized (StandInCamera.class) {
            inFront = image;
            running = new ArrayList<>(scanners);
        }
        if (image == null) {
            return;
        }
        List<Future<?>> pending = new ArrayList<>();
        for (CodeScanner scanner : running) {
            Future<?> frame = scanner.onFrame(image);
            if (frame != null) {
                pending.add(frame);
            }
        }
        await(pending);
    }

    /** Whether a scanner is previewing (the camera is open). */
    public static synchronized boolean isOpen() {
        return !scanners.isEmpty();
    }

    public static void attach(CodeScanner scanner) {
        Bitmap image;
        synchronized (StandInCamera.class) {
            if (!scanners.contains(scanner)) {
                scanners.add(scanner);
            }
            image = inFront;
        }
        if (image != null) {
            scanner.onFrame(image);
        }
    }

    public static synchronized void detach(CodeScanner scanner) {
        scanners.remove(scanner);
    }

    private static void await(List<Future<?>> pending) {
        for (Future<?> frame : pending) {
            try {
                frame.get(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (ExecutionException | TimeoutException e) {
                throw new IllegalStateException("stand-in camera frame not decoded", e);
            }
        }
    }
}
