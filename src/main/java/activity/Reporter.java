package activity;

/** Reports that the screen is fully drawn, for ActionRunnable (case 25). */
public final class Reporter {
    public boolean reported;

    /**
     * Only sets the flag; a null reporter throws NullPointerException.
     */
    public static void report(Reporter reporter) {
        reporter.reported = true;
    }
}
