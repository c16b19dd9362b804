package com.zalrorio.multitaskingpro;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONTokener;

/**
 * Translates text through the translation service off the UI thread, then shows the translation,
 * or the error text when the service can't be reached, in the given view. The service answers a
 * GET of /V2/Ajax.svc/Translate?from=CODE&to=CODE&text=TEXT with the translation as a JSON
 * string. The system property "translate.url" can point it at another host.
 */
final class Translator {

	private Translator() {
	}

	static void translate(final String text, final String from, final String to, final TextView out) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String translation;
				try {
					String url = System.getProperty("translate.url", "http://api.microsofttranslator.com")
							+ "/V2/Ajax.svc/Translate?from=" + from + "&to=" + to + "&text="
							+ URLEncoder.encode(text, "UTF-8");
					InputStream in = new URL(url).openStream();
					translation = String.valueOf(new JSONTokener(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).nextValue());
					in.close();
				} catch (Exception e) {
					translation = out.getResources().getString(R.string.notranslation);
				}
				final String shown = translation;
				handler.post(new Runnable() {
					@Override
					public void run() {
						out.setText(shown);
					}
				});
			}
		}).start();
	}
}
