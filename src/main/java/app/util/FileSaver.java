/*
 * Helpers for saved media: registering a file with the media scanner, splitting a file name,
 * reading a media duration and mapping extensions to MIME types or supported formats. Callers use
 * the static instance Companion, whose methods keep no state between calls. scanMediaFile derives
 * a MIME type through getMimeType and hands it, with the path, to a new MediaScanner.
 */
package app.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.draranor.noisereducer.data._enum.FileFormat;

import java.io.IOException;
import java.util.Locale;

public final class FileSaver {

    public static final FileSaver.Companion instance = new FileSaver.Companion();

  public static final class Companion {
    public final void scanMediaFile(Context context, String filePath) {
      // The substring starts at the last dot and keeps it, so /a/b.mp3 gives .mp3. With no dot the
      // whole path is used, because -1 is raised to 0. A fresh MediaScanner per call means its
      // repeat-path check never spans two calls.
      String extension = filePath.substring(Math.max(filePath.lastIndexOf("."), 0));
      new MediaScanner(getMimeType(extension)).scanFile(context, filePath);
    }

    /**
     * Splits at the last dot: song.live.mp3 gives song.live or mp3. A name without a dot gives
     * itself as the name and an empty extension.
     */
    public final String getFileNameOrExtension(String fileNameWithExtension, boolean getName) {
      int dot = fileNameWithExtension.lastIndexOf(".");
      String fileName = dot < 0 ? fileNameWithExtension : fileNameWithExtension.substring(0, dot);
      String ext = dot < 0 ? "" : fileNameWithExtension.substring(dot + 1);
      return getName ? fileName : ext;
    }

    /**
     * Returns 0 when the source cannot be opened, has no duration entry or holds a non-numeric
     * value, because every Exception in the inner block is caught. The retriever is released in
     * all cases.
     */
    public final long getDurationMillis(Uri uri, Context context) {
      try {
        MediaMetadataRetriever retriever = null;

        long duration;
        try {
          retriever = new MediaMetadataRetriever();
          retriever.setDataSource(context, uri);
          String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          duration = Long.parseLong(durationStr != null ? durationStr : "0");
        } catch (Exception e) {
          duration = 0L;
        } finally {
          if (retriever != null) {
            retriever.release();
          }
        }

        return duration;
      } catch (IOException e) {
        // release() declares IOException; it is passed on without being declared here
        throw rethrowUnchecked(e);
      }
    }

    /**
     * Returns null when Android has no MIME type for the extension taken from the url.
     */
    public final String getMimeType(String url) {
      String extension = MimeTypeMap.getFileExtensionFromUrl(url);
      return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Compares the argument with each constant's lowercased toString, so an upper-case argument
     * never matches. Any unmatched value falls back to mp4.
     */
    public final String getSupportedFormat(String fileExtension) {
      FileFormat[] list = FileFormat.values();
      int count = list.length;

      for (int i = 0; i < count; ++i) {
        FileFormat format = list[i];
        String formatName = format.toString().toLowerCase(Locale.US);
        if (formatName.equals(fileExtension)) {
          return fileExtension;
        }
      }

      return FileFormat.MP4.toString().toLowerCase(Locale.US);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
    }

    private Companion() {
    }
  }
}
