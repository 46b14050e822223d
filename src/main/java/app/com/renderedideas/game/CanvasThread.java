package app.com.renderedideas.game;

import javax.microedition.lcdui.Display;

/**
 * Started by the game loop once an ad is finished: shows the game canvas again and clears
 * AdCanvas.adFinished.
 */
public final class CanvasThread extends Thread {

    private final GameCanvas canvas;

    public CanvasThread(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        Display.getDisplay(GameMIDlet.instance).setCurrent(canvas);
        // Comes after setCurrent, so the ad state is reset only once the canvas is queued for
        // display.
        AdCanvas.start(2);
    }
}
