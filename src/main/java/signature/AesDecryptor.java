/*
 * Decrypts hex-encoded AES/CBC/PKCS5 ciphertext into a UTF-8 string using the key given at
 * construction. decrypt() builds a new cipher for each call through createCipher(), converts the
 * hex text to bytes with hexToBytes(), and runs a single doFinal, so no cipher state is kept
 * between calls.
 */
package signature;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesDecryptor {
	private static final char[] HEX_CHARS = new char[] { '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private final byte[] key;

	public AesDecryptor(byte[] key) {
		this.key = key;
	}

	private Cipher createCipher(int mode)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		// The key length must be one AES accepts (16, 24 or 32 bytes), or cipher.init throws
		// InvalidKeyException.
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		// The IV is the UTF-8 bytes of a fixed 16-character string, which matches the 16-byte AES
		// block size; every call uses the same IV.
		IvParameterSpec ivSpec = new IvParameterSpec("eefd3f6980a10330"
				.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, keySpec, ivSpec);
		return cipher;
	}

	private static byte[] hexToBytes(String content) {
		char[] hexChars = content.toCharArray();
		// Two hex characters make one byte, and an odd trailing character is dropped; e.g. "a1f"
		// gives the single byte 10 << 4 | 1 = 0xA1.
		byte[] bytes = new byte[content.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hiNibble = Character.digit(hexChars[i * 2], 16);
			int loNibble = Character.digit(hexChars[i * 2 + 1], 16);
			bytes[i] = (byte) (hiNibble << 4 | loNibble);
		}

		return bytes;
	}

	public String decrypt(String content) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = createCipher(Cipher.DECRYPT_MODE);

		byte[] enc = hexToBytes(content);
		// A wrong key or corrupted input usually makes doFinal throw BadPaddingException instead
		// of returning text.
		return new String(cipher.doFinal(enc), "UTF-8");
	}
}
