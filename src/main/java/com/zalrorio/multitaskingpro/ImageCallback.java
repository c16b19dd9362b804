/*
 * Receives the decoded bitmap from ImageDownloadTask, or null on failure.
 */
package com.zalrorio.multitaskingpro;

public interface ImageCallback {
    public void onImageLoaded(android.graphics.Bitmap result);
}
