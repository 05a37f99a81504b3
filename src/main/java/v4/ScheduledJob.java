package v4;

/** A library type that the decompiler merged into ActionRunnable (default case): a job run when it is due. */
public final class ScheduledJob {
    public Runnable work;

    public static void execute(ScheduledJob job) {
        if (job.work != null) {
            job.work.run();
        }
    }
}
