package activity;

/** A library type that the decompiler merged into ActionRunnable (case 24): a step run once. */
public final class DeferredRunnable {
    public Runnable pending;
}
