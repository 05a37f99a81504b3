package app.callback

/** The outcome of a request that another callback has already unwrapped. */
interface ApiResultListener {
    fun success(responseObject: Any?)
    /**
     * failCode 1001 is what ApiCallback passes when the request timed out.
     */
    fun failed(failCode: Int, message: String?)
}
