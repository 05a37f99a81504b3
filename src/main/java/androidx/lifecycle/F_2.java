package androidx.lifecycle;

/** The process's lifecycle counters, under the short name that ActionRunnable (case 22) calls them by. */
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
