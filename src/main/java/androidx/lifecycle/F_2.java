package androidx.lifecycle;

/** A library type under the short name that the decompiler gave it in ActionRunnable (case 22, the process's lifecycle counters). */
public final class F_2 {
    public int e;
    public int d;
    public boolean f;
    public boolean g;
    public Registry i = new Registry();

    /** Where the events go: d dispatches one. */
    public static final class Registry {
        public m_2 last;

        public void d(m_2 event) {
            last = event;
        }
    }
}
