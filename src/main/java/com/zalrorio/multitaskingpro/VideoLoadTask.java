/*
 * Resolves a media source to a playable URI off the UI thread, then plays it in the popup's
 * VideoView. doInBackground hands the sources to resolveVideoUri, which posts status texts as
 * ProgressMessage objects that onProgressUpdate displays. onPostExecute then attaches completion,
 * prepared and error listeners, each holding this task so it can check isCancelled. Cancellation
 * is checked between stages, so a cancelled load stops early.
 */
package com.zalrorio.multitaskingpro;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.zalrorio.multitaskingpro.youtube.DirectVideoSource;
import com.zalrorio.multitaskingpro.youtube.MediaSource;
import com.zalrorio.multitaskingpro.youtube.PlaylistSource;
import com.zalrorio.multitaskingpro.youtube.UrlVideoSource;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

final class VideoLoadTask extends AsyncTask {

	YoutubePopup popup;

	private VideoLoadTask(YoutubePopup popup) {
		this.popup = popup;
	}

	// Package-private entry point used by YoutubePopup.
	VideoLoadTask(YoutubePopup popup, byte unused) {
		this(popup);
	}

	@Override
	protected Object doInBackground(final Object... params) {
		// The varargs array must be a MediaSource[], or this cast throws; only the first source is
		// used.
		return resolveVideoUri((MediaSource[]) params);
	}

	@Override
	protected void onPostExecute(final Object result) {
		final Uri videoUri = (Uri) result;
		super.onPostExecute(videoUri);
		try {
			// Each nested isCancelled check stops setup at that point, leaving later listeners
			// unset and the video unstarted.
			if (!isCancelled()) {
				// A null Uri is thrown and caught below, so nothing plays, the loading bar and status
				// are hidden and the novalidvideo text is shown.
				if (videoUri == null) {
					throw new RuntimeException("Invalid NULL Url.");
				}
				popup.videoView.setVideoURI(videoUri);
				if (!isCancelled()) {
					popup.videoView.setOnCompletionListener(new VideoCompletionListener(this));
					if (!isCancelled()) {
						popup.videoView.setOnPreparedListener(new VideoPreparedListener2(this));
						popup.videoView.setOnErrorListener(new VideoErrorListener2(this));
						if (!isCancelled()) {
							popup.videoView.requestFocus();
							popup.videoView.start();
						}
					}
				}
			}
		} catch (final Exception e) {
			// Exceptions from setVideoURI or start also land here and get the same display as a
			// null Uri.
			popup.progressBar.setVisibility(View.GONE);
			popup.statusText.setVisibility(View.GONE);
			popup.editor.putString("Toast", popup.getResources().getString(R.string.novalidvideo)).commit();
			StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
		}
	}

	@Override
	protected void onProgressUpdate(final Object... progress) {
		final ProgressMessage[] messages = (ProgressMessage[]) progress;
		super.onProgressUpdate(messages);
		// Only the first message of each publish is shown; each call in resolveVideoUri passes
		// exactly one.
		popup.setStatusText(messages[0].message);
	}

	private Uri resolveVideoUri(final MediaSource... sources) {
		Uri videoUri = null;
		// A DirectVideoSource URL is parsed as is, with no status messages and no cancellation
		// check.
		if (sources[0] instanceof DirectVideoSource) {
			videoUri = Uri.parse(sources[0].getUrl());
		} else if (!isCancelled()) {
			// quality "18" and useDash true are fixed, so the low-buffer message is the one
			// published after resolving.
			final String quality = "18";
			final boolean useDash = true;
			String url = null;
			try {
				String resolvedUrl = null;
				publishProgress(new ProgressMessage[] { new ProgressMessage(popup, popup.bandwidthMessage) });
				// A playlist source is reduced to its latest video's URL, and a UrlVideoSource
				// gives its URL directly. Any other source type leaves resolvedUrl null, and that
				// null is still passed on.
				if (sources[0] instanceof PlaylistSource) {
					publishProgress(new ProgressMessage[] { new ProgressMessage(popup, popup.playlistMessage) });
					resolvedUrl = YoutubePopup.findLatestPlaylistVideo((PlaylistSource) sources[0]);
				} else if (sources[0] instanceof UrlVideoSource) {
					resolvedUrl = sources[0].getUrl();
				}
				// currentUrl is set before the stream lookup, so it holds the page URL even if
				// resolving then fails.
				popup.currentUrl = resolvedUrl;
				publishProgress(new ProgressMessage[] { new ProgressMessage(popup, popup.tokenMessage) });
				if (isCancelled()) { return null; }
				url = YoutubePopup.resolveStreamUrl(quality, useDash, resolvedUrl);
				if (isCancelled()) { return null; }
				if (quality.equals("18")) {
					publishProgress(new ProgressMessage[] { new ProgressMessage(popup, popup.lowBufferMessage) });
				} else {
					publishProgress(new ProgressMessage[] { new ProgressMessage(popup, popup.highBufferMessage) });
				}
			} catch (final Exception e) {}
			// Any exception during resolving leaves url null, so the method returns null and
			// onPostExecute goes to its failure branch.
			if (url != null) {
				videoUri = Uri.parse(url);
			} else {
				videoUri = null;
			}
		}
		return videoUri;
	}

}
