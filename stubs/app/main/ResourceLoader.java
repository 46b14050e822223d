/*
 * Stand-in for the ad network's loader that AdCanvas calls (an ad service, not rebuilt): it never
 * has an ad to give.
 */
package app.main;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public final class ResourceLoader {
    /** Answers that no ad is available. */
    public static Vector load(MIDlet midlet, String appId) {
        return null;
    }
}
