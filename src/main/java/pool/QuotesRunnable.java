package pool;

import taskrunner.JobRunner;

import java.util.concurrent.TimeUnit;

/** A connection pool (OkHttp's RealConnectionPool): its job runner and the unit of its keep-alive time. */
public final class QuotesRunnable {
    public final JobRunner runner;
    public final TimeUnit timeUnit;

    public QuotesRunnable(JobRunner runner, TimeUnit timeUnit) {
        this.runner = runner;
        this.timeUnit = timeUnit;
    }
}
