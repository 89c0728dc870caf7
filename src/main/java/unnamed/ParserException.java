package unnamed;

/**
 * Thrown when an error occurs parsing data.
 */
public class ParserException extends Exception {

    /**
     * Keeps the underlying cause so that it appears in the stack trace.
     */
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParserException(String message) {
        super(message);
    }

}
