package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen disclaimer canvas, and the holder of the banner ads that Refresher fills. Keys
 * and presses go to DisclaimerScreen; once it sets currentState back to mainState, the menu is
 * shown again.
 */
public final class AppState extends Canvas {
    /** Banner ad images and the link they open. */
    public static Image topAdImage;
    public static Image bottomAdImage;
    public static String adLink;
    static int mainState;
    static int disclaimerState;
    static int currentState;
    // The ad bands shift by 15 pixels on screens up to 320 high, as in GameScreen.
    int adOffset;
    ApplicationMidlet midlet;
    private final DisclaimerScreen disclaimerScreen;

    AppState(final ApplicationMidlet midlet) {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        if (GameConfig.screenHeight <= 320) {
            this.adOffset = 15;
        } else {
            this.adOffset = 0;
        }
        this.disclaimerScreen = new DisclaimerScreen(this);
    }

    protected final void paint(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        if (AppState.topAdImage != null) {
            // The top band's bottom edge is at y 50, or 35 on short screens, and the image hangs
            // above it.
            graphics.drawImage(AppState.topAdImage, 0, 50 - this.adOffset, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (AppState.bottomAdImage != null) {
            // The bottom band starts 50 above the bottom edge, lowered by adOffset. A 320-high
            // screen puts it at 320 - 50 + 15 = 285.
            graphics.drawImage(AppState.bottomAdImage, 0, GameConfig.screenHeight - 50 + this.adOffset, Graphics.TOP | Graphics.LEFT);
        }
        // Drawn last, so the disclaimer sits over the banners.
        this.disclaimerScreen.drawScreen(graphics);
    }

    protected final void keyPressed(final int keyCode) {
        this.disclaimerScreen.handleKey(keyCode);
        this.afterInput();
    }

    protected final void pointerPressed(final int x, final int y) {
        this.disclaimerScreen.handlePointer(x, y);
        this.afterInput();
    }

    private void afterInput() {
        // DisclaimerScreen ends the disclaimer by setting currentState to mainState, and only then
        // does the menu come back.
        if (AppState.currentState == AppState.mainState) {
            this.midlet.showMainScreen();
        } else {
            this.repaint();
        }
    }

    static {
        AppState.mainState = 0;
        AppState.disclaimerState = 1;
        // Starts in the main state. showDisclaimer switches to disclaimerState each time the
        // disclaimer opens.
        AppState.currentState = AppState.mainState;
    }
}
