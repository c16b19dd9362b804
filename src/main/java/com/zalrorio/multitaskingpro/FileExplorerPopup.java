/*
 * Runs a floating file browser window built on the StandOut window library, which starts at
 * external storage and lets the user walk the directory tree and open files. onStartCommand reads
 * the settings into fields, and the many small overrides hand them back. The layout hook builds
 * the list and sends each tap to openPath or openFile. openPath (through loadDirectory) and
 * navigateUp both refill the shared fileList, sort it newest first, put a Back row on top and
 * notify the adapter that wraps that same list. openFile chooses between an external ACTION_VIEW
 * intent and an in-app popup by file extension, and passes the file URI through the option
 * preferences.
 */
package com.zalrorio.multitaskingpro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.ui.Window;

public class FileExplorerPopup extends StandOutWindow {

	/**
	 * Editor on the option preferences, assigned in onStartCommand. Every write here uses
	 * commit(), so each value is stored before the call that follows it runs.
	 */
	SharedPreferences.Editor editor;
	private SharedPreferences optionPrefs;
	private boolean doubleTapHide = false;
	/**
	 * Parsed from the resizetype setting and returned unchanged by k().
	 */
	private int resizeType = 1;
	private boolean doubleTapClose = false;
	private boolean focusableOnTap = false;
	private int focusable = 3;
	private int windowId;
	private LinearLayout fileLine;
	private ListView listView;
	/**
	 * Holds the directory one level above the listed one. The layout hook sets it to null, then
	 * openPath(root) sets it.
	 */
	private File parentDir;
	/**
	 * The adapter is built on this exact list object, so it is only cleared and refilled in place,
	 * each time followed by notifyDataSetChanged. Replacing it with a new list would leave the
	 * adapter showing the old one.
	 */
	private List<File> fileList = new ArrayList<File>();
	private FileRowAdapter adapter;
	/**
	 * loadDirectory stores the canonical path here, while navigateUp stores the plain path.
	 */
	private String currentPath;
	private boolean animationEnabled = true;
	private String relocateLabel;
	private String resizeLabel;
	private String openErrorMessage;
	/**
	 * Width, height, x and y in that order, filled in onStartCommand and passed in the same order
	 * by a(int).
	 */
	private int[] windowBounds = new int[4];
	private boolean openInApp = true;
	private boolean pinchEnabled = false;
	
	/**
	 * Read from the setting key autside; when true, b(int) adds a_2.j.
	 */
	private boolean keepInsideScreen;

	private SharedPreferences settingsPrefs;

	/**
	 * This override and the next two all return null whenever the animation setting is off.
	 */
	@Override
	public final Animation c() {

		return animationEnabled ? AnimationUtils.loadAnimation(this, R.drawable.animation2) : null;
	}

