/*
 * Does no background work. In onPostExecute, on the UI thread, it plays lastSoundId through
 * soundPool at half volume on both channels, with priority 1, no loop and normal rate.
 */
package com.zalrorio.multitaskingpro;

import android.os.AsyncTask;

final class FlappySoundTask extends AsyncTask<Object, Object, Object> {

	private Flappy flappy;

	FlappySoundTask(Flappy flappy) {
		this.flappy = flappy;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		flappy.soundPool.play(flappy.lastSoundId, 0.5f, 0.5f, 1, 0, 1f);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}
}
