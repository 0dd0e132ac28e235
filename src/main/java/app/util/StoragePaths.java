/*
 * Computes the app's storage locations once, when the class loads. These are absolute Music and
 * Movies subfolder paths under the public external storage directories, matching relative paths
 * and a log file path in Documents. It also holds the free-minute allowance. FilePathHelper
 * creates and names files in the absolute folders, and SubscriptionManager turns getFreeMinutes
 * into a new user's starting balance.
 */
package app.util;

import android.os.Environment;

import java.io.File;

/**
 * Singleton class to store the constant file path values
 */
public final class StoragePaths {

  public static final StoragePaths instance = new StoragePaths();

    private static final String musicFolderPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath()
            + File.separator
            + "NoiseReducer";

    /**
     * Same subfolder as musicFolderPath, but starting at the DIRECTORY_MUSIC name instead of the
     * storage root.
     */
    private static final String relativeMusicPath = Environment.DIRECTORY_MUSIC
            + File.separator + "NoiseReducer";
    private static final String moviesFolderPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath()
            + File.separator
            + "NoiseReducer";

    private static final String relativeMoviesPath = Environment.DIRECTORY_MOVIES
            + File.separator + "NoiseReducer";
    private static final String logFilePath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + ".noise_reducer_v2_log.txt";

    /**
     * Ten minutes becomes 600000 ms, the default total in SubscriptionManager.getBalanceUsage.
     */
    private static long freeMinutes = 10;

    private static boolean enabled = true;

    private StoragePaths() {
    }

    public long getFreeMinutes() {
        return freeMinutes;
    }

    public String getMusicFolderPath() {
        return musicFolderPath;
    }

    public String getRelativeMusicPath() {
        return relativeMusicPath;
    }

    public String getMoviesFolderPath() {
        return moviesFolderPath;
    }

    public String getRelativeMoviesPath() {
        return relativeMoviesPath;
    }
}
