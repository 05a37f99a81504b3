package ui

/** What runs once SaveCardInfo or SaveAppConfig has written its row. */
class SaveCallback(private val onSaved: () -> Unit) : () -> Unit {
    /**
     * Each call runs the given action; the class adds nothing of its own.
     */
    override fun invoke() = onSaved()
}
