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

/**
 * Shows "Loading Data" while an AdLoader fetches an ad, then offers Click plus either Skip or
 * Exit. If no ad arrives, it moves on to the main screen, or exits the app when skipping is not
 * allowed.
 */
public final class AdLoadingScreen extends Canvas implements AdListener, CommandListener {
    private static AdLoader adLoader;
    private Image adImage;
    private Command clickCommand;
    private Command exitCommand;
    private Command skipCommand;
    private String adLink;
    private String[] loadingFrames;
    boolean canSkip;
    ApplicationMidlet midlet;
    private int screenWidth;
    private int screenHeight;
    private Timer animTimer;
    private Font loadingFont;
    int frameIndex;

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
        this.loadingFont = Font.getFont(32, 1, 8);
        this.frameIndex = 0;
        this.midlet = midlet;
    }

    /**
     * canSkip decides the fallback and which commands are offered. The loader gets the current
     * canvas size. The animation timer is started only if none is running.
     */
    public final void startLoading(final boolean canSkip) {
        this.frameIndex = 0;
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.canSkip = canSkip;
        (AdLoadingScreen.adLoader = new AdLoader(this.midlet, GameConfig.adUrl, this.screenWidth, this.screenHeight, this, GameConfig.platform, "true")).start();
         AdLoadingScreen adLoadingScreen2 = this;
        if (adLoadingScreen2.animTimer == null) {
            adLoadingScreen2.animTimer = new Timer();
            adLoadingScreen2.animTimer.schedule(new AdPollTask(adLoadingScreen2), 500L, 500L);
        }
    }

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
        if (this.adImage != null) {
            graphics.drawImage(this.adImage, this.screenWidth / 2, this.screenHeight / 2, 3);
            return;
        }
        // The frame index cycles through the three dot counts; the timer task advances it.
        graphics.drawString(this.loadingFrames[this.frameIndex % 3], this.screenWidth / 2, this.screenHeight / 2, 17);
    }

    final void stopAnimation() {
        if (this.animTimer != null) {
            this.animTimer.cancel();
            this.animTimer = null;
        }
    }

    /**
     * The vector is expected to hold the image at index 0 and the link at index 1. A null image
     * counts as no ad.
     */
    public final void adsReceived(final Vector vector) {
        this.adImage = (Image)vector.elementAt(0);
        this.adLink = (String)vector.elementAt(1);
        AdLoadingScreen adLoadingScreen = this;
        if (this.adImage != null) {
            if (this.canSkip) {
                AdLoadingScreen adLoadingScreen2 = this;
                adLoadingScreen2.repaint();
                adLoadingScreen2.serviceRepaints();
                adLoadingScreen2.clickCommand = new Command("Click", 4, 1);
                adLoadingScreen2.skipCommand = new Command("Skip", 3, 2);
                adLoadingScreen2.addCommand(adLoadingScreen2.clickCommand);
                adLoadingScreen2.addCommand(adLoadingScreen2.skipCommand);
                adLoadingScreen2.setCommandListener(adLoadingScreen2);
            } else {
                AdLoadingScreen adLoadingScreen2 = this;
                adLoadingScreen2.repaint();
                adLoadingScreen2.serviceRepaints();
                try {
                    // Commands left over from an earlier skippable ad are removed before Exit is
                    // added.
                    adLoadingScreen2.removeCommand(adLoadingScreen2.clickCommand);
                    adLoadingScreen2.removeCommand(adLoadingScreen2.skipCommand);
                } catch (Exception ex) {}
                adLoadingScreen2.clickCommand = new Command("Click", 4, 1);
                adLoadingScreen2.exitCommand = new Command("Exit", 7, 3);
                adLoadingScreen2.addCommand(adLoadingScreen2.clickCommand);
                adLoadingScreen2.addCommand(adLoadingScreen2.exitCommand);
                adLoadingScreen2.setCommandListener(adLoadingScreen2);
            }
            stopAnimation();
            return;
        }
        if (adLoadingScreen.canSkip) {
            adLoadingScreen.midlet.showMainScreen();
        } else {
            adLoadingScreen.midlet.exitApp();
        }
        stopAnimation();
    }

    public final void adsReceivedError(final int n) {
        AdLoadingScreen adLoadingScreen = this;
        if (adLoadingScreen.canSkip) {
            adLoadingScreen.midlet.showMainScreen();
        } else {
            adLoadingScreen.midlet.exitApp();
        }
        stopAnimation();
    }

    /**
     * After any command, the ad commands are removed and the image is cleared, so a later paint
     * shows the loading text again.
     */
    public final void commandAction(final Command command,final  Displayable displayable) {
        AdLoadingScreen adLoadingScreen = this;
       Command command2 = command;
        AdLoadingScreen adLoadingScreen2 = this;
        if (command2 == adLoadingScreen2.clickCommand) {
            try {
                // The main screen is shown before the link is opened, so the app is not left on
                // the ad.
                adLoadingScreen2.midlet.showMainScreen();
                adLoadingScreen2.midlet.platformRequest(adLoadingScreen2.adLink);
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        Command command3 = command;
        AdLoadingScreen adLoadingScreen3 = this;
        if (command3 == adLoadingScreen3.skipCommand) {
            adLoadingScreen3.midlet.showMainScreen();
        }
       Command command4 = command;
        AdLoadingScreen adLoadingScreen4 = this;
        if (command4 == adLoadingScreen4.exitCommand) {
            adLoadingScreen4.midlet.exitApp();
        }
        adLoadingScreen.removeCommand(adLoadingScreen.clickCommand);
        try {
            adLoadingScreen.removeCommand(adLoadingScreen.exitCommand);
        } catch (Exception ex) {}
        adLoadingScreen.removeCommand(adLoadingScreen.skipCommand);
        adLoadingScreen.adImage = null;
    }
}
