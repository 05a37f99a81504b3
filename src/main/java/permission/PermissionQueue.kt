/*
 * Requests runtime permissions for a FragmentActivity and passes true to the callback only when
 * every permission is granted. This happens at once if all are already held, or otherwise after
 * the system dialog answers.
 */
package permission

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import auth.PermissionCallback

/** Asks for runtime permissions and reports whether all of them were granted. */
object PermissionQueue {
    fun request(activity: FragmentActivity, permissions: Array<String>, callback: PermissionCallback) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onPermissionResult(true)
            return
        }
        // An empty result map gives true, because all over no values is true.
        activity.activityResultRegistry.register("permissions", ActivityResultContracts.RequestMultiplePermissions()) { result ->
            callback.onPermissionResult(result.values.all { it })
        }.launch(permissions)
    }
}
