package com.zalrorio.multitaskingpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class GalleryStart extends Activity {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
	StandOutWindow.a( this, GalleryPopup.class );
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("option", MODE_PRIVATE);
		prefsEditor = prefs.edit();


	
// Without data, only an error toast is shown.
if(getIntent().getData()!=null){
	
	// resolve the shared image to a file path when the provider offers one
	Uri data = getIntent().getData();
	String res;
	Cursor cursor = this.getContentResolver().query(data, null, null, null,
			null);

	// If the provider returns no cursor, no row or no "_data" value, the URI string is used
	// as-is. Otherwise the "_data" column is used.
	if (cursor == null) {
		res = data.toString();
	} else {
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex("_data");
		res = cursor.getCount() > 0 && idx != -1 && !cursor.isNull(idx) ? cursor.getString(idx) : data.toString();
		cursor.close();
	}

prefsEditor.putString("galleryurl", res).commit();
	StandOutWindow.a( getApplicationContext(), GalleryPopup.class, new Random().nextInt() );

}else{
	prefsEditor.putString("Toast", getResources().getString(R.string.erorr));
	prefsEditor.commit();
	StandOutWindow.a( getApplicationContext(), ToastPopup.class, new Random().nextInt() );

}
	    // This activity has no UI of its own.
	    finish();
	}
}
