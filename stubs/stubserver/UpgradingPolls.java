// Part of the replacement server's socket.io (netty-socketio, in ReplacementServer's pipeline): a long
// poll that a client makes while it upgrades to a websocket is ended at once with a NOOP packet, as
// engine.io's own server does (a NOOP every 100 ms until the upgrade). A client answered on its probe
// pauses polling: it waits for its pending long poll to end, holding what it sends, then upgrades.
// netty-socketio sends one NOOP, when it answers the probe. Where an earlier poll took it and the
// client polled again before the probe's answer reached it, that poll was left waiting, the upgrade
// never came, and some 10 s later (a time-out) the session closed, losing what the client held.
package stubserver;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;

import java.util.List;
import java.util.UUID;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.QueryStringDecoder;

final class UpgradingPolls extends ChannelInboundHandlerAdapter {

    /** Set on a client's session once its websocket connects, which starts its upgrade. */
    private static final String UPGRADING = "upgrading";

    private final SocketIOServer server;

    UpgradingPolls(SocketIOServer server) {
        this.server = server;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (!(msg instanceof FullHttpRequest)) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest request = (FullHttpRequest) msg;
        QueryStringDecoder query = new QueryStringDecoder(request.uri());
        List<String> transports = query.parameters().get("transport");
        List<String> sid = query.parameters().get("sid");
        String transport = transports == null ? null : transports.get(0);
        boolean poll = HttpMethod.GET.equals(request.method()) && Transport.POLLING.getValue().equals(transport);
        SocketIOClient client = sid == null ? null : server.getClient(UUID.fromString(sid.get(0)));
        if (client != null && Transport.WEBSOCKET.getValue().equals(transport)) {
            client.set(UPGRADING, true);
        }
        ctx.fireChannelRead(msg);
        // The poll is bound to the session now: where nothing queued for the client answered it, the NOOP does.
        if (client != null && poll && client.has(UPGRADING) && client.getTransport() == Transport.POLLING) {
            ((NamespaceClient) client).getBaseClient().send(new Packet(PacketType.NOOP), Transport.POLLING);
        }
    }
}
