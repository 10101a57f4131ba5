/*
 * Creates JCE engines by type. CIPHER is the only type, so every request becomes a Cipher lookup.
 * createInstance uses either the default provider or an explicit one, while getInstance always
 * passes an explicit one.
 */
package support

import java.security.GeneralSecurityException
import java.security.Provider
import javax.crypto.Cipher

/** A JCE engine type; a null provider means the default one. */
enum class AlgorithmEngines {
    CIPHER;

    fun createInstance(name: String, provider: Provider?): Any? = when (this) {
        CIPHER -> if (provider == null) Cipher.getInstance(name) else Cipher.getInstance(name, provider)
    }

    /** Creates the engine for [algorithm] from the given [provider]. */
    @Throws(GeneralSecurityException::class)
    fun getInstance(algorithm: String, provider: Provider): Any? = createInstance(algorithm, provider)
}
