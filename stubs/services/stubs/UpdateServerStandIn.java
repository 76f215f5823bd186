package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the update server, which can't be had here: a small HTTP server on this machine
 * that holds the private half of the key in scorpio_formal_rsa_public. It reads the dialog's
 * request (payload "@#" RSA(key1) "@#" RSA(key2), the payload AES/CBC with key1 and IV key2) and
 * answers AES(reply JSON) "@#" check value "@#" check value encrypted with the private key. The
 * reply tells the size of the package file it is started with; without that file it answers code
 * 404, and a request it cannot read gets HTTP 400.
 */
public class UpdateServerStandIn {
    private static final BigInteger P = new BigInteger(
            "a03e7a9f25450c3de117a0b072a4040d4065c7d5bb8c2ced7a1e23523043d31b", 16);
    private static final BigInteger Q = new BigInteger(
            "d7bc214586b25cb9751080a24381761c61ab024d3fb38781e6cebd62c7e093515526862f0d299786898edfb0"
            + "82554acfd11e8bf9af7063b3fec0cb89c51dd8219cfb06effb1cb88c61beadbb923937f0b4de69f8181569"
            + "a96df4dbc690b84695", 16);

    private final File packageFile;
    private final HttpServer server;

    /**
     * Listens at host + path, the dialog's scorpio_formal_host and scorpio_api_get_latest_apk.
     */
    public UpdateServerStandIn(String host, String path, File packageFile) throws IOException {
        this.packageFile = packageFile;
        URI uri = URI.create(host);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(path, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            body = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = ("cannot read the request: " + e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String request) throws Exception {
        String[] parts = request.split("@#");
        String key1 = new String(rsa(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(parts[1])), StandardCharsets.UTF_8);
        String key2 = new String(rsa(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(parts[2])), StandardCharsets.UTF_8);
        JSONObject asked = new JSONObject(new String(
                aes(Cipher.DECRYPT_MODE, key1, key2, Base64.getDecoder().decode(parts[0])), StandardCharsets.UTF_8));

        JSONObject reply = new JSONObject();
        if (packageFile.isFile()) {
            reply.put("a", 200);
            reply.put("b", new JSONObject().put("message", String.format(Locale.US, "%.1f MB",
                    packageFile.length() / (1024.0 * 1024.0))));
        } else {
            reply.put("a", 404);
            reply.put("b", new JSONObject().put("message", "no package for " + asked.optString("model")));
        }
        String check = UUID.randomUUID().toString();
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key1, key2, reply.toString().getBytes(StandardCharsets.UTF_8)))
                + "@#" + check + "@#" + sign(check);
    }

    /**
     * The check value encrypted with the private key, as the reply carries it.
     */
    public static String sign(String check) throws Exception {
        return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, check.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] rsa(int mode, byte[] input) throws Exception {
        BigInteger n = P.multiply(Q);
        BigInteger phi = P.subtract(BigInteger.ONE).multiply(Q.subtract(BigInteger.ONE));
        BigInteger d = BigInteger.valueOf(65537).modInverse(phi);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(n, d));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(input);
    }

    private static byte[] aes(int mode, String key1, String key2, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key1.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key2.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(input);
    }
}
