/*
 * Brings the app to the front from any Context, for example after a notification is tapped. It
 * raises the first running task whose top activity is from this package, and starts the startup
 * screen only if none is found.
 */
package com.galdefen.android.safe_campus.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.galdefen.android.safe_campus.StartupActivity;

import java.util.List;

public class SystemHelper {

    /*把应用的任务带到前台，进程未运行时从启动页打开*/
    public static void setTopApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are checked, and on recent Android versions this call returns
        // only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity != null && task.topActivity.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                return;
            }
        }
        Intent intent = new Intent(context, StartupActivity.class);
        // A Context that is not an activity can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
