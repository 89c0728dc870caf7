package unnamed;

/**
 * Carries an error code.
 */
public final class ErrorCodeException extends Exception {

  /**
   * The error code.
   */
  public final int errorCode;

  /**
   * No message or cause is set; errorCode is the only payload.
   */
  public ErrorCodeException(int errorCode) {
    this.errorCode = errorCode;
  }

}
