// Stand-in for the web front of the app's HTTP servers (identity and REST): a Netty handler on the
// socket.io port that answers every request outside /socket.io/ from the in-memory services and
// passes socket.io's own requests on.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

@ChannelHandler.Sharable
final class HttpFront extends ChannelInboundHandlerAdapter {

    static final String SOCKET_IO_PATH = "/socket.io/";

    /** One HTTP request, as the services see it. */
    static final class Request {
        final String method;
        /** The path without the leading slash and without the query, decoded. */
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final String body;
        /** The body as sent (a file upload's bytes). */
        byte[] content = new byte[0];

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The fields of a form-encoded body (@FormUrlEncoded / @Field). */
        Map<String, String> form() {
            Map<String, String> fields = new HashMap<>();
            if (body.isEmpty()) {
                return fields;
            }
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return fields;
        }

        /** One part of a multipart body: its file name, its Content-Type and its bytes as sent. */
        static final class Part {
            final String fileName;
            final String contentType;
            final byte[] bytes;

            Part(String fileName, String contentType, byte[] bytes) {
                this.fileName = fileName;
                this.contentType = contentType;
                this.bytes = bytes;
            }
        }

        /** The multipart body's part of this name (@Multipart / @Part), or null. */
        Part part(String name) {
            String type = header("Content-Type");
            int boundaryAt = type == null ? -1 : type.indexOf("boundary=");
            if (boundaryAt < 0) {
                return null;
            }
            String delimiter = "\r\n--" + type.substring(boundaryAt + 9).trim();
            // Bytes as characters one to one, so that the part's offsets are the bytes' offsets.
            String all = "\r\n" + new String(content, StandardCharsets.ISO_8859_1);
            for (int start = all.indexOf(delimiter); start >= 0; start = all.indexOf(delimiter, start + 1)) {
                int headersEnd = all.indexOf("\r\n\r\n", start);
                int end = headersEnd < 0 ? -1 : all.indexOf(delimiter, headersEnd);
                if (end < 0) {
                    return null;
                }
                String headers = all.substring(start + delimiter.length(), headersEnd);
                Matcher disposition = PART_NAME.matcher(headers);
                if (disposition.find() && disposition.group(1).equals(name)) {
                    Matcher contentType = PART_TYPE.matcher(headers);
                    return new Part(disposition.group(2), contentType.find() ? contentType.group(1).trim() : null,
                            Arrays.copyOfRange(content, headersEnd + 2, end - 2));
                }
            }
            return null;
        }

        private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        private static final Pattern PART_TYPE = Pattern.compile("^Content-Type: (.+)$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);

        /** The bearer token of the Authorization header, or null. */
        String bearerToken() {
            String authorization = header("Authorization");
            if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return null;
            }
            return authorization.substring(7).trim();
        }
    }

    static final class Response {
        final int status;
        final String body;
        final String contentType;
        /** The bytes sent: the body's in UTF-8, or a stored file's. */
        final byte[] bytes;

        Response(int status, JsonElement body) {
            this(status, body == null ? "" : body.toString(), "application/json; charset=utf-8");
        }

        Response(int status, String body, String contentType) {
            this(status, body, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        /** A stored file, as sent to the server. */
        Response(byte[] file, String contentType) {
            this(200, "", contentType, file);
        }

        private Response(int status, String body, String contentType, byte[] bytes) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Response notFound(Request request) {
            JsonObject body = new JsonObject();
            body.addProperty("Message", "No HTTP resource was found that matches the request URI '" + request.path + "'.");
            return new Response(404, body);
        }
    }

    /** A service under one path prefix. */
    interface Service {
        Response handle(Request request, String subPath);
    }

    private final Map<String, Service> services = new HashMap<>();
    /** While set, the HTTP services are off the network: each request's connection is dropped unanswered. */
    volatile boolean unreachable;

    /** Serves paths that start with the prefix (no leading slash, ending in '/'). */
    void mount(String prefix, Service service) {
        services.put(prefix, service);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith(SOCKET_IO_PATH)) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest httpRequest = (FullHttpRequest) msg;
        if (unreachable) {
            httpRequest.release();
            ctx.close();
            return;
        }
        Response response;
        boolean keepAlive = HttpUtil.isKeepAlive(httpRequest);
        try {
            response = dispatch(toRequest(httpRequest));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject body = new JsonObject();
            body.addProperty("Message", "An error has occurred.");
            response = new Response(500, body);
        } finally {
            httpRequest.release();
        }
        ByteBuf content = Unpooled.wrappedBuffer(response.bytes);
        FullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                HttpResponseStatus.valueOf(response.status), content);
        httpResponse.headers().set(HttpHeaderNames.CONTENT_TYPE, response.contentType);
        httpResponse.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, content.readableBytes());
        httpResponse.headers().set(HttpHeaderNames.CACHE_CONTROL, "no-cache");
        if (keepAlive) {
            httpResponse.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ctx.writeAndFlush(httpResponse);
        } else {
            ctx.writeAndFlush(httpResponse).addListener(ChannelFutureListener.CLOSE);
        }
    }

    private Response dispatch(Request request) {
        String longest = null;
        for (String prefix : services.keySet()) {
            if (request.path.startsWith(prefix) && (longest == null || prefix.length() > longest.length())) {
                longest = prefix;
            }
        }
        if (longest == null) {
            return Response.notFound(request);
        }
        return services.get(longest).handle(request, request.path.substring(longest.length()));
    }

    private static Request toRequest(FullHttpRequest httpRequest) {
        QueryStringDecoder decoder = new QueryStringDecoder(httpRequest.uri());
        String path = decoder.path().startsWith("/") ? decoder.path().substring(1) : decoder.path();
        Request request = new Request(httpRequest.method().name(), path,
                httpRequest.content().toString(StandardCharsets.UTF_8));
        request.content = io.netty.buffer.ByteBufUtil.getBytes(httpRequest.content());
        decoder.parameters().forEach((name, values) -> request.query.put(name, values.get(0)));
        httpRequest.headers().forEach(header -> request.headers.put(header.getKey().toLowerCase(), header.getValue()));
        return request;
    }
}
