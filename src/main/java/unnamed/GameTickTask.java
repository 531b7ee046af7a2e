package unnamed;

import MelnoVio.GameScreen;

import java.util.TimerTask;

/**
 * While the run goes on, checks for hits, moves the hit animation on and takes the lives they
 * cost.
 */
final class GameTickTask extends TimerTask {
    private final GameController controller;

    GameTickTask(final GameController controller) {
        this.controller = controller;
    }

    public final void run() {
        // Phase 1 is the run. Pause (0) and ready (2) take no hits and cost no lives.
        if (GameScreen.gamePhase == 1) {
            this.controller.checkCollision();
            this.controller.updateHitAnimation();
            this.controller.loseLife();
        }
    }
}
