// Stand-in for androidx.work's one-time work request.
package androidx.work;

public class m {
    final Class<? extends Worker> workerClass;

    private m(Class<? extends Worker> workerClass) {
        this.workerClass = workerClass;
    }

    /** The request's builder. */
    public static class a_2 {
        private final Class<? extends Worker> workerClass;

        public a_2(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public m a() {
            return new m(workerClass);
        }
    }
}
