/*
 * Enforces timeouts on a socket by closing it, which interrupts blocked reads and writes. The
 * error it creates is a SocketTimeoutException.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/**
 * Times out a socket. Socket operations are interrupted by a call to close().
 */
public final class SocketTimeout extends TimeoutBase {
  public final Socket socket;

  public SocketTimeout(Socket socket) {
    this.socket = socket;
  }

  @Override public IOException createTimeout(IOException cause) {
    InterruptedIOException result = new SocketTimeoutException("timeout");
    // A null cause leaves the timeout exception without a cause.
    if (cause != null) {
      result.initCause(cause);
    }
    return result;
  }

  @Override public void close() {
    try {
      socket.close();
    } catch (Exception e) {
      // Close failures are logged, not rethrown.
      TimeoutLogger.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
    } catch (AssertionError e) {
      // An AssertionError is swallowed only when TimeoutLogger judges it ignorable; any other
      // AssertionError is rethrown.
      if (TimeoutLogger.isIgnorableCloseError(e)) {
        TimeoutLogger.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
      } else {
        throw e;
      }
    }
  }
}
