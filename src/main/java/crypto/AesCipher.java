/*
 * Decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a key and IV set through
 * setKeyAndIv. The Cipher is created and put into decrypt mode on the first decrypt and reused
 * after that. setKeyAndIv must therefore come before that first call, and a later key change never
 * reaches the existing Cipher.
 */
package crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private SecretKeySpec secretKey;
    private IvParameterSpec ivSpec;
    private Cipher cipher;
    /**
     * Key and IV lengths are not checked here. AES needs a 16, 24 or 32-byte key and a 16-byte IV
     * for CBC, and wrong sizes surface as exceptions from initCipher.
     */
    public void setKeyAndIv(byte[] key, byte[] iv) {
        secretKey = new SecretKeySpec(key,  "AES");
        ivSpec = new IvParameterSpec(iv);
    }

    private void initCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        if (cipher == null)
        {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        }
    }

    protected byte[] decrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        initCipher();
        // doFinal returns the Cipher to its initialized state, so the next call decrypts with the
        // same key and IV.
        return cipher.doFinal(data);
    }

    public AesCipher() {
    }
}
