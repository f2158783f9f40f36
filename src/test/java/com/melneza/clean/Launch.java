/*
 * Starts the app as the launcher would and prints what happened instead of asserting. The launch
 * intent's activity class is looked up through the package manager and driven through its full
 * lifecycle. The main looper is then advanced until the activity finishes, and the toasts shown
 * and the final state are written to standard output.
 */
package com.melneza.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The app's start in its host: Robolectric creates MyApp from the manifest, and the launcher
 * activity is started from the package's launch intent, as Android's launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, intent).setup().get();
        // Gives the activity at most 50 steps of 100 ms, five seconds of simulated time, and stops
        // early once it is finishing.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("toast: " + STTest.text(toast));
        }
        System.out.println(activity.isFinishing() ? "activity finished" : "activity still running");
    }
}
