package concurrency

import kotlinx.coroutines.Dispatchers

/** The UI thread's dispatcher. */
object AppDispatchers {
    val main get() = Dispatchers.Main
}
