package androidx.lifecycle;

/** The lifecycle events that ActionRunnable (case 22) sends, under the short name it calls them by. */
public enum m_2 {
    ON_PAUSE, ON_STOP
}
