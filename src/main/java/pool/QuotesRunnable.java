/*
 * Connection pool type, constructed from a JobRunner such as JobRunner.shared and a keep-alive
 * time unit.
 */
package pool;

import taskrunner.JobRunner;

import java.util.concurrent.TimeUnit;

/** A connection pool (OkHttp's RealConnectionPool), made with its job runner and the unit of its keep-alive time. */
public final class QuotesRunnable {
    public QuotesRunnable(JobRunner runner, TimeUnit timeUnit) {
    }
}
