/*
 * Starts the phone with the start ad and presses its "Click" command. It checks that the menu
 * follows and that the first ad's click link is opened.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 1: the start ad, then the menu. */
public class StartTest {
    @Test
    public void startAdThenClickOpensItsLinkAndShowsTheMenu() throws Exception {
        Phone.start(true);
        Phone.await("Loading Data", () -> Phone.current() instanceof AdLoadingScreen);
        Phone.awaitCommands("Click", "Skip");
        Phone.command("Click");
        Phone.awaitMenu();
        Phone.await("the link", () -> !Phone.opened.isEmpty());
        // The link ends in n=1 because AdServer numbers ads from 1, in the order they are
        // requested.
        assertEquals("http://127.0.0.1:" + Phone.adServer.port() + "/click?n=1", Phone.opened.get(0));
    }
}
