// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), which no registry
// serves: a local HTTP proxy on 127.0.0.1. The player asks it for a source URL; it fetches the source
// once, passes the bytes on while writing them to its cache folder, and a source that is cached is
// then handed out as its file.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public class HttpProxyCacheServer {
    private static final String HOST = "127.0.0.1";
    private final File cacheRoot;
    private ServerSocket serverSocket;

    public HttpProxyCacheServer(Context context) {
        // Nothing here limits or trims this folder. The library keeps its cache under a size limit
        // and evicts the least recently used files.
        cacheRoot = new File(context.getCacheDir(), "video-cache");
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
            Thread thread = new Thread(this::acceptLoop, "HttpProxyCacheServer");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            serverSocket = null;
        }
    }

    /** The cached file's URI, else the URL through this proxy while it runs, else the URL itself. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (serverSocket == null || serverSocket.isClosed()) {
            return url;
        }
        try {
            return String.format(Locale.US, "http://%s:%d/%s", HOST, serverSocket.getLocalPort(), URLEncoder.encode(url, "utf-8"));
        } catch (IOException e) {
            throw new RuntimeException("Error encoding url", e);
        }
    }

    private File cacheFile(String url) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheRoot, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers "GET /<encoded source URL>" with the source, from the cache or fetched and cached. */
    private void serve(Socket socket) {
        try (Socket s = socket; OutputStream out = s.getOutputStream()) {
            // Only the request line is read, and any Range header goes unanswered, so every reply
            // is a full 200. The library answers ranges with 206 partial content.
            String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
            String url = URLDecoder.decode(line.split(" ")[1].substring(1), "utf-8");
            File file = cacheFile(url);
            if (file.exists()) {
                // A cached file is always sent as audio/mpeg, whatever the source was. The library
                // keeps and sends the source's own content type.
                header(out, "audio/mpeg", file.length());
                copy(new java.io.FileInputStream(file), out, null);
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            header(out, connection.getContentType(), connection.getContentLengthLong());
            File partial = new File(cacheRoot, file.getName() + ".download");
            try (FileOutputStream cache = new FileOutputStream(partial)) {
                copy(connection.getInputStream(), out, cache);
            }
            partial.renameTo(file);
        } catch (Exception ignored) {
            // The player sees the connection close and reports the error.
        }
    }

    private static void header(OutputStream out, String type, long length) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                + (length >= 0 ? "\r\nContent-Length: " + length : "") + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out, OutputStream cache) throws IOException {
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                if (cache != null) {
                    cache.write(buffer, 0, n);
                }
            }
        }
    }
}
