package wrappers;

/** Holds a job for ActionRunnable (default case). */
public final class JobHolder {
    /**
     * Starts null, and ScheduledJob.execute needs a non-null job.
     */
    public ScheduledJob job;
}
