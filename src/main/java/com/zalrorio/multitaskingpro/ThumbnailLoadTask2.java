package com.zalrorio.multitaskingpro;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore.Video.Thumbnails;
import android.widget.ImageView;

//Asynchronously load thumbnails for the video list
final class ThumbnailLoadTask2 extends AsyncTask {
	// Path to the video
	private String path;
	// Generated thumbnail
	private Bitmap thumbnail;
	// Reference to the view which should receive the thumbnail
	private ImageView imageView;
	
	//Get the path to the video and the view the bitmap should be set to as arguments
	public ThumbnailLoadTask2(String path, ImageView imageView) {
		this.path = path;
		this.imageView = imageView;
	}
	
	/**
	 * Runs off the main thread. The varargs are ignored, and the result is kept in a field for
	 * onPostExecute.
	 */
	@Override
	protected final Object doInBackground(final Object... imageViews) {
		thumbnail = ThumbnailUtils
				.createVideoThumbnail(path,
						Thumbnails.MINI_KIND);
		return null;
	}

	/**
	 * Runs on the main thread. A null thumbnail, which createVideoThumbnail returns on failure,
	 * clears the image.
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		// Set the bitmap
		imageView.setImageBitmap(thumbnail);
		super.onPostExecute(result);
	}
};
