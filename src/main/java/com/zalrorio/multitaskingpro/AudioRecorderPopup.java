/*
 * Floating recorder window that records microphone audio into Multitasking/Recordings on external
 * storage and lists those files. onStartCommand loads size, position and behavior preferences
 * before the base class runs. The layout callback then fills the list from the folder and keeps
 * that same list as the ListView's tag. startRecording and stopRecording share the recorder,
 * recordingFile and SampleDir fields. Stopping adds the new file to the tagged list, rebuilds the
 * adapter and opens a ToastPopup with a message saved in preferences.
 */
package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class AudioRecorderPopup extends StandOutWindow {
    ImageView recordButton;
    MediaRecorder recorder;
    ListView lv;
    File recordingFile;
    File SampleDir;
    private SharedPreferences pref;
    SharedPreferences.Editor prefeditor;
    private SimpleAdapter adapter;
    TextView timeView;
    private String saveLocationLabel;
    private String resizeLabel;
    SharedPreferences settings;
    private boolean pinch = false;
    private boolean keepInsideScreen;
    private boolean doubleTapHide = false;
    private int resizeType = 1;
    private boolean doubleTapClose = false;
    private boolean focusOnTouch = false;
    private int focusable = 3;
    String filePrefix = "recaudio_";
    int state = 1;
    /**
     * Holds width, height, x and y in that order, filled in onStartCommand and read by a(int).
     */
    private int[] dimensions = new int[4];
    private boolean animation = true;
    long elapsedMillis = 0L;
    long startUptime = 0L;
    android.os.Handler uiHandler = new android.os.Handler();
    long recordedMillis = 0L;
    long TimeBuff = 0L;
    Runnable timerTask = new AudioRecorderTicker(this);
    android.os.Handler recordHandler = new AudioRecorderHandler(this);
    private RecordingFileFilter filefilter = new RecordingFileFilter(this);

    private Map<String, Object> buildFileEntry(File ref) {
        Map<String, Object> entry = new HashMap<>();
        DecimalFormat formatter = new DecimalFormat();
        // Groups digits, so a 1234567-byte file shows as 1,234,567 with the default locale's
        // separator.
        formatter.applyPattern("###,###,###,###,###");
        entry.put("text", ref.getName());
        entry.put("text_length", formatter.format(ref.length()));
        // Each entry opens the file in a MediaPlayer to measure it, so listing many files costs
        // one player per file.
        entry.put("text_time", formatDuration(ref));
        return entry;
    }

    // Opens a recording in an external audio player.
    static void openRecording(AudioRecorderPopup popup, File file) {
        Intent intent = new Intent();
        // A Service has no activity task of its own, so starting an activity from it needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "audio");
        popup.startActivity(intent);
    }

    private void refreshList(List<Map<String, Object>> source) {
        // The themes value 2, the default, picks simple_item2, and any other value picks
        // simple_item. Both bind the three keys that buildFileEntry fills.
        if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
            adapter = new SimpleAdapter(getBaseContext(), source, R.layout.simple_item2, new String[]{"text", "text_length", "text_time"}, new int[]{R.id.text, R.id.text_length, R.id.text_time});
            lv.setAdapter(adapter);
        } else {
            adapter = new SimpleAdapter(getBaseContext(), source, R.layout.simple_item, new String[]{"text", "text_length", "text_time"}, new int[]{R.id.text, R.id.text_length, R.id.text_time});
            lv.setAdapter(adapter);
        }
    }

    /**
     * Adds the duration in milliseconds to a parsed midnight and formats the result, so 65000
     * gives 00:01:05. Durations of 24 hours or more wrap past 00. Returns "error" when the
     * parse fails or the file cannot be played, as an empty one from an aborted recording.
     */
    private String formatDuration(File item) {
        String duration = "error";
        try {
            SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
            //This is just to get the length...
            MediaPlayer mp = MediaPlayer.create(getBaseContext(), Uri.parse(item.toString()));
            if (mp == null) {
                return duration;
            }
            // Parsed and formatted in the same default time zone, so midnight plus durationMillis
            // formats back as elapsed time.
            Date time = timeformat.parse("00:00:00");
            long durationMillis = mp.getDuration();
            time.setTime(time.getTime() + durationMillis);
            duration = timeformat.format(time);
            mp.release();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return duration;
    }

    /**
     * Does nothing unless external storage is mounted. MediaRecorder needs this order: source,
     * format, encoder, output file, prepare, start. Files are named filePrefix, then a generated
     * part, then .amr, inside SampleDir.
     */
    static void startRecording(AudioRecorderPopup popup) {
        try {
            // Also sets SampleDir, which createTempFile below needs as its folder.
            if (popup.prepareRecordingDir()) {
                popup.recorder = new MediaRecorder();
                popup.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                popup.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                popup.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                try {
                    // Creating the file here reserves a unique name before the recorder opens it.
                    popup.recordingFile = File.createTempFile(popup.filePrefix, ".amr", popup.SampleDir);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Rethrown as the IOException that createTempFile declares, so the outer
                    // handler releases the recorder.
                    throw e1;
                }
                popup.recorder.setOutputFile(popup.recordingFile.getAbsolutePath());
                popup.recorder.prepare();
                popup.recorder.start();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            // Released and cleared, so the stop that follows finds no recorder to stop.
            popup.recorder.release();
            popup.recorder = null;
        }
    }

    // Stops the recorder, adds the new file to the list and shows where it was saved.
    static void stopRecording(AudioRecorderPopup popup) {
        // Runs only while startRecording's recorder is recording. The list comes from the tag set
        // in a(int, FrameLayout), so the new entry joins the same list the view shows.
        if (popup.recorder != null) {
            popup.recordButton.setEnabled(true);
            // Stopping finalizes the file before buildFileEntry reads its length and duration.
            popup.recorder.stop();
            File recorded = popup.recordingFile;
            // Same list object that a(int, FrameLayout) built and stored as the tag.
            List<Map<String, Object>> data = (List<Map<String, Object>>) popup.lv.getTag();
            data.add(popup.buildFileEntry(recorded));
            popup.refreshList(data);
            popup.recorder.release();
            popup.recorder = null;
            // Removes the storage root from the path, leaving /Multitasking/Recordings/ plus the
            // file name.
            popup.prefeditor.putString("Toast", "Saved to: " + popup.recordingFile.getPath().replace(Environment.getExternalStorageDirectory().getPath(), ""));
            popup.prefeditor.putInt("ToastColor", Color.GREEN);
            // commit() writes at once, before the next line opens ToastPopup.
            popup.prefeditor.commit();
            // Each toast is opened with a fresh random window id.
            StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
        }
    }

    /**
     * Returns true only when external storage is mounted. In that case SampleDir points to
     * Multitasking/Recordings under the storage root and is created if missing. Otherwise
     * SampleDir is set to null and the nomemory toast is shown.
     */
    final boolean prepareRecordingDir() {
        boolean success = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            success = true;
        } else {
            String toast = getResources().getString(R.string.nomemory);
            prefeditor.putString("Toast", toast).commit();
            StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
        }
        if (success) {
            SampleDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Multitasking" + File.separator + "Recordings");
            if (!SampleDir.exists()) {
                SampleDir.mkdirs();
            }
        } else {
            SampleDir = null;
        }
        return SampleDir != null;
    }

    @Override
    public final String a() {
        return "Recorder";
    }

    @Override
    public final wei.mark.standout.r a(int id) {
        // Uses the dimensions filled in onStartCommand, so that must run first. 160, 160 are
        // passed as further size values.
        return new wei.mark.standout.r(this, id, dimensions[0], dimensions[1], dimensions[2], dimensions[3], 160, 160);
    }

    @Override
    public final void a(int id, FrameLayout frame) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View winView = layoutInflater.inflate(R.layout.activity_audio_recored, frame, true);

        saveLocationLabel = getResources().getString(R.string.savelocation);
        resizeLabel = getResources().getString(R.string.savesize);
        // Sets SampleDir for the listing below. It is null when storage is not mounted, and the
        // list then stays empty.
        prepareRecordingDir();

        lv = (ListView) winView.findViewById(R.id.simplelist);
        View emptyView = winView.findViewById(R.id.empty);
        // The empty view is shown whenever the list has no entries.
        lv.setEmptyView(emptyView);

        lv.setOnItemClickListener(new AudioFileClickListener(this));
        List<Map<String, Object>> data = new ArrayList<>();
        if (SampleDir != null) {
            // listFiles returns null on an I/O error or when SampleDir is not a directory, hence
            // the null check.
            File[] contents = SampleDir.listFiles(filefilter);
            if (contents != null) {
                if (contents.length > 0) {
                    for (File item : contents) {
                        data.add(buildFileEntry(item));
                    }
                }
            }
        }
        refreshList(data);
        // The tag keeps the list the adapter was built from, so stopRecording can add to it and
        // rebuild.
        lv.setTag(data);
        recordButton = (ImageView) winView.findViewById(R.id.mediarecorder1_AudioStartBtn);
        timeView = (TextView) winView.findViewById(R.id.recordtime);
        recordButton.setOnClickListener(new RecorderToggleListener(this));
        recordButton.setEnabled(true);
        // Theme 2 recolors the time text, the button and the list. Other themes keep the layout's
        // colors.
        if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
            timeView.setBackgroundColor(Color.WHITE);
            timeView.setTextColor(Color.BLACK);
            recordButton.setBackgroundColor(Color.rgb(21, 201, 233));
            recordButton.setImageResource(R.drawable.recordstart2);
            lv.setBackgroundColor(Color.rgb(21, 201, 233));
        }
    }

    @Override
    public final int b() {
        return R.drawable.exit;
    }

    @Override
    public final int b(int id) {
        // Base flags are a, f and g. pinch adds l, keepInsideScreen adds j, and focusable 1, the stored
        // default, adds i.
        int decorations = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g;
        if (pinch) {
            decorations |= wei.mark.standout.a.a_2.l | wei.mark.standout.a.a_2.a;
        }
        if (keepInsideScreen)
            decorations |= wei.mark.standout.a.a_2.j;
        if (focusable == 1) {
            decorations |= wei.mark.standout.a.a_2.i;
        }
        return decorations;
    }

    @Override
    public final Intent c(int id) {
        return StandOutWindow.c(this, getClass(), id);
    }

    @Override
    public final Animation c() {

        // When the animation preference is off, this and the other animation callbacks return
        // null.
        if (animation) {
            return AnimationUtils.loadAnimation(this, R.drawable.animation2);
        } else {
            return null;
        }
    }

    @Override
    public final int d() {
        return R.drawable.micbubble;
    }

    @Override
    public final Animation d(int id) {
        if (animation) {
            // o(id) picks between the two entrance animations: true loads slide_in_left, false
            // loads animation1.
            boolean onright = o(id);
            Animation myFadeInAnimation = null;
            if (onright) {
                myFadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            } else {
                myFadeInAnimation = AnimationUtils.loadAnimation(this, R.drawable.animation1);
            }
            return myFadeInAnimation;
        } else {
            return null;
        }

    }

    @Override
    public final int e() {
        // Reads the same themes preference as refreshList, and parseInt throws on non-numeric
        // text.
        return Integer.parseInt(settings.getString("themes", "2"));
    }

    @Override
    public final List<wei.mark.standout.p> e(int id) {
        List<wei.mark.standout.p> items = new ArrayList<>();
        // p(id) looks up the window that both menu tasks act on.
        Window win = this.p(id);
        // saveLocationLabel and resizeLabel are set in a(int, FrameLayout) and are null if this
        // runs first.
        items.add(new wei.mark.standout.p(this, R.drawable.relocate, saveLocationLabel, new RecordPositionSaver(this, win)));
        items.add(new wei.mark.standout.p(this, R.drawable.resize, resizeLabel, new SaveRecorderSizeTask(this, win)));
        return items;
    }

    @Override
    public final int f() {
        // bubblesize is read as an int, unlike the string-valued list preferences parsed
        // elsewhere.
        return settings.getInt("bubblesize", 40);
    }

    @Override
    public final boolean g() {
        return doubleTapHide;
    }

    @Override
    public final String h() {
        return "Recorder";
    }

    @Override
    public final boolean i() {
        return doubleTapClose;
    }

    @Override
    public final boolean j() {
        return focusOnTouch;
    }

    @Override
    public final int k() {
        return resizeType;
    }

    @Override
    public final int l() {
        return R.drawable.micicon;
    }

    @Override
    public final int m() {
        return R.drawable.micnotif;
    }

    @Override
    public final String n() {
        return "Recorder" + " Hidden";
    }

    @Override
    public final String o() {
        return "Click to restore: " + "Recorder";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The "option" file holds window geometry, and the default shared preferences hold
        // behavior settings.
        pref = getSharedPreferences("option", MODE_PRIVATE);
        prefeditor = pref.edit();
        // A stored record-* value comes first, then default-*, then 200 for width and height or
        // -2147483647 for x and y.
        dimensions[0] = pref.getInt("record-width", pref.getInt("default-width", 200));
        dimensions[1] = pref.getInt("record-height", pref.getInt("default-height", 200));
        dimensions[2] = pref.getInt("record-x", pref.getInt("default-x", -2147483647));
        dimensions[3] = pref.getInt("record-y", pref.getInt("default-y", -2147483647));
        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animation = settings.getBoolean("animation", true);
        pinch = settings.getBoolean("pinch", false);
        keepInsideScreen = settings.getBoolean("autside", false);
        // doubletap 2 sets doubleTapClose, 1 sets doubleTapHide, and the default 3 sets neither.
        int doubleTap = Integer.parseInt(settings.getString("doubletap", "3"));
        doubleTapClose = doubleTapHide = false;
        if (doubleTap == 2) {
            doubleTapClose = true;
        } else if (doubleTap == 1) {
            doubleTapHide = true;
        }
        // Like the other list preferences this is stored as a string and parsed, so non-numeric
        // text throws.
        resizeType = Integer.parseInt(settings.getString("resizetype", "1"));
        // focusable 2 turns on focusOnTouch, and 1 makes b(int) add flag i.
        focusable = Integer.parseInt(settings.getString("focusable", "1"));
        focusOnTouch = false;
        if (focusable == 2) {
            focusOnTouch = true;
        }
        // Every field is set before the base class handles the command, since callbacks such as
        // a(int) and b(int) read them.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final Animation p() {
        if (animation) {
            return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        } else {
            return null;
        }
    }

}
