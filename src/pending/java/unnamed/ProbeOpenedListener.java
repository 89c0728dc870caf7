/*
 * Opened handler for a transport probe that, unless openedFlags[0] is already true, logs the
 * opening and sends one ping packet carrying "probe" on transports[0]. It then passes "packet" and
 * a new ProbeListener built on this object to transports[0].c. The one-element arrays act as
 * shared cells, so whoever holds the same array can change the flag or transport this listener
 * sees when it fires.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Sends a ping probe over the probe transport once it has opened.
 */
public class ProbeOpenedListener implements Emitter.Listener {
    public final String transportName;
    public final Transport[] transports;
    public final boolean[] openedFlags;
    public final SocketTransport socketTransport;
    public final Runnable[] cleanup;
    public final SocketTransport fallbackTransport;

    public ProbeOpenedListener(SocketTransport socketTransport, boolean[] openedFlags,
                               String transportName, Transport[] transports, SocketTransport fallbackTransport,
                               Runnable[] cleanup) {
        this.socketTransport = socketTransport;
        this.openedFlags = openedFlags;
        this.transportName = transportName;
        this.transports = transports;
        this.fallbackTransport = fallbackTransport;
        this.cleanup = cleanup;
    }

    @Override
    public void call(Object... args) {
        if (!this.openedFlags[0]) {
            // Checking the level first skips building the message when FINE logging is off.
            if (SocketTransport.getLogger().isLoggable(Level.FINE)) {
                SocketTransport
                    .getLogger()
                    .fine(
                        String.format("probe transport '%s' opened", new Object[]{
                            this.transportName
                        }));
            }
            Packet[] packets = new Packet[]{new Packet("ping", "probe")};
            this.transports[0].send(packets);
            this.transports[0].c("packet", new ProbeListener(this));
        }
    }
}
