package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads a gallery row's thumbnail off the main thread. ThumbnailLoadTask2 is the video version.
 */
final class ThumbnailLoadTask extends AsyncTask {

	private final ImageView imageView;

	ThumbnailLoadTask(GalleryPopup popup, Context context, int position, ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Decodes the image so that its longer side is at most about maxSide pixels: the sample size
	 * halves it until it fits. Null when the file is no image.
	 */
	static Bitmap decode(File file, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	@Override
	protected final Object doInBackground(final Object... files) {
		return decode((File) files[0], 96);
	}

	@Override
	protected final void onPostExecute(final Object bitmap) {
		imageView.setImageBitmap((Bitmap) bitmap);
	}
}
