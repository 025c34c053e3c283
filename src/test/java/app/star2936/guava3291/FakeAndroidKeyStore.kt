/*
 * Registers a JCA provider named AndroidKeyStore that supplies a key store and an AES key
 * generator backed by one in-memory map. AesGenerator makes keys with the JDK's SunJCE AES. Once
 * it has been set up with a KeyGenParameterSpec, it also saves each key it makes in the companion
 * map under that spec's alias. Store then reads, lists and deletes entries in the same map. The
 * map is static, so keys last for the whole JVM and are shared across tests.
 */
package app.star2936.guava3291

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Robolectric has no "AndroidKeyStore"; AuthManager's EncryptedSharedPreferences needs one. This
 * software stand-in (in-memory keys, the JDK's AES) is installed by the start harness only.
 */
class FakeAndroidKeyStore : Provider("AndroidKeyStore", 1.0, "test stand-in for AndroidKeyStore") {
    /**
     * The JCA creates these services by reflection from the class names registered here. That is
     * why Store and AesGenerator are public nested classes with no-argument constructors.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        /**
         * Only Key objects can be stored. Raw key bytes and certificate entries throw.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = alias in keys
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = alias in keys
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Loading and storing do nothing: the keys exist only in the map.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private val jdk: KeyGenerator = KeyGenerator.getInstance("AES", "SunJCE")

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Any spec other than a KeyGenParameterSpec fails here with a ClassCastException. The
            // spec's keySize sets the AES size, and its alias is kept for engineGenerateKey.
            spec = params as KeyGenParameterSpec
            jdk.init(spec!!.keySize)
        }
        /**
         * Sizing by number does not set spec. A key made afterwards is stored only under an alias
         * from a spec given earlier.
         */
        override fun engineInit(keysize: Int, random: SecureRandom?) { jdk.init(keysize) }
        override fun engineGenerateKey(): SecretKey {
            val key = jdk.generateKey()
            // Saving the key under the alias is what lets a later KeyStore.getKey(alias) return
            // this same key.
            spec?.let { keys[it.keystoreAlias] = key }
            return key
        }
    }

    companion object {
        val keys = HashMap<String, Key>()

        /**
         * Checking by name makes repeated calls, one per launch, add the provider only once.
         */
        fun install() {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(FakeAndroidKeyStore())
        }
    }
}
