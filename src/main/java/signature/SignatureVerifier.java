package signature;

public interface SignatureVerifier {
	/***
	 * 校验json字符串中的签名
	 * 
	 * @param jsonString
	 *            json字符串
	 * @return 去除签名字段后的内容
	 */
	String verifyJsonSignature(String jsonString) throws SignatureException;

	/**
	 * 校验内容字符串与签名信息是否一致
	 * 
	 * @param contentString
	 *            内容
	 * @param sign
	 *            签名信息
	 * @return 签名一致时返回内容
	 * @throws SignatureException
	 *             签名不一致或校验失败
	 */
	String verifyWithSignature(String contentString, String sign)
			throws SignatureException;
}
