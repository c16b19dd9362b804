package com.zalrorio.multitaskingpro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import wei.mark.standout.StandOutWindow;

/**
 * The launcher: switches the sidebar on ("switch" 1, Services started) or off ("switch" 2, its
 * windows stopped), and opens the settings, the sidebar's order and the default window size.
 */
public class HomeActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private SharedPreferences optionPrefs;
	private Switch sidebarSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// The settings' defaults are stored once, so every reader finds the same value.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		// The windows are services, which can't ask for the permissions that they use.
		try {
			requestPermissions(getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
		sidebarSwitch = (Switch) findViewById(R.id.sidebarswitch);
		sidebarSwitch.setChecked(optionPrefs.getInt("switch", 2) == 1);
		sidebarSwitch.setOnCheckedChangeListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		findViewById(R.id.sidebarorder).setOnClickListener(this);
		findViewById(R.id.defaultsize).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.settings) {
			startActivity(new Intent(this, PopupPreferencesFragment.class));
		} else if (view.getId() == R.id.sidebarorder) {
			startActivity(new Intent(this, SidebarOrder.class));
		} else {
			StandOutWindow.a(this, SampleWindow.class, 1);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean on) {
		// The windows are overlays, so the sidebar waits for that permission.
		if (on && !Settings.canDrawOverlays(this)) {
			startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
			button.setChecked(false);
			return;
		}
		optionPrefs.edit().putInt("switch", on ? 1 : 2).commit();
		if (on) {
			startService(new Intent(this, Services.class));
		} else {
			stopService(new Intent(this, Services.class));
			stopService(new Intent(this, Handler.class));
			stopService(new Intent(this, SideBar.class));
			stopService(new Intent(this, Animations.class));
			stopService(new Intent(this, Bubble.class));
		}
	}
}
