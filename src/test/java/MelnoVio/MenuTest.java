/*
 * Starts the game once for all three tests and waits until a banner's link has arrived, so the
 * disclaimer has a link to open. The tests then drive the menu by keys and taps, stop the banner
 * poller, and check the disclaimer's line wrapping.
 */
package MelnoVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2 and 7: the menu by keys and taps, and the disclaimer. */
public class MenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.startPastTheAd();
        Phone.await("a banner", () -> AppState.adLink != null);
    }

    /** The middle of the menu row of that item. */
    private static int rowY(final int item) {
        // The span screenHeight - 2 * top equals MenuScreen's item area, split into three rows.
        // Row i's middle lies (2i + 1) sixths down that span. With height 320 and adOffset 15: top
        // 35, span 250, and row 1 gives 35 + 3 * 250 / 6 = 160.
        final int top = 50 - GameScreen.adOffset;
        return top + (2 * item + 1) * (GameConfig.screenHeight - 2 * top) / 6;
    }

    @Test
    public void menuLeadsToTheDisclaimerAndBack() throws Exception {
        // Down then fire moves the selection from Play to Disclaimer and runs it.
        Phone.key(-2);
        Phone.key(-5);
        Phone.await("the disclaimer", () -> Phone.current() instanceof AppState);
        Phone.key(-5);
        Phone.await("the link", () -> Phone.opened.size() == 1);
        assertEquals(AppState.adLink, Phone.opened.get(0));
        // The right soft key is expected to lead back to the menu; a tap in the bottom-right
        // corner, where the exit button is drawn, does the same further on.
        Phone.key(-7);
        Phone.awaitMenu();

        Phone.tap(GameConfig.screenWidth / 2, MenuTest.rowY(1));
        Phone.await("the disclaimer", () -> Phone.current() instanceof AppState);
        Phone.tap(10, 10);
        Phone.await("the link", () -> Phone.opened.size() == 2);
        Phone.tap(GameConfig.screenWidth - 1, GameConfig.screenHeight - 1);
        Phone.awaitMenu();

        Phone.tap(GameConfig.screenWidth / 2, MenuTest.rowY(0));
        Phone.await("the ready phase", () -> GameScreen.currentState == GameScreen.STATE_PLAY && GameScreen.gamePhase == 2);
    }

    @Test
    public void bannerPollingEndsWhenInterrupted() throws Exception {
        // Finds the poller by a stack frame in unnamed.PollingRunnable; get() throws when no such
        // thread runs.
        final Thread poller = Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
            .anyMatch(frame -> frame.getClassName().equals("unnamed.PollingRunnable"))).findFirst().get();
        poller.interrupt();
        poller.join(5000);
        assertFalse(poller.isAlive());
    }

    @Test
    public void wrapTextBreaksAtTheWidthAndBeforeEachBang() {
        final Font font = Font.getDefaultFont();
        // A width of exactly "one two" leaves no room for " three".
        assertArrayEquals(new String[] { "one two", "three" }, DisclaimerScreen.wrapText("one two three", font, font.stringWidth("one two")));
        // A width of 1000 means only the '!' breaks the line, and the '!' and the space before it
        // are dropped.
        assertArrayEquals(new String[] { "ab", "cd e" }, DisclaimerScreen.wrapText("ab !cd e", font, 1000));
    }
}
