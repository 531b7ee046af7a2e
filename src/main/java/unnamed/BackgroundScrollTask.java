/*
 * Holds one Background and calls its scroll once per timer run, so the timer's period sets the
 * pace.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Scrolls the background by one pixel.
 */
final class BackgroundScrollTask extends TimerTask {
    private final Background background;

    BackgroundScrollTask(final Background background) {
        this.background = background;
    }

    public final void run() {
        this.background.scroll();
    }
}
