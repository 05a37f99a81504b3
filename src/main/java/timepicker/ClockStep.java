package timepicker;

/** A posted clock step, as ActionRunnable (case 27) runs it. */
public final class ClockStep {
    public int runs;

    /**
     * runs is an int, so it wraps negative after Integer.MAX_VALUE steps.
     */
    public void step() {
        runs++;
    }
}
