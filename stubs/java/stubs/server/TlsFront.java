package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import okhttp3.tls.HandshakeCertificates;

/**
 * Stand-in for the servers' public HTTPS front: an HTTP proxy on 127.0.0.1 that takes
 * "CONNECT host:443", answers the TLS handshake itself with the stand-in certificate for that host
 * and passes the decrypted bytes to the local stand-in the host's first label names (skm, idmp,
 * notify, cable). A JVM whose https proxy is this front reaches the stand-ins under the host names
 * the app builds, and nothing leaves the machine.
 */
final class TlsFront {

    private final Logger log = Logger.getLogger("stubs.server.TlsFront");
    private final HandshakeCertificates certificates;
    private final Map<String, Integer> backends;
    private ServerSocket serverSocket;
    private SSLContext sslContext;
    private boolean sslContextOfConscrypt;

    TlsFront(HandshakeCertificates certificates, Map<String, Integer> backends) {
        this.certificates = certificates;
        this.backends = backends;
    }

    /**
     * Chosen per connection: once Robolectric has made Conscrypt the first security provider, the
     * JDK's own TLS can no longer start (its EC groups go through Conscrypt), so Conscrypt serves.
     */
    private synchronized SSLContext sslContext() throws IOException {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (sslContext == null || sslContextOfConscrypt != (conscrypt != null)) {
            try {
                if (conscrypt == null) {
                    sslContext = certificates.sslContext();
                } else {
                    sslContext = SSLContext.getInstance("TLS", conscrypt);
                    sslContext.init(new KeyManager[] {certificates.keyManager()},
                            new TrustManager[] {certificates.trustManager()}, null);
                }
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            sslContextOfConscrypt = conscrypt != null;
        }
        return sslContext;
    }

    int start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket client = serverSocket.accept();
                    daemon(() -> serve(client), "TlsFront-connection").start();
                } catch (IOException e) {
                    if (!serverSocket.isClosed()) {
                        log.warning("accept failed: " + e);
                    }
                }
            }
        }, "TlsFront-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    private void serve(Socket client) {
        try {
            String head = readHead(client.getInputStream());
            String[] request = head.split("\r\n", 2)[0].split(" ");
            OutputStream out = client.getOutputStream();
            if (request.length < 2 || !request[0].equals("CONNECT")) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            String host = request[1].replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            Integer port = backends.get(host.split("\\.")[0]);
            if (port == null) {
                log.warning("no stand-in for " + host);
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket tls = (SSLSocket) sslContext().getSocketFactory().createSocket(
                    client, client.getInetAddress().getHostAddress(), client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            Socket backend = new Socket(InetAddress.getLoopbackAddress(), port);
            daemon(() -> pipe(tls, backend), "TlsFront-up").start();
            pipe(backend, tls);
        } catch (IOException e) {
            log.fine("connection ended: " + e);
            closeQuietly(client);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed before the request head ended");
            }
            head.write(b);
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[16 * 1024];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // One side closed.
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
