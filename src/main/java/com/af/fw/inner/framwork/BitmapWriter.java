/*
 * Compresses a bitmap as PNG into a stream and closes the stream on every path, even when
 * compression throws.
 */
package com.af.fw.inner.framwork;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

final class BitmapWriter {
    /**
     * Writes the bitmap as PNG and closes the stream.
     */
    static boolean write(Bitmap bitmap, OutputStream out) {
        try {
            // PNG is lossless, so the quality of 100 does not change the output; false means
            // compression failed.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
