package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. Shows the start ad, then the one GameScreen in its menu state; the
 * menu leads to the disclaimer and to the exit ad.
 */
public final class ApplicationMidlet extends MIDlet {
    /** Whether ads are requested and shown. */
    public static boolean isAdOn = true;
    private AdLoadingScreen adLoadingScreen;
    private GameScreen gameScreen;
    private AppState appState;

    /**
     * On the first call, reads the full-screen size and the settings, then shows the start ad. A
     * later call, on resume, changes nothing.
     */
    protected final void startApp() {
        // adLoadingScreen is set only here, so it marks that the first start is done.
        if (this.adLoadingScreen != null) {
            return;
        }
        // This full-screen canvas exists only to give the size every screen reads from GameConfig,
        // so it must come before any screen is built.
        final Canvas canvas = new Canvas() {
            protected void paint(final Graphics graphics) {
            }
        };
        canvas.setFullScreenMode(true);
        GameConfig.screenWidth = canvas.getWidth();
        GameConfig.screenHeight = canvas.getHeight();
        // Null when the attribute is missing.
        GameConfig.adUrl = this.getAppProperty("Ad-URL");
        this.adLoadingScreen = new AdLoadingScreen(this);
        Display.getDisplay(this).setCurrent(this.adLoadingScreen);
        // true is the start ad; showExitAd passes false.
        this.adLoadingScreen.startLoading(true);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(final boolean unconditional) {
    }

    /** Shows the game screen in its menu state, building it on first use. */
    final void showMainScreen() {
        if (this.gameScreen == null) {
            this.gameScreen = new GameScreen(this);
        }
        // Called before setCurrent, so the screen is already in its menu state when it appears.
        GameScreen.showSettings();
        Display.getDisplay(this).setCurrent(this.gameScreen);
    }

    /** Leaves a run for the menu. */
    final void backToMenu() {
        this.showMainScreen();
    }

    /** Shows the disclaimer, building its canvas on first use. */
    final void showDisclaimer() {
        if (this.appState == null) {
            this.appState = new AppState(this);
        }
        // Set each time, since leaving the disclaimer sets it back to mainState.
        AppState.currentState = AppState.disclaimerState;
        Display.getDisplay(this).setCurrent(this.appState);
    }

    /** Shows the exit ad; its Exit, or no ad, ends the program. */
    final void showExitAd() {
        // Reuses the start ad's screen, which startApp always builds first.
        Display.getDisplay(this).setCurrent(this.adLoadingScreen);
        this.adLoadingScreen.startLoading(false);
    }

    final void exitApp() {
        // destroyApp does nothing here; notifyDestroyed is what ends the MIDlet.
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
