package auth

/** Whether the permissions asked for were granted. */
interface PermissionCallback {
    /**
     * One boolean covers every permission in the request.
     */
    fun onPermissionResult(isGranted: Boolean)
}
