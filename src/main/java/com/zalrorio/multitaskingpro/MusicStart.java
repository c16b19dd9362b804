/*
 * Takes an intent carrying a content URI and resolves it to a file path where the provider gives
 * one. It stores the result under "musicurl" for MusicPopup and opens a music window with a random
 * id. Without data, it stores an error text under "Toast" and opens ToastPopup instead. It
 * finishes right away in both cases.
 */
package com.zalrorio.multitaskingpro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class MusicStart extends Activity {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StandOutWindow.a(this, MusicPopup.class);
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("option", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		if (getIntent().getData() != null) {
			Uri contentUri = getIntent().getData();
			Cursor c = getContentResolver()
					.query(contentUri, null, null, null, null);
			String music;
			// Without a cursor, a row or a _data value, the URI string itself is passed on.
			// MusicPopup reduces it to its path either way.
			if (c == null)
				music = contentUri.toString();
			else {
				music = c.moveToFirst() && c.getColumnIndex("_data") >= 0 && !c.isNull(c.getColumnIndex("_data")) ? c.getString(c.getColumnIndex("_data")) : contentUri.toString();
				c.close();
			}
			// commit writes synchronously, so the value is stored before MusicPopup is asked to
			// open.
			prefsEditor.putString("musicurl", music.toString()).commit();
			StandOutWindow.a(getApplicationContext(), MusicPopup.class,
					new Random().nextInt());

		} else {
			prefsEditor.putString("Toast", getResources().getString(R.string.erorr));
			prefsEditor.commit();
			StandOutWindow.a(getApplicationContext(), ToastPopup.class,
					new Random().nextInt());
		}
		finish();
	}

}
