package com.zalrorio.multitaskingpro;

import android.os.AsyncTask;

/**
 * Does no background work. It exists so gameOver runs on the UI thread when started from the
 * drawing thread.
 */
final class FlappyGameOverTask extends AsyncTask<String, Void, String> {

	private Flappy flappy;

	FlappyGameOverTask(Flappy flappy) {
		this.flappy = flappy;
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		Flappy.gameOver(flappy);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
}
