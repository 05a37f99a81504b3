package events;

/** A library type that the decompiler merged into ActionRunnable (case 5, a posted item click); only what it reads is here. */
public final class DeferredClick {
    public Object listener;
    public Object item;
    public Object view;
}
