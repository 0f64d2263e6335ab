package com.seldanix.sdk.task.scheduler;

import android.content.Context;

import com.seldanix.sdk.task.options.TaskOptions;

/**
 * This interface defines the Task Scheduler used by the SDK.<br>
 */

public interface TaskScheduler {
    /**
     * Schedule Task with tag on context.
     *
     * @param context the context
     * @param tag     tag of Task
     * @param task    TaskOptions, with job parameters.
     */
    void schedule(Context context, String tag, TaskOptions task);


    /**
     * Cancel Task with tag on context.
     *
     * @param context the context
     * @param tag     tag of Task
     */
    void cancel(Context context, String tag);
}
