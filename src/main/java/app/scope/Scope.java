package app.scope;

/** The receiver of a coroutine body (its CoroutineScope). */
public interface Scope {
}
