package app.session

import app.model.CardInfo
import util.TLVUtils

/** The card that the current authentication is for: the first registered card. */
object CardSession {
    /**
     * Process-wide and unset at start, so readers must handle null when no card is loaded.
     */
    @JvmField
    var cardInfo: CardInfo? = null

    /** The form in which a card keeps its pattern, the same as registration stores it. */
    @JvmStatic
    fun encodePattern(patternString: String): String = TLVUtils.getSHA256(patternString)
}
