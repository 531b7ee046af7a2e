package unnamed;

import MelnoVio.AppState;
import MelnoVio.ApplicationMidlet;
import MelnoVio.GameConfig;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps the banner ads fresh: polls for one every 10 seconds and hands it to AppState. Also draws
 * the current ad for GameScreen's results state.
 */
public final class Refresher implements AdListener {
    private final ApplicationMidlet midlet;
    private int width;
    private int height;

    public Refresher(final ApplicationMidlet midlet) {
        this.midlet = midlet;
    }

    /** Keeps the size and, with ads on, starts polling. */
    public final void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
        if (ApplicationMidlet.isAdOn) {
            // Each call starts a further polling thread.
            new Thread(new PollingRunnable(this)).start();
        }
    }

    /** Requests one banner ad, the given width by 50. */
    final void poll() {
        // Always 50 high, the band height the screens leave free. full is "false" for banners.
        new AdLoader(this.midlet, GameConfig.adUrl, this.width, 50, this, GameConfig.platform, "false").start();
    }

    /**
     * A received image becomes both banners, and the screen is redrawn to show them; no ad keeps
     * the ones there are.
     */
    public final void adsReceived(final Vector ads) {
        // Runs on the loader's thread, not the event thread.
        final Image image = (Image)ads.elementAt(0);
        if (image != null) {
            AppState.topAdImage = image;
            // One image fills both bands.
            AppState.bottomAdImage = image;
            AppState.adLink = (String)ads.elementAt(1);
            final Displayable current = Display.getDisplay(this.midlet).getCurrent();
            // A screen that isn't a canvas is left as it is.
            if (current instanceof Canvas) {
                ((Canvas)current).repaint();
            }
        }
    }

    /**
     * Errors are ignored: the current banners stay and the next poll tries again.
     */
    public final void adsReceivedError(final int code) {
    }

    /** Draws the current ad centred in the size given to setSize. */
    public final void draw(final Graphics graphics) {
        if (AppState.topAdImage != null) {
            // Centred on the middle of the setSize area, the same centre handlePointerReleased
            // tests against.
            graphics.drawImage(AppState.topAdImage, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** Fire opens the ad link. */
    public final void handleKey(final int keyCode) {
        if (keyCode == -5) {
            this.openAdLink();
        }
    }

    /** A tap on the ad opens its link. */
    public final void handlePointerReleased(final int x, final int y) {
        final Image image = AppState.topAdImage;
        // The hit box is the image's rectangle around that centre, edges included. A 240-wide
        // image on a 240-wide area takes x 0 to 240.
        if (image != null && Math.abs(x - this.width / 2) <= image.getWidth() / 2 && Math.abs(y - this.height / 2) <= image.getHeight() / 2) {
            this.openAdLink();
        }
    }

    private void openAdLink() {
        try {
            // The device opens the link; a refusal is only printed.
            this.midlet.platformRequest(AppState.adLink);
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
