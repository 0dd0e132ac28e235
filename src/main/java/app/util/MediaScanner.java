/*
 * Registers one file with Android's media index in two ways at once: through a
 * MediaScannerConnection and through an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast. scanFile stores
 * the path in pendingPath and opens a connection. The shared client listener then scans
 * pendingPath with the fixed mimeType once connected, and disconnects when that scan completes.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public final class MediaScanner {

  private final String mimeType;

  private MediaScannerConnection connection;

  /**
   * Last path handed to scanFile; the listener reads it when the connection comes up.
   */
  private String pendingPath;

  private final MediaScannerConnection.MediaScannerConnectionClient clientListener;

  public MediaScanner(String mimeType) {
    this.mimeType = mimeType;
    this.clientListener = new MediaScannerConnection.MediaScannerConnectionClient() {
      @Override
      public void onMediaScannerConnected() {
        if (connection.isConnected()) {
          connection.scanFile(pendingPath, mimeType);
        }

      }

      @Override
      public void onScanCompleted(String paths, Uri uri) {
        connection.disconnect();
      }
    };
  }

  private final void sendScanBroadcast(Context context, String path) {
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    intent.setData(Uri.fromFile(new File(path)));
    context.sendBroadcast(intent);
  }

  public final void scanFile(Context context, String path) {
    // A path that was already handed to the scanner is not scanned again
    if (pendingPath == null || !pendingPath.equals(path)) {
        pendingPath = path;
        try {
          // connection must be assigned before connect(), because both listener callbacks read
          // this field.
          connection = new  MediaScannerConnection(context, clientListener);
          connection.connect();
          sendScanBroadcast(context, path);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }
  }
