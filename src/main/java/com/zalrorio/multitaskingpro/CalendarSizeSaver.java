/*
 * Runnable that saves the window's current width and height as calendar-width and calendar-height
 * through the popup's editor, commits them, and only after that commit calls window.a().
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class CalendarSizeSaver implements Runnable
{

    private CalendarPopup popup;
    
    private final Window window;
    
    CalendarSizeSaver(CalendarPopup popup, final Window window) {
        this.popup = popup;
        this.window = window;
    }
    
    @Override
    public final void run()
    {
        this.popup.edit.putInt("calendar-width", this.window.getWidth());
        this.popup.edit.putInt("calendar-height", this.window.getHeight());
        this.popup.edit.commit();
        this.window.a();
    }
}
