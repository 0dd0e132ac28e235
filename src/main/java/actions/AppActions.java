/*
 * Each method takes the calling activity and hands it to one exit: a view intent for the site
 * address, AppHelper's feedback mail or developer page, or the background-processing dialog.
 */
package actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.util.AppHelper;
import dialog.BackgroundProcessingDialog;

/**
 * The drawer's actions that leave the dashboard.
 */
public final class AppActions {

    private static final String WEB_VERSION_URL = "https://product-site.example/";

    public void openWebVersion(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_VERSION_URL)));
    }

    public void sendFeedback(Activity activity) {
        AppHelper.instance.sendFeedbackEmail(activity, null, null, null);
    }

    public void openMoreApps(Activity activity) {
        AppHelper.instance.openDeveloperPage(activity);
    }

    public void openBackgroundProcessing(Activity activity) {
        // The activity must be a FragmentActivity, because the dialog needs its support fragment
        // manager; any other Activity throws ClassCastException here.
        BackgroundProcessingDialog.Companion.show(((FragmentActivity) activity).getSupportFragmentManager());
    }
}
