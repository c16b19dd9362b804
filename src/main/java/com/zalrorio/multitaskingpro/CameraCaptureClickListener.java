package com.zalrorio.multitaskingpro;

import android.view.View;

final class CameraCaptureClickListener implements View.OnClickListener {
    private CameraPopup popup;
    
    CameraCaptureClickListener(CameraPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public final void onClick(View v) {
        // The camera calls these in order: shutter, then raw, then the JPEG callback
        // pictureCallback.
        popup.camera.takePicture(popup.shutterCallback, popup.rawPictureCallback, popup.pictureCallback);
    }
}
