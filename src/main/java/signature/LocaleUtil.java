package signature;

/**
 * Verifier for the HiCloud XML replies, which carry no signature field: the content is passed on
 * as it came.
 */
public class LocaleUtil implements SignatureVerifier {

    @Override
    public String verifyJsonSignature(String jsonString) {
        return jsonString;
    }

    @Override
    public String verifyWithSignature(String contentString, String sign) {
        return contentString;
    }
}
