/*
 * Holds the socket event name table and the listener contracts for client data and server
 * connects.
 */
package unnamed;

public interface SocketContract {
    /**
     * Seven names at indexes 0 to 6; the array is shared, and its elements can still be
     * overwritten.
     */
    String[] EVENT_NAMES = {
        "CONNECT", "DISCONNECT", "EVENT", "ACK", "ERROR", "BINARY_EVENT", "BINARY_ACK"
    };

    interface ClientListener {
        interface PacketCallback {
            void handle(SocketPacket packet);
        }

        void destroy();

        void onBinary(byte[] data);

        void onText(String text);

        void setHandler(PacketCallback packetCallback);
    }

    interface ServerListener {
        interface ArgsCallback {
            void call(Object[] args);
        }

        void onConnect(SocketPacket packet, final ArgsCallback argsCallback);
    }
}
