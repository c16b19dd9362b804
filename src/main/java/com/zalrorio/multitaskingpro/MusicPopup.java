/*
 * Runs a music player in a floating StandOut window. onStartCommand reads the saved window bounds
 * and the user's settings. a(int, FrameLayout) then inflates the player, wires the listeners and
 * lists every external audio file from MediaStore; if MusicStart left a track in the "option"
 * preferences, that track is played first. Paths and MediaStore ids sit in two parallel lists,
 * which loadAlbumArt uses to find cover art. playTrack and pausePlayback drive the shared
 * MediaPlayer, the play button icon and the progress loop posted on progressHandler, and closing
 * the window stops playback and that loop.
 */
package com.zalrorio.multitaskingpro;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class MusicPopup extends StandOutWindow {
	/**
	 * loadTracks reads only the _data and _id columns of this projection.
	 */
	private static String[] projection = { "_id", "_data", "title", "album",
			"artist", "album_id", "artist_id", "duration", "track" };

	/**
	 * Shared by every loadAlbumArt call: RGB_565 stores two bytes per pixel with no alpha, half of
	 * ARGB_8888, and dithering is turned off.
	 */
	private static final BitmapFactory.Options albumArtOptions = new BitmapFactory.Options();

	static {
		albumArtOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		albumArtOptions.inDither = false;
	}

	/**
	 * Maps the playlist entry at position back to its index in audioPaths and takes the MediaStore
	 * id at the same index in audioIds. It then opens that id's albumart entry in the media
	 * provider and decodes it. Returns null for the handed-over track, whose id is 22224444, and
	 * whenever opening or decoding throws. With a duplicated path, indexOf picks the first match
	 * and so that entry's id.
	 */
	private Bitmap loadAlbumArt(Context context, int position) {

		long audioId = audioIds.get(audioPaths.indexOf(playlist.get(position)));
		if (audioId != 22224444L) {
			Uri uri = Uri.parse("content://media/external/audio/media/"
					+ audioId + "/albumart");
			if (uri == null) {
				return null;
			}
			ContentResolver res = context.getContentResolver();
			try {

				ParcelFileDescriptor pfd = res.openFileDescriptor(uri, "r");

				if (pfd != null) {

					FileDescriptor fd = pfd.getFileDescriptor();
					Bitmap art = BitmapFactory.decodeFileDescriptor(fd, null,
							albumArtOptions);
					pfd.close();
					return art;
				}
			} catch (Exception e) {
				// no album art for this track
			}

		}
		return null;
	}

	/**
	 * Width, height, x and y in that order, filled by onStartCommand and passed on in a(int id).
	 */
	private int[] windowBounds = new int[4];
	private boolean keepInsideScreen;
	private boolean doubleTapHide = false;
	private int resizeType = 1;
	private boolean doubleTapClose = false;
	private boolean focusableEnabled = false;
	/**
	 * Starts at 3, but onStartCommand replaces it with the "focusable" setting, default 1; value 1
	 * adds flag i in b(int), value 2 turns on focusableEnabled.
	 */
	private int focusMode = 3;

	private boolean pinchEnabled = false;
	ListView trackList;
	EditText searchEdit;

	private ImageView searchButton;

	TextView currentTimeView;
	TextView totalTimeView;
	MediaPlayer mediaPlayer;
	SeekBar seekBar;
	private Timer progressTimer;
	private final Handler progressHandler = new Handler();
	int userSeeking;
	int selectedIndex;
	/**
	 * Position in milliseconds that playTrack seeks to before starting; pausePlayback stores the
	 * paused position here, and 0 plays from the start.
	 */
	int playbackPosition = 0;
	/**
	 * audioPaths and audioIds are parallel: the entries at one index in both belong to the same
	 * track. a(int, FrameLayout) and loadTracks fill them in pairs, including the handed-over
	 * track at index 0.
	 */
	List<String> audioPaths;
	private List<Long> audioIds;
	/**
	 * Set to the very list object of audioPaths in a(int, FrameLayout); playTrack and loadAlbumArt
	 * index into it.
	 */
	List<String> playlist;
	private ImageView albumImage;
	private ImageView prevButton;
	private ImageView nextButton;
	private ImageView playButton;
	private RelativeLayout framesLayout;
	private RelativeLayout controlsLayout;
	private SharedPreferences optionPrefs;
	SharedPreferences settings;
	RelativeLayout searchLayout;
	private LayoutInflater inflater;
	private View rootView;

	private String resizeLabel;
	private String relocateLabel;

	SharedPreferences.Editor prefsEditor;

	/**
	 * Appends the path and id of each row of the external audio query in one pass, keeping both
	 * lists aligned. These follow the handed-over track, if any, since that one is added at index
	 * 0 first.
	 */
	private void loadTracks() {

		Cursor trackCursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		int count = trackCursor.getCount();
		trackCursor.moveToFirst();
		// Walks exactly getCount rows from the first, so an empty result adds nothing.
		for (int i = 0; i < count; i++) {
			String data = trackCursor.getString(trackCursor
					.getColumnIndexOrThrow("_data"));
			audioPaths.add(data);
			long id = trackCursor.getLong(trackCursor
					.getColumnIndex("_id"));
			audioIds.add(id);
			trackCursor.moveToNext();
		}
		trackCursor.close();

	}

	@Override
	public final String a() {
		return "Music Player";
	}

	@Override
	public final int e() {
		// Theme number from the "themes" setting, default "2"; settings is filled in
		// onStartCommand, which has to have run first.
		return Integer.parseInt(settings.getString("themes", "2"));
	}
	

	@Override
	public final wei.mark.standout.r a(int id) {
		// Passes the stored width, height, x and y in that order, then 160 and 160.
		return new wei.mark.standout.r(this, id, windowBounds[0], windowBounds[1], windowBounds[2], windowBounds[3], 160, 160);
	}

	/**
	 * Builds the player inside frame. The lists are created before the handed-over track is
	 * inserted, and loadTracks runs after it. That order puts the track at index 0 of both lists
	 * before playlist is pointed at audioPaths.
	 */
	@Override
	public final void a(int id, FrameLayout frame) {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.musics, frame, true);
		resizeLabel = getResources().getString(R.string.savesize);
		relocateLabel = getResources().getString(R.string.savelocation);
		searchLayout = (RelativeLayout) rootView.findViewById(R.id.linemusic);
		searchEdit = (EditText) rootView.findViewById(R.id.editmusic);
		searchButton = (ImageView) rootView.findViewById(R.id.imagesearchmusic);
		optionPrefs = this.getSharedPreferences("option", Context.MODE_PRIVATE);
		prefsEditor = optionPrefs.edit();
		trackList = (ListView) rootView.findViewById(R.id.listView1);
		currentTimeView = (TextView) rootView.findViewById(R.id.playTime);
		totalTimeView = (TextView) rootView.findViewById(R.id.playTime1);
		seekBar = (SeekBar) rootView.findViewById(R.id.seekBar2);
		// One MediaPlayer per window, set to the music stream and reused by playTrack through
		// reset.
		mediaPlayer = new MediaPlayer();
		framesLayout = (RelativeLayout) rootView.findViewById(R.id.frames);
		controlsLayout = (RelativeLayout) rootView.findViewById(R.id.relo);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		albumImage = (ImageView) rootView.findViewById(R.id.albumImage);
		prevButton = (ImageView) rootView.findViewById(R.id.prevButton);
		prevButton.setOnClickListener(new MusicPrevListener(MusicPopup.this));
		nextButton = (ImageView) rootView.findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new MusicNextListener(MusicPopup.this));
		playButton = (ImageView) rootView.findViewById(R.id.playButton);
		playButton
				.setOnClickListener(new MusicPlayPauseListener(MusicPopup.this));
		seekBar.setOnSeekBarChangeListener(new MusicSeekBarListener(
				MusicPopup.this));
		final MusicListAdapter adapter = new MusicListAdapter(MusicPopup.this);
		audioPaths = new ArrayList<String>();
		audioIds = new ArrayList<Long>();
		// a track handed over by MusicStart is played first, marked by the id 22224444
		if (!optionPrefs.getString("musicurl", "").isEmpty()) {
			// The id 22224444 keeps audioIds aligned with audioPaths, and loadAlbumArt skips the
			// art lookup for it.
			audioIds.add(0, 22224444L);
			// A plain path is kept whole: a '#' or '%' in a file name is no URI syntax.
			audioPaths.add(0, optionPrefs.getString("musicurl", "").startsWith("/") ? optionPrefs.getString("musicurl", "")
					: Uri.parse(optionPrefs.getString("musicurl", "")).getPath());
			// Removed at once, so a later window opened without MusicStart does not pick up the
			// same track again.
			prefsEditor.remove("musicurl").commit();
			// The list and search bar start hidden, leaving only the player; the back key toggles
			// them back on.
			trackList.setVisibility(View.GONE);
			searchLayout.setVisibility(View.GONE);
			// Selects index 0, where the handed-over track was just inserted, and resets the
			// resume position to 0 ms.
			selectedIndex = 0;
			playbackPosition = 0;
			new MusicNextTrackTask(MusicPopup.this, (byte) 0).execute("");
		}

		loadTracks();
		// playlist shares the audioPaths list object, so the two hold the same entries until
		// playlist is reassigned.
		playlist = audioPaths;
		trackList.setAdapter(adapter);
		trackList.setOnItemLongClickListener(new MusicItemLongClickListener(
				MusicPopup.this));
		trackList.setOnItemClickListener(new MusicItemClickListener(
				MusicPopup.this));
		searchButton.setOnClickListener(new MusicSearchClickListener(
				MusicPopup.this, adapter));
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchEdit.setOnEditorActionListener(new MusicSearchEditorListener(
				MusicPopup.this, adapter));

		// Theme 2 restyles the player in light colors and sizes the controls from dp to pixels.
		if (Integer.parseInt(settings.getString("themes", "2")) == 2) {

			searchLayout.setBackgroundColor(Color.rgb(176, 242, 254));
			searchEdit.setBackgroundColor(Color.WHITE);
			searchButton.setImageResource(R.drawable.lupa2);
			trackList.setBackgroundColor(Color.rgb(21, 201, 233));
			seekBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.apptheme_scrubber_progress_horizontal_holo_light2));
			seekBar.setThumb(getResources().getDrawable(
					R.drawable.apptheme_scrubber_control_selector_holo_light2));
			framesLayout.setBackgroundColor(Color.rgb(183, 243, 254));

			controlsLayout.setBackgroundColor(Color.rgb(20, 185, 214));
			currentTimeView.setTextColor(Color.GRAY);
			totalTimeView.setTextColor(Color.GRAY);
			final float scale = getApplicationContext().getResources()
					.getDisplayMetrics().density;
			RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) controlsLayout
					.getLayoutParams();
			// dp are converted with rounding: at density 2.0, 63 * 2.0 + 0.5 = 126.5, which
			// truncates to 126 px.
			parameters.height = (int) (63 * scale + 0.5f);

			controlsLayout.setLayoutParams(parameters);
			playButton.setImageResource(R.drawable.av_pause2);
			nextButton.setImageResource(R.drawable.av_next2);
			prevButton.setImageResource(R.drawable.av_previous2);
			ViewGroup.LayoutParams params = playButton.getLayoutParams();
			// At density 1.5, 55 dp gives 82.5 + 0.5 = 83 px, used for both width and height.
			params.height = (int) (55 * scale + 0.5f);
			params.width = (int) (55 * scale + 0.5f);
			playButton.setLayoutParams(params);
			// Raw pixel padding, not scaled by density, spaces next and previous away from the
			// play button.
			nextButton.setPadding(10, 0, 0, 0);
			prevButton.setPadding(0, 0, 10, 0);
		}

	}

	@Override
	public final boolean a(int id, Window window) {
		// Playback and its progress loop stop before the window is closed by super.
		progressHandler.removeCallbacksAndMessages(null);
		mediaPlayer.stop();
		return super.a(id, window);
	}

	@Override
	public final boolean a(int id, Window window, KeyEvent event) {

		// On release of the back key, toggles the track list and search bar together and consumes
		// the key; a press, or any other key, goes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (trackList.getVisibility() == View.GONE) {
					trackList.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.VISIBLE);
					return true;
				} else {
					trackList.setVisibility(View.GONE);
					searchLayout.setVisibility(View.GONE);
					return true;
				}
			}
		}

		return super.a(id, window, event);
	}

	@Override
	public final int b() {

		return R.drawable.close;
	}

	@Override
	public final int b(int id) {
		// pinchEnabled adds flag l, keepInsideScreen adds j, and focusMode 1 adds i on top of the
		// base flags.
		int windowFlags;
		if (pinchEnabled) {
			windowFlags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f
					| wei.mark.standout.a.a_2.g
					| wei.mark.standout.a.a_2.l;
		} else {
			windowFlags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f
					| wei.mark.standout.a.a_2.g;
		}
		if (keepInsideScreen) {
			windowFlags = windowFlags | wei.mark.standout.a.a_2.j;
		}
		if (focusMode == 1) {
			windowFlags = windowFlags | wei.mark.standout.a.a_2.i;
		}
		return windowFlags;
	}

	@Override
	public final Intent c(int id) {
		return StandOutWindow.c(this, getClass(), id);
	}

	@Override
	public final Animation c() {
		if (animationEnabled) {
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		} else {
			return null;
		}
	}

	/**
	 * Does nothing unless the player is playing. Cancels and drops the progress Timer and saves
	 * the current position in playbackPosition, so the next playTrack call resumes there. It then
	 * pauses and shows the play icon of the current theme.
	 */
	public final void pausePlayback() {
		if (mediaPlayer.isPlaying()) {
			progressTimer.cancel();
			progressTimer = null;
			playbackPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
				playButton.setImageResource(R.drawable.av_play2);
			} else {
				playButton.setImageResource(R.drawable.av_play);
			}
		}
	}

	@Override
	public final int d() {
		return R.drawable.musicbubble;
	}

	@Override
	public final Animation d(int id) {
		if (animationEnabled) {
			if (o(id)) {
				return AnimationUtils.loadAnimation(this,
						android.R.anim.slide_in_left);
			} else {
				return AnimationUtils.loadAnimation(this, R.drawable.animation1);
			}
		} else {
			return null;
		}
	}

	@Override
	public final List<wei.mark.standout.p> e(int id) {
		List<wei.mark.standout.p> items = new ArrayList<wei.mark.standout.p>();
		Window window = p(id);

		// The Open item is offered only while the track list is hidden; the relocate and resize
		// items follow in every case.
		if (trackList.getVisibility() == View.GONE) {
			items.add(new wei.mark.standout.p(this, R.drawable.open, "Open",
					new MusicShowRunnable(MusicPopup.this)));
		}

		items.add(new wei.mark.standout.p(this, R.drawable.relocate, relocateLabel,
				new MusicPositionSaver(MusicPopup.this, window)));
		items.add(new wei.mark.standout.p(this, R.drawable.resize, resizeLabel,
				new MusicSizeSaver(MusicPopup.this, window)));
		return items;
	}

	@Override
	public final int f() {
		return settings.getInt("bubblesize", 40);
	}

	/**
	 * Plays playlist entry index from playbackPosition. The pause icon is set first, and if any
	 * step throws, the catch puts the play icon back. prepare runs synchronously, so seeking and
	 * the duration are available before the track is shown as playing.
	 */
	public final void playTrack(int index) {
		try {
			if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
				playButton.setImageResource(R.drawable.av_pause2);
			} else {
				playButton.setImageResource(R.drawable.av_pause);

			}
			// reset returns the shared player to its idle state, so a new data source can be set
			// even while another track plays.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(playlist.get(index));
			mediaPlayer.prepare();
			mediaPlayer.seekTo(playbackPosition);
			mediaPlayer.start();
			// Cover art is looked up after playback has started; without it, a default image for
			// the theme is shown.
			Bitmap bm = loadAlbumArt(MusicPopup.this, index);
			if (bm != null) {
				albumImage.setImageBitmap(bm);
			} else if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
				albumImage.setImageResource(R.drawable.music2);
				albumImage.setBackgroundColor(Color.WHITE);
			} else {
				albumImage.setImageResource(R.drawable.music);
			}
			int dur = mediaPlayer.getDuration();
			// Milliseconds truncate to whole seconds, shown as mm:ss. From an hour up, whole hours
			// are dropped: 3725000 ms gives 3725 s, remain 125, so 02:05; 245000 ms gives 04:05.
			dur = dur / 1000;
			int minutes = 0;
			int seconds = 0;
			if (dur < 3600) {
				minutes = dur / 60;
				seconds = dur % 60;
			} else {
				int remain = dur % 3600;
				minutes = remain / 60;
				seconds = remain % 60;
			}
			totalTimeView.setText(String.format("%02d:%02d", minutes, seconds));
			// A fresh Timer on each successful start; pausePlayback cancels it.
			progressTimer = new Timer();
			// The loop of an earlier track is dropped, so one loop runs. The first progress update
			// is posted one second after playback starts.
			progressHandler.removeCallbacksAndMessages(null);
			progressHandler.postDelayed(new MusicRepeatRunnable(MusicPopup.this,
					progressHandler), 1000);
		} catch (final Exception e) {
			e.printStackTrace();
			if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
				playButton.setImageResource(R.drawable.av_play2);
			} else {
				playButton.setImageResource(R.drawable.av_play);

			}
		}
	}

	@Override
	public final Animation p() {
		if (animationEnabled) {
			return AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right);
		} else {
			return null;
		}
	}

	/**
	 * Read from the "animation" setting in onStartCommand; when it is false, c(), d(int) and p()
	 * return null.
	 */
	private boolean animationEnabled = true;

	/**
	 * Each size and position falls back from the music key to the shared default key, then to a
	 * literal: with neither key saved, width and height are 200. a(int id) and the layout code
	 * read the values stored here, so this has to run before the window is built.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		optionPrefs = this.getSharedPreferences("option", Context.MODE_PRIVATE);
		prefsEditor = optionPrefs.edit();
		windowBounds[0] = optionPrefs.getInt("music-width",
				optionPrefs.getInt("default-width", 200));
		windowBounds[1] = optionPrefs.getInt("music-height",
				optionPrefs.getInt("default-height", 200));
		windowBounds[2] = optionPrefs.getInt("music-x",
				optionPrefs.getInt("default-x", -2147483647));
		windowBounds[3] = optionPrefs.getInt("music-y",
				optionPrefs.getInt("default-y", -2147483647));
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animationEnabled = settings.getBoolean("animation", true);
		pinchEnabled = settings.getBoolean("pinch", false);
		keepInsideScreen = settings.getBoolean("autside", false);
		// "doubletap" 2 makes a double tap close the window and 1 makes it hide the window. Any
		// other value leaves both off. Both are reset first, so a changed setting takes over.
		int double_tap = Integer.parseInt(settings.getString("doubletap", "3"));
		doubleTapClose = doubleTapHide = false;
		if (double_tap == 2) {

			doubleTapClose = true;
		} else if (double_tap == 1) {
			doubleTapHide = true;
		}
		resizeType = Integer.parseInt(settings.getString("resizetype", "1"));
		focusMode = Integer.parseInt(settings.getString("focusable", "1"));
		// Reset on each start, so only focusMode 2 leaves focusable on.
		focusableEnabled = false;
		if (focusMode == 2) {
			focusableEnabled = true;
		}
		return super.onStartCommand(intent, flags, startid);
	}

	@Override
	public final boolean g() {

		return doubleTapHide;
	}

	@Override
	public final String h() {

		return "Music Player";
	}

	@Override
	public final boolean i() {

		return doubleTapClose;
	}

	@Override
	public final boolean j() {

		return focusableEnabled;
	}

	@Override
	public final int k() {

		return resizeType;
	}

	@Override
	public final int l() {

		return R.drawable.musicicon;
	}

	@Override
	public final int m() {

		return R.drawable.musicnotif;
	}

	@Override
	public final String n() {

		// Built from h(), giving "Music Player Hidden".
		return new StringBuilder().append(h()).append(" Hidden").toString();
	}

	@Override
	public final String o() {

		// Built from h(), giving "Click to restore: Music Player".
		return new StringBuilder().append("Click to restore: ").append(h()).toString();
	}
}
