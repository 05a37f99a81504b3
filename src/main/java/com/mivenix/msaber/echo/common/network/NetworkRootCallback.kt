package com.mivenix.msaber.echo.common.network

/**
 * How RetrofitClientManager reports one request: the decoded body, a failure with its code and
 * message, or a timeout.
 */
interface NetworkRootCallback {
    /**
     * obj's type depends on the request, so implementers cast it themselves.
     */
    fun receiveResult(obj: Any?)
    fun failed(code: Int, message: String?)
    fun timeout(message: String)
}
