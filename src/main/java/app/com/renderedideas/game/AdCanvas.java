/*
 * Loads or resets ad data on a background thread and leaves the results in static fields that
 * other code reads. start records the requested state, builds a full-screen canvas and runs it on
 * a new thread. run then either fetches an ad through ResourceLoader into adImage and adType, or
 * clears adFinished. The canvas itself draws nothing.
 */
package app.com.renderedideas.game;

import app.main.ResourceLoader;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdCanvas extends Canvas implements Runnable {
    /**
     * Written by start before the thread is launched and read once by run; any other value makes
     * run do nothing.
     */
    private static int state = -1;
    public static Image adImage = null;
    public static String adType = "noAd";
    public static String adText = "";
    private static boolean adLoaded = false;
    public static Image adImageAlt = null;
    public static String adTypeAlt = "noAd";
    public static String adTextAlt = "";
    public static boolean adFinished = false;

    public final void run() {
        Vector v;
        switch (state) {
            case 1:
                adLoaded = false;
                if (adLoaded) break;
                // The returned vector holds the image at index 0 and the type string at index 1;
                // on null the earlier adImage and adType stay and adLoaded stays false.
                if ((v = ResourceLoader.load(GameMIDlet.instance, "YOUR_AD_APP_ID")) != null) {
                    adImage = (Image)v.elementAt(0);
                    adType = (String)v.elementAt(1);
                    adText = "";
                    adLoaded = true;
                    break;
                }
                break;
            case 2:
                adFinished = false;
                break;
        }
    }

    private AdCanvas() {

        this.setFullScreenMode(true);
        this.getWidth();
        this.getHeight();
    }

    /**
     * Runs state 1 (load an ad) or 2 (clear adFinished) on a new thread; returns the canvas that
     * shows the ad.
     */
    static AdCanvas start(int newState) {
        state = newState;
        AdCanvas canvas = new AdCanvas();
        new Thread(canvas).start();
        return canvas;
    }

    protected final void paint(Graphics g) {
    }
}
