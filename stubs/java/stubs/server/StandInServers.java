package stubs.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the vendor's servers, all on 127.0.0.1: SKM, IDMP and Notify (plain HTTP, one port
 * each), the hybrid-transport tunnel relay (websocket), and an HTTPS front that serves them under
 * the host names the app builds: {@code skm.<base>}, {@code idmp.<base>}, {@code notify.<base>}
 * (and {@code <sub>.<st|dev|test>.<base>} for the other environments), plus the tunnel's host.
 *
 * <p>How a run points the app at them: {@link #start()}, then {@link #routeThisJvm()} (the JVM's
 * https proxy becomes the front and its trust store the stand-in CA), then set the app's server base
 * URL to {@link #baseDomain()} the way its deep link does: {@code ServerAddressUtil.setServerBaseUrl}
 * with {@link #activationLink(String)}, or {@code SecureSharedPreferences.storeServerBaseUrl}.
 */
public final class StandInServers {

    public static final String DEFAULT_BASE_DOMAIN = "standin.test";
    /** The host the app's tunnel client dials (WebSocketDomains). */
    public static final String TUNNEL_HOST = "cable.tunnel.example";
    /** The key the app's deep links must carry before it changes its server settings. */
    private static final String CONFIG_HASH = "C0F1A607-873B-4E08-B01F-7B2E6141144A";

    public final SkmServer skm = new SkmServer();
    public final IdmpServer idmp = new IdmpServer();
    public final NotifyServer notify = new NotifyServer();
    public final CableRelay cable = new CableRelay();

    private final String baseDomain;
    private TlsFront front;
    private int frontPort;
    private File trustStore;
    private HeldCertificate ca;

    private StandInServers(String baseDomain) {
        this.baseDomain = baseDomain;
    }

    public static StandInServers start() throws Exception {
        return start(DEFAULT_BASE_DOMAIN);
    }

    public static StandInServers start(String baseDomain) throws Exception {
        StandInServers servers = new StandInServers(baseDomain);
        servers.startAll();
        return servers;
    }

    private void startAll() throws Exception {
        Map<String, Integer> backends = new LinkedHashMap<>();
        backends.put("skm", skm.start());
        backends.put("idmp", idmp.start());
        backends.put("notify", notify.start());
        backends.put("cable", cable.startAndWait());

        ca = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("Stand-in servers CA")
                .duration(30, TimeUnit.DAYS)
                .build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder()
                .commonName(baseDomain)
                .duration(30, TimeUnit.DAYS)
                .signedBy(ca)
                .addSubjectAlternativeName(TUNNEL_HOST);
        for (String prefix : Arrays.asList("", "st.", "dev.", "test.")) {
            leaf.addSubjectAlternativeName("*." + prefix + baseDomain);
        }
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(leaf.build(), ca.certificate())
                .build();
        front = new TlsFront(serverCertificates, backends);
        frontPort = front.start();
        trustStore = writeTrustStore();
    }

    private File writeTrustStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("standin-ca", ca.certificate());
        File file = File.createTempFile("standin-ca", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "standin".toCharArray());
        }
        return file;
    }

    /**
     * Sends this JVM's HTTPS (and so wss) connections through the front and makes it trust the
     * stand-in CA alone. Clients built afterwards use both; loopback addresses stay direct.
     */
    public void routeThisJvm() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(frontPort));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The base the app's server base URL is set to. */
    public String baseDomain() {
        return baseDomain;
    }

    /** The HTTPS front (an HTTP CONNECT proxy) on 127.0.0.1. */
    public int frontPort() {
        return frontPort;
    }

    /** The stand-in CA certificate, for clients that take their own trust settings. */
    public java.security.cert.X509Certificate caCertificate() {
        return ca.certificate();
    }

    /** Plain addresses for direct use, e.g. by a test playing the other side. */
    public String skmUrl() {
        return "http://127.0.0.1:" + skm.port() + "/";
    }

    public String idmpUrl() {
        return "http://127.0.0.1:" + idmp.port() + "/";
    }

    public String notifyUrl() {
        return "http://127.0.0.1:" + notify.port() + "/";
    }

    public String cableUrl() {
        return "ws://127.0.0.1:" + cable.getPort();
    }

    /**
     * An activation link as the app takes it from a tap (EXTRA_TAPPED_LINK): it carries the
     * activation token and, with the config key, the base URL of these servers.
     */
    public String activationLink(String activationToken) {
        return "https://" + baseDomain + "/activation/" + activationToken
                + "?base_url=" + baseDomain + "&key=" + CONFIG_HASH;
    }

    /** The /mode/ link that switches the app's server environment (prod, stage, dev, test). */
    public String modeLink(String environment) {
        return "https://" + baseDomain + "/mode/?type=" + environment + "&key=" + CONFIG_HASH;
    }

    public void stop() {
        front.stop();
        skm.stop();
        idmp.stop();
        notify.stop();
        try {
            cable.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the stand-ins until killed: {@code java stubs.server.StandInServers [baseDomain]}. */
    public static void main(String[] args) throws Exception {
        StandInServers servers = start(args.length > 0 ? args[0] : DEFAULT_BASE_DOMAIN);
        List<String> lines = new ArrayList<>();
        lines.add("base domain " + servers.baseDomain());
        lines.add("HTTPS front (CONNECT proxy) 127.0.0.1:" + servers.frontPort());
        lines.add("SKM " + servers.skmUrl() + "  IDMP " + servers.idmpUrl() + "  Notify " + servers.notifyUrl()
                + "  tunnel " + servers.cableUrl());
        lines.add("CA certificate:\n" + servers.ca.certificatePem());
        for (String line : lines) {
            System.out.println(line);
        }
        Thread.currentThread().join();
    }
}
