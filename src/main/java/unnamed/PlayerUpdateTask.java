package unnamed;

import java.util.TimerTask;

/**
 * Moves the runner's jump on by one step.
 */
final class PlayerUpdateTask extends TimerTask {
    private final Player player;

    PlayerUpdateTask(final Player player) {
        this.player = player;
    }

    /**
     * One jump step per tick, so the timer's period sets the jump's speed.
     */
    public final void run() {
        this.player.update();
    }
}
