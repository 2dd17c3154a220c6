/*
 * Defines a bitmap store keyed by a URL string, with lookup and insert.
 */
package com.af.fw.inner.framwork;

import android.graphics.Bitmap;

public interface BitmapCache {
    Bitmap getBitmap(String url);

    void putBitmap(String url, Bitmap bitmap);
}
