package com.zalrorio.multitaskingpro.youtube;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that shows an image loaded from a URL off the UI thread. When the view is reused
 * for another URL before a load ends, the older image is dropped.
 */
public class UrlImageView extends ImageView {

	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageDrawable(final String url) {
		setTag(url);
		setImageDrawable((Drawable) null);
		if (url == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Drawable image = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						image = Drawable.createFromStream(in, url);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// No image: the row keeps an empty icon.
				}
				final Drawable loaded = image;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(getTag())) {
							setImageDrawable(loaded);
						}
					}
				});
			}
		}).start();
	}
}
