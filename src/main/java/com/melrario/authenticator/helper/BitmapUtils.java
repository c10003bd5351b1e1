/*
 * Converts Bitmaps to byte arrays, either PNG-encoded or as raw pixel data, and decodes encoded
 * bytes back into a Bitmap.
 */
package com.melrario.authenticator.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BitmapUtils {

    private BitmapUtils() {
        // Purposely left empty.
    }

    public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
        byte[] bytes = null;

        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            bytes = stream.toByteArray();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                // ignored
            }
        }

        return bytes;
    }

    public static byte[] convertBitmapToByteArrayUncompressed(Bitmap bitmap) {
        // Copies raw pixels in the bitmap's own config layout with no width, height or header, so
        // this output cannot be read back by convertCompressedByteArrayToBitmap.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        ((Buffer) buffer).rewind();
        return buffer.array();
    }

    public static Bitmap convertCompressedByteArrayToBitmap(byte[] src) {
        // BitmapFactory returns null when the bytes do not decode as an image.
        return BitmapFactory.decodeByteArray(src, 0, src.length);
    }

}
