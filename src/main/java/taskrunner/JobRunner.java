/*
 * A single shared instance, exposed as JobRunner.shared, for pools to schedule on.
 */
package taskrunner;

/** The shared runner a connection pool schedules its work on (OkHttp's TaskRunner.INSTANCE). */
public final class JobRunner {
    public static final JobRunner shared = new JobRunner();
}
