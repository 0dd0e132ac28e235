/*
 * Starts the application under Robolectric and checks two parts of its start-up. The first is the
 * model load, which sets a process-wide status to 1 when ready. The second is the clearing of the
 * run flags that prefs kept from a run that was killed.
 */
package com.draranor.noisereducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.draranor.denoiser.NoiseReducerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsManager;
import startup.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void startDecryptsTheShippedModelAndReportsReady() throws InterruptedException {
        LiveData<Integer> status = CustomApplication.Companion.getInitStatus();
        // The loop sleeps 20 ms between checks, for up to 20 s, and idles the main looper each
        // time so that status values posted to it are delivered.
        long deadline = System.currentTimeMillis() + 20000;
        while (!Integer.valueOf(1).equals(status.getValue()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(1), status.getValue());
        assertNotNull(NoiseReducerModel.INSTANCE.getTflite());
        // The status is process-wide, so the shipped key and asset are also checked directly.
        assertTrue(NoiseReducerModel.INSTANCE.initiateModel(CustomApplication.Companion.getInstance(),
                AppInitializer.INSTANCE.getPrimaryModelOption(), AppInitializer.INSTANCE.getSecondaryModelOption()));
    }

    @Test
    public void startClearsFlagsLeftByAKilledRunOnlyWhenARunWasMarked() {
        CustomApplication app = ApplicationProvider.getApplicationContext();
        PrefsManager prefs = PrefsManager.instance;

        prefs.setProcessRunning(true);
        prefs.setProcessCancelClicked(true);
        // Both flags are set together, as an unfinished run leaves them, and both must be cleared.
        app.onCreate();
        assertFalse(prefs.isProcessRunning());
        assertFalse(prefs.isProcessCancelClicked());

        // With no run marked, the cancel flag alone survives the next start.
        prefs.setProcessCancelClicked(true);
        app.onCreate();
        assertTrue(prefs.isProcessCancelClicked());
    }
}
