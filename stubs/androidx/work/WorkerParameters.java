// Stand-in for androidx.work's WorkerParameters. The workers here read nothing from it.
package androidx.work;

public final class WorkerParameters {
}
