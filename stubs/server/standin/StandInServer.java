// Stand-in for the company's back end, which can't be had here: a small HTTP proxy server on
// 127.0.0.1 that the JVM is pointed at with http(s).proxyHost/proxyPort. It answers whatever host
// the app names, by path: mobile.php (the todo actions), Stations.php, MobilePrix.php, Stats.php,
// the news pictures and the directions document. HTTPS arrives as CONNECT and is answered with a
// certificate for the named host, signed by a CA written to javax.net.ssl.trustStore. Its data
// comes from stubs/data.json and writes change it for later reads.
package standin;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {
    private static StandInServer server;
    /** Requests answered, newest last: "METHOD host path?query", the host as "https://host" over TLS. */
    public static final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();

    private JSONObject data;
    private final KeyPair keys;
    private final X509Certificate ca;
    private final Map<String, SSLContext> contexts = new HashMap<String, SSLContext>();

    /**
     * Starts the stand-in on the port of http.proxyPort, once per JVM; a second call, from this
     * or another class loader, finds the port taken and leaves the running one.
     */
    public static synchronized void start() throws Exception {
        if (server != null || System.getProperty("standin.running") != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        server = new StandInServer();
        final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("standin.running", "true");
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            public void run() {
                                server.serve(client);
                            }
                        }).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stand-in server");
        thread.setDaemon(true);
        thread.start();
    }

    private StandInServer() throws Exception {
        data = load();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        ca = certificate("Stand-in CA", null);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", ca);
        File trustFile = new File(System.getProperty("javax.net.ssl.trustStore"));
        trustFile.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(trustFile);
        trust.store(out, System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray());
        out.close();
    }

    private static JSONObject load() throws Exception {
        String file = System.getProperty("standin.data", "stubs/data.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    /** A CA certificate when host is null, else one for host signed by the CA. */
    private X509Certificate certificate(String name, String host) throws Exception {
        Date now = new Date();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Stand-in CA"),
                BigInteger.valueOf(now.getTime() + (host == null ? 0 : host.hashCode())), new Date(now.getTime() - 86400000L),
                new Date(now.getTime() + 365 * 86400000L), new X500Name("CN=" + name), keys.getPublic());
        if (host == null) {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        } else {
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, host)));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    private synchronized SSLContext context(String host) throws Exception {
        if (!contexts.containsKey(host)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("host", keys.getPrivate(), new char[0], new X509Certificate[]{certificate(host, host), ca});
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(store, new char[0]);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            contexts.put(host, context);
        }
        return contexts.get(host);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            String host = null;
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("host:")) {
                    host = header.substring(5).trim().replaceAll(":\\d+$", "");
                }
            }
            if (requestLine == null) {
                socket.close();
                return;
            }
            if (requestLine.startsWith("CONNECT ")) {
                String target = requestLine.split(" ")[1].replaceAll(":\\d+$", "");
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket tls = (SSLSocket) context(target).getSocketFactory().createSocket(socket, target, socket.getPort(), true);
                tls.setUseClientMode(false);
                serve(tls);
                return;
            }
            // the target may hold raw spaces: it runs from the first space to the last " HTTP/"
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(" HTTP/"));
            if (target.startsWith("http://")) {
                host = target.substring(7).replaceAll("[:/].*", "");
                target = target.replaceFirst("http://[^/]*", "");
            }
            requests.add(requestLine.substring(0, requestLine.indexOf(' ')) + " " + (socket instanceof SSLSocket ? "https://" : "") + host + " " + target);
            Object[] answer = answer(target);
            OutputStream out = socket.getOutputStream();
            byte[] body = answer[2] instanceof byte[] ? (byte[]) answer[2] : String.valueOf(answer[2]).getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 " + answer[0] + "\r\nContent-Type: " + answer[1] + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Map<String, String> query(String target) throws Exception {
        Map<String, String> query = new HashMap<String, String>();
        int start = target.indexOf('?');
        if (start >= 0) {
            for (String pair : target.substring(start + 1).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    // A + stays a literal plus rather than the space that form decoding,
                    // URLDecoder's included, makes of it.
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1).replace("+", "%2B"), "UTF-8"));
                }
            }
        }
        return query;
    }

    /** Status, content type and body for a request target. */
    private Object[] answer(String target) throws Exception {
        String path = target.replaceAll("\\?.*", "");
        Map<String, String> q = query(target);
        String file = path.substring(path.lastIndexOf('/') + 1);
        synchronized (this) {
            if (path.equals("/stand-in/reset")) {
                data = load();
                return new Object[]{"200 OK", "text/plain", "ok"};
            } else if (file.equals("mobile.php")) {
                try {
                    return new Object[]{"200 OK", "application/json", Mobile.answer(data, q)};
                } catch (NumberFormatException | java.text.ParseException e) {
                    return new Object[]{"200 OK", "text/plain", "ko"};
                }
            } else if (file.equals("Stations.php")) {
                return new Object[]{"200 OK", "application/json", Mobile.stations(data, q)};
            } else if (file.equals("MobilePrix.php")) {
                return new Object[]{"200 OK", "application/json", Mobile.prices(data)};
            } else if (file.equals("Stats.php")) {
                return new Object[]{"200 OK", "text/plain", "ok"};
            } else if (path.endsWith("/directions/xml")) {
                return new Object[]{"200 OK", "text/xml", Mobile.directions(q.get("origin"), q.get("destination"))};
            } else if (path.startsWith("/images/") && file.endsWith(".png")) {
                return new Object[]{"200 OK", "image/png", Mobile.picture(file)};
            }
        }
        return new Object[]{"404 Not Found", "text/plain", "not found"};
    }
}
