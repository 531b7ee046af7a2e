/*
 * Stand-in for the ad service, an outside server that this game only calls. It is not that
 * service: a small HTTP server on 127.0.0.1, JDK only, that answers the game's ad requests with
 * ads it draws itself, each with its number.
 *
 *   java stubs/adserver/AdServer.java [port] [--no-ad] [--delay MS]
 *
 * Port 8765 by default, the one the game's Ad-URL names; --no-ad answers every request with 204;
 * --delay waits that long before each answer to an ad request, as a distant service would.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class AdServer {
    private final HttpServer server;
    private final AtomicInteger adCount = new AtomicInteger();
    private volatile boolean noAd;
    private volatile long delay;

    /** Starts serving on 127.0.0.1 at the given port; 0 takes a free one. */
    public AdServer(final int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/ad", this::ad);
        this.server.createContext("/image", this::image);
        this.server.createContext("/click", this::click);
        this.server.start();
    }

    public int port() {
        return this.server.getAddress().getPort();
    }

    /** When set, every ad request is answered 204, no ad. */
    public void setNoAd(final boolean noAd) {
        this.noAd = noAd;
    }

    /** Milliseconds to wait before answering an ad request. */
    public void setDelay(final long delay) {
        this.delay = delay;
    }

    public void stop() {
        this.server.stop(0);
    }

    /** GET /ad?w=&h=&platform=&full=: the image's address, then the click link, one a line. */
    private void ad(final HttpExchange exchange) throws IOException {
        try {
            Thread.sleep(this.delay);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        if (this.noAd) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        final Map<String, String> query = query(exchange);
        final int number = this.adCount.incrementAndGet();
        final String base = "http://127.0.0.1:" + port();
        send(exchange, "text/plain", (base + "/image?n=" + number + "&w=" + query.get("w") + "&h=" + query.get("h") + "\n"
                + base + "/click?n=" + number + "\n").getBytes("UTF-8"));
    }

    /** GET /image?n=&w=&h=: a PNG of that size showing "Ad n". */
    private void image(final HttpExchange exchange) throws IOException {
        final Map<String, String> query = query(exchange);
        final int width = Integer.parseInt(query.get("w"));
        final int height = Integer.parseInt(query.get("h"));
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(30, 90, 160));
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.WHITE);
        graphics.drawRect(0, 0, width - 1, height - 1);
        graphics.drawString("Ad " + query.get("n"), 6, height / 2 + 5);
        graphics.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    /** GET /click?n=: the page an ad's link leads to. */
    private void click(final HttpExchange exchange) throws IOException {
        send(exchange, "text/plain", ("Ad " + query(exchange).get("n") + "\n").getBytes("UTF-8"));
    }

    private static Map<String, String> query(final HttpExchange exchange) {
        final Map<String, String> values = new HashMap<>();
        final String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (final String pair : query.split("&")) {
                final int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return values;
    }

    private static void send(final HttpExchange exchange, final String type, final byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(final String[] args) throws IOException {
        int port = 8765;
        boolean noAd = false;
        long delay = 0;
        for (int i = 0; i < args.length; ++i) {
            if (args[i].equals("--no-ad")) {
                noAd = true;
            } else if (args[i].equals("--delay")) {
                delay = Long.parseLong(args[++i]);
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        System.setProperty("java.awt.headless", "true");
        final AdServer server = new AdServer(port);
        server.setNoAd(noAd);
        server.setDelay(delay);
        System.out.println("Ad stand-in on http://127.0.0.1:" + server.port() + "/ad" + (noAd ? " (no ads)" : ""));
    }
}
