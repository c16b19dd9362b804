/*
 * Opens the first URL off the UI thread and decodes its stream with BitmapFactory; any exception
 * is swallowed and yields null. onPostExecute then passes the bitmap, null included, to the
 * listener on the UI thread, unless no listener was given.
 */
package com.zalrorio.multitaskingpro;

import android.util.Log;

import java.net.URL;

public final class ImageDownloadTask extends android.os.AsyncTask<String, Void, android.graphics.Bitmap> {

    public ImageDownloadTask(ImageCallback listener) {

        this.listener = listener;
    }

    private ImageCallback listener;

    @Override
    protected android.graphics.Bitmap doInBackground(String... params) {

        android.graphics.Bitmap bitmap = null;

        try {

            Log.d("Image", params[0]);

            URL url = new URL(params[0]);
            bitmap = android.graphics.BitmapFactory.decodeStream(url.openStream());

        } catch (Exception exception) {}

        return bitmap;
    }

    @Override
    protected void onPostExecute(android.graphics.Bitmap result) {

        if (listener != null) {

            listener.onImageLoaded(result);
        }
    }
}
