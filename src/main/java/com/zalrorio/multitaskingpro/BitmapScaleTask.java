/*
 * Decodes the byte array passed as the first execute argument into a Bitmap on the AsyncTask's
 * worker thread, then scales it with filtering to the popup's cameraPreview size as read at that
 * moment.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

final class BitmapScaleTask extends AsyncTask {
    private byte[] imageBytes;
    private CameraPopup popup;
    
    BitmapScaleTask(CameraPopup popup) {
        super();
        this.popup = popup;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        this.imageBytes = (byte[]) params[0];
        return Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(this.imageBytes, 0, this.imageBytes.length), this.popup.cameraPreview.getWidth(), this.popup.cameraPreview.getHeight(), true);
    }
}
