/*
 * Hosts the game on a full-screen canvas. A background thread runs a fixed-rate loop that applies
 * graphic-setting requests posted by the midlet, advances the static GameApp by the elapsed
 * seconds, repaints synchronously and updates the gesture handler. Key and pointer callbacks turn
 * device input into GameApp codes and pass pointer positions to the gesture handler. sizeChanged
 * compares the screen shape with the orientation declared in the application properties. When they
 * disagree, a flag stops updates, drops all input and paints a rotate message in place of the
 * game.
 */
package app.com.renderedideas.game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.main.GameApp;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    private GameMIDlet midlet;
    private Thread thread;
    /**
     * The loop in run keeps going while this is true; volatile so a write from another thread is
     * seen by the loop.
     */
    volatile boolean running;
    GameApp gameCore;
    /**
     * Target frame time in ms, from 1000 / fps: 30 fps gives 33 ms.
     */
    private int frameDelayMs;
    int fps;
    /**
     * Rate used while the canvas is hidden; the constructor sets it equal to fps, so both delays
     * start at 33 ms.
     */
    int defaultFps;
    private boolean wrongOrientation;

    public GameCanvas(GameMIDlet midlet) {
        super();
        running = true;
        fps = 30;
        defaultFps = fps;
        wrongOrientation = false;

        gameCore = new GameApp();
        // Must be set before the thread starts and before sizeChanged, since both read midlet.
        this.midlet = midlet;

        thread = new Thread(this);
        thread.start();

        setFullScreenMode(true);

        // Called by hand so the initial size sets wrongOrientation, which in turn calls hideNotify
        // or showNotify.
        sizeChanged(getWidth(), getHeight());
        if (hasPointerEvents()) {
            addCommand(new Command("Back", Command.BACK, 1));
            setCommandListener(this);
        }
    }

    /**
     * Runs on the thread started in the constructor, so gameCore.init happens here and not on the
     * caller's thread.
     */
    public final void run() {
        gameCore.init();
        frameDelayMs = 1000 / fps;
        long currentTimeMillis = System.currentTimeMillis();
        while (running) {
            long timeMillis;
            // currentTimeMillis is reset after each update, so the gap covers repaint, gesture
            // work and sleep; 40 ms gives 0.04 s to update.
            long timeDiff = (timeMillis = System.currentTimeMillis()) - currentTimeMillis;
            // A pending reset wins over a pending key; if both are set, the key is handled on a
            // later frame.
            if (midlet.pendingReset) {
                gameCore.switchToLowGraphics();
                midlet.pendingReset = false;
            } else if (midlet.pendingKey) {
                gameCore.onGraphicChoice(midlet.pendingKeyCode);
                midlet.pendingKey = false;
            }
            // In the wrong orientation the game clock stops, but repaint still runs so paint can
            // show the message.
            if (!wrongOrientation) {
                GameApp.update(timeDiff / 1000.0f);
            }
            // A new CanvasThread with this canvas starts on each frame in which
            // AdCanvas.adFinished is set; AdCanvas state 2 clears it.
            if (AdCanvas.adFinished) {
                new CanvasThread(this).start();
            }
            currentTimeMillis = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            if (midlet.myGesture != null) {
                midlet.myGesture.update();
            }
            // sleep for the rest of the frame, at least 10 ms when the frame ran long
            timeDiff = System.currentTimeMillis() - timeMillis;
            // With 33 ms per frame, a 20 ms frame sleeps 13 ms; a 30 ms frame leaves 3, which is
            // at most 5, so it sleeps 10.
            if ((timeDiff = frameDelayMs - timeDiff) <= 5) {
                timeDiff = 10;
            }
            try {
                Thread.sleep(timeDiff);
            }
            catch (Exception e) {
            }
        }
    }

    public final void paint(Graphics g) {
        if (!wrongOrientation) {
            this.gameCore.paint(g);
        } else {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            // (w << 3) / 10 is 80% of the width: 240 gives 192, and with x at w / 10 the text
            // spans 10% to 90%.
            int textX = getWidth() / 10;
            // Half the measured block height is subtracted so the wrapped text is centred
            // vertically.
            int textY = getHeight() / 2 - GameImage.measureTextHeight("Please rotate your device.", (getWidth() << 3) / 10) / 2;
            int textWidth = (getWidth() << 3) / 10;
            g.setColor(255, 255, 255);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            g.setFont(font);
            Vector lines = GameImage.wrapText("Please rotate your device", font, textWidth);
            for (int i = 0; i < lines.size(); i++) {
                // Each wrapped line sits one font height below the last; anchor 0 acts as TOP|LEFT
                // in MIDP.
                int lineY = textY + i * font.getHeight();
                g.drawString((String) lines.elementAt(i), textX, lineY, 0);
            }
        }
    }

    public final void keyPressed(int keyCode) {

        if (wrongOrientation) {
            return;
        }
        // Game actions are checked first, so a digit key that the device maps to a direction sends
        // the direction code.
        int action = getGameAction(keyCode);
        if (action == UP) {
            GameApp.keyDown(114);
        } else if (action == DOWN) {
            GameApp.keyDown(115);
        } else if (action == LEFT) {
            GameApp.keyDown(116);
        } else if (action == RIGHT) {
            GameApp.keyDown(117);
        } else if (keyCode == KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -10) {
            GameApp.keyDown(101);
        } else if (keyCode == -7 || keyCode == KEY_NUM1) {
            GameApp.keyDown(102);
        } else if (keyCode == KEY_NUM1 || keyCode == 114) {
            GameApp.keyDown(104);
        } else if (keyCode == KEY_NUM2 || keyCode == 116) {
            GameApp.keyDown(105);
        } else if (keyCode == KEY_NUM3 || keyCode == 121) {
            GameApp.keyDown(106);
        } else if (keyCode == KEY_NUM4 || keyCode == 102) {
            GameApp.keyDown(107);
        } else if (keyCode == KEY_NUM5 || keyCode == 103) {
            GameApp.keyDown(108);
        } else if (keyCode == KEY_NUM6 || keyCode == 104) {
            GameApp.keyDown(109);
        } else if (keyCode == KEY_NUM7 || keyCode == 118) {
            GameApp.keyDown(110);
        } else if (keyCode == KEY_NUM8 || keyCode == 98) {
            GameApp.keyDown(111);
        } else if (keyCode == KEY_NUM9 || keyCode == 110) {
            GameApp.keyDown(112);
        } else if (keyCode == KEY_NUM0 || keyCode == 109) {
            GameApp.keyDown(113);
        }
    }

    public final void keyReleased(int keyCode) {

        if (wrongOrientation) {
            return;
        }
        // Same mapping as keyPressed, so a press and its release carry the same code.
        int action = getGameAction(keyCode);
        if (action == UP) {
            GameApp.keyUp(114);
        } else if (action == DOWN) {
            GameApp.keyUp(115);
        } else if (action == LEFT) {
            GameApp.keyUp(116);
        } else if (action == RIGHT) {
            GameApp.keyUp(117);
        } else if (keyCode == KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -10) {
            GameApp.keyUp(101);
        } else if (keyCode == -7 || keyCode == KEY_NUM1) {
            GameApp.keyUp(102);
        } else if (keyCode == KEY_NUM1 || keyCode == 114) {
            GameApp.keyUp(104);
        } else if (keyCode == KEY_NUM2 || keyCode == 116) {
            GameApp.keyUp(105);
        } else if (keyCode == KEY_NUM3 || keyCode == 121) {
            GameApp.keyUp(106);
        } else if (keyCode == KEY_NUM4 || keyCode == 102) {
            GameApp.keyUp(107);
        } else if (keyCode == KEY_NUM5 || keyCode == 103) {
            GameApp.keyUp(108);
        } else if (keyCode == KEY_NUM6 || keyCode == 104) {
            GameApp.keyUp(109);
        } else if (keyCode == KEY_NUM7 || keyCode == 118) {
            GameApp.keyUp(110);
        } else if (keyCode == KEY_NUM8 || keyCode == 98) {
            GameApp.keyUp(111);
        } else if (keyCode == KEY_NUM9 || keyCode == 110) {
            GameApp.keyUp(112);
        } else if (keyCode == KEY_NUM0 || keyCode == 109) {
            GameApp.keyUp(113);
        }
    }

    public final void keyRepeated(int keyCode) {

        if (wrongOrientation) {
            return;
        }
        // Same mapping as keyPressed, for keys held down.
        int action = getGameAction(keyCode);
        if (action == UP) {
            GameApp.keyRepeat(114);
        } else if (action == DOWN) {
            GameApp.keyRepeat(115);
        } else if (action == LEFT) {
            GameApp.keyRepeat(116);
        } else if (action == RIGHT) {
            GameApp.keyRepeat(117);
        } else if (keyCode == KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -10) {
            GameApp.keyRepeat(101);
        } else if (keyCode == -7 || keyCode == KEY_NUM1) {
            GameApp.keyRepeat(102);
        } else if (keyCode == KEY_NUM1 || keyCode == 114) {
            GameApp.keyRepeat(104);
        } else if (keyCode == KEY_NUM2 || keyCode == 116) {
            GameApp.keyRepeat(105);
        } else if (keyCode == KEY_NUM3 || keyCode == 121) {
            GameApp.keyRepeat(106);
        } else if (keyCode == KEY_NUM4 || keyCode == 102) {
            GameApp.keyRepeat(107);
        } else if (keyCode == KEY_NUM5 || keyCode == 103) {
            GameApp.keyRepeat(108);
        } else if (keyCode == KEY_NUM6 || keyCode == 104) {
            GameApp.keyRepeat(109);
        } else if (keyCode == KEY_NUM7 || keyCode == 118) {
            GameApp.keyRepeat(110);
        } else if (keyCode == KEY_NUM8 || keyCode == 98) {
            GameApp.keyRepeat(111);
        } else if (keyCode == KEY_NUM9 || keyCode == 110) {
            GameApp.keyRepeat(112);
        } else if (keyCode == KEY_NUM0 || keyCode == 109) {
            GameApp.keyRepeat(113);
        }
    }

    public final void pointerPressed(int x, int y) {

        if (wrongOrientation) {
            return;
        }
        // GameApp gets each pointer event before the gesture handler sees the same point.
        GameApp.pointerDown(x, y);
        if (midlet.myGesture != null) {
            midlet.myGesture.onPointer(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {

        if (wrongOrientation) {
            return;
        }
        GameApp.pointerUp(x, y);
        if (midlet.myGesture != null) {
            midlet.myGesture.onPointer(x, y);
            GestureHandler gesture = midlet.myGesture;
            gesture.update();
            // After the last point is fed in and processed, the gesture fields are cleared so the
            // next press starts a fresh gesture.
            gesture.state = 0;
            gesture.pointerId = -1;
            gesture.lastTime = 0L;
        }
    }

    public final void pointerDragged(int x, int y) {

        if (wrongOrientation) {
            return;
        }
        GameApp.pointerDrag(x, y);
        if (midlet.myGesture != null) {
            midlet.myGesture.onPointer(x, y);
        }
    }

    public final void hideNotify() {
        GameApp.pause();
        // Called by the platform and by sizeChanged, so a wrong rotation pauses the game as hiding
        // does.
        frameDelayMs = 1000 / defaultFps;
    }

    public final void showNotify() {
        GameApp.resume();
        frameDelayMs = 1000 / fps;
    }

    protected final void sizeChanged(int w, int h) {
        // With no such property, the method returns and wrongOrientation keeps its prior value
        // (false unless set by an earlier call).
        String orientation = midlet.getAppProperty("Nokia-MIDlet-App-Orientation");
        if (orientation == null) {
            return;
        }
        if (orientation.equals("portrait")) {
            // A 320x240 screen in portrait mode counts as wrong; a square screen counts as right
            // in both modes.
            if (w > h) {
                wrongOrientation = true;
                hideNotify();
            } else {
                wrongOrientation = false;
                showNotify();
            }
        } else if (orientation.equals("landscape")) {
            if (w < h) {
                wrongOrientation = true;
                hideNotify();
            } else {
                wrongOrientation = false;
                showNotify();
            }
        }
    }

    /**
     * Only added for touch devices in the constructor; the Back command goes to the current
     * scene's back action.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.BACK) {
            GameApp.onBackKey();
        }
    }
}
