package unnamed;

import java.util.Vector;

/**
 * Receives the outcome of one AdLoader request.
 */
public interface AdListener {
    /** Index 0 holds the ad Image, or null for no ad; index 1 holds the click link. */
    void adsReceived(Vector ads);

    /** The HTTP status of a refused request, or -1 for no connection or a bad image. */
    void adsReceivedError(int code);
}
