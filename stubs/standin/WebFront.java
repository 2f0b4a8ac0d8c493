/*
 * Part of the stand-in for the chat web server (ChatServer): the front that the app connects to. Web servers take
 * request targets that java.net.URI, and so the JDK's HttpServer, refuses (the app asks for
 * audio/getUrl?reqParam={"audioName":"..."} as it is); this front percent-encodes such characters in each request
 * line and hands the connection on to the HttpServer, one request a connection.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

final class WebFront {
    private final ServerSocket server;

    WebFront(int port, int backendPort, ExecutorService executor) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        executor.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    executor.execute(() -> serve(client, backendPort, executor));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void serve(Socket client, int backendPort, ExecutorService executor) {
        try (Socket c = client; Socket backend = new Socket("127.0.0.1", backendPort)) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (head.isEmpty()) {
                return;
            }
            int end = head.indexOf("\r\n");
            backend.getOutputStream().write(closing(encodeTarget(head.substring(0, end)) + head.substring(end)));
            executor.execute(() -> {
                try {
                    in.transferTo(backend.getOutputStream()); // the request's body
                } catch (IOException closed) {
                    // the answer is in
                }
            });
            OutputStream out = c.getOutputStream();
            InputStream answer = backend.getInputStream();
            out.write(closing(readHead(answer)));
            answer.transferTo(out);
        } catch (IOException e) {
            ChatServer.LOG.fine("web front: " + e);
        }
    }

    /** The request line with the characters that a URI may not hold percent-encoded. */
    private static String encodeTarget(String line) {
        StringBuilder out = new StringBuilder();
        for (char ch : line.toCharArray()) {
            if (ch > 0x7e || "\"{}|\\^`<>".indexOf(ch) >= 0) {
                out.append(String.format("%%%02X", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    /** A head (request or answer) whose connection closes after this exchange. */
    private static byte[] closing(String head) {
        if (head.isEmpty()) {
            return new byte[0];
        }
        String kept = head.replaceAll("(?im)^connection:.*\r\n", "");
        return (kept.substring(0, kept.length() - 2) + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The bytes up to and with the blank line after the headers, one char a byte; empty at the stream's end. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            byte[] h = head.toByteArray();
            int n = h.length;
            if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                break;
            }
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }
}
