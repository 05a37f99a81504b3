/*
 * Keeps credential sources in an SQLite table keyed by the lowercase hex of the credential id,
 * with the user handle stored as Base64 text. A save replaces any row with the same id, so
 * PlatformAuthenticator uses the same call both to insert a new source and to store a raised sign
 * count. Reads go through query, which orders rows by rowid and turns the hex and Base64 back into
 * bytes. The two delete overloads remove rows by relying party alone, or by relying party and user
 * handle together.
 */
package dralerix.core.authenticator.internal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64

/** The login keys of this device, one row each, in a table of their own. */
class CredentialStore(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "webauthn_credentials.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE credentials (id TEXT PRIMARY KEY, rp_id TEXT NOT NULL, user_handle TEXT NOT NULL, " +
                "alg INTEGER NOT NULL, sign_count INTEGER NOT NULL, other_ui TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun saveCredentialSource(source: PublicKeyCredentialSource): Boolean {
        val values = ContentValues().apply {
            put("id", source.idHex)
            put("rp_id", source.rpId)
            // User handles are compared as Base64 text, so the delete by user must encode its
            // argument the same way.
            put("user_handle", encode(source.userHandle))
            put("alg", source.alg)
            put("sign_count", source.signCount)
            put("other_ui", source.otherUI)
        }
        // Returns false only when the insert fails, which insertWithOnConflict reports as -1.
        return writableDatabase.insertWithOnConflict("credentials", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
    }

    fun loadAllCredentialSources(rpId: String): List<PublicKeyCredentialSource> =
        query("rp_id = ?", rpId)

    fun lookupCredentialSource(credentialId: ByteArray): PublicKeyCredentialSource? =
        query("id = ?", credentialId.joinToString("") { "%02x".format(it) }).firstOrNull()

    fun deleteAllCredentialSources(rpId: String) {
        writableDatabase.delete("credentials", "rp_id = ?", arrayOf(rpId))
    }

    fun deleteAllCredentialSources(rpId: String, userHandle: ByteArray) {
        writableDatabase.delete("credentials", "rp_id = ? AND user_handle = ?", arrayOf(rpId, encode(userHandle)))
    }

    private fun query(selection: String, arg: String): List<PublicKeyCredentialSource> {
        val sources = mutableListOf<PublicKeyCredentialSource>()
        readableDatabase.query("credentials", null, selection, arrayOf(arg), null, null, "rowid").use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                // Each pair of hex digits is parsed back into one byte, which reverses the
                // encoding of the id.
                val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                sources.add(
                    PublicKeyCredentialSource(
                        id.chunked(2).map { it.toInt(16).toByte() }.toByteArray(),
                        cursor.getString(cursor.getColumnIndexOrThrow("rp_id")),
                        Base64.decode(cursor.getString(cursor.getColumnIndexOrThrow("user_handle")), Base64.NO_WRAP),
                        cursor.getInt(cursor.getColumnIndexOrThrow("alg")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("sign_count")),
                        cursor.getString(cursor.getColumnIndexOrThrow("other_ui"))
                    )
                )
            }
        }
        return sources
    }

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
