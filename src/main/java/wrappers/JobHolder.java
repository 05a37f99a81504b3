package wrappers;

/** A library type that the decompiler merged into ActionRunnable (default case): holds a job. */
public final class JobHolder {
    public Object job;
}
