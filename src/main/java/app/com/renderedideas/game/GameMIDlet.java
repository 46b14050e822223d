package app.com.renderedideas.game;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import app.main.GameApp;
import app.main.GameService;
import app.main.GestureSupport;

/**
 * The MIDlet: creates the game canvas once, starts the accelerometer reader and the ad load, and
 * shows the dialogs the game asks for; every dialog returns to the game canvas.
 */
public final class GameMIDlet extends MIDlet implements CommandListener {

    private static final String FEEDBACK_URL = "http://www.studio.example/feedback.php?text=";
    private static final String HEX = "0123456789ABCDEF";

    public static GameMIDlet instance;
    public boolean pendingReset;
    public boolean pendingKey;
    public int pendingKeyCode;
    public GestureHandler myGesture;

    private final Object canvasLock = new Object();
    /**
     * Written under canvasLock, so a thread waiting in getCanvas sees it.
     */
    private GameCanvas canvas;
    private GameService sensorReader;
    private AdCanvas adCanvas;
    // set by a tilt that steered; cleared when the phone comes back towards level
    private boolean tiltSteered;

    private Command firstCommand;
    private Command secondCommand;
    private final Command okCommand = new Command("OK", Command.OK, 1);
    private final Command sendCommand = new Command("Send", Command.OK, 1);
    private final Command backCommand = new Command("Back", Command.BACK, 1);
    private final Command closeAdCommand = new Command("Close", Command.BACK, 1);
    private TextBox nameBox;
    private TextField feedbackField;

    public GameMIDlet() {
        // Static, so PlatformLink and MessageBox reach the MIDlet without holding a reference.
        instance = this;
    }

    protected void startApp() {
        if (canvas == null) {
            // The canvas starts its game thread in its constructor; that thread waits in
            // getCanvas() until the finished canvas is published here.
            GameCanvas created = new GameCanvas(this);
            synchronized (canvasLock) {
                canvas = created;
                canvasLock.notifyAll();
            }
            // Created once, together with the canvas; a later startApp reuses both.
            adCanvas = AdCanvas.start(1);
        }
        // Runs on every startApp, including a resume, so the canvas is shown again each time.
        Display.getDisplay(this).setCurrent(canvas);
        // Started after the canvas is queued for display, so the reader's message comes after it.
        if (sensorReader == null) {
            sensorReader = GameService.create();
            sensorReader.startSensor();
        }
    }

