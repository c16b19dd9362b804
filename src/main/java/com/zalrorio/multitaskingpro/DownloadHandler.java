/*
 * Hands WebView downloads to the system DownloadManager, saving each into a "Download" subfolder
 * of downloadFolder. The file name comes from localName, which strips directory parts from the
 * URL's last path segment. After enqueuing, the popup's shared editor gets a green toast text
 * naming the path, and ToastPopup is passed to StandOutWindow.a with a random id.
 */
package com.zalrorio.multitaskingpro;

import android.app.DownloadManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import java.io.File;
import java.util.Random;

import wei.mark.standout.StandOutWindow;

final class DownloadHandler implements DownloadListener {

	private WebPopup popup;
	private final File downloadFolder;
	private final DownloadManager downloadManager;

	DownloadHandler(WebPopup popup, final File downloadFolder, final DownloadManager downloadManager) {
		this.downloadFolder = downloadFolder;
		this.downloadManager = downloadManager;
		this.popup = popup;
	}

	@Override
	public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
		final Uri uri = Uri.parse(url);
		final DownloadManager.Request request = new DownloadManager.Request(uri);
		// The subfolder is created on first use, and the mkdir result is not checked.
		if (!new File(downloadFolder, "Download").exists()) {
			new File(downloadFolder, "Download").mkdir();
		}
		final File local = new File(new File(downloadFolder, "Download"), localName(uri.getLastPathSegment(), url, contentDisposition, mimetype));
		request.setDestinationUri(Uri.fromFile(local));
		downloadManager.enqueue(request);
		// The toast drops the external storage root from the path; e.g. with root /sdcard,
		// /sdcard/Download/b.zip shows as "/Download/b.zip".
		popup.editor.putString("Toast", popup.downloadLabel + " " + local.getPath().replace(Environment.getExternalStorageDirectory().getPath(), ""));
		popup.editor.putInt("ToastColor", Color.GREEN);
		// commit writes the text and color synchronously before the next call runs.
		popup.editor.commit();
		StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
	}

	/**
	 * Keeps only the last name part, e.g. "a/b.zip" gives "b.zip". If that is missing, empty, "."
	 * or "..", the name comes from URLUtil.guessFileName.
	 */
	private static String localName(final String segment, final String url, final String contentDisposition, final String mimetype) {
		// A null segment, such as one from a URL with no path, becomes "" and so takes the
		// guessFileName route.
		String name = segment == null ? "" : new File(segment).getName();
		if (name.length() == 0 || name.equals(".") || name.equals("..")) {
			name = new File(URLUtil.guessFileName(url, contentDisposition, mimetype)).getName();
		}
		return name;
	}
}
