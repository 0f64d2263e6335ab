/*
 * Holds the scheduling settings for one SDK task in boxed fields, where null means not set, and
 * its Builder edits one TaskOptions in place. merge copies only the non-null fields of another
 * TaskOptions, overwriting the builder's values. applyDefaults fills only fields that are still
 * null, so values already set survive it.
 */
package com.seldanix.sdk.task.options;

/**
 * Options for scheduling an SDK task.<br>
 */
public final class TaskOptions {

    /* Length of the execution window in which a one-off task may run. */
    public Long flexWindow;
    /* Delay before the task runs. */
    public Long startDelay;
    /* Interval between periodic runs; zero or less runs the task once. */
    public Long interval;


    public Boolean requiresNetwork;
    public Boolean persistent;
    /**
     * backoff, retries and exactTiming are package-private, and the Builder sets them only through
     * private setters, so from the Builder they change only via merge or applyDefaults.
     */
    Long backoff;
    Integer retries;
    Boolean exactTiming;

    public static final class Builder {
        /**
         * The builder hands out this same object rather than a copy, so later setter calls still
         * change an options object already read from it.
         */
        public TaskOptions options;


        public Builder() {
            super();
            options = new TaskOptions();
        }

        private Builder setRetries(Integer retries) {
            options.retries = retries;
            return this;
        }


        private Builder setExactTiming(Boolean value) {
            options.exactTiming = value;
            return this;
        }


        private Builder setRequiresNetwork(Boolean value) {
            options.requiresNetwork = value;
            return this;
        }

        private Builder setBackoff(Long value) {
            options.backoff = value;
            return this;
        }


        public final Builder setFlexWindow(Long flexWindow) {
            options.flexWindow = flexWindow;
            return this;
        }

        public final Builder setStartDelay(Long startDelay) {
            options.startDelay = startDelay;
            return this;
        }

        public final Builder setInterval(Long interval) {
            options.interval = interval;
            return this;
        }

        public final Builder setPersistent(Boolean persistent) {
            options.persistent = persistent;
            return this;
        }

        /**
         * With nothing set, this yields a flex window of 30, no start delay, interval 0 (a one-off
         * task), no backoff, 3 retries, no exact timing, no network requirement and persistent
         * true.
         */
        public final void applyDefaults() {

            if (options.flexWindow == null) setFlexWindow(30L);

            if (options.startDelay == null) setStartDelay(0L);

            if (options.interval == null) setInterval(0L);

            if (options.backoff == null) setBackoff(0L);

            if (options.retries == null) setRetries(3);

            if (options.exactTiming == null) setExactTiming(false);

            if (options.requiresNetwork == null) setRequiresNetwork(false);

            if (options.persistent == null) setPersistent(true);

        }

        public final void merge(TaskOptions task) {
            if (task.flexWindow != null) setFlexWindow(task.flexWindow);

            if (task.startDelay != null) setStartDelay(task.startDelay);

            if (task.interval != null) setInterval(task.interval);

            if (task.backoff != null) setBackoff(task.backoff);

            if (task.retries != null) setRetries(task.retries);

            if (task.exactTiming != null) setExactTiming(task.exactTiming);

            if (task.requiresNetwork != null) setRequiresNetwork(task.requiresNetwork);

            if (task.persistent != null) setPersistent(task.persistent);

        }
    }

}
