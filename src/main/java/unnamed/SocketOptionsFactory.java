package unnamed;

import io.socket.client.IO;

/**
 * Socket.io options used on devices: websocket transport only, reconnecting without end so the
 * call code can decide (on its 20 s timer) when a dropped connection ends a call.
 */
public final class SocketOptionsFactory {

    private SocketOptionsFactory() {
    }

    public static IO.Options create() {
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.reconnection = true;
        options.reconnectionAttempts = Integer.MAX_VALUE;
        return options;
    }
}
