package MelnoVio;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 4, 5, 6 and 9 in a run: pause and resume by focus and drag, a band's link, the screen
 * hidden, the orientation notice, and leaving for the menu.
 */
public class PauseTest {
    private static void play() throws Exception {
        // Fire on Play enters the ready phase, 2; a second fire starts the run, 1.
        Phone.key(-5);
        Phone.await("the ready phase", () -> GameScreen.gamePhase == 2);
        Phone.key(-5);
        Phone.await("the run", () -> GameScreen.gamePhase == 1);
    }

    @Test
    public void focusDragHidingAndOrientationPauseAndResume() throws Exception {
        Phone.startPastTheAd();
        // Kept so the same screen can be put back after the Form hides it.
        final GameScreen screen = (GameScreen)Phone.current();
        PauseTest.play();

        // Up moves the focus onto the top band and pauses; down moves it back and resumes.
        Phone.key(-1);
        Phone.await("the pause", () -> GameScreen.gamePhase == 0);
        Phone.key(-2);
        Phone.await("the resume", () -> GameScreen.gamePhase == 1);
        Phone.key(-2);
        Phone.await("the pause", () -> GameScreen.gamePhase == 0);
        // A drag on the canvas also resumes.
        Phone.display().pointerDragged(50, 100);
        Phone.await("the resume", () -> GameScreen.gamePhase == 1);

        // A tap on a band opens the latest banner's link.
        Phone.await("a banner", () -> AppState.topAdImage != null && AppState.bottomAdImage != null);
        // Banners are requested at the full screen width and 50 high.
        assertEquals(GameConfig.screenWidth, AppState.topAdImage.getWidth());
        assertEquals(50, AppState.topAdImage.getHeight());
        // Inside the bottom band but above the exit button, so the tap opens the link instead of
        // leaving.
        Phone.tap(10, GameConfig.screenHeight - 10 - ImageUtil.exitButton.getHeight());
        Phone.await("the link", () -> Phone.opened.contains(AppState.adLink));
        // Opening the link leaves the run paused.
        assertEquals(0, GameScreen.gamePhase);

        // The screen being hidden pauses.
        Phone.key(-1);
        Phone.await("the resume", () -> GameScreen.gamePhase == 1);
        final Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // Any other displayable hides the canvas, which pauses.
        display.setCurrent(new Form("call"));
        Phone.await("the pause", () -> GameScreen.gamePhase == 0);
        display.setCurrent(screen);
        Phone.await("the game screen", () -> Phone.current() == screen);

        // Another canvas size shows the notice and stops play until the configured size is back.
        screen.sizeChanged(GameConfig.screenHeight, GameConfig.screenWidth);
        Phone.display().pointerDragged(50, 100);
        // refresh is called directly so a frame is drawn at once, and play must stay paused.
        screen.refresh();
        assertEquals(0, GameScreen.gamePhase);
        Phone.key(-5);
        screen.refresh();
        assertEquals(0, GameScreen.gamePhase);
        // Back at the configured size, fire resumes.
        screen.sizeChanged(GameConfig.screenWidth, GameConfig.screenHeight);
        Phone.key(-5);
        Phone.await("the resume", () -> GameScreen.gamePhase == 1);

        // The right soft key, and the exit button, leave for the menu.
        Phone.key(-7);
        Phone.awaitMenu();
        PauseTest.play();
        // The exit button in the bottom-right corner also leaves for the menu.
        Phone.tap(GameConfig.screenWidth - 1, GameConfig.screenHeight - 1);
        Phone.awaitMenu();
    }
}
