/*
 * Groups app-wide helpers in one stateless singleton object: prompt and ad pacing driven by
 * counters in PrefsManager and intervals from AppInitializer, unit and duration formatting, and
 * launchers that build Intents for the store, the feedback email and file sharing. Both pacing
 * checks read and then rewrite their stored counters, so each call can change the next call's
 * answer. The feedback email ends with the report from buildDeviceInfo and passes every piece
 * through encodeMailValue. showToast relies on isContextAlive to skip toasts for a finishing or
 * destroyed Activity.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;

import com.draranor.audio_video_noise_reducer.R;
import com.draranor.noisereducer.data.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import feedback.OptionsModel;
import kotlin.text.StringsKt;
import startup.AppInitializer;
import kotlin.jvm.internal.Intrinsics;

public final class AppHelper {
    /**
     * Single shared instance; AppHelperImpl has a private constructor, so it is created only
     * inside AppHelper.
     */
    public static final AppHelperImpl instance = new AppHelperImpl();

    public static final class AppHelperImpl {
        private AppHelperImpl() {
        }

        /**
         * Returns false at once after a five-star rating. Otherwise a count is due when it is 1 or
         * a positive multiple of the interval. For example, with an interval of 5, a count of 10
         * is due and a count of 7 is not. A due result stores the interval as the new count, so 10
         * becomes 5.
         */
        public boolean isRateUsDue() {
            PrefsManager mPrefsManager = PrefsManager.instance;

            if (mPrefsManager.isRatedFiveStar()) {
                return false;
            }
            int count = mPrefsManager.getRateUsProcessCount();
            int interval = AppInitializer.INSTANCE.getRateUsInterval();
            // 43 is this build's version code
            if (mPrefsManager.getFeedbackSentStatus() >= 43) {
                interval = AppInitializer.INSTANCE.getRateUsIntervalNew();
            }
            // due on the first count and on every non-zero multiple of the interval
            if ((count != 1) && ((count % interval != 0) || count == 0)) {
                return false;
            } else {
                mPrefsManager.setRateUsProcessCount(interval);
                return true;
            }
        }

        /**
         * Only free users with a non-zero session count can get an ad. The stored count is
         * replaced by its remainder: with an interval of 3, a count of 6 stores 0 and returns
         * true, while a count of 4 stores 1 and returns false.
         */
        public boolean shouldShowAd() {
            PrefsManager mPrefsManager = PrefsManager.instance;
            int count = mPrefsManager.getSessionCount();
            boolean isFreeUser = User.Companion.getUserType().getValue() == User.Type.FREE;
            if (isFreeUser && count != 0) {
                int mod = count % AppInitializer.INSTANCE.getAdInterval();
                mPrefsManager.setSessionCount(mod);
                return mod == 0;
            }
            return false;
        }

        /**
         * Uses decimal megabytes, so 2,500,000 bytes gives 2.5.
         */
        public float toMegabytesFloat(long convertibleValue) {
            return (float) (convertibleValue / 1000000.0);
        }

        public void openDeveloperPage(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String url = "http://play.google.com/store/search?q=pub:Example.Studio";
            // NEW_TASK lets a non-Activity context start the intent, and CLEAR_TASK clears the
            // task it lands in.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }

        /**
         * Each field subtracts the larger units already counted. For example, 3,725,000 ms gives 1
         * hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05". Hours are not
         * wrapped, so 100 hours or more print three or more digits.
         */
        public String formatDuration(long videoDuration) {
            Object[] values = new Object[3];
            values[0] = TimeUnit.MILLISECONDS.toHours(videoDuration);
            values[1] = TimeUnit.MILLISECONDS.toMinutes(videoDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(videoDuration));
            values[2] = TimeUnit.MILLISECONDS.toSeconds(videoDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoDuration));
            String formattedDuration = String.format("%02d:%02d:%02d", Arrays.copyOf(values, 3));
            Intrinsics.checkNotNullExpressionValue(formattedDuration, "format(format, *args)");
            return formattedDuration;
        }

        public String buildDeviceInfo() {
            // The version code 43 here is the same number isRateUsDue compares the feedback status
            // against.
            String deviceInfo = "\n             Additional Information:\n             Device Brand: " + Build.BRAND + "\n             Device Model: " + Build.MODEL + "\n             API Version: " + Build.VERSION.SDK_INT + "\n             Version Code: " + 43 + "\n             Version Name: " + "3.0.0" + "\n             \n             ";
            // trimIndent drops the common leading spaces and the blank first and last lines,
            // leaving one field per line.
            return StringsKt.trimIndent(deviceInfo);
        }

        /**
         * Same decimal scale as toMegabytesFloat, but keeps double precision.
         */
        public double toMegabytes(double convertibleValue) {
            return convertibleValue / 1000000.0;
        }

        /**
         * MailTo.parse decodes the query before it splits it at '&' and '=', then decodes each
         * value again, so a value is encoded twice to come back whole.
         */
        private static String encodeMailValue(String value) {
            return Uri.encode(Uri.encode(value));
        }

        public void sendFeedbackEmail(Context context, List<OptionsModel> feedbackOptionsSelected, String feedbackText, Integer rating) {
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                // A null text is sent as an empty start of the body.
                String feedbackTextEncoded = encodeMailValue(feedbackText != null ? feedbackText : "");
                String issuesEncoded = "";
                if(feedbackOptionsSelected != null){
                    Iterator<OptionsModel> it = feedbackOptionsSelected.iterator();
                    while (it.hasNext()) {
                        OptionsModel feedbackOption = it.next();
                        // Each option adds its value followed by ", "; a null entry or a null
                        // value adds the text "null, ".
                        String feedbackOptionText = feedbackOption != null ? feedbackOption.getValue() : null;
                        issuesEncoded = issuesEncoded + encodeMailValue(feedbackOptionText + ", ");
                    }
                }

                String subject = encodeMailValue(
                        String.format(Locale.US,
                                "%s feedback | Version Name %s",
                                "Noise_Reducer_V2", "3.0.0"));
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // The body runs in this order: the feedback text, a blank line, the optional
                // rating, the optional issues line and then the device report.
                String uri = "mailto:support@mail" +
                        ".example" + "?subject=" + subject + "&body=" + feedbackTextEncoded + encodeMailValue("\n\n");
                if (rating != null) {
                    uri += encodeMailValue("Rating: " + rating + "\n");
                }
                if (!Intrinsics.areEqual(issuesEncoded, "")) {
                    uri += encodeMailValue("Issues: ") + issuesEncoded + encodeMailValue("\n\n");
                }
                uri += encodeMailValue(buildDeviceInfo());
                emailIntent.setData(Uri.parse(uri));
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no app handles mailto, nothing is started and no message is shown; only an
                // exception reaches the toast below.
                if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(emailIntent);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context,
                        context.getResources().getString(R.string.no_email_client_found),
                        Toast.LENGTH_LONG)
                        .show();
            }

        }

        public void shareFiles(Context context, ArrayList<Uri> uris, String mimeType) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(uris, "uris");
            try {

                ShareCompat.IntentBuilder intentBuilder = new ShareCompat.IntentBuilder(context).setType(mimeType).setChooserTitle(
                        "Share Using"
                );
                Intrinsics.checkNotNullExpressionValue(intentBuilder, "IntentBuilder(context)\n …ooserTitle(\"Share Using\")");
                Iterator it = uris.iterator();
                // The outer loop runs once: after every Uri is added as a stream, it starts the
                // chooser and breaks.
                while(true) {
                    while(it.hasNext()){
                        Uri uri = (Uri)it.next();
                        intentBuilder.addStream(uri);
                    }
                    // The read grant lets the chosen app open the shared content Uris.
                    Intent intent = intentBuilder.createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                    break;
                }

            } catch (ActivityNotFoundException e) {
                // no app can handle the share intent
            } catch (SecurityException e){
                // a shared uri could not be granted
            }

        }

        public void openPlayStore(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String appPackageName = "com.example.audio_video_noise_reducer";
            // Tries the market scheme first; if no app handles it, the catch below opens the web
            // details page instead.
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        /**
         * type is passed on as the Toast duration, such as Toast.LENGTH_SHORT.
         */
        public void showToast(Context context, String message, int type) {
            if (isContextAlive(context, null)) {
                Toast.makeText(context, message, type).show();
            }

        }

        /**
         * Returns false for a null context or a finishing or destroyed Activity. When a fragment
         * is given, it must also be added, not being removed, not detached and not past saving its
         * state. A context that is not an Activity only needs to be non-null.
         */
        public boolean isContextAlive(Context parentContext, Fragment frag) {
            if (parentContext instanceof Activity) {
                Activity activity = (Activity) parentContext;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return false;
                }
            }
            return parentContext != null && (frag == null || (frag.isAdded() && !frag.isRemoving() && !frag.isDetached() && !frag.isStateSaved()));
        }

        /**
         * The flag stays on the window until a call with keep false clears it.
         */
        public void setKeepScreenOn(Activity activity, boolean keep) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Window window = activity.getWindow();
            if (keep) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
