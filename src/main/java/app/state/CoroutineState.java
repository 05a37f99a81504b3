package app.state;

/** The marker that a suspending step returns when it suspends. */
public enum CoroutineState {
    COROUTINE_SUSPENDED
}
