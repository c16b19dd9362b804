/*
 * Runnable that stores the x and y of the object window.c() returns under calendar-x and
 * calendar-y in the popup's editor, then commits both together.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class CalendarPositionSaver implements Runnable
{
    private CalendarPopup popup;
    
    private final Window window;
    
    CalendarPositionSaver(CalendarPopup popup, final Window window)
    {
        this.popup = popup;
        this.window = window;
    }
    
    @Override
    public final void run()
    {
        popup.edit.putInt("calendar-x", this.window.c().x);
        popup.edit.putInt("calendar-y", this.window.c().y);
        this.popup.edit.commit();
    }
}
