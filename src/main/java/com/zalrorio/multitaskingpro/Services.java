/*
 * Runs a sticky foreground service that brings up the floating windows. On each start it posts a
 * notification, sets "boh1" in the "option" preferences, calls StandOutWindow.a for SideBar, and
 * then either calls it twice for Handler or, when "position" is 3, starts the Bubble service. It
 * broadcasts its running state to WidgetProvider: true on start and false on destroy. When the
 * configuration changes it repeats the Handler calls with a new random id, as long as "switch" is
 * 1 and "position" is not 3. Without the "license" flag it stops itself after the windows are
 * requested.
 */
package com.zalrorio.multitaskingpro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class Services extends Service{
	/**
	 * Assigned in onStartCommand and read in onConfigurationChanged, so a start must come first.
	 */
	private SharedPreferences optionPrefs;
	private SharedPreferences.Editor optionEditor;
	private SharedPreferences defaultPrefs;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so binding returns null.
		return null;
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(optionPrefs.getInt("switch", 2)==1) {
			if(Integer.parseInt(defaultPrefs.getString("position", "2"))!=3){
				StandOutWindow.a(this, Handler.class);
				Random r = new Random();
				// A fresh random int is passed on every configuration change.
				StandOutWindow.a(this, Handler.class, r.nextInt());
			}
		}
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		sendUpdateBroadcast(false);
		super.onDestroy();
	}
	
	private void sendUpdateBroadcast(boolean running) {
		// An explicit intent to WidgetProvider carries the state under
		// ".EXTRA_AUTOROTATE_ENABLED".
		Intent toggleIntent = new Intent(getApplicationContext(), WidgetProvider.class);
		toggleIntent.setAction(".ACTION_UPDATE_WITH_STATE");
		toggleIntent.putExtra(".EXTRA_AUTOROTATE_ENABLED", running);
		sendBroadcast(toggleIntent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sent before any other setup, so the widget shows running even if the license check below
		// stops the service.
		this.sendUpdateBroadcast(true);
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		long when = System.currentTimeMillis();
		Context context = getApplicationContext();
		final int notificationBase = 0;

        String tickerText = getResources().getString(R.string.work);

        String appName = "Multitasking";
        String ticker = String.format("%s: %s", appName, tickerText);
        
        Intent notificationIntent = new Intent(context, HomeActivity.class);
        PendingIntent littleContentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // FLAG_UPDATE_CURRENT refreshes an existing pending intent with request code 0;
        // FLAG_IMMUTABLE is mandatory on Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        
        Notification notification;
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        NotificationManager notificationM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With hidenotification set, the notification goes to a channel of minimum importance,
        // which shows no status bar icon.
        String channel = defaultPrefs.getBoolean("hidenotification", false) ? "hidden" : "shown";
        // Creating a channel with an existing id does not raise its importance, so "hidden" and
        // "shown" each keep the level they were first given.
        notificationM.createNotificationChannel(new NotificationChannel(channel, appName, channel.equals("hidden") ? NotificationManager.IMPORTANCE_MIN : NotificationManager.IMPORTANCE_LOW));
        notification = new Notification.Builder(context, channel).setSmallIcon(R.drawable.ciap1).setTicker(ticker).setWhen(when)
        		.setContentTitle(appName).setContentText(tickerText).setContentIntent(contentIntent).build();
        // The same id 1 is used for notify and for startForeground, so both refer to one
        // notification.
        final int notificationId = notificationBase + 1;
        notificationM.notify(notificationId, notification); 
		
        startForeground(notificationBase+1, notification);
        optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
		optionEditor = optionPrefs.edit();
		
		optionEditor.putInt("boh1", 1).commit();
		optionEditor.commit();
		
		final Random random = new Random();
		StandOutWindow.a(this, SideBar.class);
		// parseInt throws NumberFormatException if "position" holds a non-numeric string.
		int location = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("position", "2"));
		if(location != 3){
			StandOutWindow.a(this, Handler.class);
			StandOutWindow.a(this, Handler.class, random.nextInt());
		}
		else{
			startService(new Intent(this, Bubble.class));
		}
		
		// By this point the windows have been requested; stopSelf leads to onDestroy, which
		// broadcasts false.
		if(!optionPrefs.getBoolean("license", false)) {
					this.stopSelf();
		}
		
		// START_STICKY lets the system recreate the service after it is killed and call
		// onStartCommand again, possibly with a null intent.
		return START_STICKY;
	}
}
