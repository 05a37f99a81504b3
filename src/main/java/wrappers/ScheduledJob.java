package wrappers;

/** A job that ActionRunnable (default case) runs when it is due. */
public final class ScheduledJob {
    public Runnable work;

    /**
     * The job itself must not be null. A job whose work is unset does nothing.
     */
    public static void execute(ScheduledJob job) {
        if (job.work != null) {
            job.work.run();
        }
    }
}
