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
        // Steps through 0, 90, 180 and 270, then wraps back to 0. These are the display
        // orientations in degrees.
        if (popup.pendingMode < 269)
            popup.pendingMode += 90;
        else
            popup.pendingMode = 0;
        popup.camera.setDisplayOrientation(popup.pendingMode);
    }
}
