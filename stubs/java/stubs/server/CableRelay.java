/*
 * Listens on an ephemeral loopback port and accepts the fido.cable subprotocol or none;
 * startAndWait starts the server, waits up to ten seconds for onStart and returns the bound port,
 * throwing if the start never happens. Tunnels are kept in one map keyed by the lower-cased
 * routing id and tunnel id, and that map's monitor guards every read or change of tunnel state.
 * Each connection carries its Tunnel as the socket attachment set during the handshake, which is
 * how relay, onOpen and onClose find the peer. routingIdFor waits on the same monitor and is woken
 * by the notifyAll made when a new tunnel registers. Binary frames are copied before relaying, and
 * the first close removes the tunnel from the map and closes the other end.
 */
package stubs.server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the hybrid-transport (caBLE) tunnel server: a websocket relay. One end opens
 * /cable/new/{tunnelId} and is given a routing id in the X-Cable-Routing-Id response header; the
 * other end joins with /cable/connect/{routingId}/{tunnelId}. From then on every frame of one end
 * is passed to the other, frames sent before the peer joined are held, and a close on one end
 * closes the other.
 */
public final class CableRelay extends WebSocketServer {

    private static final String NEW = "/cable/new/";
    private static final String CONNECT = "/cable/connect/";

    private final Logger log = Logger.getLogger("stubs.server.CableRelay");
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, Tunnel> tunnels = new HashMap<>();

    /** Both ends of one tunnel. */
    private static final class Tunnel {
        final String routingId;
        final String tunnelId;
        WebSocket first;
        WebSocket second;
        final List<Object> heldForSecond = new ArrayList<>();

        Tunnel(String routingId, String tunnelId) {
            this.routingId = routingId;
            this.tunnelId = tunnelId;
        }
    }

    CableRelay() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), Collections.<Draft>singletonList(
                new Draft_6455(Collections.emptyList(),
                        Arrays.<IProtocol>asList(new Protocol("fido.cable"), new Protocol("")))));
        setDaemon(true);
        setReuseAddr(true);
    }

    int startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("The relay did not start");
        }
        return getPort();
    }

    /** The routing id given out for a tunnel id (hex), waiting up to the timeout; null if none. */
    public String routingIdFor(String tunnelIdHex, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (tunnels) {
            while (true) {
                for (Tunnel tunnel : tunnels.values()) {
                    if (tunnel.tunnelId.equalsIgnoreCase(tunnelIdHex)) {
                        return tunnel.routingId;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                tunnels.wait(left);
            }
        }
    }

    private static String key(String routingId, String tunnelId) {
        return routingId.toLowerCase() + "/" + tunnelId.toLowerCase();
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                                                                       ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder response = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String path = request.getResourceDescriptor();
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        synchronized (tunnels) {
            if (path.startsWith(NEW)) {
                String tunnelId = path.substring(NEW.length());
                if (!tunnelId.matches("[0-9a-fA-F]{32}")) {
                    throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "Bad tunnel id");
                }
                String routingId;
                do {
                    routingId = JsonServer.hex(JsonServer.randomBytes(3));
                } while (tunnels.containsKey(key(routingId, tunnelId)));
                Tunnel tunnel = new Tunnel(routingId, tunnelId);
                tunnel.first = conn;
                tunnels.put(key(routingId, tunnelId), tunnel);
                conn.setAttachment(tunnel);
                response.put("X-Cable-Routing-Id", routingId);
                tunnels.notifyAll();
                log.info("tunnel " + tunnelId + " opened, routing id " + routingId);
            } else if (path.startsWith(CONNECT)) {
                String[] parts = path.substring(CONNECT.length()).split("/");
                Tunnel tunnel = parts.length == 2 ? tunnels.get(key(parts[0], parts[1])) : null;
                if (tunnel == null || tunnel.second != null) {
                    throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "No such tunnel");
                }
                tunnel.second = conn;
                conn.setAttachment(tunnel);
                log.info("tunnel " + tunnel.tunnelId + " joined");
            } else {
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "No such endpoint");
            }
        }
        return response;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Tunnel tunnel = conn.getAttachment();
        List<Object> held = null;
        synchronized (tunnels) {
            if (tunnel != null && conn == tunnel.second) {
                held = new ArrayList<>(tunnel.heldForSecond);
                tunnel.heldForSecond.clear();
            }
        }
        if (held != null) {
            for (Object frame : held) {
                send(conn, frame);
            }
        }
    }

    private void relay(WebSocket from, Object frame) {
        Tunnel tunnel = from.getAttachment();
        if (tunnel == null) {
            return;
        }
        WebSocket to;
        synchronized (tunnels) {
            to = from == tunnel.first ? tunnel.second : tunnel.first;
            if (to == null || !to.isOpen()) {
                if (from == tunnel.first) {
                    tunnel.heldForSecond.add(frame);
                }
                return;
            }
        }
        send(to, frame);
    }

    private static void send(WebSocket to, Object frame) {
        if (frame instanceof String) {
            to.send((String) frame);
        } else {
            ByteBuffer copy = (ByteBuffer) frame;
            to.send(copy.duplicate());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        relay(conn, message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        ByteBuffer copy = ByteBuffer.allocate(message.remaining());
        copy.put(message);
        copy.flip();
        relay(conn, copy);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Tunnel tunnel = conn.getAttachment();
        if (tunnel == null) {
            return;
        }
        WebSocket other;
        synchronized (tunnels) {
            tunnels.remove(key(tunnel.routingId, tunnel.tunnelId));
            other = conn == tunnel.first ? tunnel.second : tunnel.first;
        }
        if (other != null && other.isOpen()) {
            other.close(CloseFrame.NORMAL, "Peer closed");
        }
        log.info("tunnel " + tunnel.tunnelId + " closed (" + code + " " + reason + ")");
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        log.warning("relay error: " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
