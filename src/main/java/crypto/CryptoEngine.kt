package crypto

import java.security.GeneralSecurityException
import java.security.Provider
import javax.crypto.Cipher
import javax.crypto.Mac

/** A JCE engine type, created for an algorithm from a given provider. */
enum class CryptoEngine {
    CIPHER,
    MAC;

    @Throws(GeneralSecurityException::class)
    fun getInstance(algorithm: String, provider: Provider): Any? = when (this) {
        CIPHER -> Cipher.getInstance(algorithm, provider)
        MAC -> Mac.getInstance(algorithm, provider)
    }
}
