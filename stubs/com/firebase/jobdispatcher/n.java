// Stand-in for JobDispatcher's job and its builder. Lifetime, retry strategy, recurrence and
// replacement are taken and have no effect here: each job runs once.
package com.firebase.jobdispatcher;

public class n {
    final Class<? extends JobService> service;
    final String tag;
    final y window;

    private n(Class<? extends JobService> service, String tag, y window) {
        this.service = service;
        this.tag = tag;
        this.window = window;
    }

    public static class b_2 {
        private Class<? extends JobService> service;
        private String tag;
        private y window = y.a(0, 0);

        public b_2 a(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public b_2 a(String tag) {
            this.tag = tag;
            return this;
        }

        public b_2 a(int lifetime) {
            return this;
        }

        public b_2 a(x retryStrategy) {
            return this;
        }

        public b_2 a(boolean recurring) {
            return this;
        }

        public b_2 b(boolean replaceCurrent) {
            return this;
        }

        public b_2 a(y window) {
            this.window = window;
            return this;
        }

        public n h() {
            return new n(service, tag, window);
        }
    }
}