	@Override
	public final Animation p() {

		return animationEnabled ? AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right) : null;
	}

	@Override
	public final Animation d(int id) {

		if (animationEnabled) {
			if (o(id)) {
				return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			} else
				return AnimationUtils.loadAnimation(this, R.drawable.animation1);

		} else
			return null;

	}

	@Override
	public final int b(int id) {

		// Builds the flag set from the loaded preferences: a_2.l only when pinch is enabled, a_2.j
		// when keepInsideScreen is on, and a_2.i when focusable is 1.
		int flags;
		if (pinchEnabled)
			flags = a_2.a | a_2.f | a_2.g | a_2.l;
		else
			flags = a_2.a | a_2.f | a_2.g;
		
		if (keepInsideScreen)
			flags = flags | a_2.j;

		if (focusable == 1)
			flags = flags | a_2.i;

		return flags;
	}

	@Override
	public final String a() {

		return "File Explorer";
	}

	/**
	 * Inflates the layout into frame, caches the two menu labels and the open-error text, then
	 * lists external storage. It reads settingsPrefs, which is assigned only in onStartCommand, so
	 * that method must have run first.
	 */
	@Override
	public final void a(final int id, final FrameLayout frame) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.fileexplore, frame, true);

		relocateLabel = getResources().getString(R.string.savelocation);
		resizeLabel = getResources().getString(R.string.savesize);
		openErrorMessage = getResources().getString(R.string.sorryopen);

		fileLine = (LinearLayout) view.findViewById(R.id.fileline);

		// Kept so that loadDirectory and navigateUp can pass the window id along with each new
		// path.
		windowId = id;
		listView = (ListView) view.findViewById(R.id.lista);

		File root = Environment.getExternalStorageDirectory();
		parentDir = null;
		root.getParentFile();

		// The adapter has to exist before openPath runs, because loadDirectory sorts it and
		// notifies it.
		adapter = new FileRowAdapter(this, R.layout.rowvid, fileList);
		listView.setAdapter(adapter);

		openPath(root);

		// themes is stored as a string. A non-numeric value makes parseInt throw.
		int theme = Integer.parseInt(settingsPrefs.getString("themes", "2"));
		if (theme == 2)
			fileLine.setBackgroundColor(Color.rgb(21, 201, 233));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

				File mFile = fileList.get(position);
				// Checking position 0 as well as the name keeps a real file called Back, which
				// always sorts below the Back row, from being treated as navigation. The Back
				// row's parent is the parent of the listed directory, so a tap in /sdcard/Music
				// opens /sdcard. At the root the row has no parent, and the tap does nothing.
				if (position == 0 && mFile.getName().equals("Back")) {
					if (mFile.getParentFile() != null)
						openPath(mFile.getParentFile());
				} else if (mFile.isDirectory() && mFile.canRead()) {
					openPath(mFile);
				} else {

					openFile(mFile, id);

				}

			}
		});

	}

	/**
	 * Opens only existing, readable directories; a missing path is reported through a toast popup,
	 * and an existing but unreadable (or unlistable) or non-directory path is ignored. parentDir
	 * is set to the parent so the back key can step one level up from what is shown.
	 */
	public final void openPath(File path) {

		if (path.exists()) {
			if (path.isDirectory() && path.canRead() && path.listFiles() != null) {

				Log.i("INFO", "---> " + path.getName());
				parentDir = path.getParentFile();
				loadDirectory(path);

			}
		} else {
			editor.putString("Toast", getResources().getString(R.string.nofile1)).commit();
			StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
		}

	}

	/**
	 * Chooses a handler from the text after the last dot, compared ignoring case. With openInApp
	 * on, audio, video, images, html and txt go to in-app popups. Zip, gz, gzip, pdf and apk
	 * always use an external intent, and so does any other extension.
	 */
	protected final void openFile(File mFile, int id) {

		String extension = "";
		try {

			// The extension keeps its dot. song.MP3 gives .MP3, archive.tar.gz gives .gz, and a
			// name with no dot gives the empty string, which reaches the final else.
			int i = mFile.getName().lastIndexOf(".");
			if (i != -1) {
				extension = mFile.getName().substring(i);
			} else {
				extension = "";
			}

		} catch (IndexOutOfBoundsException e) {
		}

		if (extension.equalsIgnoreCase(".mp3") || extension.equalsIgnoreCase(".m4a") || extension.equalsIgnoreCase(".amr")) {

			// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from outside an
			// activity.
			if (mFile.exists() && !openInApp) {

				Intent mIntent = new Intent();
				mIntent.setAction(android.content.Intent.ACTION_VIEW);
				mIntent.setDataAndType(Uri.fromFile(mFile), "audio/*");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// j(id) runs before startActivity, so it happens even when no activity takes the
				// intent.
				j(id);
				try {
					startActivity(mIntent);
				} catch (ActivityNotFoundException e) {
					editor.putString("Toast", openErrorMessage).commit();
					StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				}

			} else if (mFile.exists() && openInApp) {
				StandOutWindow.a(this, MusicPopup.class);
				editor.putString("musicurl", Uri.fromFile(mFile).toString()).commit();
				StandOutWindow.a(this, MusicPopup.class, new Random().nextInt());
			}

		} else if (extension.equalsIgnoreCase(".m4v") || extension.equalsIgnoreCase(".3gp") || extension.equalsIgnoreCase(".wmv")
				|| extension.equalsIgnoreCase(".mp4") || extension.equalsIgnoreCase(".ogg") || extension.equalsIgnoreCase(".wav")) {

			if (mFile.exists() && !openInApp) {
				Intent mIntent = new Intent();
				mIntent.setAction(android.content.Intent.ACTION_VIEW);
				mIntent.setDataAndType(Uri.fromFile(mFile), "video/*");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				j(id);
				try {
					startActivity(mIntent);
				} catch (ActivityNotFoundException e) {
					editor.putString("Toast", openErrorMessage).commit();
					StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				}
			} else if (mFile.exists() && openInApp) {
				StandOutWindow.a(this, VideoPlayerPopup.class);
				editor.putString("videourl", Uri.fromFile(mFile).toString()).commit();
				StandOutWindow.a(this, VideoPlayerPopup.class, new Random().nextInt());
			}

		} else if (extension.equalsIgnoreCase(".png") || extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".gif")
				|| extension.equalsIgnoreCase(".bmp") || extension.equalsIgnoreCase(".webp")) {

			if (mFile.exists() && !openInApp) {
				Intent mIntent = new Intent();
				mIntent.setAction(android.content.Intent.ACTION_VIEW);
				mIntent.setDataAndType(Uri.fromFile(mFile), "image/*");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				j(id);
				try {
					startActivity(mIntent);
				} catch (ActivityNotFoundException e) {
					editor.putString("Toast", openErrorMessage).commit();
					StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				}
			} else if (mFile.exists() && openInApp) {
				StandOutWindow.a(this, GalleryPopup.class);
				editor.putString("galleryurl", Uri.fromFile(mFile).toString()).commit();
				StandOutWindow.a(this, GalleryPopup.class, new Random().nextInt());
			}

		} else if (extension.equalsIgnoreCase(".zip") || extension.equalsIgnoreCase(".gzip") || extension.equalsIgnoreCase(".gz")) {

			if (mFile.exists()) {

				Intent mIntent = new Intent();
				mIntent.setAction(android.content.Intent.ACTION_VIEW);
				mIntent.setDataAndType(Uri.fromFile(mFile), "application/zip");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				j(id);
				try {
					startActivity(mIntent);
				} catch (ActivityNotFoundException e) {
					editor.putString("Toast", openErrorMessage).commit();
					StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				}
			}

		} else if (extension.equalsIgnoreCase(".pdf")) {

			if (mFile.exists()) {

				Intent mIntent = new Intent();
				mIntent.setAction(android.content.Intent.ACTION_VIEW);
				mIntent.setDataAndType(Uri.fromFile(mFile), "application/pdf");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				j(id);
				try {
					startActivity(mIntent);
				} catch (ActivityNotFoundException e) {
					editor.putString("Toast", openErrorMessage).commit();
					StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				}
			}

		} else if (extension.equalsIgnoreCase(".html")) {

			if (mFile.exists() && !openInApp) {
				Intent mIntent = new Intent();
				mIntent.setAction(android.content.Intent.ACTION_VIEW);
				mIntent.setDataAndType(Uri.fromFile(mFile), "text/html");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				j(id);
				try {
					startActivity(mIntent);
				} catch (ActivityNotFoundException e) {
					editor.putString("Toast", openErrorMessage).commit();
					StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				}
			} else if (mFile.exists() && openInApp) {
				StandOutWindow.a(this, WebPopup.class);
				editor.putString("weburl", Uri.fromFile(mFile).toString()).commit();
				StandOutWindow.a(this, WebPopup.class, new Random().nextInt());
			}

		} else if (extension.equalsIgnoreCase(".txt")) {

			if (mFile.exists() && !openInApp) {
				Intent mIntent = new Intent();
				mIntent.setAction(android.content.Intent.ACTION_VIEW);
				mIntent.setDataAndType(Uri.fromFile(mFile), "text/plain");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				j(id);
				try {
					startActivity(mIntent);
				} catch (ActivityNotFoundException e) {
						mIntent.setDataAndType(Uri.fromFile(mFile), "text/*");
						try {
							startActivity(mIntent);
						} catch (ActivityNotFoundException e2) {
							editor.putString("Toast", openErrorMessage).commit();
							StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
						}
				}
			}
			else if (mFile.exists() && openInApp) {
				StandOutWindow.a(this, TextViewPopup.class);
				editor.putString("textviewurl", Uri.fromFile(mFile).toString()).commit();
				StandOutWindow.a(this, TextViewPopup.class, new Random().nextInt());
			}

		} else if (extension.equalsIgnoreCase(".apk")) {

			if (mFile.exists()) {

				Intent mIntent = new Intent();
				mIntent.setAction(android.content.Intent.ACTION_VIEW);
				mIntent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(mIntent);
				j(id);

			}
		} else {

			// An unknown extension sends the URI with no MIME type, which leaves the match to the
			// system. This branch does not check that the file exists.
			Intent mIntent = new Intent();
			mIntent.setAction(android.content.Intent.ACTION_VIEW);
			mIntent.setData(Uri.fromFile(mFile));
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			j(id);
			try {
				startActivity(mIntent);
			} catch (ActivityNotFoundException e) {
				editor.putString("Toast", openErrorMessage).commit();
				StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
			}

		}

	}

	/**
	 * Rebuilds fileList for openDir. getCanonicalPath runs first, so if it throws IOException, the
	 * list stays as it was and only a log line is written.
	 */
	private void loadDirectory(File openDir) {

		try {
			currentPath = openDir.getCanonicalPath();
			a(windowId, currentPath);
			fileList.clear();

			// Hidden entries are skipped. listFiles is not null-checked here, because openPath
			// checks it just before calling this method.
			for (File f : openDir.listFiles()) {
				if (!f.isHidden())

					fileList.add(f);

			}
			// Sorts newest first by lastModified. The sign of the long difference is mapped to -1,
			// 0 or 1 rather than cast to int, where a large gap could overflow. For example, times
			// 2000 and 1000 give a difference of 1000, which returns -1 and puts the 2000 file
			// first.
			adapter.sort(new Comparator<File>() {
				public int compare(File object1, File object2) {

					long difference = object1.lastModified() - object2.lastModified();
					if (difference > 0) {
						return -1;
					} else if (difference < 0) {
						return 1;
					} else {
						return 0;
					}
				}
			});

			// The Back row is added after sorting, so it stays at index 0 whatever the timestamps
			// are. It is a File named Back under the parent of openDir, not a real entry.
			fileList.add(0, new File(openDir.getParentFile(), "Back"));

			adapter.notifyDataSetChanged();

		} catch (IOException e) {
			Log.i("WARNING", "File not found");
		}

	}

	@Override
	public final int b() {

		return R.drawable.about;
	}

	@Override
	public final wei.mark.standout.r a(int id) {

		return new wei.mark.standout.r(this, id, windowBounds[0], windowBounds[1], windowBounds[2], windowBounds[3],
				160, 160);
	}

	@Override
	public final Intent c(int id) {

		return StandOutWindow.c(this, getClass(), id);
	}

	@Override
	public final int d() {

		return R.drawable.explorebubble;
	}

	@Override
	public final String h() {

		return "File Explorer";
	}

	@Override
	public final String o() {

		return "Click to restore: " + "File Explorer";
	}

	@Override
	public final String n() {

		return "File Explorer" + " Hidden";
	}

	@Override
	public final int m() {

		return R.drawable.explorenotif;
	}

	@Override
	public final boolean g() {

		return doubleTapHide;
	}

	@Override
	public final boolean i() {

		return doubleTapClose;
	}

	@Override
	public final boolean j() {

		return focusableOnTap;
	}

	@Override
	public final int l() {

		return R.drawable.exploreicon;
	}

	@Override
	public final int k() {

		return resizeType;
	}

	@Override
	public final int f() {
		// Bubble size falls back to 40 when it is unset.
		return settingsPrefs.getInt("bubblesize", 40);

	}

	@Override
	public final int e() {
		// Uses the same themes value the layout hook tests for 2. A non-numeric string throws
		// NumberFormatException.
		return Integer.parseInt(settingsPrefs.getString("themes", "2"));

	}

	/**
	 * Builds two entries, relocate then resize, each constructed with the Window returned by p(id)
	 * for this id.
	 */
	@Override
	public final List<wei.mark.standout.p> e(int id) {
		List<wei.mark.standout.p> items = new ArrayList<wei.mark.standout.p>();

		Window window = p(id);

		items.add(new wei.mark.standout.p(this, R.drawable.relocate, relocateLabel, new FileExplorerPositionSaver(this, window)));

		items.add(new wei.mark.standout.p(this, R.drawable.resize, resizeLabel, new FileExplorerSizeSaver(this, window)));

		return items;

	}

	/**
	 * Reloads every setting on each start command, before super.onStartCommand. editor and
	 * settingsPrefs are assigned only here, so openPath, openFile and the layout hook depend on
	 * this method having run first.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)

	{
		optionPrefs = getSharedPreferences("option", Context.MODE_PRIVATE);
		editor = optionPrefs.edit();
		// Each bound first tries its file- key, then the shared default- key, then a literal.
		// Width and height fall back to 200.
		windowBounds[0] = optionPrefs.getInt("file-width", optionPrefs.getInt("default-width", 200));
		windowBounds[1] = optionPrefs.getInt("file-height", optionPrefs.getInt("default-height", 200));
		windowBounds[2] = optionPrefs.getInt("file-x", optionPrefs.getInt("default-x", -2147483647));
		windowBounds[3] = optionPrefs.getInt("file-y", optionPrefs.getInt("default-y", -2147483647));

		settingsPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animationEnabled = settingsPrefs.getBoolean("animation", true);
		pinchEnabled = settingsPrefs.getBoolean("pinch", false);
		openInApp = settingsPrefs.getBoolean("openapp", true);

		keepInsideScreen = settingsPrefs.getBoolean("autside", false);

		// "2" enables doubleTapClose and "1" enables doubleTapHide. Any other value leaves both off.
		int doubleTap = Integer.parseInt(settingsPrefs.getString("doubletap", "3"));
		doubleTapClose = doubleTapHide = false;
		if (doubleTap == 2)
			doubleTapClose = true;
		else if (doubleTap == 1)
			doubleTapHide = true;
		// resizetype, doubletap and focusable are stored as strings and parsed, so non-numeric
		// text throws NumberFormatException.
		resizeType = Integer.parseInt(settingsPrefs.getString("resizetype", "1"));

		// Defaults to "1", which adds a_2.i in b(int). "2" sets focusableOnTap instead.
		focusable = Integer.parseInt(settingsPrefs.getString("focusable", "1"));
		focusableOnTap = false;
		if (focusable == 2)
			focusableOnTap = true;

		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * Consumes only the release of the back key, which calls navigateUp. Key presses and all other
	 * keys go to the superclass handler, so each back press moves up at most once.
	 */
	@Override
	public final boolean a(int id, Window window, KeyEvent event) {

		switch (event.getAction()) {
		case KeyEvent.ACTION_UP:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				navigateUp();
				return true;

			}
		}

		return super.a(id, window, event);
	}

	/**
	 * Lists parentDir, the parent of what is shown, then moves parentDir one level higher. From
	 * /sdcard/Music the first press shows /sdcard and sets parentDir to /. The next press shows /
	 * without a Back row, and parentDir stays / because its parent is null.
	 */
	final void navigateUp() {

		File openDir = parentDir;
		// listFiles is null for paths that are unreadable or not directories, so such a parentDir
		// leaves the list unchanged. parentDir still moves up in the check below.
		if (openDir != null && openDir.listFiles() != null) {

			fileList.clear();

			for (File f : openDir.listFiles()) {
				if (!f.isHidden())

					fileList.add(f);

			}
			// Uses getPath here, not the canonical path that loadDirectory stores.
			currentPath = openDir.getPath();
			a(windowId, currentPath);

			adapter.sort(new Comparator<File>() {
				public int compare(File object1, File object2) {

					long difference = object1.lastModified() - object2.lastModified();
					if (difference > 0) {
						return -1;
					} else if (difference < 0) {
						return 1;
					} else {
						return 0;
					}
				}
			});

			// parentDir still equals openDir at this point, so the Back row is left out only when
			// the listed directory is /.
			if (!parentDir.toString().equals("/")) {

				fileList.add(0, new File(openDir.getParentFile(), "Back"));
			}
			adapter.notifyDataSetChanged();
		}

		if (openDir != null && openDir.getParent() != null) {
			parentDir = openDir.getParentFile();
		}

	}
}
