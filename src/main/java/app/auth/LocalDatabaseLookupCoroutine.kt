/*
 * After waiting the fragment's animationDuration, loads card infos from the local database and
 * reports completion through two nested BooleanCallbackAdapter wrappers around the caller's
 * callback. When there is no database instance, nothing is loaded.
 */
package app.auth

import app.auth.BooleanCallbackAdapter
import app.sync.LoadCardInfos
import loader.CardLoadCallback

import com.mivenix.msaber.echo.database.OneHandDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun LocalDatabaseLookupCoroutine(
    fragment: AuthRootFragment,
    callback: (Any?) -> Unit
) {
    // Let the current animation finish before reading the local database
    delay(fragment.animationDuration)

    val relay = BooleanCallbackAdapter(callback, 1)
    val onComplete = BooleanCallbackAdapter(relay, 0)
    val db = OneHandDatabase.getInstance(fragment.requireContext())
    if (db != null) {
        val onLoaded = CardLoadCallback(fragment, 2, onComplete)

        // A separate launch, so this function returns without waiting for the load to finish.
        GlobalScope.launch(Dispatchers.IO) {
            LoadCardInfos(db, onLoaded, null).invokeSuspend(Unit)
        }
    }
}
