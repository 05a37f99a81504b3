/*
 * Waits 250 ms, posts a UiRunnable to the activity's UI thread, then starts the version request,
 * whose response is delivered to an IndexedCallback bound to the same activity.
 */
package appsetting

import app.base.UiRunnable
import callbacks.IndexedCallback
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetVersionActivity
import kotlinx.coroutines.delay

suspend fun checkVersion(activity: AppSetVersionActivity) {
    // Short pause before the version request is sent
    delay(250L)
    activity.runOnUiThread(UiRunnable(activity, 0))
    RetrofitClientManager.getVersion(NetworkParam.getVersion("KSA"), IndexedCallback(15, activity))
}
