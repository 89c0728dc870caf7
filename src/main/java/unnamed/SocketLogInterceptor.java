package unnamed;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Forwards the socket.io client's java.util.logging records to the app log (debug builds raise
 * those loggers to FINEST in ConferenceSocketClient).
 */
public class SocketLogInterceptor extends Handler {

    public static void install(SocketLogInterceptor interceptor) {
        java.util.logging.Logger.getLogger("io.socket").addHandler(interceptor);
    }

    @Override
    public void publish(LogRecord record) {
        Logger2.log("SocketIO", record.getLoggerName() + ": " + record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
