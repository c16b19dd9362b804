package com.zalrorio.multitaskingpro;

/**
 * Playback contract handed to the controller through setMediaPlayer; VideoPreparedListener passes
 * VideoPlayerPopup as one.
 */
public interface PlayerControl 
{
	/**
	 * Start the video to be played
	 */
	void start();
	/**
	 * Pause the video playback
	 */
	void pause();
	/**
	 * Get the duration of the video which is being played
	 * @return Duration of video
	 */
	int getDuration();
	/**
	 * Get the position which the video is currently at
	 * @return Current position of the video
	 */
	int getCurrentPosition();
	/**
	 * Seek to the given position
	 * @param position Position to seek to
	 */
	void seekTo(int position);
	/**
	 * Test if the video is currently playing
	 * @return True if the video is currently playing
	 */
	boolean isPlaying();
}
