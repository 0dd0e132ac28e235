/*
 * Wraps one private SharedPreferences file named APP_DATA behind typed getters and setters. It
 * holds app state: session and rating counters, purchase flags, denoise file locations, input file
 * details and process status. The SharedPreferences handle is static and set only by init, so init
 * must run before any other call, or the first read or write fails on a null handle. Every setter
 * writes with apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsManager {

  /**
   * Shared by every caller through the singleton; calling init again fetches the same APP_DATA
   * file.
   */
  private static SharedPreferences preferences;

  public static final PrefsManager instance = new PrefsManager();

  private PrefsManager() {

  }

  public void init(Context context) {
    preferences =
        context.getSharedPreferences("APP_DATA",
            Context.MODE_PRIVATE);
  }

  /**
   * SubscriptionManager also stores its balance numbers here, as decimal strings, through this
   * method.
   */
  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }

  public String getString(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  public void putInt(String key, int value) {
    preferences.edit().putInt(key, value).apply();
  }

  public int getInt(String key, int defaultValue) {
    return preferences.getInt(key, defaultValue);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }

  public boolean isRatedFiveStar() {
    return getBoolean("is_rated_five_star", false);
  }

  /**
   * -1 marks a session count that was never stored, distinct from a stored 0.
   */
  public int getSessionCount() {
    return getInt("session_count_key", -1);
  }

  public void setSessionCount(int sessionCount) {
    putInt("session_count_key", sessionCount);
  }

  public void setLifetimeStatus(boolean status) {
    putBoolean("lifetime_status", status);
  }

  public void setSubscriptionStatus(boolean status) {
    putBoolean("subscription_status", status);
  }

  public void setFeedbackSentStatus(int status) {
    putInt("feedback_sent_status", status);
  }

  public void setRatedFiveStar(boolean status) {
    putBoolean("is_rated_five_star", status);
  }

  public void setMediaFileType(String mediaFileType) {
    putString("mediaFileType", mediaFileType);
  }

  /**
   * Null when never set, unlike the input file name and URI getters, which default to an empty
   * string.
   */
  public String getMediaFileType() {
    return getString("mediaFileType", null);
  }

  public int getFeedbackSentStatus() {
    return getInt("feedback_sent_status", 0);
  }

  public void setDenoiseFileLocation(String denoiseFileLocation) {
    putString("denoiseFileLocation", denoiseFileLocation);
  }

  public String getDenoiseFileLocation() {
    return getString("denoiseFileLocation", null);
  }

  /**
   * The stored key keeps its own spelling, denoisedOutPutFileLocationTargetedType, which differs
   * from the method name; renaming the key would leave existing stored values unread.
   */
  public void setDenoisedOutputTargetedType(String denoisedOutPutFileLocationTargetedType) {
    putString("denoisedOutPutFileLocationTargetedType",
        denoisedOutPutFileLocationTargetedType);
  }

  public String getDenoisedOutputTargetedType() {
    return getString("denoisedOutPutFileLocationTargetedType", null);
  }

  public void setDenoiseWavFileLocation(String denoiseWavFileLocation) {
    putString("denoiseWavFileLocation", denoiseWavFileLocation);
  }

  public String getDenoiseWavFileLocation() {
    return getString("denoiseWavFileLocation", null);
  }

  public void setDenoiseFileName(String denoiseFileName) {
    putString("denoiseFileName", denoiseFileName);
  }

  public String getDenoiseFileName() {
    return getString("denoiseFileName", null);
  }

  public void setInputFileName(String inputFileName) {
    putString("inputFileName", inputFileName);
  }

  public String getInputFileName() {
    return getString("inputFileName", "");
  }

  /**
   * Stored under inputFileURI with upper-case URI, so the key differs from the parameter name.
   */
  public void setInputFileUri(String inputFileUri) {
    putString("inputFileURI", inputFileUri);
  }

  public String getInputFileUri() {
    return getString("inputFileURI", "");
  }

  /**
   * The flag is persisted, so a true value survives the process ending until
   * setProcessRunning(false) is called.
   */
  public boolean isProcessRunning() {
    return getBoolean("isProcessRunningKey", false);
  }

  public void setProcessRunning(boolean processRunning) {
    putBoolean("isProcessRunningKey", processRunning);
  }

  public void setProcessCancelClicked(boolean processCancelClicked) {
    putBoolean("process_cancel_clicked_key", processCancelClicked);
  }

  public boolean isProcessCancelClicked() {
    return getBoolean("process_cancel_clicked_key", false);
  }

  public int getRateUsProcessCount() {
    return getInt("rate_us_process_count", 0);
  }

  public void setRateUsProcessCount(int rateUsProcessCount) {
    putInt("rate_us_process_count", rateUsProcessCount);
  }

  /**
   * Defaults to true, so the dialog may show until it is turned off explicitly.
   */
  public boolean canShowBackgroundEnableDialog() {
    return getBoolean("can_show_background_enable_dialog", true);
  }

  public void setCanShowBackgroundEnableDialog(boolean isEnabled) {
    putBoolean("can_show_background_enable_dialog", isEnabled);
  }
}
