/*
 * Receives a call's outcome, either a success value or an error code, message and details.
 */
package app.channel;

public interface ResultSink {
    void success(Object result);

    void error(String code, String message, Object details);
}
