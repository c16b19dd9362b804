package com.zalrorio.multitaskingpro;

import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import wei.mark.standout.StandOutWindow;

final class JpegSaveCallback implements Camera.PictureCallback
{
    private CameraPopup popup;
    
    JpegSaveCallback(CameraPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public final void onPictureTaken(final byte[] data, final Camera camera) {
        // One timestamp so the toast names the file that was written
        final long timestamp = System.currentTimeMillis();
        boolean saved = false;
        try {
            // Creates the Multitasking/Photos folders under external storage on first use. Later
            // captures reuse them.
            this.popup.saveDir = new File(Environment.getExternalStorageDirectory(), "Multitasking");
            if (!this.popup.saveDir.exists()) {
                this.popup.saveDir.mkdir();
            }
            this.popup.photosDir = new File(this.popup.saveDir, "Photos");
            if (!this.popup.photosDir.exists()) {
                this.popup.photosDir.mkdir();
            }
            // The file is named by the shared millisecond timestamp, giving a path like
            // Multitasking/Photos/<millis>.jpg.
            final FileOutputStream fileOutputStream = new FileOutputStream(String.format(this.popup.photosDir + "/%d.jpg", timestamp));
            fileOutputStream.write(data);
            fileOutputStream.close();
            saved = true;
            Log.d("Log", "onPictureTaken - wrote bytes: " + data.length);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        finally {
            // The finally block runs even when writing failed, so a toast and the preview restart
            // always happen: a failed write shows the red no-storage toast. The external storage
            // prefix is cut from the path, so "/storage/emulated/0/Multitasking/Photos/5.jpg"
            // shows as "/Multitasking/Photos/5.jpg".
            if (saved) {
                this.popup.optionEditor.putString("Toast", this.popup.saveLabel + " " + String.format(this.popup.photosDir + "/%d.jpg", timestamp).replace(Environment.getExternalStorageDirectory().getPath(), ""));
                this.popup.optionEditor.putInt("ToastColor", Color.GREEN);
            } else {
                this.popup.optionEditor.putString("Toast", this.popup.getResources().getString(R.string.nomemory));
            }
            this.popup.optionEditor.commit();
            StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
            // Taking a picture stops the preview, so it must be restarted here or the view stays
            // frozen.
            this.popup.camera.startPreview();
        }
        Log.d("Log", "onPictureTaken - jpeg");
    }
}
