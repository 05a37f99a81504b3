package activity;

/** The step that ActionRunnable (case 24) runs once. */
public final class DeferredRunnable {
    /**
     * Public and mutable, so any holder of this object can replace the step.
     */
    public Runnable pending;
}
