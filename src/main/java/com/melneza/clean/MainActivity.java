/*
 * Runs a one-shot memory clean as soon as the activity is created, then closes itself. onCreate
 * shows a loading indicator and calls clean_nor. clean_nor reads available memory in megabytes,
 * kills background packages and removes their tasks and other recent tasks through removeTask,
 * then reports the megabytes gained. removeTask reaches a hidden ActivityManager method by
 * reflection and swallows every failure, so one task that cannot be removed does not stop the
 * rest. The indicator stays up for at least 2.5 seconds before finish is posted.
 */
package com.melneza.clean;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * Loading indicator shown while cleaning and hidden by the delayed runnable just before
     * finish.
     */
    AVLoadingIndicatorView load;
    String TAG = "MainActivity ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        load = findViewById(R.id.load);
        // Runs on the main thread before onCreate returns, so the layout is not drawn until the
        // cleaning steps complete; only the delayed hide and finish run later.
        clean_nor();
    }

    /**
     * Kills the background processes of every running process ranked below foreground and removes
     * their running tasks, then removes recent tasks that are not among this app's own tasks. It
     * runs synchronously inside onCreate, and the activity finishes itself afterwards.
     */
    private void clean_nor() {
        long start = System.currentTimeMillis();
        load.show();
        ST.showShort(R.string.StartCleaningait);

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();
        // Baseline in whole megabytes, compared with a second reading after cleaning.
        long memoryBefore = getAvailMemory();
        Log.d(TAG, "-----------before memory info : " + memoryBefore);
        PackageManager pm = getPackageManager();
        if (infoList != null) {
            Log.d(TAG, "infoList size" + infoList.size());
            // The task list is read once, before any kills, and reused for every process; at most
            // 30 tasks are considered.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(30);
            for (int i = 0; i < infoList.size(); i++) {
                ActivityManager.RunningAppProcessInfo appProcessInfo = infoList.get(i);
                Log.d(TAG, "process name : " + appProcessInfo.processName);
                Log.d(TAG, "importance : " + appProcessInfo.importance);
                // Larger importance values rank lower, so a process at IMPORTANCE_FOREGROUND (100)
                // is kept while one at, say, 400 is cleaned.
                if (appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgList = appProcessInfo.pkgList;
                    for (int j = 0; j < pkgList.length; j++) {
                        String pkgName = pkgList[j];
                        // A package with no installed info only prints the stack trace; its
                        // processes are still killed below.
                        try {
                            String appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        activityManager.killBackgroundProcesses(pkgList[j]);
                    }
                    // A process carries no task id, so its tasks are found by their base package.
                    for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {
                        if (Arrays.asList(pkgList).contains(taskInfo.baseActivity.getPackageName())) {
                            removeTask(taskInfo.id);
                        }
                    }
                }
            }
        }
        // Ids of tasks owned by this app; recent tasks outside this set are removed below.
        List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
        List<Integer> taskIds = new ArrayList<>();
        for (ActivityManager.AppTask appTask : tasks) {
            taskIds.add(appTask.getTaskInfo().id);
        }
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> recentTaskInfos = activityManager.getRecentTasks(30, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        // Starting at 2 skips the two most recent entries, and on the last pass index 0 is checked
        // as well, so index 1 is never removed. With 5 entries, indices 2, 3, 4 and then 0 are
        // checked; with 2 or fewer the loop does not run at all.
        for (int i = 2; i < recentTaskInfos.size(); i++) {
            ActivityManager.RecentTaskInfo recentTaskInfo = recentTaskInfos.get(i);
            // An id of -1 marks a recent task that is not running; such tasks and any not owned by
            // this app are removed by persistent id.
            if (recentTaskInfo.id == -1 || !taskIds.contains(recentTaskInfo.persistentId)) {
                removeTask(recentTaskInfo.persistentId);
            }
            if (i == recentTaskInfos.size() - 1) {
                recentTaskInfo = recentTaskInfos.get(0);
                if (recentTaskInfo.id == -1 || !taskIds.contains(recentTaskInfo.persistentId)) {
                    removeTask(recentTaskInfo.persistentId);
                }
            }
        }
        // Gain in megabytes; zero or a drop falls through to the already-clean message.
        long memoryGained = getAvailMemory() - memoryBefore;
        if (memoryGained>0){
            ST.showShort(String.format(getResources().getString(R.string.CleanResult),memoryGained+""));
        }else {
            ST.showShort(R.string.Cleaned_to_the_best_condition);
        }
        // Pads the indicator to 2.5 seconds: a 900 ms clean waits 1600 ms, while a 3000 ms clean
        // gives -500, which is clamped to 0.
        long time = 2500 - (System.currentTimeMillis() - start);
        load.postDelayed(new Runnable() {
            @Override
            public void run() {
                load.hide();
                finish();
            }
        }, time>0?time:0);



    }

    /**
     * Reads the system's available memory and returns it in whole megabytes, truncating:
     * 1,610,612,736 bytes gives 1536.
     */
    private long getAvailMemory() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        Log.d(TAG, "可用内存---->>>" + mi.availMem / (1024 * 1024));
        return mi.availMem / (1024 * 1024);
    }


    /*
   描述    反射获取最近任务
    */
    public void clearRecentListByUnused() {
        // Ids of running tasks from the hidden getTasks call; recent tasks whose persistent id is
        // absent here are removed.
        List<Integer> mTaskIds = new ArrayList<Integer>();
        try {

            Class<?> amnClass = Class.forName("android.app.ActivityManagerNative");
            Log.i("amnType", amnClass.toString());

            Method getDefault = amnClass.getMethod("getDefault");
            Object amn = getDefault.invoke(amnClass);


            // getDeclaredMethod finds only methods declared on the runtime class of the default
            // manager, not inherited ones.
            Method getTasks = amn.getClass().getDeclaredMethod("getTasks", int.class, int.class);
            getTasks.setAccessible(true);

            @SuppressWarnings("unchecked")
            List<ActivityManager.RunningTaskInfo> recentTasks = (List<ActivityManager.RunningTaskInfo>) getTasks.invoke(amn, 30, 0);

            for (ActivityManager.RunningTaskInfo info : recentTasks) {
                mTaskIds.add(info.id);
                Log.d("TaskInfo", info.baseActivity.getPackageName() + "(" + info.id + ")");
            }

            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> mRecentTaskInfos = mActivityManager.getRecentTasks(30, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

            for (int i = 0; i < mRecentTaskInfos.size(); i++) {
                ActivityManager.RecentTaskInfo recentTaskInfo = mRecentTaskInfos.get(i);
                if (recentTaskInfo.id == -1 || !mTaskIds.contains(recentTaskInfo.persistentId)) {
                    removeTask(recentTaskInfo.persistentId);
                }
            }

        } catch (Exception e) {
            // Any failure ends the method after printing; tasks already removed stay removed.
            e.printStackTrace();
        }

    }

    /**
     * Removes one task by id through the hidden ActivityManager.removeTask(int), found by
     * reflection. Lookup, access and invocation failures are only logged, so callers keep looping.
     */
    public void removeTask(int mTaskId) {
        Log.d(TAG, "removeTask: " + mTaskId);
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        try {
            Class am_class = Class.forName("android.app.ActivityManager");
            Method removeTask = am_class.getDeclaredMethod("removeTask", new Class[]{Integer.TYPE});
            // Lifts Java access checks so invoke works even if the method is not public.
            removeTask.setAccessible(true);
            removeTask.invoke(am, mTaskId);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "No Such Class Found Exception", e);
        } catch (Exception e) {
            Log.i(TAG, "General Exception occurred", e);
        }
    }

}
