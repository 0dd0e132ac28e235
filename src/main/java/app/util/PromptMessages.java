package app.util;

import com.draranor.audio_video_noise_reducer.R;
import com.draranor.noisereducer.CustomApplication;

public final class PromptMessages {

  public static final PromptMessages.Companion instance = new PromptMessages.Companion();

  private static String freeFiveMinutesMessage;

  private static String lowBalanceMessage;
  private static String watchAdMessage;

  static {
    String message = CustomApplication.Companion.getAppContext().getString(R.string.free_five_minutes);
    freeFiveMinutesMessage = message;
    message = CustomApplication.Companion.getAppContext().getString(R.string.low_balance);
    lowBalanceMessage = message;
    message = CustomApplication.Companion.getAppContext().getString(R.string.purchase_premium_watch_ad, 5L);
    watchAdMessage = message;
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
