package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the game's center server (device records, POST /connector/client) and the
 * analytics server (events, POST /analytics), on this machine's loopback: it prints each request
 * as "METHOD path body", keeps it in requests, and answers "success".
 * Run alone: java stubs/src/standin/StandInServer.java [port], port 9480 by default.
 */
public class StandInServer {
    public static final int PORT = 9480;
    public static final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private static HttpServer server;

    /**
     * Starts the server once in this process; later calls do nothing.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body;
            System.out.println("stand-in server: " + request);
            requests.add(request);
            byte[] answer = "success".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("stand-in server: listening on " + server.getAddress());
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }
}
