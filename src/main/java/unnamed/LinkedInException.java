package unnamed;

/**
 * Failure of the LinkedIn authentication dialog.
 */
public class LinkedInException extends RuntimeException {
    public LinkedInException(String message) {
        super(message);
    }
}
