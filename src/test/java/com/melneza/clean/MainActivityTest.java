/*
 * Runs MainActivity against a fake process table and checks which packages it kills, which task it
 * removes, the toast it shows and when it finishes. The shadow ActivityManager records each kill
 * and can raise available memory per kill, so the freed-memory toast can be driven to a known
 * figure. The shadow's state is static, so setUpProcesses resets it and rebuilds the process and
 * task lists before every test.
 */
package com.melneza.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The app's own classes are instrumented so that System.currentTimeMillis reads the looper's clock.
@Config(shadows = MainActivityTest.KillRecordingShadow.class, instrumentedPackages = "com.melneza.clean")
public class MainActivityTest {

    /** Records every package killed, and frees gainPerKill bytes of memory for each. */
    @Implements(ActivityManager.class)
    public static class KillRecordingShadow extends ShadowActivityManager {
        /**
         * Static so the test can read what the Robolectric-created shadow recorded; both fields
         * keep their values across tests until setUpProcesses resets them.
         */
        static List<String> killed = new ArrayList<>();
        static long gainPerKill;

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            // Reads the current memory info, adds the gain and writes it back, so gains add up
            // over kills: two kills at 3 MB each make 6 MB.
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            getMemoryInfo(mi);
            mi.availMem += gainPerKill;
            setMemoryInfo(mi);
        }
    }

    @Before
    public void setUpProcesses() {
        KillRecordingShadow.killed.clear();
        KillRecordingShadow.gainPerKill = 0;
        ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE));
        // Only the cached process's packages, com.a and com.b, are expected to be killed; the
        // foreground process must be left alone.
        RunningAppProcessInfo foreground = new RunningAppProcessInfo("fore", 1, new String[]{"com.fore"});
        foreground.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        RunningAppProcessInfo background = new RunningAppProcessInfo("back", 2, new String[]{"com.a", "com.b"});
        background.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        background.uid = 10002;
        am.setProcesses(Arrays.asList(foreground, background));
        // Task 5 has the foreground package as its base activity and task 7 has com.b, so only
        // task 7 should be removed.
        am.setTasks(Arrays.asList(task(5, "com.fore"), task(7, "com.b")));
    }

    private static RunningTaskInfo task(int id, String pkg) {
        RunningTaskInfo task = new RunningTaskInfo();
        task.id = id;
        task.baseActivity = new ComponentName(pkg, pkg + ".Main");
        return task;
    }

    @Test
    public void cleanKillsBackgroundPackagesThenFinishesAfterTwoAndAHalfSeconds() {
        long started = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long shown = SystemClock.uptimeMillis();

        assertEquals(Arrays.asList("com.a", "com.b"), KillRecordingShadow.killed);
        List<String> removed = new ArrayList<>();
        // Only removeTask lines under this tag are compared, so other log output from the activity
        // does not affect the check.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity ")) {
            if (item.msg.startsWith("removeTask: ")) removed.add(item.msg);
        }
        assertEquals(Arrays.asList("removeTask: 7"), removed);
        assertEquals("Cleaned to the best condition", STTest.text(ShadowToast.getLatestToast()));
        assertEquals(View.VISIBLE, activity.load.getVisibility());
        // Setup used shown minus started ms, so this step brings the clock to started plus 2499
        // ms, and the next step reaches shown plus 2500 ms. For example, if started is 0 and setup
        // takes 10 ms, the clock goes to 2499 and then to 2510.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 2499 - shown));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown - started + 1));
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.load.getVisibility());
    }

    @Test
    public void memoryGainedIsReportedInMegabytes() {
        KillRecordingShadow.gainPerKill = 3L * 1024 * 1024;
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("Cleaned: 6 MB of memory freed", STTest.text(ShadowToast.getLatestToast()));
    }
}
