/*
 * Follows the chain of activities the launcher starts by building each one under Robolectric,
 * running the main looper for three seconds, and then taking the next intent the application
 * recorded as started. The loop ends when nothing more was started or when an intent names no
 * component, such as a view intent for another app. The last activity built is drawn to a PNG at
 * the screen size set by the class qualifiers.
 */
package com.draranor.noisereducer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app's Application and its launcher activity under Robolectric,
 * follows the screens it opens, prints the one that shows and writes target/screenshot.png.
 * Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric's MediaPlayer decodes nothing: give every source a length so that the players open as on a device.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Application app = ApplicationProvider.getApplicationContext();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // Gives the intent an explicit component so the loop can load the class by name, as it
        // does for every later intent.
        intent.setClassName(app, launcher.activityInfo.name);
        Activity showing = null;
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives create, start, resume and visible, so the screen is laid out as it
            // would be when shown.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            System.out.println("Started: " + type.getName());
            // Three seconds of main-looper time let delayed posts run, including any that start
            // the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            showing = controller.get();
            // Takes the next start recorded by the application; a null here ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Outside intent: " + intent);
                intent = null;
            }
        }
        System.out.println("Showing: " + showing.getClass().getName());
        screenshot(showing);
    }

    private static void screenshot(Activity activity) {
        try {
            View decor = activity.getWindow().getDecorView();
            // 822 × 1782 pixels is the 411 × 891 dp screen from the qualifiers at xhdpi's factor
            // of 2. EXACTLY forces the decor to that size before layout.
            decor.measure(View.MeasureSpec.makeMeasureSpec(822, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1782, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 822, 1782);
            Bitmap bitmap = Bitmap.createBitmap(822, 1782, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality value of 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot (Robolectric's native graphics did not load here): " + e);
        }
    }
}
