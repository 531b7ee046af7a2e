package MelnoVio;

import java.util.TimerTask;

/**
 * Acts on the runner's pending jump request and redraws the game screen.
 */
final class GameTickTask extends TimerTask {
    private final GameScreen gameScreen;

    GameTickTask(final GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    /**
     * Each tick the jump is handled before the redraw, so the frame shows its effect.
     */
    public final void run() {
        this.gameScreen.world.player.jump();
        this.gameScreen.refresh();
    }
}
