/*
 * Decides whether the running app passes a set of integrity checks: verify returns false as soon
 * as a debugger is attached, NativeGuard reports debugging or a hook framework, or no signing
 * certificate hashes to the expected value, and true otherwise.
 */
package app.star2936.guava3291.security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Debug
import java.security.MessageDigest

object ApkGuard {

    private fun sha256Hex(bs: ByteArray): String {
        val md = MessageDigest.getInstance("SHA-256")
        val hash = md.digest(bs)
        return hash.joinToString("") { "%02x".format(it) }
    }
    private fun signatureMatches(context: Context): Boolean {
        try {
            val expected = Obfuscator.EXPECTED_SIGNATURE_SHA256
            val pm = context.packageManager
            val info = pm.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
            // A null signingInfo yields an empty array, so the loop is skipped and the check
            // fails; any single matching signer is enough to pass.
            val signers = info.signingInfo?.apkContentsSigners ?: arrayOf()
            for (sig in signers) {
                val bs = sig.toByteArray()
                if (sha256Hex(bs).equals(expected, ignoreCase = true)) return true
            }
            return false
        } catch (_: Exception) {
            return false
        }
    }

    fun verify(ctx: Context): Boolean {
        if (Debug.isDebuggerConnected()) return false
        if (NativeGuard.INSTANCE.isDebugged()) return false
        if (NativeGuard.INSTANCE.hasHookFramework()) return false
        if (!signatureMatches(ctx)) return false
        return true
    }
}
