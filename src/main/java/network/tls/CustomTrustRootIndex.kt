/*
 * Adapts an X509TrustManager to OkHttp's TrustRootIndex by calling a reflected Method on it and
 * returning the certificate inside the TrustAnchor it finds, or null.
 */
package network.tls

import okhttp3.internal.tls.TrustRootIndex
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

data class CustomTrustRootIndex(
    val trustManager: X509TrustManager, val findByIssuerAndSignatureMethod: Method
) : TrustRootIndex {
    override fun findByIssuerAndSignature(certificate: X509Certificate): X509Certificate? {
        return try {
            // No trusted anchor for the issuer comes back as null, which is returned as no match.
            (findByIssuerAndSignatureMethod.invoke(trustManager, certificate) as TrustAnchor?)?.trustedCert
        } catch (e: IllegalAccessException) {
            // Being unable to access the reflected method is raised as an AssertionError instead
            // of being read as no match.
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            // An exception thrown inside the invoked method is treated as no matching anchor
            // rather than passed to the caller.
            null
        }
    }
}
