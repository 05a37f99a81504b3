package sheet;

/** A library type that the decompiler merged into ActionRunnable (case 8, a side sheet settling); only what it reads is here. */
public final class SettlingTracker {
    public boolean runnablePosted;
    public Object behavior;
    public int targetState;

    public void continueSettlingToState(int state) {
        targetState = state;
    }
}
