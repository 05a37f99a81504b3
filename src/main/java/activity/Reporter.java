package activity;

/** A library type that the decompiler merged into ActionRunnable (case 25): reports that the screen is fully drawn. */
public final class Reporter {
    public boolean reported;

    public static void report(Reporter reporter) {
        reporter.reported = true;
    }
}
