package crypto

import java.security.GeneralSecurityException
import java.security.Provider
import javax.crypto.Cipher

/** A JCE engine type, created for an algorithm from a given provider. */
enum class CryptoEngine {
    CIPHER;

    @Throws(GeneralSecurityException::class)
    fun getInstance(algorithm: String, provider: Provider): Any? = when (this) {
        CIPHER -> Cipher.getInstance(algorithm, provider)
    }
}
