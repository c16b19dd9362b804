/*
 * Toggles the app's services each time it is started, but only when the "license" flag in the
 * "option" preferences is true. The "switch" value records the state: 1 stops every listed service
 * and popup and stores 2, while 2 (also the default) starts the handlers, side bar, animations and
 * services and stores 1. It then stops itself, so each start command makes one toggle.
 */
package com.zalrorio.multitaskingpro;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class WidgetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so nothing can bind to this service.
		return null;
	}
	
	@Override
	  public int onStartCommand(final Intent intent, int flags, int startId) {
			SharedPreferences prefs = getSharedPreferences("option", 0);
			SharedPreferences.Editor editor = prefs.edit();
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
   // Without the license flag, nothing is toggled and the service only stops itself.
   if (prefs.getBoolean("license", false) == true) {
	   // "switch" is 1 after a start, so this branch undoes the start branch below.
	   if(prefs.getInt("switch", 2) == 1) {
		   editor.putInt("switch", 2);
		   editor.commit();
	           // Stores "boh1" as 1 alongside the switch change.
	           editor.putInt("boh1", 1).commit();
		   // stopService on a service that is not running returns false and changes nothing, so
		   // every class is listed whether or not it runs.
		   stopService(new Intent(this, Services.class));
	           stopService(new Intent(this, Handler.class));
	           stopService(new Intent(this, SideBar.class));
		   stopService(new Intent(this, Animations.class));
		   stopService(new Intent(this, Bubble.class));
	           stopService(new Intent(this, WebPopup.class));
	           stopService(new Intent(this, CalendarPopup.class));
	           stopService(new Intent(this, CalculatorPopup.class));
	           stopService(new Intent(this, CameraPopup.class));
	           stopService(new Intent(this, CompassPopup.class));
	           stopService(new Intent(this, CurrencyConverterPopup.class));
	           stopService(new Intent(this, FileExplorerPopup.class));
	           stopService(new Intent(this, GalleryPopup.class));
	           stopService(new Intent(this, MapPopup.class));
	           stopService(new Intent(this, MusicPopup.class));
	           stopService(new Intent(this, NewsPopup.class));
	           stopService(new Intent(this, NotePopup.class));
	           stopService(new Intent(this, PaintPopup.class));
	           stopService(new Intent(this, AudioRecorderPopup.class));
	           stopService(new Intent(this, StopwatchPopup.class));
	           stopService(new Intent(this, TextViewPopup.class));
	           stopService(new Intent(this, TTSpopup.class));
	           stopService(new Intent(this, TranslatePopup.class));
	           stopService(new Intent(this, VideoPlayerPopup.class));
	           stopService(new Intent(this, WeatherPopup.class));
	           stopService(new Intent(this, YoutubePopup.class));
	           stopService(new Intent(this, MeasureHandler.class));
	           stopService(new Intent(this, StopwatchService.class));
	           stopService(new Intent(this, SmsPopup.class));
	           stopService(new Intent(this, Reversi.class));
	           stopService(new Intent(this, Puzzle.class));
	           stopService(new Intent(this, Mines.class));
	           stopService(new Intent(this, Flappy.class));
	   }
 else if(prefs.getInt("switch", 2) == 2) {
	 	 StandOutWindow.a(this, Handler.class);
	 	 StandOutWindow.a(this, SideBar.class);
		 StandOutWindow.a(this, Animations.class);
		 startService(new Intent(this, Services.class));
		 	// A "position" setting of 3 starts the Bubble service; any other number calls
		 	// StandOutWindow.a with Handler and a random id. A non-numeric value throws
		 	// NumberFormatException.
		 	if((Integer.parseInt(defaultPrefs.getString("position", "2"))) == 3) startService(new Intent(this, Bubble.class)); else StandOutWindow.a(this, Handler.class, new Random().nextInt());
		 // Storing 1 makes the next start take the stopping branch.
		 editor.putInt("switch", 1);
		 editor.commit();
 }
   }
    // Stops itself after one pass, so its START_STICKY return does not keep it running.
    stopSelf();
    return START_STICKY;
  }
	
}
