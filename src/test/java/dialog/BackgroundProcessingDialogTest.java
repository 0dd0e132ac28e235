/*
 * Robolectric test that the dashboard drawer's background-processing item shows the help dialog.
 * The dialog's text must equal the battery-optimization helper's instructions and include step 3.
 * Ticking do-not-show-again must clear the pref that lets the dialog show. The positive button
 * must open the system battery-optimization settings.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity.DashboardScreenActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.binding.BackgroundProcessingDialogBinding;
import app.util.BatteryOptimizationHelper;
import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundProcessingDialogTest {

    @Test
    public void backgroundProcessingHelpFromTheDrawerOpensBatterySettings() {
        DashboardScreenActivity dashboard = Robolectric.buildActivity(DashboardScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        NavigationView drawer = dashboard.findViewById(com.draranor.audio_video_noise_reducer.R.id.nvNavView);
        drawer.getMenu().performIdentifierAction(com.draranor.audio_video_noise_reducer.R.id.itemBackgroundProcessing, 0);
        // The 600 ms idle lets posted work, including the dialog's fragment commit, run before the
        // dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        DialogFragment help = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag(BackgroundProcessingDialog.TAG);
        assertNotNull(help);
        // bind wraps the dialog's existing view, so the fields read below are the ones actually on
        // screen.
        BackgroundProcessingDialogBinding view = BackgroundProcessingDialogBinding.bind(help.requireView());
        assertEquals(BatteryOptimizationHelper.INSTANCE.getInstructions(dashboard), view.content.getText().toString());
        assertTrue(view.content.getText().toString().contains(dashboard.getString(com.draranor.audio_video_noise_reducer.R.string.all_device_battery_opt_step3)));

        view.doNotShowAgainCheckBox.performClick();
        assertFalse(PrefsManager.instance.canShowBackgroundEnableDialog());
        view.positiveButton.performClick();
        // The first queued start must be the settings intent; any earlier start would make this
        // check fail.
        Intent settings = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, settings.getAction());
    }

}
