package net;

/**
 * The HTTP exception of the in-house HTTP stack: a request that could not be sent or read, or a
 * reply its verifier rejected. Unchecked, so builders' build() need not declare it.
 */
public class LocaleUtil extends RuntimeException {

    public LocaleUtil(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
