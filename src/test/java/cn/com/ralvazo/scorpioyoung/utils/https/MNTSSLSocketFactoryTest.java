/*
 * Tests that the socket factory trusts only the CA it is given. A local TLS server holding
 * server.p12 requires a client certificate signed by ca.der and accepts one connection per queued
 * task. The factory built from ca.der and client.p12 must finish the handshake and read the
 * server's byte. One built from other-ca.der, and one given 0 for the CA, must fail the handshake.
 * The factory reads its files as raw resources by int id, and rawFilesContext maps those ids to
 * classpath files.
 */
package cn.com.ralvazo.scorpioyoung.utils.https;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The test files: ca.der signs server.p12 and client.p12 (password "secret"); other-ca.der signs
 * neither.
 */
@RunWith(RobolectricTestRunner.class)
public class MNTSSLSocketFactoryTest {
    private static final char[] PASSWORD = "secret".toCharArray();
    private static final int CA = 1;
    private static final int OTHER_CA = 2;
    private static final int CLIENT_P12 = 3;
    /**
     * Indexed by the raw resource ids above; slot 0 is null, matching the 0 passed as CA for the
     * factory with no trust store.
     */
    private static final String[] RAW_FILES = {null, "ca.der", "other-ca.der", "client.p12"};

    @Test
    public void factoryHandshakesWithAServerSignedByItsCaOnly() throws Exception {
        Context context = rawFilesContext();
        SSLServerSocket server = startServer();
        ExecutorService serverThread = Executors.newSingleThreadExecutor();
        try {
            // Each handshake needs a pending accept, so one task is queued per client, and the
            // single thread runs them in order.
            serverThread.submit(() -> acceptOne(server));
            SSLSocketFactory factory = MNTSSLSocketFactory.getSSLSocketFactory(CA, CLIENT_P12, PASSWORD, context);
            try (SSLSocket socket = (SSLSocket) factory.createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
                // A ten-second read timeout makes a stalled handshake fail the test instead of
                // hanging it.
                socket.setSoTimeout(10000);
                socket.startHandshake();
                // acceptOne writes 42 as a marker byte; reading it back shows that application
                // data flows after the handshake.
                assertEquals(42, socket.getInputStream().read());
            }

            serverThread.submit(() -> acceptOne(server));
            SSLSocketFactory otherFactory = MNTSSLSocketFactory.getSSLSocketFactory(OTHER_CA, CLIENT_P12, PASSWORD, context);
            try (SSLSocket socket = (SSLSocket) otherFactory.createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
                socket.setSoTimeout(10000);
                socket.startHandshake();
                fail("a server certificate not signed by the given CA was accepted");
            } catch (SSLHandshakeException expected) {
                // the server is not trusted
            }

            serverThread.submit(() -> acceptOne(server));
            // The server certificate chains only to ca.der, so without that file as trust the
            // handshake is expected to be rejected.
            SSLSocketFactory systemCaFactory = MNTSSLSocketFactory.getSSLSocketFactory(0, CLIENT_P12, null, PASSWORD, context);
            try (SSLSocket socket = (SSLSocket) systemCaFactory.createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
                socket.setSoTimeout(10000);
                socket.startHandshake();
                fail("without a trust store, a server certificate not signed by a system CA was accepted");
            } catch (SSLHandshakeException expected) {
                // the system CAs do not hold ca.der
            }
        } finally {
            server.close();
            // shutdownNow interrupts a task still blocked in accept. Errors from the failed
            // server-side handshakes stay in the discarded futures and never fail the test.
            serverThread.shutdownNow();
        }
    }

    /** A TLS server on the loopback address with server.p12 that wants a client certificate from ca.der. */
    private static SSLServerSocket startServer() throws Exception {
        KeyStore serverKey = KeyStore.getInstance("PKCS12");
        try (InputStream in = file("server.p12")) {
            serverKey.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(serverKey, PASSWORD);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        try (InputStream in = file("ca.der")) {
            trusted.setCertificateEntry("ca", java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Port 0 lets the system pick a free port, read back with getLocalPort; a backlog of 1
        // suffices because clients connect one after another.
        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Requiring client authentication makes the key from client.p12 part of each handshake,
        // not only the client's trust in the server.
        server.setNeedClientAuth(true);
        server.setSoTimeout(10000);
        return server;
    }

    /**
     * Returning Void makes the lambda a Callable, which, unlike a Runnable, may throw the checked
     * exceptions from accept and write.
     */
    private static Void acceptOne(SSLServerSocket server) throws Exception {
        try (SSLSocket socket = (SSLSocket) server.accept()) {
            socket.setSoTimeout(10000);
            socket.getOutputStream().write(42);
            socket.getOutputStream().flush();
        }
        return null;
    }

    private static InputStream file(String name) {
        // Test files are read from the classpath under /https/; getResourceAsStream gives null for
        // a name it cannot find.
        return MNTSSLSocketFactoryTest.class.getResourceAsStream("/https/" + name);
    }

    /** A caller's context whose raw resources are the test files. */
    private static Context rawFilesContext() {
        final Context base = RuntimeEnvironment.getApplication();
        // The replacement Resources shares the application's assets, display metrics and
        // configuration, and changes only openRawResource.
        final Resources resources = new Resources(base.getAssets(), base.getResources().getDisplayMetrics(),
                base.getResources().getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return file(RAW_FILES[id]);
            }
        };
        // Only getResources is overridden, so every other context call reaches the application.
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
