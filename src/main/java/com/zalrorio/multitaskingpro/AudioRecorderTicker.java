/*
 * Keeps the recorder's elapsed-time label current. Each run measures SystemClock.uptimeMillis()
 * against recorder.startUptime, stores the difference in elapsedMillis and recordedMillis, and
 * shows it in timeView as zero-padded HH:MM:SS. It then posts itself to uiHandler with no delay,
 * so it reruns until it is removed from that handler.
 */
package com.zalrorio.multitaskingpro;

import android.os.SystemClock;

final class AudioRecorderTicker implements Runnable {
	 
    private AudioRecorderPopup recorder;
		
    AudioRecorderTicker(AudioRecorderPopup popup) {
	   this.recorder = popup;
    }

    @Override
    public final void run() {
	   recorder.elapsedMillis = (SystemClock.uptimeMillis() - recorder.startUptime);
	   recorder.recordedMillis = 0L + recorder.elapsedMillis;
	   int recordedSeconds = (int) (recorder.recordedMillis / 1000);
	   int recordedMinutes = recordedSeconds / 60;
	   int recordedHours = recordedMinutes  / 60; 
	   // Worked example: 3725000 ms gives 3725 s, 62 min and 1 h. The remainders leave 5 s and 2
	   // min, so the label reads 01:02:05. Hours are never wrapped.
	   recordedSeconds = recordedSeconds % 60;
	   recordedMinutes = recordedMinutes % 60;
	   recorder.timeView.setText(String.format("%02d", recordedHours) + ":" + String.format("%02d", recordedMinutes) + ":" + String.format("%02d", recordedSeconds));
	   recorder.uiHandler.postDelayed(this, 0);
    }      

}
