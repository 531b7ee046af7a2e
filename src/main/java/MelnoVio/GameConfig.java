package MelnoVio;

/**
 * Settings read by every screen: the full-screen canvas size, set once at start before any screen
 * is built, and the ad service's address and platform name.
 */
public final class GameConfig {
    /** Full-screen canvas width in pixels. */
    public static int screenWidth;
    /** Full-screen canvas height in pixels. */
    public static int screenHeight;
    /** Ad request address, from the MIDlet attribute Ad-URL. */
    public static String adUrl;
    /** Platform name sent with each ad request; "nokia1" turns the start screen white. */
    public static String platform = "midp2";
}
