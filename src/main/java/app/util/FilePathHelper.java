/*
 * Builds collision-free file paths in the app cache, the public Music folder and the public Movies
 * folder. It also checks whether a path exists and has an audio or video type Android recognizes.
 * All access goes through the static instance field, a Companion whose methods share no state.
 * Each get-unique method starts from name.format and, while that file exists, tries
 * name(1).format, name(2).format and so on, returning the first path that does not exist yet. The
 * Music and Movies variants first create their StoragePaths folder if it is missing, but none of
 * the methods creates the returned file itself.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public final class FilePathHelper {

  public static final FilePathHelper.Companion instance = new FilePathHelper.Companion();

  public static final class Companion {

    private Companion() {
    }

    /**
     * The cache directory is logged on every call, and the unique-path loop calls this once per
     * candidate.
     */
    private String getTempLocation(Context context) {
      String tempLocationPath = context.getCacheDir().getAbsolutePath();
      Log.d("LocationHelper", "getTempLocation: " + tempLocationPath);
      return tempLocationPath;
    }

    /**
     * Example: with cache/clip.wav and cache/clip(1).wav present, the first check fails and index
     * 1 gives clip(1).wav, which also exists. Index 2 then gives clip(2).wav, which is returned.
     * The format is appended after a dot, so pass "wav", not ".wav".
     */
    public final String getUniqueTempFilePath(String fileName, String format, Context context) {
      StringBuilder builder = new StringBuilder()
              .append(getTempLocation(context))
              .append(File.separator)
              .append(fileName)
              .append('.')
              .append(format);
      String filePath = builder.toString();
      int index = 1;
      File file;
      // The for-update increments index after each candidate, so numbering starts at 1 and no
      // number is tried twice.
      for (file = new File(filePath); file.exists(); ++index) {
        StringBuilder candidate = new StringBuilder()
                .append(getTempLocation(context))
                .append(File.separator)
                .append(fileName)
                .append('(')
                .append(index)
                .append(')')
                .append('.')
                .append(format);

        String candidatePath = candidate.toString();
        filePath = candidatePath;
        file = new File(candidatePath);
      }

      return filePath;
    }

    /**
     * Creates the Music folder, with any missing parents, when it is absent and returns its
     * absolute path from StoragePaths.
     */
    private String ensureMusicDirectory(Context context) {
      String filePath = StoragePaths.instance.getMusicFolderPath();
      File file = new File(StoragePaths.instance.getMusicFolderPath());
      if (!file.exists()) {
        file.mkdirs();
      }

      return filePath;
    }

    private String ensureMoviesDirectory(Context context) {
      String filePath = StoragePaths.instance.getMoviesFolderPath();
      File file = new File(StoragePaths.instance.getMoviesFolderPath());
      if (!file.exists()) {
        file.mkdirs();
      }

      return filePath;
    }

    /**
     * A null path counts as missing, so isOutputFormatSupportedByOS also returns false for null.
     */
    public final boolean fileExists(String filePath) {
      if (filePath == null) {
        return false;
      }
      return (new File(filePath)).exists();
    }

    /** True when the file exists and Android knows its extension as audio or video. */
    public final boolean isOutputFormatSupportedByOS(String filePath) {
      if (!fileExists(filePath)) {
        return false;
      }
      // The extension is taken from the file URI string and lowercased with Locale.US, so CLIP.MP4
      // is looked up the same way as clip.mp4.
      String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(filePath)).toString());
      String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(java.util.Locale.US));
      return mime != null && (mime.startsWith("audio/") || mime.startsWith("video/"));
    }

    /**
     * Same numbering as the temp variant, but in the Music folder, whose existence is checked
     * again before every candidate is built.
     */
    public final String getUniqueMusicFilePath(String fileName, String format, Context context) {

      String filePath = ensureMusicDirectory(context)
              + File.separator
              + fileName
              + '.'
              + format;
      File file = new File(filePath);
      int index = 1;
      while (file.exists()) {
        String candidatePath = ensureMusicDirectory(context)
                + File.separator
                + fileName
                + '('
                + index
                + ')'
                + '.'
                + format;
        filePath = candidatePath;
        file = new File(candidatePath);
        ++index;
      }

      return filePath;
    }

    /**
     * Movies counterpart of getUniqueMusicFilePath; for example, video.mp4 already taken gives
     * video(1).mp4.
     */
    public final String getUniqueMoviesFilePath(String fileName, String format, Context context) {

      String filePath = ensureMoviesDirectory(context)
              + File.separator
              + fileName
              + '.'
              + format;
      File file = new File(filePath);
      int index = 1;
      while (file.exists()) {
        String candidatePath = ensureMoviesDirectory(context)
                + File.separator
                + fileName
                + '('
                + index
                + ')'
                + '.'
                + format;
        filePath = candidatePath;
        file = new File(candidatePath);
        ++index;
      }

      return filePath;
    }
  }
}
