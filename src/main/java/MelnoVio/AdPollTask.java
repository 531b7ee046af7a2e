package MelnoVio;

import java.util.TimerTask;

/**
 * Moves the "Loading Data" animation on by one frame.
 */
final class AdPollTask extends TimerTask {
    /**
     * Runs on the timer's thread; repaint only asks for a later paint, which happens on the event
     * thread.
     */
    private final AdLoadingScreen screen;

    AdPollTask(final AdLoadingScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        ++this.screen.frameIndex;
        this.screen.repaint();
    }
}
