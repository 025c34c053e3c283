package app.star2936.guava3291.security

import android.util.Base64
import app.star2936.guava3291.data.LogReporter
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class SpkiTrustManager(private val system: X509TrustManager) : X509TrustManager {

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        system.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        system.checkServerTrusted(chain, authType)
        // If the pin cannot be read or is blank, pinning is skipped and only the system verdict
        // applies; an empty chain or an unreadable key also skips the comparison.
        val expected = runCatching { Obfuscator.SERVER_SPKI_SHA256 }.getOrNull().orEmpty()
        if (expected.isBlank()) return
        val leaf = chain.firstOrNull() ?: return
        val hash = spkiSha256(leaf) ?: return
        // The comparison is exact and case-sensitive, as Base64 text is.
        if (hash != expected) {
            runCatching { LogReporter.log("warn", "security", "证书公钥指纹不匹配 actual=$hash") }
            throw CertificateException("Server public key does not match the pinned SPKI hash")
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = system.acceptedIssuers

    private fun spkiSha256(cert: X509Certificate): String? {
        return try {
            val spki = cert.publicKey.encoded ?: return null
            val digest = MessageDigest.getInstance("SHA-256").digest(spki)
            Base64.encodeToString(digest, Base64.NO_WRAP)
        } catch (_: Exception) {
            null
        }
    }
}
