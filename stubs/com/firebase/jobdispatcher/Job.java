// Stand-in for JobDispatcher's job and its builder. Lifetime, retry strategy, recurrence and
// replacement are taken and have no effect here: each job runs once.
package com.firebase.jobdispatcher;

public class Job {
    final Class<? extends JobService> service;
    final String tag;
    final Trigger window;

    private Job(Class<? extends JobService> service, String tag, Trigger window) {
        this.service = service;
        this.tag = tag;
        this.window = window;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Trigger window = Trigger.executionWindow(0, 0);

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setTrigger(Trigger window) {
            this.window = window;
            return this;
        }

        /**
         * Builds without any check, so a missing service or tag passes; the JobDispatcher builder
         * validates the job and throws on an invalid one.
         */
        public Job build() {
            return new Job(service, tag, window);
        }
    }
}
