/*
 * Takes the data URI of the launching intent, turns it into a playable string and passes it to
 * VideoPlayerPopup through the "videourl" entry in the "option" preferences, then starts the popup
 * with a random id. If there is no data, it stores an error message under "Toast" and starts
 * ToastPopup instead. In both cases the activity finishes at once.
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

public class VideoStart extends Activity {
    private SharedPreferences prefs;

    private SharedPreferences.Editor prefsEditor;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandOutWindow.a(this, VideoPlayerPopup.class);

        prefs = getSharedPreferences("option",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (getIntent().getData() != null) {
            Uri contentUri = getIntent().getData();
            // Looks for a "_data" column. The URI's own string is stored when the query returns
            // null, the column is missing, there is no first row or the value is null.
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            String url;
            if (cursor == null) {
                url = contentUri.toString();
            } else {
                int columnIndex = cursor.getColumnIndex("_data");
                url = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                if (url == null) {
                    // No file path available, play the URI itself
                    url = contentUri.toString();
                }
            }
            // commit writes synchronously, so the URL is stored before the popup is started.
            prefsEditor.putString("videourl", url).commit();
            StandOutWindow.a(getApplicationContext(), VideoPlayerPopup.class, new Random().nextInt());

        } else {
            prefsEditor.putString("Toast", getResources().getString(R.string.erorr));
            prefsEditor.commit();
            StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());

        }
        this.finish();
    }
}
