/*
 * Starts the foreground service Services in response to system broadcasts, but only when the
 * "switch" option in the "option" preferences is 1. It also records each shutdown in those
 * preferences, and that record controls whether unlocking restarts the service.
 */
package com.zalrorio.multitaskingpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Boot extends BroadcastReceiver {

	private SharedPreferences pref;
    private SharedPreferences.Editor edit;
	


	@Override
	public void onReceive(Context context, Intent intent) {

		pref = context.getSharedPreferences("option", Context.MODE_PRIVATE);
		edit = pref.edit();
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// "switch" defaults to 2 when unset, so nothing starts until 1 is stored.
		int switcher = pref.getInt("switch", 2);
		if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {

			if (switcher == 1) {

				// "shutdown" defaults to 1. Once a shutdown broadcast stores 2, unlocking no
				// longer starts the service.
				if (pref.getInt("shutdown", 1) == 1) {
					context.startForegroundService(new Intent(context, Services.class));
				}
			}
		}

		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

			// Starting at boot also needs "start" in the default preferences, which counts as true
			// when unset.
			if (switcher == 1 && prefs.getBoolean("start", true)) {

				context.startForegroundService(new Intent(context, Services.class));
			}
		}

		if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {

                    edit.putInt("shutdown",2).commit();

		}

	}

}
