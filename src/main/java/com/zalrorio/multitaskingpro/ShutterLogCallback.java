/*
 * Shutter callback whose only work is logging an info message each time the camera signals the
 * shutter.
 */
package com.zalrorio.multitaskingpro;

import android.hardware.Camera;
import android.util.Log;

final class ShutterLogCallback implements Camera.ShutterCallback
{
    ShutterLogCallback(CameraPopup cameraPopup) {
    }
    
    @Override
    public final void onShutter() 
    {
        Log.i("Log", "onShutter'd");
    }
}
