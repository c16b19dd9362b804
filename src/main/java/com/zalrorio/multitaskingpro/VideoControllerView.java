/*
 * Shows an on-screen control bar for a PlayerControl: it inflates its layout, joins a host
 * ViewGroup at the bottom, and sends button, key and seek input to the player. setAnchorView
 * inflates the layout, and bindViews wires the buttons, seek bar and time labels to it.
 * setMediaPlayer supplies the player that updateProgress, doPauseResume and updatePausePlay read
 * and drive. showWithTimeout adds the bar to the anchor and posts handler messages, and hide
 * removes it again. Touches, trackball motion and most keys call showWithTimeout again. The bar
 * joins no view tree until setAnchorView has stored an anchor.
 */
package com.zalrorio.multitaskingpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

public class VideoControllerView extends FrameLayout {

    /**
     * Player being driven; set through setMediaPlayer, and every method that calls into it returns
     * early while it is null.
     */
    PlayerControl mPlayer;

	/**
	 * True while this view is a child of anchorView; it stops showWithTimeout from adding the view
	 * twice, and hide clears it.
	 */
	boolean isShowing;
    /**
     * While true, updateProgress leaves the bar and labels untouched and returns 0.
     */
    boolean isDragging;
    private ViewGroup anchorView;
    private View rootView;
    private ProgressBar progressBar;
    private TextView endTimeText;
    TextView currentTimeText;
	private Context context;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private ImageButton pauseButton;
    private ImageButton ffwdButton;
    private ImageButton rewButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    /**
     * Set by setPrevNextListeners; until then bindViews hides the next and prev buttons of a
     * controller built in code.
     */
    private boolean listenersSet;
    private View.OnClickListener nextListener;
    private View.OnClickListener prevListener;
    private boolean showRewFfwd;
    /**
     * Set only by the attribute constructor; when true, bindViews and setPrevNextListeners leave
     * button visibility to the layout.
     */
    private boolean fromXml;

    /**
     * Gets message 2 at once and message 1 after the timeout from showWithTimeout; hide takes
     * message 2 off the queue.
     */
    android.os.Handler handler = new ControllerHandler(this);

    public VideoControllerView(Context context) {
        this(context, true);
        Log.i("VideoControllerView", "VideoControllerView");
    }