    /**
     * Empty: the platform hides the canvas, and its hideNotify pauses the game.
     */
    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Ends the game loop, which would otherwise go on driving GameApp after a restart.
        if (canvas != null) {
            canvas.running = false;
        }
        if (sensorReader != null) {
            sensorReader.stopSensor();
        }
    }

    /**
     * The game canvas, waiting until startApp has created it.
     */
    GameCanvas getCanvas() {
        synchronized (canvasLock) {
            // A loop, because wait can return early; an interrupt is ignored and the wait goes on.
            while (canvas == null) {
                try {
                    canvasLock.wait();
                }
                catch (InterruptedException e) {
                }
            }
            return canvas;
        }
    }

    public int getWidth() {
        return getCanvas().getWidth();
    }

    public int getHeight() {
        return getCanvas().getHeight();
    }

    public boolean isTouchSupported() {
        return getCanvas().hasPointerEvents();
    }

    public void exit() {
        // destroyApp is called first, since notifyDestroyed does not call it.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * The answer comes back as pendingKeyCode 1 (first) or 2 (second) with pendingKey set; the
     * game thread hands it on.
     */
    public void showOptionsDialog(String title, String text, String first, String second) {
        Form form = new Form(title);
        form.append(text);
        // New commands for each dialog; commandAction tells them apart from the fixed commands by
        // identity.
        firstCommand = new Command(first, Command.OK, 1);
        secondCommand = new Command(second, Command.CANCEL, 1);
        form.addCommand(firstCommand);
        form.addCommand(secondCommand);
        form.setCommandListener(this);
        Display.getDisplay(this).setCurrent(form);
    }

    /**
     * Name entry: OK hands the text to GameApp.setTopName, Back leaves the name as it is.
     */
    public void getUserInput() {
        // Starts with the current top name and allows at most 20 characters; longer initial text
        // makes TextBox throw.
        nameBox = new TextBox("Your name", GameApp.topName, 20, TextField.ANY);
        nameBox.addCommand(okCommand);
        nameBox.addCommand(backCommand);
        nameBox.setCommandListener(this);
        Display.getDisplay(this).setCurrent(nameBox);
    }

    public void showFeedbackForm() {
        Form form = new Form("Feedback");
        // Up to 256 characters before encoding; each byte that is not plain becomes three
        // characters in the URL.
        feedbackField = new TextField("Your feedback", "", 256, TextField.ANY);
        form.append(feedbackField);
        form.addCommand(sendCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        Display.getDisplay(this).setCurrent(form);
    }

    /**
     * Shows the loaded ad, if there is one; with none the current screen stays.
     */
    public void showAd() {
        // AdCanvas sets adImage only when the loader answered with an ad.
        if (AdCanvas.adImage != null) {
            adCanvas.addCommand(closeAdCommand);
            adCanvas.setCommandListener(this);
            Display.getDisplay(this).setCurrent(adCanvas);
        }
    }

    public void enableGestures() {
        // A GestureHandler is made only when initGestures returns false.
        if (!GestureSupport.initGestures()) {
            myGesture = new GestureHandler();
        }
    }

    public void disableGestures() {
        // Drops the handler; enableGestures makes a new one with fresh state.
        myGesture = null;
    }

    /**
     * Accelerometer reading. A negative x is a tilt to the left, a positive x one to the right.
     * Past 30% of half the sensor's range the tilt steers one lane, like a swipe; the next steer
     * waits until x is back under half of that.
     */
    public void dataReceived(double x, double y, double z, double min, double max) {
        // With a range of -10 to 10, the threshold is 20 / 2 * 0.3 = 3, and steering rearms once x
        // is under 1.5.
        double threshold = (max - min) / 2 * 0.3;
        if (!tiltSteered) {
            if (x < -threshold) {
                tiltSteered = true;
                GameApp.handleSwipe('v');
            } else if (x > threshold) {
                tiltSteered = true;
                GameApp.handleSwipe('w');
            }
        } else if (Math.abs(x) < threshold / 2) {
            tiltSteered = false;
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == firstCommand) {
            pendingKeyCode = 1;
            pendingKey = true;
        } else if (c == secondCommand) {
            pendingKeyCode = 2;
            pendingKey = true;
        } else if (c == okCommand) {
            GameApp.setTopName(nameBox.getString());
        } else if (c == sendCommand) {
            // Once the platform request returns, the canvas is shown again.
            PlatformLink.openUrl(FEEDBACK_URL + urlEncode(feedbackField.getString()));
        } else if (c == closeAdCommand) {
            // The game thread sees the flag and starts a CanvasThread, which shows the canvas.
            AdCanvas.adFinished = true;
            return;
        }
        // Every answer except Close ends here, including Back, which only returns to the canvas.
        Display.getDisplay(this).setCurrent(getCanvas());
    }

    /**
     * Percent-encodes the UTF-8 bytes of text, keeping letters, digits and "-_.~".
     */
    private static String urlEncode(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // Falls back to the platform encoding; bytes that are not plain are still
            // percent-encoded.
            bytes = text.getBytes();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masked so bytes from 0x80 up give 128 to 255 instead of negative indexes into HEX.
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '~') {
                sb.append((char) b);
            } else {
                sb.append('%');
                // A space (32) becomes %20, and the UTF-8 bytes 0xC3 0xA9 become %C3%A9.
                sb.append(HEX.charAt(b >> 4));
                sb.append(HEX.charAt(b & 0x0F));
            }
        }
        return sb.toString();
    }
}
