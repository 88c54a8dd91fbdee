package standin.tv;

import io.moquette.broker.ISslContextCreator;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.netty.handler.ssl.ClientAuth;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the MQTT broker inside a TV (not a real device), on the served moquette broker: MQTT over TLS on
 * 127.0.0.1:36669 with the TV's key from /tv.jks (signed by the project's CA, which is also the trust anchor for
 * the phone's client certificate, so the phone must present one), plus plain TCP on a free 127.0.0.1 port for the
 * TV's own client. Any user name and password are accepted; nothing is persisted; telemetry is off.
 */
public class TvBroker {
    public static final int TLS_PORT = 36669;
    private static final char[] STORE_PASSWORD = "standin".toCharArray();

    private Server server;

    public void start() throws IOException {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", "0");
        props.setProperty("ssl_port", String.valueOf(TLS_PORT));
        props.setProperty("need_client_auth", "true");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(props), Collections.emptyList(), new TlsContext(), new AnyLogin(),
                new AnyTopic());
    }

    /** The plain TCP port, for the TV's own client (moquette notes it on its own thread just after binding: 0 till then). */
    public int plainPort() throws InterruptedException {
        for (int i = 0; i < 100 && server.getPort() == 0; i++) {
            Thread.sleep(10);
        }
        return server.getPort();
    }

    public void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }

    /** The TV's server context on the JDK provider (the netty native SSL jars are not on the class path). */
    private static class TlsContext implements ISslContextCreator {
        @Override
        public SslContext initSSLContext() {
            try (InputStream in = TvBroker.class.getResourceAsStream("/tv.jks")) {
                KeyStore store = KeyStore.getInstance("JKS");
                store.load(in, STORE_PASSWORD);
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, STORE_PASSWORD);
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(store);
                return SslContextBuilder.forServer(keys).trustManager(trust).clientAuth(ClientAuth.REQUIRE)
                        .sslProvider(SslProvider.JDK).build();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in TV: cannot load /tv.jks", e);
            }
        }
    }

    private static class AnyLogin implements IAuthenticator {
        @Override
        public boolean checkValid(String clientId, String username, byte[] password) {
            return true;
        }
    }

    private static class AnyTopic implements IAuthorizatorPolicy {
        @Override
        public boolean canWrite(Topic topic, String user, String client) {
            return true;
        }

        @Override
        public boolean canRead(Topic topic, String user, String client) {
            return true;
        }
    }
}
