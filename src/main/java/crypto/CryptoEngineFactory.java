package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

/** Makes a crypto engine (a Cipher or a Mac) for an algorithm name, from a provider or the default one (null). */
public interface CryptoEngineFactory {
    Object createEngine(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
