/*
 * Asks the system media scanner to index one file: the constructor connects, the connected
 * callback scans the file's absolute path, and the completion callback disconnects.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

final class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
   private File file;
   private MediaScannerConnection scanner;

   public MediaScanHelper(PaintPopup paintPopup, Context context, File file) {
      this.file = file;
      this.scanner = new MediaScannerConnection(context, this);
      this.scanner.connect();
   }

   @Override
   public final void onMediaScannerConnected() {
      // A null MIME type makes the scanner infer the type from the file extension.
      this.scanner.scanFile(this.file.getAbsolutePath(), null);
   }

   @Override
   public final void onScanCompleted(String path, Uri uri) {
      this.scanner.disconnect();
   }
}
