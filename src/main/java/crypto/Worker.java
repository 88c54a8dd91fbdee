/*
 * Declares a start step and a String-to-String transform for implementers to supply.
 */
package crypto;

public interface Worker {
    void start();
    String transform(String param);
}
