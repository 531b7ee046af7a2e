/*
 * Starts the game with the ad service set to answer with no ad. adLoaderHandsOnEachAnswer runs
 * AdLoader against a 204, a 200, a 404 and a refused connection. exitWithNoAdEndsAtOnce then
 * presses Exit. Name order puts the exit last, because ending the program would stop further
 * loads.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.AdListener;
import unnamed.AdLoader;

/**
 * With no ad, the start goes straight to the menu and the menu's Exit ends the program at once;
 * and each answer of the ad service reaches AdLoader's listener. The exit runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoAdTest {
    /**
     * Written on the loader's threads and polled by await.
     */
    private static Vector received;
    /**
     * Zero means no answer yet, since a reported error is either an HTTP status or -1.
     */
    private static int error;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start(false);
        Phone.awaitMenu();
    }

    /** Runs one AdLoader request, 120 by 50, and waits for its answer. */
    private static void load(final String url) throws Exception {
        NoAdTest.received = null;
        NoAdTest.error = 0;
        new AdLoader((ApplicationMidlet)MIDletBridge.getCurrentMIDlet(), url, 120, 50, new AdListener() {
            public void adsReceived(final Vector ads) {
                NoAdTest.received = ads;
            }

            public void adsReceivedError(final int code) {
                NoAdTest.error = code;
            }
        }, GameConfig.platform, "false").start();
        Phone.await("the answer", () -> NoAdTest.received != null || NoAdTest.error != 0);
    }

    @Test
    public void adLoaderHandsOnEachAnswer() throws Exception {
        final String url = "http://127.0.0.1:" + Phone.adServer.port();
        NoAdTest.load(url + "/ad");
        // start(false) made the service answer 204, which reports a null image.
        assertNull(NoAdTest.received.elementAt(0));

        Phone.adServer.setNoAd(false);
        NoAdTest.load(url + "/ad");
        final Image image = (Image)NoAdTest.received.elementAt(0);
        assertEquals(120, image.getWidth());
        assertEquals(50, image.getHeight());
        // The link the service hands out is expected to be its click address with a query.
        assertTrue(((String)NoAdTest.received.elementAt(1)).startsWith(url + "/click?n="));
        // Turns ads off again, so the exit test below meets no exit ad.
        Phone.adServer.setNoAd(true);

        NoAdTest.load(url + "/missing");
        assertEquals(404, NoAdTest.error);

        // Binding port 0 and closing the socket yields a port with no listener, so the connection
        // fails and -1 is reported.
        final ServerSocket closed = new ServerSocket(0);
        closed.close();
        NoAdTest.load("http://127.0.0.1:" + closed.getLocalPort() + "/ad");
        assertEquals(-1, NoAdTest.error);
    }

    @Test
    public void exitWithNoAdEndsAtOnce() throws Exception {
        // A press 5 pixels above the bottom band falls in the last menu row, which is Exit.
        Phone.display().pointerPressed(GameConfig.screenWidth / 2, GameConfig.screenHeight - 50 + GameScreen.adOffset - 5);
        Phone.await("the end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet));
    }
}
