/*
 * Raw-image picture callback that does nothing with the data except log that the raw stage was
 * reached.
 */
package com.zalrorio.multitaskingpro;

import android.hardware.Camera;
import android.util.Log;

final class RawPictureCallback implements Camera.PictureCallback
{
    RawPictureCallback(CameraPopup popup) {
    }
    
    @Override
    public final void onPictureTaken(final byte[] data, final Camera camera) {
        Log.d("Log", "onPictureTaken - raw");
    }
}
