// Stand-in for the app's servers (the hosts in the code are placeholders and none is served): one JDK HTTPS server
// on loopback with one handler per API the app calls, each part's handlers in its own folder of stubs/server with
// their data beside them (settings/, ...). It names its own address to the app through the assist provider's host
// override (AssistProvider), which is how the app's own host setting (ApiConfig) is pointed elsewhere. Its
// certificate is made once with the JDK's keytool, and this JVM is told to trust it.
package stub;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import settings.SettingsHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final char[] PASSWORD = "stubserver".toCharArray();
    private static StubServer running;

    private final HttpsServer server;

    private StubServer(HttpsServer server) {
        this.server = server;
    }

    /** Starts the server once per JVM on a free loopback port, and points the assist provider at it. */
    public static synchronized StubServer start() throws Exception {
        if (running != null) {
            return running;
        }
        File keyStore = keyStore();
        System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // the APIs served, one handler each; register further parts' handlers here
        File root = serverDir();
        server.createContext(SettingsHandler.PATH, new SettingsHandler(new File(root, "settings")));
        web.WebHandlers.register(server, new File(root, "web"));
        effects.EffectsHandler.register(server, new File(root, "effects"));
        gallery.GalleryHandlers.register(server, new File(root, "gallery"));
        server.start();
        running = new StubServer(server);
        AssistProvider.put("yoka_pref_key_ip_list", running.host());
        return running;
    }

    /** host:port, as the app's host override takes it. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** stubs/server, where each part's handlers keep their data; -Dstub.server.root moves it. */
    static File serverDir() {
        return new File(System.getProperty("stub.server.root", "stubs/server"));
    }

    /** A PKCS12 key store with a self-signed certificate for 127.0.0.1 and localhost, made with keytool. */
    private static File keyStore() throws Exception {
        File dir = new File(System.getProperty("stub.server.dir", "target/stub-server"));
        File file = new File(dir, "stub-server.p12");
        dir.mkdirs();
        // the test JVMs run side by side: one makes the key store while the others wait for it
        try (FileChannel lock = FileChannel.open(new File(dir, "stub-server.lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE); FileLock held = lock.lock()) {
            return file.isFile() ? file : makeKeyStore(file);
        }
    }

    private static File makeKeyStore(File file) throws Exception {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", file.getAbsolutePath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0 || !file.isFile()) {
            throw new IllegalStateException("keytool could not make " + file);
        }
        return file;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stub server on https://" + start().host());
    }
}
