/*
 * Runs the app's start path inside a Robolectric test and saves what ends up on screen. launch
 * resolves the launcher intent from the manifest and hands it to start, which builds and fully
 * sets up that activity and then drains the main looper. If the launcher has started another
 * activity by then, that one activity goes through start as well, and the screen is captured last.
 * Only one such hop is followed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program on the Robolectric host: {@code mvn -q test -Dtest=LaunchApp}. Starts the
 * manifest's launcher activity, follows the activity it starts in turn (the tutorial on a first
 * start), and saves the screen to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> launcher = start(intent);

        // Returns the next intent the launcher passed to startActivity, or null when it started
        // none.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        if (next != null) {
            start(next);
        }

        // The class-level NATIVE graphics mode is what lets the views draw real pixels into this
        // bitmap.
        Bitmap screen = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component, and asSubclass throws if it is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs the messages posted during startup, so an activity started from onCreate or
        // onResume is recorded before the caller checks for it.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + type.getName());
        return controller;
    }
}
