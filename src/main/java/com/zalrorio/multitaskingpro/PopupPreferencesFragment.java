package com.zalrorio.multitaskingpro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. A window that opens it names itself in the extra "current", which becomes
 * the screen's title.
 */
public class PopupPreferencesFragment extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		if (getIntent().getStringExtra("current") != null) {
			setTitle(getIntent().getStringExtra("current"));
		}
	}
}
