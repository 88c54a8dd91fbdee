package signature;

public class SignatureException extends Exception {

	private static final long serialVersionUID = 7095875659061064435L;

	/**
	 * Constructs an {@code Exception} with {@code null} as its error detail message.
	 */
	public SignatureException() {
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 *
	 * <p>Note that the detail message associated with {@code cause} is <i>not</i> automatically incorporated in
	 * this exception's detail message.
	 *
	 * @param message the detail message (which is saved for later retrieval by the  {@link #getMessage()} method).
	 * @param cause   the cause (which is saved for later retrieval by the  {@link #getCause()} method).
	 *                (A <tt>null</tt> value is permitted, and indicates that the cause is nonexistent or unknown.)
	 */
	public SignatureException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new exception with the specified detail message.  The cause is not initialized, and may subsequently be
	 * initialized by a call to  {@link #initCause}.
	 *
	 * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()}
	 *                method.
	 */
	public SignatureException(String message) {
		super(message);
	}

	/**
	 * Constructs a new exception with the specified cause and a detail message of  <tt>(cause==null ? null :
	 * cause.toString())</tt> (which typically contains the class and detail message of <tt>cause</tt>). This
	 * constructor is useful for exceptions that are little more than wrappers for other throwables (for example,  {@link
	 * java.security.PrivilegedActionException}).
	 *
	 * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). (A <tt>null</tt>
	 *              value is permitted, and indicates that the cause is nonexistent or unknown.)
	 */
	public SignatureException(Throwable cause) {
		super(cause);
	}
}
