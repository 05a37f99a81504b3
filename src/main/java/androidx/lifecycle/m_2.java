package androidx.lifecycle;

/** A library type under the short name that the decompiler gave it in ActionRunnable (case 22): the lifecycle events it sends. */
public enum m_2 {
    ON_PAUSE, ON_STOP
}
