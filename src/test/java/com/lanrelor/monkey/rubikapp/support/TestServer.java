/*
 * Sets up, once per JVM, a self-signed certificate for both test hosts and a temporary PKCS12 file
 * that holds it. The JVM's default trust system properties are pointed at that file. start() then
 * serves HTTPS with that certificate and performs one handshake through the default trust managers
 * before it returns. certificates() must therefore run before the first TLS client connects, and
 * it is the static state every caller shares.
 */
package com.lanrelor.monkey.rubikapp.support;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Plays the hospital server: MockWebServer speaking HTTPS on port 443 of the address that the
 * test hosts file gives the code's hosts, with a certificate that the JVM's default trust store
 * (javax.net.ssl.trustStore) is pointed at, so the app's own clients reach it unchanged.
 */
public final class TestServer {

    /**
     * Built lazily by certificates() and reused, so every server started in this JVM presents the
     * same certificate that the trust store holds.
     */
    private static HandshakeCertificates certificates;

    private TestServer() {
    }

    public static MockWebServer start() throws Exception {
        MockWebServer server = new MockWebServer();
        // The false argument makes the server speak TLS directly, without expecting a proxy
        // CONNECT tunnel first.
        server.useHttps(certificates().sslSocketFactory(), false);
        server.start(InetAddress.getByName("api-test.example"), 443);
        // one handshake first: trust set up by several first connections at once can fail
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory read the default trust store, which is the temporary
        // file named by the system properties. If that setup has gone wrong, the handshake below
        // throws here instead of inside an app request.
        factory.init((KeyStore) null);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket("api-test.example", 443)) {
            socket.startHandshake();
        }
        return server;
    }

    /**
     * The method is synchronized so that concurrent first calls build one certificate and write
     * the trust properties once.
     */
    private static synchronized HandshakeCertificates certificates() throws Exception {
        if (certificates == null) {
            HeldCertificate held = new HeldCertificate.Builder()
                    .addSubjectAlternativeName("api-test.example")
                    .addSubjectAlternativeName("api.upload-service.example")
                    .build();
            certificates = new HandshakeCertificates.Builder().heldCertificate(held).build();
            KeyStore store = KeyStore.getInstance("PKCS12");
            // A keystore must be loaded before entries can be added. Loading from null creates an
            // empty one.
            store.load(null, null);
            store.setCertificateEntry("test", held.certificate());
            File file = File.createTempFile("trust", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // This password has to match the trustStorePassword property set below, or the
                // default trust store cannot be opened.
                store.store(out, "secret".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        }
        return certificates;
    }
}
