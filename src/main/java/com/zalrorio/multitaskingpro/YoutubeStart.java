/*
 * Entry activity that shows no screen of its own. It calls StandOutWindow.a for YoutubePopup. If
 * the launching intent carries data, it commits that URI text under youtubeurl and calls
 * StandOutWindow.a again with a random id. Then it finishes at once.
 */
package com.zalrorio.multitaskingpro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class YoutubeStart extends Activity {
	   
			private SharedPreferences prefs;
			private SharedPreferences.Editor editor;
			
	        @Override
	        protected void onCreate(Bundle savedInstanceState) {
	            super.onCreate(savedInstanceState);
	            StandOutWindow.a(this, YoutubePopup.class);
	            prefs = getSharedPreferences("option", Context.MODE_PRIVATE);
	            editor = prefs.edit();
	            if (getIntent().getData() != null) {
	            	// The commit happens before the second call, so YoutubePopup's a(id, content)
	            	// can read the URL.
	            	editor.putString("youtubeurl", getIntent().getData().toString()).commit();
	            	StandOutWindow.a(this.getApplicationContext(), YoutubePopup.class, new Random().nextInt());
	            }
	            this.finish();
	          }    	

}
