/*
 * Drives the game through GameCanvas and GameMIDlet and checks that taps, drags, commands, resizes
 * and dialogs reach the app.main scenes. One MIDlet runs on the touch device for the whole class.
 * The tests run in name order, each starting where the one before left off, from the sound
 * question through to a restart.
 */
package app.com.renderedideas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;

import app.main.GameApp;
import app.main.Harness;
import app.main.RoadGameView;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlatformTest
{
    /**
     * Set in h_ and checked again in i_, after the restart.
     */
    private static String name;

    @BeforeClass
    public static void start()
    {
        Harness.start(false);
    }

    static GameCanvas canvas()
    {
        return GameMIDlet.instance.getCanvas();
    }

    /**
     * Reads a static field of the app.main class with that simple name.
     */
    static Object get(String mainClass, String field)
    {
        try
        {
            return Harness.get(Class.forName("app.main." + mainClass), field);
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException(e);
        }
    }

    static int lane()
    {
        return (Integer) Harness.get(get("GameWorld", "controls"), "lane");
    }

    static String scene()
    {
        return ((Object) Harness.screen()).getClass().getSimpleName();
    }

    private static int state()
    {
        return ((RoadGameView) Harness.screen()).state;
    }

    private static float score()
    {
        return (Float) get("GameWorld", "score");
    }

    /** Answers the graphics question with the named command and waits for the run. */
    static void answerGraphics(String command)
    {
        // The graphics question is a Form, not a scene; the run has started once a RoadGameView
        // reaches state 401.
        Harness.waitUntil("the graphics question", () -> Harness.current() instanceof Form);
        Harness.command(command);
        Harness.waitUntil("the run", () -> Harness.screen() instanceof RoadGameView && state() == 401);
    }

    private static void back()
    {
        canvas().commandAction(new Command("Back", Command.BACK, 1), canvas());
    }

    private static void waitForCanvas()
    {
        Harness.waitUntil("the game canvas", () -> Harness.current() == canvas());
    }

    private static int[] paint()
    {
        // Renders the canvas offscreen and returns its ARGB pixels, with the pixel at x, y at
        // index y * 240 + x.
        Image image = Image.createImage(240, 320);
        canvas().paint(image.getGraphics());
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        return pixels;
    }

    private static void enterName(String text, String command)
    {
        GameMIDlet.instance.getUserInput();
        Harness.waitUntil("the name box", () -> Harness.current() instanceof TextBox);
        ((TextBox) Harness.current()).setString(text);
        Harness.command(command);
        waitForCanvas();
    }

    @Test
    public void a_startShowsLogoOnCanvas()
    {
        waitForCanvas();
        assertEquals(240, get("GameApp", "screenWidth"));
        assertEquals(320, get("GameApp", "screenHeight"));
        assertEquals("SoundPrompt", scene());
        // Cleared for this one paint only, then restored so the prompt still counts as loaded.
        Harness.set(Harness.screen(), "loaded", false);
        int[] pixels = paint();
        Harness.set(Harness.screen(), "loaded", true);
        int[] logo = new int[1];
        ((GameImage) Harness.get(Harness.screen(), "logo")).image.getRGB(logo, 0, 1, 60, 30, 1, 1);
        // -1 is opaque white; the centre pixel must match the logo's pixel at x 60, y 30.
        assertEquals(-1, pixels[0]);
        assertEquals(logo[0], pixels[160 * 240 + 120]);
    }

    @Test
    public void b_tapReachesScene()
    {
        // A tap at the bottom left answers the sound question.
        canvas().pointerPressed(10, 310);
        assertEquals("OptionsMenu", scene());
    }

    @Test
    public void c_linksOpenThroughPlatform()
    {
        // Opens the feedback form; the typed text must reach the link percent-encoded as UTF-8, so
        // a space becomes %20 and é becomes %C3%A9.
        canvas().pointerPressed(150, 300);
        Harness.waitUntil("the feedback form", () -> Harness.current() instanceof Form);
        ((TextField) ((Form) Harness.current()).get(0)).setString("Fun & 3D é!");
        Harness.command("sendCommand");
        Harness.waitUntil("the feedback link", () -> Harness.urls
                .contains("http://www.studio.example/feedback.php?text=Fun%20%26%203D%20%C3%A9%21"));
        waitForCanvas();
    }

    @Test
    public void d_graphicsAnswerReachesGame()
    {
        // The second answer to the graphics question must set slowDevice.
        canvas().pointerPressed(150, 100);
        answerGraphics("secondCommand");
        assertTrue(Harness.game().slowDevice);
        waitForCanvas();
    }

    @Test
    public void e_swipeSteers()
    {
        GameCanvas c = canvas();
        // A tap without movement must leave the lane at 1.
        c.pointerPressed(235, 315);
        c.pointerReleased(235, 315);
        assertEquals(1, lane());
        // A 70-pixel drag to the left steers one lane left.
        c.pointerPressed(200, 200);
        c.pointerDragged(150, 200);
        c.pointerReleased(130, 200);
        Harness.waitUntil("the left lane", () -> lane() == 0);
    }

    @Test
    public void f_backCommandReachesScene()
    {
        // Each Back during the run switches the state between 401 and 402.
        back();
        assertEquals(402, state());
        back();
        assertEquals(401, state());
    }

    @Test
    public void g_landscapeShowsRotateAndStopsTime()
    {
        GameCanvas c = canvas();
        // In landscape the canvas must be black at the top-left corner and show more than 100 pure
        // white pixels.
        c.sizeChanged(320, 240);
        int[] pixels = paint();
        int white = 0;
        for (int i = 0; i < pixels.length; i++)
        {
            white += pixels[i] == -1 ? 1 : 0;
        }
        assertEquals(0xFF000000, pixels[0]);
        assertTrue(white > 100);
        // A Back while turned must leave the state at 401, and the score must not change over 300
        // ms.
        back();
        assertEquals(401, state());
        float score = score();
        Harness.sleep(300);
        assertEquals(score, score(), 0);
        // Turning back to portrait must restart game time, which shows as a rising score.
        c.sizeChanged(240, 320);
        Harness.waitUntil("game time", () -> score() > score);
    }

    @Test
    public void h_nameBoxSavesNameIgnoresBlank()
    {
        // The clock suffix keeps a name stored by an earlier run from passing the checks.
        name = "Ann Lee" + System.currentTimeMillis() % 1000;
        // Spaces typed as '|', plus a trailing blank, must be stored as the plain name with no
        // trailing blank.
        enterName(name.replace(' ', '|') + " ", "okCommand");
        // Neither a blank entry nor one closed with backCommand may replace the stored name.
        enterName("  ", "okCommand");
        enterName("Bob", "backCommand");
        assertEquals(name, GameApp.topName);
        assertEquals(name, Settings.get("topName"));
    }

    @Test
    public void i_settingsSurviveRestart()
    {
        assertNull(Settings.get("noSuchKey"));
        Object topScore = get("GameApp", "topScore");
        Object game = Harness.game();
        Thread loop = (Thread) Harness.get(canvas(), "thread");
        GameMIDlet.instance.exit();
        ((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Harness.waitUntil("the new game", () -> Harness.game() != game && scene().equals("SoundPrompt"));
        // The old game loop must end before the stored values are checked.
        Harness.waitUntil("the old game loop to end", () -> !loop.isAlive());
        assertEquals(name, GameApp.topName);
        assertEquals(topScore, get("GameApp", "topScore"));
    }
}
