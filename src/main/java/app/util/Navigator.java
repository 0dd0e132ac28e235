/*
 * All navigation goes through the single Companion instance. openDashboard and openProcessing pass
 * the launch intent's data Uri on as a string extra. openDashboard always finishes the caller,
 * openProcessing only when killOrigin is true, and openPurchaseScreen never does.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity.DashboardScreenActivity;
import com.draranor.noisereducer.ui.screens.deepLinkScreen.DeepLinkActivity;
import com.draranor.noisereducer.ui.screens.processingScreen.activity.ProcessingActivity;
import com.draranor.noisereducer.ui.screens.purchaseScreen.view.PurchaseScreenActivity;

public final class Navigator {

  public static final Navigator.Companion instance = new Navigator.Companion();

  public static final class Companion {

    public final void openDashboard(Activity activity) {
      Intent intent = new Intent(activity,DashboardScreenActivity.class);
      Intent launchIntent = activity.getIntent();
      Uri data = launchIntent != null ? launchIntent.getData() : null;
      if (data != null) {
        intent.putExtra("deep_link_uri", data.toString());
      }

      activity.startActivity(intent);
      activity.finish();
    }

    public final void openProcessing(Activity activity, Bundle bundle,
            boolean killOrigin) {
      Intent intent = new Intent(activity,ProcessingActivity.class);
      Intent launchIntent = activity.getIntent();
      Uri data = launchIntent != null ? launchIntent.getData() : null;
      if (data != null) {
        intent.putExtra("deep_link_uri", data.toString());
      }

      if (bundle != null) {
        // The bundle is merged after deep_link_uri, so a bundle that holds the same key replaces
        // it.
        intent.putExtras(bundle);
      }

      activity.startActivity(intent);
      if (killOrigin) {
        activity.finish();
      }

    }

    public final void openPurchaseScreen(Activity activity,
            Bundle bundle) {
      Intent intent = new Intent(activity,PurchaseScreenActivity.class);
      if (bundle != null) {
        intent.putExtras(bundle);
      }

      activity.startActivity(intent);
    }

    public final void openDeepLink(Activity activity, String link) {
      Intent intent = new Intent(activity, DeepLinkActivity.class);
      // With CLEAR_TOP and SINGLE_TOP, a DeepLinkActivity already in the task is reused and the
      // activities above it are cleared; it gets the new link through onNewIntent, and no second
      // copy is created.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.setData(Uri.parse(link));
      activity.startActivity(intent);
    }

    private Companion() {
    }
  }
}
