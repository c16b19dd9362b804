/*
 * Runs a YouTube search on a background thread. It builds a GData v2 JSON-C feed request from
 * popup.searchQuery, reads the reply body, and turns up to 30 items into VideoEntry objects in a
 * new popup.videoEntries list. Whether or not that succeeds, it ends by starting YoutubeListTask
 * to copy the entries into the result adapter on the UI thread.
 */
package com.zalrorio.multitaskingpro;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import com.espian.showcaseview.b.a_2;
import com.zalrorio.multitaskingpro.youtube.VideoEntry;

import wei.mark.standout.StandOutWindow;

final class YoutubeSearchTask implements Runnable {

	private YoutubePopup popup;

	YoutubeSearchTask(YoutubePopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		try {
			final HttpClient client = new DefaultHttpClient();
			// The base URL comes from the "youtube.gdata" system property when set, and
			// max-results limits the reply to 30 items.
			final String url = System.getProperty("youtube.gdata", "https://gdata.youtube.com") + "/feeds/api/videos?q=" + popup.searchQuery + "&max-results=30&v=2&alt=jsonc";
			final HttpUriRequest request = new HttpGet(url);
			final HttpResponse response = client.execute(request);
			final HttpEntity entity = response.getEntity();
			final InputStream content = entity.getContent();
			final String responseBody = a_2.a(content);
			final JSONObject searchData = new JSONObject(responseBody).getJSONObject("data");
			final JSONArray videoData = searchData.getJSONArray("items");
			// A new list is assigned before any item is parsed, so if one item fails, the entries
			// parsed so far stay and are still shown.
			popup.videoEntries = new ArrayList<VideoEntry>();
			for (int i = 0; i < videoData.length(); i++) {
				final JSONObject video = videoData.getJSONObject(i);
				final String name = video.getString("title");
				final String summary = video.getString("description");
				final String videoId = video.getString("id");
				final String thumbnailUrl = video.getJSONObject("thumbnail").getString("hqDefault");
				// duration is a string of whole seconds, and seconds are not zero-padded; e.g. 125
				// gives "2:5".
				final int length = Integer.parseInt(video.getString("duration"));
				final int min = length / 60;
				final int sec = length % 60;
				final String time = min + ":" + sec;

				final VideoEntry videoEntry = new VideoEntry();
				videoEntry.setTitle(name);
				videoEntry.setDuration(time);
				videoEntry.setThumbnailUrl(thumbnailUrl);
				videoEntry.setId(videoId);
				videoEntry.setDescription(summary);
				popup.videoEntries.add(videoEntry);
			}
		} catch (final Exception e) {
			// A failed request or reply shows the no-network text through ToastPopup.
			popup.editor.putString("Toast", popup.getResources().getString(R.string.nonet)).commit();
			StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
		}
		// This also runs after the catch, so the adapter is refreshed even when the search fails;
		// YoutubeListTask never reads the "hello" argument.
		new YoutubeListTask(popup).execute("hello");
	}
}
