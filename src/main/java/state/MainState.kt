package state

/** The user being registered: the site user index that the certification code is checked for. */
object MainState {
    /**
     * Nullable, so that no user being registered is distinct from index 0.
     */
    var userId: Int? = null
}
