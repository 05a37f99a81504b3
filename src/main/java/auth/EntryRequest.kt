package auth

import android.content.Intent
import app.model.CardInfo

/** Reads what the authentication screen was opened for. */
object EntryRequest {
    /** The challenge of the entry request that opened the screen (a notification's extra), or "". */
    fun buildLogUri(card: CardInfo, intent: Intent?): String = intent?.getStringExtra("challenge") ?: ""
}