    /**
     * XML path: rootView stays null until setAnchorView, so onFinishInflate binds nothing here.
     */
    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ControllerListener(this);
        rootView = null;
        this.context = context;
        showRewFfwd = true;
        fromXml = true;
        Log.i("VideoControllerView", "VideoControllerView");
    }

    /**
     * Code path: fromXml keeps its default false, so bindViews applies showRewFfwd and hides
     * next/prev until listeners arrive.
     */
    private VideoControllerView(Context context, boolean useFastForward) {
        super(context);
        new ControllerListener(this);
        this.context = context;
        showRewFfwd = true;
        Log.i("VideoControllerView", "VideoControllerView");
    }

    @android.annotation.SuppressLint("WrongViewCast")
    private void bindViews(View v) {
        pauseButton = (ImageButton) v.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseListener);
        }

        ffwdButton = (ImageButton) v.findViewById(R.id.ffwd);
        if (ffwdButton != null) {
            ffwdButton.setOnClickListener(ffwdListener);
            if (!fromXml) {
                ffwdButton.setVisibility(showRewFfwd ? View.VISIBLE : View.GONE);
            }
        }

        rewButton = (ImageButton) v.findViewById(R.id.rew);
        if (rewButton != null) {
            rewButton.setOnClickListener(rewListener);
            if (!fromXml) {
                rewButton.setVisibility(showRewFfwd ? View.VISIBLE : View.GONE);
            }
        }

        nextButton = (ImageButton) v.findViewById(R.id.next);
        // Next and prev start hidden for code-built controllers that have no handlers yet.
        if (nextButton != null && !fromXml && !listenersSet) {
            nextButton.setVisibility(View.GONE);
        }

        prevButton = (ImageButton) v.findViewById(R.id.prev);
        if (prevButton != null && !fromXml && !listenersSet) {
            prevButton.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // The bar counts in thousandths of the duration, the same scale updateProgress writes.
            progressBar.setMax(1000);
        }

        endTimeText = (TextView) v.findViewById(R.id.time);
        currentTimeText = (TextView) v.findViewById(R.id.time_current);
        // formatter writes into this builder, which is why stringForTime empties it before each
        // format.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Runs last so that listeners given earlier through setPrevNextListeners reach the freshly
        // found buttons.
        updatePrevNextEnabled();
    }

    /**
     * Splits milliseconds into fields and drops the hour field when it is zero; e.g. 3725000 ms is
     * 3725 s, shown as 1:02:05, while 65000 ms is shown as 01:05. Needs bindViews to have created
     * formatBuilder.
     */
    final String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;

        // Without this reset the Formatter would append to the previous result.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
    private void disableUnsupportedButtons() {
        if (mPlayer == null) {
            return;
        }
        // Every control is supported by the player, so no button is disabled.
    }

    /**
     * Scales position onto the 0–1000 bar; e.g. 30000 ms of 120000 ms gives 250. Returns the
     * position in ms, or 0 with no player or while dragging.
     */
    final int updateProgress() {
        if (mPlayer == null || isDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (progressBar != null) {
            // A duration of zero or less leaves the bar as it was and avoids dividing by zero.
            if (duration > 0) {
                // Multiplying as long keeps 1000 * position from passing the int limit, which it
                // would beyond about 2147483 ms.
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            progressBar.setSecondaryProgress(0);
        }

        if (endTimeText != null)
            endTimeText.setText(stringForTime(duration));
        if (currentTimeText != null)
            currentTimeText.setText(stringForTime(position));

        return position;
    }

    /**
     * Flips playback from the player's current state, then redraws the pause icon to match.
     */
    final void doPauseResume() {
        if (mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }


    /**
     * Attaches each stored listener and enables a button only when its listener is non-null.
     */
    private void updatePrevNextEnabled() {
        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
            nextButton.setEnabled(nextListener != null);
        }
        if (prevButton != null) {
            prevButton.setOnClickListener(prevListener);
            prevButton.setEnabled(prevListener != null);
        }
    }

    public final void show() {
        // Default display time of 3000 ms before message 1 is due.
        showWithTimeout(3000);
    }

    @SuppressWarnings("WeakerAccess")
    public final void showWithTimeout(int timeout) {
        // The view is added only once; later calls just refresh the icon and reschedule the
        // messages.
        if (!isShowing && anchorView != null) {
            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            disableUnsupportedButtons();

            // Full width, content height, pinned to the bottom of the anchor.
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            anchorView.addView(this, tlp);


            isShowing = true;
        }
        updatePausePlay();

        handler.sendEmptyMessage(2);
        // Removing before sending restarts the countdown on each call; with a timeout of 0 any
        // message 1 already pending stays queued.
        Message msg = handler.obtainMessage(1);
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    public final void hide() {

        if (anchorView == null) {
            return;
        }

        // If removal throws IllegalArgumentException, message 2 stays queued, but isShowing is
        // still cleared.
        try {
            anchorView.removeView(this);
            handler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        isShowing = false;
    }

    @SuppressWarnings("WeakerAccess")
    public final void updatePausePlay() {
        // The icon is set only once a layout, a pause button and a player all exist.
        if (rootView == null || pauseButton == null || mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            pauseButton.setImageResource(R.drawable.ic_media_pause);
        } else {
            pauseButton.setImageResource(R.drawable.ic_media_play);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no player, every key is consumed and nothing else happens.
        if (mPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Acts only on the first down event of a press, so a held key or its release never toggles
        // playback again.
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_SPACE:
            if (uniqueDown) {
                doPauseResume();
                showWithTimeout(3000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        case KeyEvent.KEYCODE_MEDIA_PLAY:
            if (uniqueDown && !mPlayer.isPlaying()) {
                mPlayer.start();
                updatePausePlay();
                showWithTimeout(3000);
            }
            return true;
        case KeyEvent.KEYCODE_MEDIA_STOP:
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
            if (uniqueDown && mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay();
                showWithTimeout(3000);
            }
            return true;
        case KeyEvent.KEYCODE_VOLUME_MUTE:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            // Volume keys take the normal dispatch without showing the bar.
            return super.dispatchKeyEvent(event);
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_MENU:
            if (uniqueDown) {
                hide();
            }
            return true;
        default:
            // Any other key shows the bar again, then takes the normal dispatch.
            showWithTimeout(3000);
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Field initializers run before any constructor body, so these listeners exist by the time
     * bindViews attaches them.
     */
    private View.OnClickListener pauseListener = new PauseClickListener(this);

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

    @SuppressWarnings("FieldCanBeLocal")
    private View.OnClickListener rewListener = new RewindClickListener(this);

    private View.OnClickListener ffwdListener = new FastForwardClickListener(this);

    @Override
    public void onFinishInflate() {
        // rootView is null here when inflated from XML, so binding waits for setAnchorView.
        if (rootView != null) {
            bindViews(rootView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showWithTimeout(3000);
        // Every touch shows the bar again and is consumed.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showWithTimeout(3000);
        // Trackball motion shows the bar but returns false, so the event is not consumed.
        return false;
    }

    /**
     * Stores the anchor and replaces all children with a fresh media_controller layout, rebinding
     * every view on each call; the anchor gains this view only in showWithTimeout.
     */
    public void setAnchorView(ViewGroup anchorView) {
        this.anchorView = anchorView;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so frameParams are applied when addView attaches it.
        View v = inflater.inflate(R.layout.media_controller, null);
        rootView = v;
        bindViews(v);
        addView(v, frameParams);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (ffwdButton != null) {
            ffwdButton.setEnabled(enabled);
        }
        if (rewButton != null) {
            rewButton.setEnabled(enabled);
        }
        if (nextButton != null) {
            // Next and prev also need a listener to be enabled.
            nextButton.setEnabled(enabled && nextListener != null);
        }
        if (prevButton != null) {
            prevButton.setEnabled(enabled && prevListener != null);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    public void setMediaPlayer(PlayerControl player) {
        mPlayer = player;
        // The icon refresh does nothing until setAnchorView has inflated the layout.
        updatePausePlay();
    }

    /**
     * Stores the handlers and, once a layout exists, enables them and shows the buttons for
     * code-built controllers; before that, bindViews picks the handlers up.
     */
    public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
        nextListener = next;
        prevListener = prev;
        listenersSet = true;

        if (rootView != null) {
            updatePrevNextEnabled();
            if (nextButton != null && !fromXml) {
                nextButton.setVisibility(View.VISIBLE);
            }
            if (prevButton != null && !fromXml) {
                prevButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
