/*
 * Runnable that turns the camera preview a quarter turn on each run, keeping the angle in the
 * popup's rotationState.
 */
package com.zalrorio.multitaskingpro;

final class PreviewOrientationRotator implements Runnable
{
    private CameraPopup popup;
    
    PreviewOrientationRotator(CameraPopup popup) 
    {
        this.popup = popup;
    }
    
    @Override
    public final void run() {
        // Starting from 0 this cycles 90, 180, 270 and then back to 0.
        if (popup.rotationState < 269)
            popup.rotationState += 90;
        else
            popup.rotationState = 0;
        if (popup.camera != null)
            popup.camera.setDisplayOrientation(popup.rotationState);
    }
}
