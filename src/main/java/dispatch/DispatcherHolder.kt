package dispatch

import kotlinx.coroutines.Dispatchers

/** The dispatcher of background work. */
object DispatcherHolder {
    val dispatcher get() = Dispatchers.IO
}
