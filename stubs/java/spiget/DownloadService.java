// Stand-in for the spiget download service: serves <folder>/<id>.jar at /v2/resources/<id>/download.
package spiget;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class DownloadService {

    /** Usage: DownloadService <port> <folder> */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/resources/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            File file = new File(folder, path[path.length - 2] + ".jar");
            if (path.length == 5 && path[4].equals("download") && file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
