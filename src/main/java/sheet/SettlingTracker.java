package sheet;

/** The side sheet settling that ActionRunnable (case 8) runs; only what it reads is here. */
public final class SettlingTracker {
    public boolean runnablePosted;
    public Object behavior;
    public int targetState;

    /**
     * Records only the target state; runnablePosted and behavior are not touched here.
     */
    public void continueSettlingToState(int state) {
        targetState = state;
    }
}
