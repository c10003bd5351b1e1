/*
 * Stand-in for the MotionToast library's www.sanju.motiontoast.MotionToast (not on Maven Central):
 * each style shows a plain android Toast with the title (when given) and the message; the toast
 * type, position and font are taken but not drawn.
 */
package www.sanju.motiontoast;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MotionToast {

    private MotionToast() {
    }

    public static void createToast(@NonNull Activity context, @Nullable String title, @NonNull String message,
                                   @NonNull String style, int position, long duration, @Nullable Typeface font) {
        show(context, title, message, duration);
    }

    public static void createColorToast(@NonNull Activity context, @Nullable String title, @NonNull String message,
                                        @NonNull String style, int position, long duration, @Nullable Typeface font) {
        show(context, title, message, duration);
    }

    public static void darkToast(@NonNull Activity context, @Nullable String title, @NonNull String message,
                                 @NonNull String style, int position, long duration, @Nullable Typeface font) {
        show(context, title, message, duration);
    }

    public static void darkColorToast(@NonNull Activity context, @Nullable String title, @NonNull String message,
                                      @NonNull String style, int position, long duration, @Nullable Typeface font) {
        show(context, title, message, duration);
    }

    private static void show(Activity context, @Nullable String title, String message, long duration) {
        // Unlike the library, which shows the title and message in separate text views, this stub
        // joins them into one string with a newline, or uses the message alone when the title is
        // null or empty.
        String text = title == null || title.isEmpty() ? message : title + "\n" + message;
        int length = duration > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        context.runOnUiThread(() -> Toast.makeText(context, text, length).show());
    }
}
