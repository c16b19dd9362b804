/*
 * Runnable that writes the x and y of the object window.c() returns to camera-x and camera-y in
 * the popup's optionEditor, then commits both in one step.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class CameraPositionSaver implements Runnable 
{
    private CameraPopup popup;
    
    private final Window window;
    
    CameraPositionSaver(CameraPopup popup, final Window window) {
        this.popup = popup;
        this.window = window;
    }
    
    @Override
    public final void run() {
        popup.optionEditor.putInt("camera-x", this.window.c().x);
        popup.optionEditor.putInt("camera-y", this.window.c().y);
        popup.optionEditor.commit();
    }
}
