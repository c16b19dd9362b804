/*
 * Picture callback that shows the captured image in the popup's previewImage, scaled to the
 * preview size by BitmapScaleTask.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Log;

import java.util.concurrent.ExecutionException;

final class CameraBitmapCallback implements Camera.PictureCallback
{
    private CameraPopup popup;
    
    CameraBitmapCallback(CameraPopup popup) 
    {
        this.popup = popup;
    }
    
    @Override
    public final void onPictureTaken(final byte[] data, final Camera camera)
    {
        Bitmap bitmap = null;
        try {
            // The data is wrapped in a byte[][] so that it arrives as params[0]. get() blocks this
            // callback until the worker finishes; on interruption or failure the error is logged
            // and bitmap stays null, which clears the image view.
            bitmap = (Bitmap) new BitmapScaleTask(popup).execute(new byte[][]{data}).get();
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
            Log.d(CameraPopup.TAG, ex.getMessage());
        }
        catch (ExecutionException ex2) {
            ex2.printStackTrace();
            Log.d(CameraPopup.TAG, ex2.getMessage());
        }
        this.popup.previewImage.setImageBitmap(bitmap);
    }
}
