/*
 * Holds shared mutable settings, including the keystore alias that generateKey reads.
 */
package dralerix.core.bioauth.defines

class MSConstant {
    companion object {
        @JvmField
        var kSiteCode = "KSA"
        @JvmField
        var kMaxLimit = 3
    }
}
