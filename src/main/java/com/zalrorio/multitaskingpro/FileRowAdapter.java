/*
 * Shows each File as a rowvid row with its name in black, an icon picked by type, and alternating
 * backgrounds. With the "themes" preference at "2", which is also its default, rows alternate
 * white and light blue; any other value gives gray and light gray. A passed-in row view is reused;
 * otherwise a new one is inflated.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public final class FileRowAdapter extends ArrayAdapter<File> {

	private SharedPreferences preferences;

	public FileRowAdapter(Context context, int textViewResourceId, List<File> objects) {

		// textViewResourceId is ignored; rows always use R.layout.rowvid.
		super(context, R.layout.rowvid, objects);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View v = view;

		if (v == null) {

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.rowvid, null);
		}

		// The preference is parsed on every row, so a non-numeric value throws
		// NumberFormatException.
		if (Integer.parseInt(preferences.getString("themes", "2")) == 2) {

			// Even positions take the first colour, so row 0 is white, row 1 light blue and row 2
			// white again.
			if (position % 2 == 0) {

				v.setBackgroundColor(Color.rgb(254, 254, 254));
			} else {

				v.setBackgroundColor(Color.rgb(176, 242, 254));
			}
		} else {

			if (position % 2 == 0) {

				v.setBackgroundColor(Color.GRAY);
			} else {

				v.setBackgroundColor(Color.rgb(225, 225, 225));
			}
		}

		Resources res = v.getResources();

		File file = getItem(position);

		if (file != null) {

			TextView myTextView = (TextView) v.findViewById(R.id.textView);
			myTextView.setText(file.getName());

			myTextView.setTextColor(Color.BLACK);

			ImageView myImageView = (ImageView) v.findViewById(R.id.imageView);

			Drawable icon;

			// Directories are checked first, so a directory named "Back" still gets the folder
			// icon.
			if (file.isDirectory()) {

				icon = res.getDrawable(R.drawable.dossier);
			} else if (file.getName().matches("Back")) {

				// matches needs the whole name to be "Back", so "Backup" falls through to the
				// extension checks.
				icon = res.getDrawable(R.drawable.back);
			} else {

				String name = file.getName();
				// The last dot decides and the dot is kept, so "a.tar.gz" gives ".gz" and the
				// archive icon. The comparisons are case-sensitive, so "SONG.MP3" gets the generic
				// icon.
				int dotIndex = name.lastIndexOf(".");
				String extension = "";

				if (dotIndex != -1) {
					extension = name.substring(dotIndex);
				}

				// A name with no dot leaves the extension empty and gets the generic file icon.
				if (!extension.equals("")) {

					if (extension.equals(".mp3")) {

						icon = res.getDrawable(R.drawable.musique);
					} else if (extension.equals(".amr")) {

						icon = res.getDrawable(R.drawable.amr);
					} else if (extension.equals(".txt")) {

						icon = res.getDrawable(R.drawable.txt);
					} else if (extension.equals(".rar") || extension.equals(".zip") || extension.equals(".gz") || extension.equals(".gzip")) {

						icon = res.getDrawable(R.drawable.rar);
					} else if (extension.equals(".doc")) {

						icon = res.getDrawable(R.drawable.doc);
					} else if (extension.equals(".mp4") || extension.equals(".avi") || extension.equals(".mpg") || extension.equals(".3gp")) {

						icon = res.getDrawable(R.drawable.film);
					} else if (extension.equals(".pdf")) {

						icon = res.getDrawable(R.drawable.pdf);
					} else if (extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png") || extension.equals(".gif")) {

						icon = res.getDrawable(R.drawable.jpg);
					} else if (extension.equals(".xml")) {

						icon = res.getDrawable(R.drawable.xml);
					} else if (extension.equals(".apk")) {

						icon = res.getDrawable(R.drawable.android);
					} else {

						icon = res.getDrawable(R.drawable.fichier);
					}
				} else {

					icon = res.getDrawable(R.drawable.fichier);
				}
			}

			myImageView.setImageDrawable(icon);
		}

		return v;
	}
}
