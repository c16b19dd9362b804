package com.zalrorio.multitaskingpro;

import android.view.View;

final class CameraCaptureClickListener implements View.OnClickListener {
    private CameraPopup popup;
    
    CameraCaptureClickListener(CameraPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public final void onClick(View v) {
        // The camera calls these in order: shutter, then raw, then the postview bitmapCallback,
        // then the JPEG callback pictureCallback.
        if (popup.camera != null)
            popup.camera.takePicture(popup.shutterCallback, popup.rawPictureCallback, popup.bitmapCallback, popup.pictureCallback);
    }
}
