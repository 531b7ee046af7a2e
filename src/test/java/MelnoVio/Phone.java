package MelnoVio;

import adserver.AdServer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the game the way the phone does, ApplicationMidlet in headless MicroEmulator, against
 * the ad stand-in, and drives it through the host's display. One start a JVM.
 */
final class Phone {
    static AdServer adServer;
    /** The links the game handed to the device, in order. */
    static final List<String> opened = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the ad stand-in, answering with ads or not, and the game against it. */
    static void start(final boolean ads) throws Exception {
        // Port 0 takes any free port, and port() gives the one chosen.
        Phone.adServer = new AdServer(0);
        Phone.adServer.setNoAd(!ads);
        final File jad = File.createTempFile("hurdles", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            // The only attribute the game reads; it points the ad requests at the local server.
            out.write("Ad-URL: http://127.0.0.1:" + Phone.adServer.port() + "/ad\n");
        }
        // A link handed to the device shows as a message with "URL: " before it, and the text
        // after it is recorded.
        Message.addListener((level, title, text, thrown) -> {
            final int url = text.indexOf("URL: ");
            if (url >= 0) {
                Phone.opened.add(text.substring(url + 5));
            }
        });
        // The system class loader gives the game and the tests the same classes, so they share its
        // statics.
        Headless.main(new String[] { "--usesystemclassloader", "MelnoVio.ApplicationMidlet", "--propertiesjad", jad.getPath() });
        // Waits until the emulator has made the game its current MIDlet.
        Phone.await("the MIDlet started", () -> MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet);
    }

    /** Starts with ads and skips the start ad to the menu. */
    static void startPastTheAd() throws Exception {
        Phone.start(true);
        // Skip is pressed only once the commands and their listener are in place; earlier, the
        // press would be lost.
        Phone.awaitCommands("Click", "Skip");
        Phone.command("Skip");
        Phone.awaitMenu();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    static Displayable current() {
        return Phone.display().getCurrent();
    }

    /** Waits until the events queued so far, and those they queue in turn, have run. */
    static void settle() throws InterruptedException {
        final Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // Three rounds, because events run in one round may queue more, and callSerially runs only
        // after those already queued.
        for (int i = 0; i < 3; ++i) {
            final CountDownLatch done = new CountDownLatch(1);
            display.callSerially(done::countDown);
            // A stuck queue fails after 15 seconds instead of hanging.
            if (!done.await(15, TimeUnit.SECONDS)) {
                throw new AssertionError("the event queue is stuck");
            }
        }
    }

    /** Presses and releases a key, as a person does: one after the other has taken effect. */
    static void key(final int code) throws InterruptedException {
        Phone.display().keyPressed(code);
        Phone.settle();
        Phone.display().keyReleased(code);
        Phone.settle();
    }

    static void tap(final int x, final int y) throws InterruptedException {
        Phone.display().pointerPressed(x, y);
        Phone.settle();
        Phone.display().pointerReleased(x, y);
        Phone.settle();
    }

    /** The labels of the soft-key commands the current screen offers. */
    static List<String> commands() {
        final List<String> labels = new ArrayList<String>();
        // With no UI yet, the list is empty rather than an error.
        if (Phone.display().getCurrentUI() == null) {
            return labels;
        }
        for (final Object command : Phone.display().getCurrentUI().getCommandsUI()) {
            labels.add(((CommandUI)command).getCommand().getLabel());
        }
        return labels;
    }

    /** Presses the soft key of the command with that label. */
    static void command(final String label) {
        for (final Object command : Phone.display().getCurrentUI().getCommandsUI()) {
            if (((CommandUI)command).getCommand().getLabel().equals(label)) {
                // Sent through the display, as a soft key would be, to the current screen's
                // listener.
                Phone.display().commandAction(((CommandUI)command).getCommand(), Phone.current());
                return;
            }
        }
        // The failure lists the commands there are.
        throw new AssertionError("no command " + label + " in " + Phone.commands());
    }

    /** Waits until the current screen offers just these commands and listens for them. */
    static void awaitCommands(final String... labels) throws Exception {
        // The private listener field is read by reflection. Commands can show before their
        // listener is set, and a press then does nothing.
        final Field listener = Displayable.class.getDeclaredField("listener");
        listener.setAccessible(true);
        Phone.await("the commands " + Arrays.asList(labels), () -> {
            try {
                // The exact list, in order.
                return Phone.commands().equals(Arrays.asList(labels)) && listener.get(Phone.current()) != null;
            } catch (IllegalAccessException ex) {
                throw new AssertionError(ex);
            }
        });
    }

    /** Waits up to 15 s for the condition. */
    static void await(final String what, final BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms, and a state never reached fails after 15 s instead of hanging.
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Waits until the menu is showing. */
    static void awaitMenu() throws InterruptedException {
        // State 2 is the menu, since GameScreen is current during play too.
        Phone.await("the menu", () -> Phone.current() instanceof GameScreen && GameScreen.currentState == 2);
    }
}
