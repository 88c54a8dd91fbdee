/*
 * Verifies signed server text with an RSA public key decoded from Base64 at construction.
 * verifyJsonSignature() finds the field named by jsonKey in the raw JSON text with a regex,
 * removes it, and checks the remaining text. When appSecret is non-empty it compares against
 * SignUtil.sign; otherwise it uses the public key. verifyWithSignature() checks content against a
 * separately supplied signature. signMode 1 selects MD5withRSA verification, and any other value
 * compares an MD5 digest with an RSA-decrypted value; signType chooses the regex shape.
 */
package signature;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class JsonSignatureVerifier implements SignatureVerifier {
	/**
	 * X.509 encoded key bytes; each verification call rebuilds the PublicKey object from them.
	 */
	private final byte[] publicKey;
	private final String jsonKey;
	/**
	 * 0 expects the signature field to follow another field, matching a leading comma; 1 expects
	 * the field to be followed by a comma.
	 */
	private int signType;
	private int signMode;
	/**
	 * When this is null or empty, verifyJsonSignature uses the public-key checks; otherwise it
	 * uses only this secret.
	 */
	private String appSecret;

	/**
	 * 
	 * @param publicKey
	 *            公钥字符串
	 * @param jsonKey
	 *            json 字符串中的key
	 */
	public JsonSignatureVerifier(String publicKey, String jsonKey,
			int signType, int signMode, String appSecret) {
		// Both checks reject null and empty strings; Base64.decode can still throw
		// IllegalArgumentException for malformed input.
		if (TextUtils.isEmpty(publicKey)) {
			throw new IllegalArgumentException("SecretKey is empty! ");
		}
		if (TextUtils.isEmpty(jsonKey)) {
			throw new IllegalArgumentException("JsonKey is empty! ");
		}
		this.publicKey = Base64.decode(publicKey, Base64.DEFAULT);
		this.jsonKey = jsonKey;
		this.signType = signType;
		this.signMode = signMode;
		this.appSecret = appSecret;
	}

	/**
	 * Uses the built-in key, field "signatureServer", signType 0, signMode 0 and an empty app
	 * secret, so JSON verification takes the public-key MD5 path.
	 */
	public static final JsonSignatureVerifier createDefault() {
		return new JsonSignatureVerifier(
				// SecretKey
				"MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINsI4o5CEMCAwEAAQ==",
				// Json Key
				"signatureServer", 0, 0, "");
	}

	/**
	 * Same settings as createDefault(), except that a non-empty appSecret makes
	 * verifyJsonSignature compare against SignUtil.sign instead of the public key.
	 */
	public static final JsonSignatureVerifier createWithSecret(String appSecret) {
		return new JsonSignatureVerifier(
				// SecretKey
				"MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINsI4o5CEMCAwEAAQ==",
				// Json Key
				"signatureServer", 0, 0, appSecret);
	}

	/**
	 * 解密sign签名
	 * 
	 * @param encryptText
	 *            sign签名信息
	 * @param secretKey
	 *            公钥信息
	 * @return 真实签名信息
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private String decryptSignature(String encryptText, Key secretKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// Decrypting with the public key recovers what was encrypted with the matching private
		// key. toByteString renders the result in the same form as the digest it is compared with.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		return toByteString(cipher.doFinal(Base64.decode(encryptText,
				Base64.DEFAULT)));
	}

	/**
	 * 校验RSA公钥签名，成功返回true，失败返回false
	 * 
	 * @param content
	 *            内容
	 * @param sign
	 *            签名，Base64
	 * @param publicKey
	 *            验签公钥
	 * @param encode
	 *            内容的字符集，建议使用utf-8
	 * @return 签名校验结果
	 */
	public static boolean verifyRsaSignature(String content, String sign,
			PublicKey publicKey, String encode) {
		try {
			// Any failure, including a bad charset name or malformed Base64, is caught and
			// reported as false instead of being thrown.
			Signature signature = Signature.getInstance("MD5withRSA");

			signature.initVerify(publicKey);
			signature.update(content.getBytes(encode));

			boolean checkPass = signature.verify(Base64.decode(sign,
					Base64.DEFAULT));

			Log.d("doCheck", "doCheck=" + checkPass);
			return checkPass;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Appends each byte as a signed decimal with no separators, e.g. {1, -2, 127} gives "1-2127".
	 * Both sides of a comparison must use this same rendering.
	 */
	private String toByteString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(bytes[i]);
		}
		return sb.toString();
	}

	private boolean checkAppSecretSign(String signature, String content) {
		// An empty signature or empty content fails without computing a signature.
		if (!TextUtils.isEmpty(signature) && !TextUtils.isEmpty(content)) {
			String sign = SignUtil.sign(content, appSecret);
			return TextUtils.equals(signature, sign);
		}
		return false;
	}

	private boolean verifyMd5Sign(String privateString, String signature,
			PublicKey publicKey) {
		try {
			// Uses the same signMode branches as verifyWithSignature; any exception gives false.
			if (signMode == 1) {
				return verifyRsaSignature(privateString, signature, publicKey,
						"utf-8");
			} else {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.reset();
				byte[] digest = md5.digest(privateString.getBytes("UTF-8"));
				String signString = toByteString(digest);
				String realSign = decryptSignature(signature, publicKey);
				return TextUtils.equals(realSign, signString);
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public String verifyWithSignature(String contentString, String sign)
			throws SignatureException {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PublicKey publicKey2 = factory
					.generatePublic(new X509EncodedKeySpec(publicKey));
			if (publicKey2 == null) {
				throw new SignatureException("PublicKey is null! ");
			}
			// This is checked after the key is parsed, so a bad key is reported before a missing
			// sign.
			if (TextUtils.isEmpty(sign)) {
				throw new SignatureException(
						"Signature verify error ! sign is null");
			}
			boolean isok = false;
			if (signMode == 1) {
				isok = verifyRsaSignature(contentString, sign, publicKey2,
						"utf-8");
			} else {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.reset();
				byte[] digest = md5.digest(contentString.getBytes("UTF-8"));
				String signString = toByteString(digest);
				String realSign = decryptSignature(sign, publicKey2);
				isok = realSign.equals(signString);
			}

			// The catch below rewraps every exception from this block, including the failure
			// thrown next, so callers always receive the outer "Signature verify error! " message.
			if (isok) {
				return contentString;
			}

			throw new SignatureException("Signature verify error! ");

		} catch (Exception e) {
			throw new SignatureException("Signature verify error! ", e);
		}
	}

	@Override
	public final String verifyJsonSignature(String jsonString)
			throws SignatureException {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PublicKey publicKey2 = factory
					.generatePublic(new X509EncodedKeySpec(publicKey));
			if (publicKey2 == null) {
				throw new SignatureException("PublicKey is null! ");
			}
			// With jsonKey "sig", signType 0 matches , "sig": "abc" after another field, while
			// signType 1 matches "sig": "abc", before another field. The lazy group ends at the
			// first following quote.
			String jsonkeyString = ",\\s*\"" + jsonKey + "\":\\s*\"(.*?)\"";
			if (signType == 1) {
				jsonkeyString = "\\s*\"" + jsonKey + "\":\\s*\"(.*?)\",";
			}
			Pattern pattern = Pattern.compile(jsonkeyString);
			Matcher matcher = pattern.matcher(jsonString);
			String signature = null;
			// If the field occurs more than once, the value from the last match is kept.
			while (matcher.find()) {
				signature = matcher.group(1);
			}
			if (TextUtils.isEmpty(signature)) {
				throw new SignatureException("Signature verify error ! "
						+ jsonKey + " is null");
			}
			// 去掉签名字段后的内容
			String privateString = matcher.replaceAll("");
			// Without an app secret, verifyMd5Sign checks the stripped text against the public
			// key.
			if (TextUtils.isEmpty(appSecret)) {
				Log.i("JsonSignature", "verifySigner:md5 ==  "
						+ verifyMd5Sign(privateString, signature, publicKey2)
						+ ",signature == " + signature);
				if (verifyMd5Sign(privateString, signature, publicKey2)) {
					return privateString;
				} else {
					throw new SignatureException("Signature verify error! ");
				}
			} else {
				// The log line computes the expected signature itself, and checkAppSecretSign
				// computes it again for the comparison.
				Log.i("JsonSignature", "verifySigner:appSecret ==  "
						+ SignUtil.sign(privateString, appSecret)
						+ ",signature == " + signature);
				if (checkAppSecretSign(signature, privateString)) {
					return privateString;
				} else {
					throw new SignatureException("Signature verify error! ");
				}
			}
		} catch (Exception e) {
			throw new SignatureException("Signature verify error! ", e);
		}
	}
}
