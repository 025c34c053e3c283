/*
 * Supplies configuration strings (API base, WebSocket prefix, server host, expected
 * signing-certificate hash and server SPKI hash) by passing fixed hex strings through
 * NativeGuard.INSTANCE.decrypt.
 */
package app.star2936.guava3291.security

object Obfuscator {
    fun dec(hex: String): String = NativeGuard.INSTANCE.decrypt(hex)

    private fun defaultApiBase(): String = dec("322e2e2a296075752d2d2d743e38372e636363743b29333b75372f293339753b2a33")
    private fun defaultServerHost(): String = dec("2d2d2d743e38372e636363743b29333b")
    private fun defaultWsPrefix(): String = dec("2d29296075752d2d2d743e38372e636363743b29333b75372f293339753b2a33752d29652e35313f3467")
    private fun defaultExpectedSignatureSha256(): String = dec("69396d6b693e3f6c696e3c6c39636d3c6e3f3e683e38686d6c383b3b3c6f383c396d633e686c6d6a6e386a6f3f3f623f3c6f6b693e3b383e6c6d6e3f3e39383f")
    private fun defaultServerSpkiSha256(): String = dec("153709096c30000832372c69753e6c11621e360f132f0b752c1f332c136f2f0f0e2f680c2d20202b2b2a6e67")

    /**
     * Each value is computed on first read and then cached, so dec runs at most once per property;
     * if it throws, that read throws and a later read retries.
     */
    val API_BASE: String by lazy { defaultApiBase() }
    val WS_PREFIX: String by lazy { defaultWsPrefix() }

    val EXPECTED_SIGNATURE_SHA256: String by lazy { defaultExpectedSignatureSha256() }

    val SERVER_SPKI_SHA256: String by lazy { defaultServerSpkiSha256() }

    val SERVER_HOST: String by lazy { defaultServerHost() }
}
