/*
 * Decodes a stream into one full-size bitmap through BitmapFactory with default options; the
 * stream is not closed here, so closing it stays with the caller.
 */
package com.mivorio.dev649829.app730563;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapDecoder {
    /**
     * The decoded bitmap, or null when the stream holds no image that can be decoded.
     */
    static Bitmap decode(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
