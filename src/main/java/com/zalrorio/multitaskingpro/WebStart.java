/*
 * Receives a URL intent, stores the URL under "weburl" in the "option" preferences and calls
 * StandOutWindow.a with WebPopup and a random id; WebPopup reads that key as its start page and
 * then removes it. With no data it stores an error text under "Toast" and calls it with ToastPopup
 * instead. It finishes at once either way.
 */
package com.zalrorio.multitaskingpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class WebStart extends Activity {

	  private SharedPreferences prefs;
	  private SharedPreferences.Editor prefsEditor;
	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  prefs = getSharedPreferences("option", MODE_PRIVATE);
		  prefsEditor = prefs.edit();
		  if (getIntent().getData() != null) {
			  // Both branches store the intent's data URI as a string.
			  if (getIntent().getDataString() == null) {
				 prefsEditor.putString("weburl", getIntent().getData().toString()).commit();
			  } else {
				 prefsEditor.putString("weburl", getIntent().getDataString()).commit();
			  }
		   StandOutWindow.a(getApplicationContext(), WebPopup.class, new Random().nextInt());
		  } else {
			prefsEditor.putString("Toast", getResources().getString(R.string.erorr));
			prefsEditor.commit();
			StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
			}
	    // Finishes in every case, so no screen of its own remains.
	    finish();
	  }
}
