/*
 * Resolves the launcher intent against the manifest that Robolectric loads, then checks which
 * activity it starts and the app-name string.
 */
package com.draranor.noisereducer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.test.core.app.ApplicationProvider;

import com.draranor.audio_video_noise_reducer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void launcherIsTheSplashScreen() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // setPackage limits resolution to this app, and exactly one launcher activity is expected
        // to match.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals("com.draranor.noisereducer.ui.screens.splashScreen.view.activity.SplashScreenActivity",
                info.activityInfo.name);
        assertEquals("Audio Video Noise Reducer", context.getString(R.string.app_name));
    }
}
