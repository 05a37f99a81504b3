package concurrency

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches a coroutine body that a Java class holds (a SuspendLambda) on the given dispatcher. */
object CoroutineLauncher {
    @JvmStatic
    fun launch(context: CoroutineContext, block: Function2<*, *, *>): Job {
        // Unchecked: block must be a suspend lambda on a CoroutineScope, as a SuspendLambda is.
        @Suppress("UNCHECKED_CAST")
        return GlobalScope.launch(context, block = block as suspend CoroutineScope.() -> Unit)
    }
}
