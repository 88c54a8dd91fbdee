package callback;

/**
 * Told when the text of a verification code input changes.
 */
public interface CodeCallback {
    void onCodeChanged();
}
