package loader

import app.auth.AuthRootFragment
import app.model.CardInfo
import app.session.CardSession

/** The cards loaded from the database (kind 2): the first is the card to authenticate; onComplete hears whether there is none. */
class CardLoadCallback(
    private val fragment: AuthRootFragment,
    private val kind: Int,
    private val onComplete: (Any?) -> Any?
) : (Any?) -> Unit {
    override fun invoke(cards: Any?) {
        // A null list counts as empty: cardInfo becomes null and onComplete receives true. A
        // non-list throws ClassCastException.
        val list = cards as List<*>?
        CardSession.cardInfo = list?.firstOrNull() as CardInfo?
        onComplete(list.isNullOrEmpty())
    }
}
