package com.zalrorio.multitaskingpro;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the stopwatch's time. StopwatchPopup starts it and binds to it, so the time runs on while
 * the window is closed.
 */
public class StopwatchService extends Service {

	public class StopwatchBinder extends Binder {
		StopwatchService getService() {
			return StopwatchService.this;
		}
	}

	private final IBinder binder = new StopwatchBinder();
	private boolean running;
	// elapsedRealtime of the last start, and the time run before it
	private long startedAt;
	private long elapsedBefore;
	private final List<Long> laps = new ArrayList<Long>();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		if (!running) {
			startedAt = SystemClock.elapsedRealtime();
			running = true;
		}
	}

	public void pause() {
		elapsedBefore = getElapsedTime();
		running = false;
	}

	public void reset() {
		elapsedBefore = 0;
		startedAt = SystemClock.elapsedRealtime();
		laps.clear();
	}

	public void lap() {
		laps.add(getElapsedTime());
	}

	private long getElapsedTime() {
		return running ? elapsedBefore + SystemClock.elapsedRealtime() - startedAt : elapsedBefore;
	}

	/** The elapsed time as hours:minutes:seconds.tenths, e.g. 00:01:05.3. */
	public String getFormattedElapsedTime() {
		long tenths = getElapsedTime() / 100;
		return String.format(Locale.US, "%02d:%02d:%02d.%d", tenths / 36000, tenths / 600 % 60, tenths / 10 % 60, tenths % 10);
	}
}
