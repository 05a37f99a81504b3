package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** The process's lifecycle counters that ActionRunnable (case 22) reads, and the registry it dispatches to. */
public final class ProcessLifecycle implements LifecycleOwner {
    public int resumedCounter;
    public int startedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    /**
     * LifecycleRegistry holds its owner weakly, so this object must stay referenced elsewhere.
     */
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
