package card

import app.model.CardInfo

/** The registered cards as last loaded from the database, in table order. */
object PendingSelection {
    /**
     * Null until loaded; IndexedCallback uses only the first card.
     */
    @JvmField
    var cards: List<CardInfo>? = null
}
