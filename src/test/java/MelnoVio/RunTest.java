/*
 * Plays one game from the menu to game over and checks how the best score is stored in "MAXscore".
 * The test starts a run and checks that a jump rises and lands again. It then counts hits until
 * GameScreen.gamePhase reaches 3 and checks that the saved best equals the truncated distance. It
 * then stores a higher best, plays a second run and checks that this best is left alone. Finally
 * it paints the screen into recording graphics to check that the best is drawn.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import unnamed.Player;

/** Job 3: a run from Play to game over by hits, and the best score kept across runs. */
public class RunTest {
    /** Lets the run go on until game over, and returns the hits it took. */
    private static int hitsUntilGameOver(final GameScreen screen) throws Exception {
        // Counts hits on the rising edge of hitAnimating, because the flag stays true over many 5
        // ms polls. For example, samples false, true, true, false, true give 2 hits.
        int hits = 0;
        boolean wasHit = false;
        boolean over;
        // The 60 second bound stops a run that never ends, so the assertEquals below fails instead
        // of the test hanging.
        final long end = System.currentTimeMillis() + 60000;
        do {
            // The phase is read before the hit flag, so a hit seen in the iteration that ends the
            // loop is still counted.
            over = GameScreen.gamePhase == 3;
            final boolean hit = screen.world.hitAnimating;
            if (hit && !wasHit) {
                ++hits;
            }
            wasHit = hit;
            Thread.sleep(5);
        } while (!over && System.currentTimeMillis() < end);
        assertEquals(3, GameScreen.gamePhase);
        return hits;
    }

    @Test
    public void thirdHitEndsTheRunAndTheBestIsKept() throws Exception {
        Phone.start(false);
        Phone.awaitMenu();
        final GameScreen screen = (GameScreen)Phone.current();
        final Player player = screen.world.player;
        Phone.key(-5);
        Phone.await("the ready phase", () -> GameScreen.gamePhase == 2);
        Phone.tap(GameConfig.screenWidth / 2, GameConfig.screenHeight / 2);
        Phone.await("the run", () -> GameScreen.gamePhase == 1);
        // The running height is recorded before the jump, to compare the rise and the landing
        // against it.
        final int ground = player.y;
        Phone.key(-5);
        Phone.await("the rise", () -> player.y < ground);
        Phone.await("the landing", () -> !player.jumping);
        assertTrue(player.y >= ground);
        assertEquals(3, RunTest.hitsUntilGameOver(screen));
        assertTrue(GameScreen.distance > 0);
        assertEquals(String.valueOf((int)GameScreen.distance), PrefsStore.load("MAXscore"));

        // A run that does not beat the best leaves it.
        PrefsStore.save("MAXscore", "100000");
        Phone.key(-7);
        Phone.awaitMenu();
        Phone.key(-5);
        Phone.key(-5);
        // The hit count is ignored here because only the kept best matters.
        RunTest.hitsUntilGameOver(screen);
        assertEquals("100000", PrefsStore.load("MAXscore"));

        // The game-over screen shows the best score.
        final J2SEMutableImage image = new J2SEMutableImage(GameConfig.screenWidth, GameConfig.screenHeight);
        final Graphics2D canvas = (Graphics2D)image.getImage().getGraphics();
        canvas.setClip(0, 0, image.getWidth(), image.getHeight());
        final List<String> drawn = new ArrayList<String>();
        // drawString is overridden to record each text instead of drawing it, so the check reads
        // the strings and not the pixels.
        screen.paint(new J2SEDisplayGraphics(canvas, image) {
            public void drawString(final String text, final int x, final int y, final int anchor) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.contains("100000"));
    }
}
