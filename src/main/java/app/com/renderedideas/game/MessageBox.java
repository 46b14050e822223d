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
        Alert alert = new Alert(null, text, null, null);
        alert.setTimeout(5000);
        GameMIDlet midlet = GameMIDlet.instance;
        Display.getDisplay(midlet).setCurrent(alert, midlet.getCanvas());
    }
}
