/*
 * Holds three prompt texts read once from the app's string resources and hands them out through
 * the static instance Companion. The static initializer runs when the class is first used,
 * including the first access to instance. The application context from CustomApplication must
 * therefore already be available at that point. The texts are never reloaded, so a later locale
 * change does not reach them.
 */
package app.util;

import com.draranor.audio_video_noise_reducer.R;
import com.draranor.noisereducer.CustomApplication;

public final class PromptMessages {

  public static final PromptMessages.Companion instance = new PromptMessages.Companion();

  private static String freeFiveMinutesMessage;

  private static String lowBalanceMessage;
  private static String watchAdMessage;

  static {
    freeFiveMinutesMessage = CustomApplication.Companion.getAppContext().getString(R.string.free_five_minutes);
    lowBalanceMessage = CustomApplication.Companion.getAppContext().getString(R.string.low_balance);
    // This text is formatted with the fixed value 5 as its argument.
    watchAdMessage = CustomApplication.Companion.getAppContext().getString(R.string.purchase_premium_watch_ad, 5L);
  }

  public static final class Companion {
    private Companion() {
    }

    public final String getFreeFiveMinutesMessage() {
      return freeFiveMinutesMessage;
    }

    public final String getLowBalanceMessage() {
      return lowBalanceMessage;
    }

    public final String getWatchAdMessage() {
      return watchAdMessage;
    }
  }
}
