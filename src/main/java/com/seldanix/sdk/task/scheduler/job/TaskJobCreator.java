/*
 * Schedules and cancels SDK tasks on the android-job library and creates TaskJob instances when it
 * asks for a job by tag. schedule saves each request's id in ConfigStore under the tag, which is
 * where cancel reads it back.
 */
package com.seldanix.sdk.task.scheduler.job;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.seldanix.sdk.internal.config.ConfigStore;
import com.seldanix.sdk.internal.log.Logger;
import com.seldanix.sdk.task.options.TaskOptions;
import com.seldanix.sdk.task.scheduler.TaskScheduler;

/**
 * JobCreator that creates and schedules the SDK's task jobs.<br>
 */

public class TaskJobCreator implements JobCreator, TaskScheduler {


    /**
     * options.requiresNetwork is unboxed here, so it must be non-null, as applyDefaults ensures;
     * true asks for a connected network, otherwise any network state is accepted.
     */
    private static void applyOptions(JobRequest.Builder b, TaskOptions options) {
        b.C(options.persistent);
        JobRequest.NetworkType networkType = options.requiresNetwork ? JobRequest.NetworkType.CONNECTED : JobRequest.NetworkType.ANY;
        b.setRequiredNetworkType(networkType);
    }


    @Override
    public Job create(String tag) {
        return new TaskJob(tag);
    }


    @Override
    public final void schedule(final Context context, final String tag, final TaskOptions options) {
        assert (options.interval != null);

        JobRequest request;
        //Check if it should schedule only once
        if (options.interval <= 0) {
            JobRequest.Builder b = new JobRequest.Builder(tag);
            applyOptions(b, options);
            // For a one-off task the two values start one unit after startDelay and are flexWindow
            // apart; the defaults of 0 and 30 give 1 and 31.
            b.y(options.startDelay + 1, options.startDelay + 1 + options.flexWindow);
            request = b.w();

        }
        //Schedule periodically on task interval, with a random extra of up to a quarter of it
        else {
            // This is integer division: an interval of 100 gives v = 25, so flex is 0 to 24 and
            // the value passed below is 100 to 124; an interval under 4 gives no extra.
            long v = options.interval / 4;
            long flex = (long) (int) (Math.random() * v);
            JobRequest.Builder b = new JobRequest.Builder(tag);
            applyOptions(b, options);
            b.z(options.interval + flex);
            request = b.w();
        }

        int id = request.J();
        ConfigStore store = ConfigStore.getInstance(context);
        // Storing the id under the tag is what lets cancel find this job later.
        store.putInt(tag, id);
    }

    public TaskJobCreator(Context context) {
        JobManager.create(context);
        JobConfig.m(false);
        JobConfig.l(true);
        JobConfig.setApiEnabled(JobApi.GCM, false);

        JobManager.t().a(this);

    }


    @Override
    public final void cancel(Context context, String tag) {


        ConfigStore store = ConfigStore.getInstance(context);
        boolean cancel = store.preferences.contains(tag);
        if (cancel) {
            int id = store.getInt(tag, 0);
            // A stored id of zero or less, including the default of 0, leads to nothing being
            // cancelled.
            if (id > 0) {
                JobManager.create(context).b(id);
                Logger.log("Cancel job :" + id);
            }

        }


    }


}
