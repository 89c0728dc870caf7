/*
 * Runnable that writes one ping on the scheduler's socket, then schedules the pong timeout using
 * that socket's ping timeout.
 */
package unnamed;

import java.util.logging.Level;

public class PingTask implements Runnable {
    public final PingScheduler ping;

    public PingTask(PingScheduler ping) {
        this.ping = ping;
    }

    @Override
    public void run() {
        // The isLoggable check avoids building the formatted message when FINE logging is off.
        if(SocketTransport.logger().isLoggable(Level.FINE)) {
            SocketTransport.logger().fine(String.format(
                    "writing ping packet - expecting pong within %sms",
                    SocketTransport.pingTimeout(ping.socket)));
        }
        SocketTransport.ping(ping.socket);
        // wait for the pong within the ping timeout
        SocketTransport.schedulePingTimeout(ping.socket, SocketTransport.pingTimeout(ping.socket));
    }
}
