package MelnoVio;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 8: the menu's Exit shows the exit ad, and its Exit ends the program. */
public class ExitTest {
    @Test
    public void exitAdsExitEndsTheProgram() throws Exception {
        Phone.startPastTheAd();
        // Up from Play wraps to Exit, the last item, and fire runs it.
        Phone.key(-1);
        Phone.key(-5);
        Phone.await("the exit ad", () -> Phone.current() instanceof AdLoadingScreen);
        // The exit ad offers Click and Exit, where the start ad offers Skip.
        Phone.awaitCommands("Click", "Exit");
        Phone.command("Exit");
        Phone.await("the end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet));
    }
}
