/*
 * Shows a full-screen canvas that fetches an ad through AdLoader and animates a "Loading Data"
 * text until the ad arrives. startLoading starts the loader with this object as its listener, and
 * it also schedules AdPollTask every 500 ms on a timer. The loader then reports back through
 * adsReceived or adsReceivedError. A received image is drawn centered with Click plus Skip or
 * Exit, depending on the canSkip flag given to startLoading; with no image the midlet goes to the
 * main screen or exits. Both callbacks cancel the timer, and commandAction sends the user to the
 * main screen, the ad link or out of the app.
 */
package MelnoVio;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;

public final class AdLoadingScreen extends Canvas implements AdListener, CommandListener {
    /**
     * Static, so each startLoading call replaces the reference to the previous loader.
     */
    private static AdLoader adLoader;
    private Image adImage;
    private Command clickCommand;
    private Command exitCommand;
    private Command skipCommand;
    private String adLink;
    /**
     * Three animation steps, picked in paint by frameIndex % 3.
     */
    private String[] loadingFrames;
    /**
     * Set on each startLoading call: true offers Skip and falls back to the main screen, false
     * offers Exit and quits the app when no ad comes.
     */
    boolean canSkip;
    ApplicationMidlet midlet;
    private int screenWidth;
    private int screenHeight;
    private Timer animTimer;
    private Font loadingFont;
    /**
     * Never advanced in this class; paint reduces it modulo 3, so any non-negative count cycles
     * the three frames.
     */
    int frameIndex;

    /**
     * Keeps the cached size current so paint fills and centers against the new bounds.
     */
    public final void sizeChanged(final int screenWidth, final int screenHeight) {
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }

    public AdLoadingScreen(final ApplicationMidlet midlet) {
        this.adImage = null;
        this.loadingFrames = new String[] { "Loading Data.", "Loading Data..", "Loading Data..." };
        this.canSkip = true;
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.loadingFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.frameIndex = 0;
        this.midlet = midlet;
    }

    public final void startLoading(final boolean canSkip) {
        this.frameIndex = 0;
        // Re-read so the loader is given the canvas size at the moment loading starts.
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.canSkip = canSkip;
        (AdLoadingScreen.adLoader = new AdLoader(this.midlet, GameConfig.adUrl, this.screenWidth, this.screenHeight, this, GameConfig.platform, "true")).start();
        // The timer is created only once; calling startLoading again while it runs starts a new
        // loader but keeps the existing 500 ms poll.
        if (this.animTimer == null) {
            this.animTimer = new Timer();
            this.animTimer.schedule(new AdPollTask(this), 500L, 500L);
        }
    }

    /**
     * On the nokia1 platform the colors are inverted: white background with black text, otherwise
     * black with white text.
     */
    protected final void paint(final Graphics graphics) {
        if (GameConfig.platform.equals("nokia1")) {
            graphics.setColor(255, 255, 255);
        } else {
            graphics.setColor(0, 0, 0);
        }
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setFont(this.loadingFont);
        if (GameConfig.platform.equals("nokia1")) {
            graphics.setColor(0, 0, 0);
        } else {
            graphics.setColor(255, 255, 255);
        }
        // Once an ad image is set, it replaces the loading text entirely.
        if (this.adImage != null) {
            graphics.drawImage(this.adImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        // Example: frameIndex 4 gives 4 % 3 = 1 and draws "Loading Data..", with the text's top
        // edge at the vertical center.
        graphics.drawString(this.loadingFrames[this.frameIndex % 3], this.screenWidth / 2, this.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Clearing the field lets a later startLoading create a fresh timer, because startLoading only
     * schedules when animTimer is null.
     */
    final void stopAnimation() {
        if (this.animTimer != null) {
            this.animTimer.cancel();
            this.animTimer = null;
        }
    }

    /**
     * Expects element 0 to be an Image or null and element 1 the link String; a vector with fewer
     * than two elements throws ArrayIndexOutOfBoundsException.
     */
    public final void adsReceived(final Vector ads) {
        this.adImage = (Image)ads.elementAt(0);
        this.adLink = (String)ads.elementAt(1);
        if (this.adImage != null) {
            if (this.canSkip) {
                this.repaint();
                // Forces the ad image to paint before the commands are attached.
                this.serviceRepaints();
                this.clickCommand = new Command("Click", Command.OK, 1);
                this.skipCommand = new Command("Skip", Command.CANCEL, 2);
                this.addCommand(this.clickCommand);
                this.addCommand(this.skipCommand);
                this.setCommandListener(this);
            } else {
                this.repaint();
                this.serviceRepaints();
                // Click and Skip may be null or absent here; removing them keeps Skip off a screen
                // that cannot be skipped, and any exception is ignored.
                try {
                    this.removeCommand(this.clickCommand);
                    this.removeCommand(this.skipCommand);
                } catch (Exception ex) {}
                this.clickCommand = new Command("Click", Command.OK, 1);
                this.exitCommand = new Command("Exit", Command.EXIT, 3);
                this.addCommand(this.clickCommand);
                this.addCommand(this.exitCommand);
                this.setCommandListener(this);
            }
            stopAnimation();
            return;
        }
        // With no image there is nothing to show, so the screen leaves the same way
        // adsReceivedError does.
        if (this.canSkip) {
            this.midlet.showMainScreen();
        } else {
            this.midlet.exitApp();
        }
        stopAnimation();
    }

    public final void adsReceivedError(final int code) {
        if (this.canSkip) {
            this.midlet.showMainScreen();
        } else {
            this.midlet.exitApp();
        }
        stopAnimation();
    }

    /**
     * Click shows the main screen first and then asks the platform to open adLink. Every command
     * ends by detaching all ad commands and clearing adImage, so this canvas shows the loading
     * text again if it is displayed later.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.clickCommand) {
            try {
                this.midlet.showMainScreen();
                this.midlet.platformRequest(this.adLink);
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        if (command == this.skipCommand) {
            this.midlet.showMainScreen();
        }
        if (command == this.exitCommand) {
            this.midlet.exitApp();
        }
        this.removeCommand(this.clickCommand);
        try {
            this.removeCommand(this.exitCommand);
        } catch (Exception ex) {}
        this.removeCommand(this.skipCommand);
        this.adImage = null;
    }
}
