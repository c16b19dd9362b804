/*
 * Runnable that records the window's current width and height as camera-width and camera-height in
 * the popup's optionEditor and commits them, with no further call on the window.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class CameraSizeSaver implements Runnable
{
    
    private CameraPopup popup;
    
    private final Window window;
    
    CameraSizeSaver(CameraPopup popup, final Window window)
    {
        this.popup = popup;
        this.window = window;
    }
    
    @Override
    public final void run()
    {
        this.popup.optionEditor.putInt("camera-width", this.window.getWidth());
        this.popup.optionEditor.putInt("camera-height", this.window.getHeight());
        this.popup.optionEditor.commit();
    }
}
