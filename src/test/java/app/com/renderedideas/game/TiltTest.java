/*
 * Runs the game on the keypad device and checks, in name order, the accelerometer message, key
 * input and tilt steering. A watcher thread is started before the MIDlet and polls the display
 * every 5 ms. It records the alert's text and the time it appeared, then the time the canvas
 * replaced it. These fields are volatile because both threads use them.
 */
package app.com.renderedideas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import app.main.Harness;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TiltTest
{
    private static volatile String message;
    private static volatile long shown;
    private static volatile long closed;

    /** Watches the display from the start for the sensor message and the canvas after it. */
    @BeforeClass
    public static void start()
    {
        Thread watch = new Thread(() -> {
            while (closed == 0)
            {
                // not Display.getDisplay, whose first call is not thread-safe
                DisplayAccess display = GameMIDlet.instance == null ? null
                        : MIDletBridge.getMIDletAccess(GameMIDlet.instance).getDisplayAccess();
                Displayable d = display == null ? null : display.getCurrent();
                if (d instanceof Alert && shown == 0)
                {
                    message = ((Alert) d).getString();
                    shown = System.currentTimeMillis();
                }
                else if (shown != 0 && d instanceof GameCanvas)
                {
                    closed = System.currentTimeMillis();
                }
                Harness.sleep(5);
            }
        });
        // Daemon, so the watcher can't keep the JVM alive if the canvas never comes back.
        watch.setDaemon(true);
        watch.start();
        Harness.start(true);
    }

    @Test
    public void a_noSensorMessageShowsThenCanvas()
    {
        Harness.waitUntil("the sensor message to close", () -> closed != 0);
        assertTrue(message.contains("requires access to Accelerometer"));
        // The message must stay up for more than two seconds.
        assertTrue(closed - shown > 2000);
    }

    @Test
    public void b_keysReachScene()
    {
        GameCanvas c = PlatformTest.canvas();
        // Key 53 answers the sound question, and pressed again on the menu it leads to the
        // graphics question.
        c.keyPressed(53);
        assertEquals("OptionsMenu", PlatformTest.scene());
        c.keyPressed(53);
        PlatformTest.answerGraphics("firstCommand");
        // getKeyCode maps the LEFT game action to the device's key code, which must steer from
        // lane 1 to lane 0.
        c.keyPressed(c.getKeyCode(Canvas.LEFT));
        assertEquals(0, PlatformTest.lane());
    }

    @Test
    public void c_tiltSteersOncePerTilt()
    {
        // Each x reading is paired with the lane expected after it. A reading of 3 doesn't steer,
        // and 10 moves one lane right. Holding 10 moves no further, and -10 straight after it does
        // nothing. Only after readings near level does -10 move left.
        double[] x = {3, 10, 10, -10, 2, -3, -10};
        int[] lanes = {0, 1, 1, 1, 1, 1, 0};
        for (int i = 0; i < x.length; i++)
        {
            GameMIDlet.instance.dataReceived(x[i], 0, 9.8, -20, 20);
            assertEquals("reading " + i, lanes[i], PlatformTest.lane());
        }
    }
}
