// Backend stand-in (not the app): the media files and the Qiniu-style upload endpoint, over HTTP.
package com.mivobex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A plain HTTP server on 127.0.0.1 and a free port:
 * <ul>
 * <li>{@code GET /media/<name>}: the file uploaded under that key, else a placeholder made from
 * the name: a small solid PNG for {@code .png}/{@code .jpg}, a small MP4 of 10 s for {@code .mp4},
 * a few placeholder bytes for anything else (sounds). Query strings are ignored; a
 * {@code Range: bytes=N-} request is answered 206 with the rest, or 416 past the end, as
 * HttpUtils.download expects.</li>
 * <li>{@code GET /share/<id>}: a tiny HTML page, the link of a shared record.</li>
 * <li>{@code POST /} multipart with {@code token}, {@code key} and {@code file}: the Qiniu form
 * upload. A token made by {@link #uploadToken} is accepted; the answer is
 * {@code {"key": ..., "hash": ...}} with an {@code X-Reqid} header, as the Qiniu SDK reads it.</li>
 * </ul>
 */
final class MediaServer {

    private static final String ACCESS_KEY = "standin";
    private static final byte[] SECRET = "backend-stand-in".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    MediaServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "media-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    /** The URL the app downloads a media file or an uploaded key from. */
    String url(String name) {
        return "http://127.0.0.1:" + port() + "/media/" + name;
    }

    String shareLink(long id) {
        return "http://127.0.0.1:" + port() + "/share/" + id;
    }

    /** The length of the file {@link #url} serves, for ResourceData.size. */
    long size(String name) {
        return content(name).length;
    }

    /**
     * An upload token in the Qiniu form (access key : signature : url-safe base64 of the policy
     * with scope and deadline), as GetUploadToken hands it out.
     */
    static String uploadToken(String scope) {
        String policy = "{\"scope\":\"" + scope + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private static String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean validToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        // Only the access key and the signature are checked here. The deadline and scope written
        // into the policy are never read, so an expired token or one made for another scope is
        // still accepted. Qiniu rejects an upload token whose deadline has passed.
        return parts.length == 3 && ACCESS_KEY.equals(parts[0]) && sign(parts[2]).equals(parts[1]);
    }

    private byte[] content(String name) {
        byte[] uploaded = uploads.get(name);
        if (uploaded != null) {
            return uploaded;
        }
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            return solidPng(name.hashCode() & 0xffffff);
        }
        if (name.endsWith(".mp4")) {
            return placeholderMp4();
        }
        return ("placeholder media: " + name + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && "/".equals(path)) {
                upload(exchange);
            } else if (path.startsWith("/media/")) {
                media(exchange, path.substring("/media/".length()));
            } else if (path.startsWith("/share/")) {
                String page = "<html><body><h1>" + path.substring("/share/".length()) + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void media(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = content(name);
        String type = name.endsWith(".png") || name.endsWith(".jpg") ? "image/png"
                : name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-\\d*").matcher(range);
        if (m != null && m.matches()) {
            // Only the start of the range is used. A request for bytes=N-M is answered with
            // everything from N to the end, whereas an HTTP server following RFC 7233 sends only
            // bytes N through M.
            int from = Integer.parseInt(m.group(1));
            if (from >= bytes.length) {
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().add("Content-Range",
                    "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            byte[] rest = new byte[bytes.length - from];
            System.arraycopy(bytes, from, rest, 0, rest.length);
            send(exchange, 206, type, rest);
            return;
        }
        send(exchange, 200, type, bytes);
    }

    private void upload(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().add("X-Reqid", "standin-" + System.nanoTime());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = contentType == null || !contentType.contains("boundary=") ? new HashMap<>()
                : multipart(readAll(exchange.getRequestBody()),
                contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        if (!validToken(token)) {
            send(exchange, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = parts.get("file");
        if (file == null) {
            send(exchange, 400, "application/json", "{\"error\":\"file not specified\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash(file);
        uploads.put(key, file);
        String json = "{\"key\":\"" + key + "\",\"hash\":\"" + hash(file) + "\"}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int headersStart = at + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(text.substring(headersStart, headersEnd));
            if (name.find()) {
                parts.put(name.group(1), text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
            at = next + 2;
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * This is a bare SHA-1 of the bytes in unpadded url-safe base64. Qiniu's hash is its own etag,
     * which for a small file puts a marker byte ahead of the SHA-1. The hash answered here
     * therefore differs from the one Qiniu returns for the same file.
     */
    private static String hash(byte[] bytes) {
        try {
            return Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A 16 x 16 PNG of one RGB colour. */
    private static byte[] solidPng(int rgb) {
        int side = 16;
        byte[] raw = new byte[side * (1 + side * 3)];
        for (int y = 0; y < side; y++) {
            int row = y * (1 + side * 3);
            for (int x = 0; x < side; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) side, 0, 0, 0, (byte) side, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /**
     * An MP4 that shows nothing, 1,272 bytes: ftyp; moov with an mvhd of 10 s (time scale 1000) and
     * one trak whose tkhd states 320 x 240; an mdat of 1 KB of zeros.
     */
    private static byte[] placeholderMp4() {
        // version 0: time scale, duration, rate 1.0, volume 1.0, identity matrix, next track id
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.putInt(12, 1000).putInt(16, 10000).putInt(20, 0x10000).putShort(24, (short) 0x100)
                .putInt(36, 0x10000).putInt(52, 0x10000).putInt(68, 0x40000000).putInt(96, 2);
        // version 0, flags enabled/in movie/in preview: track 1, duration, identity matrix, width, height
        ByteBuffer tkhd = ByteBuffer.allocate(84);
        tkhd.putInt(0, 7).putInt(12, 1).putInt(20, 10000).putInt(40, 0x10000).putInt(56, 0x10000)
                .putInt(72, 0x40000000).putInt(76, 320 << 16).putInt(80, 240 << 16);
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        box(mp4, "ftyp", "isom\0\0\2\0isommp41".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream trak = new ByteArrayOutputStream();
        box(trak, "tkhd", tkhd.array());
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", mvhd.array());
        box(moov, "trak", trak.toByteArray());
        box(mp4, "moov", moov.toByteArray());
        box(mp4, "mdat", new byte[1024]);
        return mp4.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, 8 + data.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII), 0, 4);
        out.write(data, 0, data.length);
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(png, data.length);
        png.write(typeBytes, 0, 4);
        png.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
