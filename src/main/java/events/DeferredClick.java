package events;

/** The posted item click that ActionRunnable (case 5) runs; only what it reads is here. */
public final class DeferredClick {
    public Object listener;
    public Object item;
    public Object view;
}
