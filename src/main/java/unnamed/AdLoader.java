/*
 * Fetches one ad in two HTTP steps on two threads. requestAd asks the service, passing size,
 * platform and the full-screen flag, and on a 200 answer keeps the image address and link in
 * imageUrl and link before starting the second thread. That thread's fetchImage then reads
 * imageUrl, and report reads link. Starting a thread after writing these fields makes them visible
 * to it. A 204 answer reports a null image, and any other status reports an error.
 */
package unnamed;

import MelnoVio.ApplicationMidlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches one ad: the request on a PrimaryTaskThread, then its image on a SecondaryTaskThread.
 * Every outcome reaches the listener, so no screen waits for ever.
 */
public final class AdLoader {
    private final String url;
    private final int width;
    private final int height;
    private final AdListener listener;
    private final String platform;
    private final String fullScreen;
    /**
     * Both stay null unless a 200 answer arrives, so a 204 report carries a null link.
     */
    private String imageUrl;
    private String link;

    public AdLoader(final ApplicationMidlet midlet, final String url, final int width, final int height, final AdListener listener, final String platform, final String fullScreen) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.listener = listener;
        this.platform = platform;
        this.fullScreen = fullScreen;
    }

    /** Starts the request on its own thread. */
    public final void start() {
        new PrimaryTaskThread(this).start();
    }

    /**
     * Asks the ad service for an ad. 200 gives the image address and the link, one a line; 204
     * means no ad.
     */
    static void requestAd(final AdLoader loader) {
        int status;
        try {
            final HttpConnection connection = (HttpConnection)Connector.open(loader.url + "?w=" + loader.width + "&h=" + loader.height + "&platform=" + loader.platform + "&full=" + loader.fullScreen);
            try {
                status = connection.getResponseCode();
                if (status == HttpConnection.HTTP_OK) {
                    final String body = new String(AdLoader.readAll(connection.openInputStream()), "UTF-8");
                    // Splits at the first newline only, so everything after it, trimmed, becomes
                    // the link. With no newline, substring throws, and the catch below turns the
                    // 200 into -1.
                    final int lineEnd = body.indexOf('\n');
                    loader.imageUrl = body.substring(0, lineEnd).trim();
                    loader.link = body.substring(lineEnd + 1).trim();
                }
            } finally {
                connection.close();
            }
        } catch (Exception ex) {
            // Covers failures to connect, to read the status or to parse the body alike.
            status = -1;
        }
        if (status == HttpConnection.HTTP_OK) {
            new SecondaryTaskThread(loader).start();
        } else if (status == HttpConnection.HTTP_NO_CONTENT) {
            loader.report(null);
        } else {
            // Passes statuses such as 404 through unchanged, and -1 for the exceptions above.
            loader.listener.adsReceivedError(status);
        }
    }

    /** Fetches the ad's image and hands it on with the link. */
    static void fetchImage(final AdLoader loader) {
        Image image;
        try {
            final HttpConnection connection = (HttpConnection)Connector.open(loader.imageUrl);
            try {
                final byte[] data = AdLoader.readAll(connection.openInputStream());
                // Throws on data that is not a decodable image; the catch turns that into a null
                // image and so an error of -1.
                image = Image.createImage(data, 0, data.length);
            } finally {
                connection.close();
            }
        } catch (Exception ex) {
            image = null;
        }
        if (image == null) {
            loader.listener.adsReceivedError(-1);
        } else {
            loader.report(image);
        }
    }

    private void report(final Image image) {
        // The element order is the one AdListener documents: image first, link second.
        final Vector ads = new Vector();
        ads.addElement(image);
        ads.addElement(this.link);
        this.listener.adsReceived(ads);
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int n;
            // Reads in 1024-byte chunks until end of stream and keeps the whole body in memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
