package app.com.renderedideas.game;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

/**
 * Shows a short message over the game; it closes by itself or with its Done command and the game
 * canvas comes back.
 */
public final class MessageBox {

    private MessageBox() {
    }

    public static void showMessage(String text) {
        // Text only, with no title, image or alert type.
        Alert alert = new Alert(null, text, null, null);
        // short enough that the logo still shows after it
        alert.setTimeout(2500);
        // Queued like the canvas, so it is shown over the canvas and returns to it.
        Display.getDisplay(GameMIDlet.instance).setCurrent(alert);
    }
}
