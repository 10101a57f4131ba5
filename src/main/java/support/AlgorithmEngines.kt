package support

import java.security.Provider
import javax.crypto.Cipher
import javax.crypto.Mac

/** A JCE engine type; a null provider means the default one. */
enum class AlgorithmEngines {
    CIPHER,
    MAC;

    fun createInstance(name: String, provider: Provider?): Any? = when (this) {
        CIPHER -> if (provider == null) Cipher.getInstance(name) else Cipher.getInstance(name, provider)
        MAC -> if (provider == null) Mac.getInstance(name) else Mac.getInstance(name, provider)
    }
}
