/*
 * Runs one SDK task when the job library starts the job. Logging is set up first, then TaskManager
 * runs the task named by the tag given at construction, and its TaskResult code is mapped onto the
 * library's Result.
 */
package com.seldanix.sdk.task.scheduler.job;

import com.evernote.android.job.Job;
import com.seldanix.sdk.internal.log.LogSink;
import com.seldanix.sdk.internal.log.Logger;
import com.seldanix.sdk.task.TaskManager;
import com.seldanix.sdk.task.TaskResult;

final class TaskJob extends Job {

    private String tag;


    @Override
    protected final Result onRunJob(Params params) {
        Logger.init(c());

        LogSink.setup(c());

        int results = TaskManager.getInstance(c()).runTask(tag);
        switch (results) {
            case TaskResult.SUCCESS:
                return Result.SUCCESS;

            case TaskResult.RESCHEDULE:
                return Result.RESCHEDULE;

            case TaskResult.FAILURE:
                return Result.FAILURE;
            // Any code other than the three known ones is treated as a failure.
            default:
                return Result.FAILURE;
        }
    }


    public TaskJob(String tag) {
        this.tag = tag;
    }
}
