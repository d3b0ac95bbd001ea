package hosts;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Routes one fixed https host to a server on 127.0.0.1 from outside the code, as the examples and
 * the tests share it: the JVM's proxy selector sends that host's connections to a local tunnel,
 * which answers over TLS with the self-signed key in tracking-host.p12 (made for that host name),
 * and the JVM trusts that key. Keeps the path and query of each request it receives; nothing
 * leaves this machine.
 */
public final class RoutedHost {
    private static final ProxySelector SYSTEM = ProxySelector.getDefault();
    private static final char[] PASSWORD = "changeit".toCharArray();

    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final ServerSocket server;

    public RoutedHost(String host) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = RoutedHost.class.getResourceAsStream("/tracking-host.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Proxy tunnel = new Proxy(Proxy.Type.HTTP, server.getLocalSocketAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return host.equals(uri.getHost()) ? List.of(tunnel) : SYSTEM.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        Thread thread = new Thread(() -> serve(tls));
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(SSLContext tls) {
        while (!server.isClosed()) {
            try (Socket plain = server.accept()) {
                readHead(plain.getInputStream());
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, "127.0.0.1", plain.getPort(), false);
                secure.setUseClientMode(false);
                requests.add(readHead(secure.getInputStream()).split(" ")[1]);
                secure.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok"
                        .getBytes(StandardCharsets.US_ASCII));
                // Closing before the client has read the answer may cut it off: wait for its close.
                plain.setSoTimeout(10000);
                while (secure.getInputStream().read() >= 0) {
                }
            } catch (IOException e) {
                // closed, or a client that went away: wait for the next one
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.indexOf("\r\n\r\n") < 0) {
            int c = in.read();
            if (c < 0) throw new EOFException();
            head.append((char) c);
        }
        return head.toString();
    }

    public void close() throws IOException {
        server.close();
    }
}
