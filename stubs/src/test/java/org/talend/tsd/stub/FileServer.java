// Stand-in for the Maven repository and the artifact server: a static file server of a folder on
// localhost, 200 with a file's bytes, 404 where there is none.
// Run alone: java stubs/src/test/java/org/talend/tsd/stub/FileServer.java FOLDER PORT
package org.talend.tsd.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FileServer {

    private FileServer() {
    }

    /**
     * Serves the folder on the port of localhost; port 0 takes a free one.
     */
    public static HttpServer start(final Path folder, final int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            final Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(final String[] args) throws IOException {
        start(Paths.get(args[0]), Integer.parseInt(args[1]));
    }
}
