/*
 * Activity with no screen of its own. It passes TextViewPopup.class to StandOutWindow.a, and when
 * started with a data URI it saves that URI under "textviewurl" in the "option" preferences before
 * a second call with a random id. Then it finishes.
 */
package com.zalrorio.multitaskingpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class TextViewStart extends Activity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StandOutWindow.a(this, TextViewPopup.class);

        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("option", MODE_PRIVATE);
        editor = prefs.edit();

        if (getIntent().getData() != null) {
            // Committed before the second call, because TextViewPopup's frame setup reads this key
            // and then removes it.
            editor.putString("textviewurl", getIntent().getData().toString()).commit();
            StandOutWindow.a(getApplicationContext(), TextViewPopup.class, new Random().nextInt());
        }

        finish();
    }

}
