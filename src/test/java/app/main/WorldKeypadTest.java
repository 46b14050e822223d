/*
 * Plays runs on a game booted by Harness.start(true), driven only by key codes: steering and
 * jumping, obstacles met at set depths, the coins dialog, the game-over menu, the pause menu, and
 * the loading screen shown on the way to a new run. The tests run in name order and share the
 * static view and the live game, so each begins in the state the last one left. The view.state
 * values are checked against the waits labelled in the code, 401 while running, 407 for the coins
 * dialog and 406 for the game-over menu. runTo and Harness.waitUntil pace the steps against the
 * running game.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.com.renderedideas.game.GameImage;
import app.com.renderedideas.game.Settings;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldKeypadTest
{
    private static RoadGameView view;

    @BeforeClass
    public static void start()
    {
        Harness.start(true);
    }

    @Test
    public void a_keysSteerJumpAndSlide()
    {
        view = Harness.toRun(Harness.toMenu(false), 1);
        assertFalse(GameWorld.showOverlay);
        assertTrue(GameWorld.speed < 0);
        RunnerControls controls = GameWorld.controls;
        // Lanes run from 0 to 2. A second 116 at lane 0 stays at 0 and a third 117 at lane 2 stays
        // at 2, so the lane is clamped at both ends.
        int[] keys = {116, 116, 117, 117, 117, 116};
        int[] lanes = {0, 0, 1, 2, 2, 1};
        for (int i = 0; i < keys.length; i++)
        {
            GameApp.keyDown(keys[i]);
            assertEquals(lanes[i], controls.lane);
        }
        GameApp.keyDown(114);
        assertTrue(controls.jumpTime > 0);
        GameApp.keyDown(115);
        // A slide started during a jump sets jumpTime back to 0.
        assertTrue(controls.slideTime > 0 && controls.jumpTime == 0);
    }

    @Test
    public void b_jumpClearsTrunkSlideClearsBoardNotBush()
    {
        // Camera z falls as the run goes on, since speed is negative, so the presses are timed by
        // depth: jump at -19, move left, slide at -31, move back, jump at -43.
        runTo(-19);
        GameApp.keyDown(114);
        runTo(-25);
        assertEquals(401, view.state);
        GameApp.keyDown(116);
        // Waits for the runner to reach x = -2 before going deeper, so that the next obstacle is
        // met in the left lane.
        Harness.waitUntil("the left lane", () -> (Float) Harness.get(RoadGameView.world, "runnerX") == -2f);
        runTo(-31);
        GameApp.keyDown(115);
        runTo(-37);
        assertEquals(401, view.state);
        GameApp.keyDown(117);
        runTo(-43);
        GameApp.keyDown(114);
        // runTo(-60) returns early once the state leaves 401; by the test name the last jump does
        // not clear the bush, so the run ends at state 405 with the camera at -47.
        runTo(-60);
        assertEquals(405, view.state);
        assertEquals(-47f, view.getCameraZ(), 0.01f);
    }

    @Test
    public void c_coinsDialogByKeysSavesTheCoins()
    {
        Harness.waitUntil("the coins dialog", () -> view.state == 407);
        float p = GameWorld.progress;
        GameApp.keyDown(116);
        // One press of 116 takes about 10 off the dialog's progress (within 2). A press of 101
        // then ends it at once.
        assertEquals(p - 10, GameWorld.progress, 2);
        GameApp.keyDown(101);
        assertTrue(GameWorld.progress <= 0);
        Harness.waitUntil("the game-over menu", () -> view.state == 406);
        assertTrue(GameApp.totalCoins > 0);
        assertEquals("" + GameApp.totalCoins, Settings.get("totalCoins"));
    }

    @Test
    public void d_gameOverMenuByKeys()
    {
        GameApp.keyDown(101);
        Harness.waitUntil("the name box", () -> Harness.current() instanceof TextBox);
        // Dismisses the name box with its back command, so no name is entered; the wait below
        // needs both the box gone and state 406.
        Harness.command("backCommand");
        Harness.waitUntil("the game-over menu", () -> !(Harness.current() instanceof TextBox) && view.state == 406);
        // Which item 101 opens depends on the 115 and 114 presses before it. One 115 reaches help,
        // a second reaches the score link, and three 114 reach the main menu.
        GameApp.keyDown(115);
        GameApp.keyDown(101);
        assertTrue(Harness.screen() instanceof HelpScreen);
        GameApp.keyDown(101);
        // Leaving help returns to this very view and not to a new one.
        assertSame(view, Harness.screen());
        GameApp.keyDown(115);
        GameApp.keyDown(101);
        Harness.waitUntil("the score link", () -> !Harness.urls.isEmpty());
        for (int i = 0; i < 3; i++)
        {
            GameApp.keyDown(114);
        }
        GameApp.keyDown(101);
        assertTrue(Harness.screen() instanceof OptionsMenu);
    }

    @Test
    public void e_lowGraphicsPauseMenuByKeysAndLoadingScreen()
    {
        view = Harness.toRun((OptionsMenu) Harness.screen(), 2);
        GameApp.resume();
        assertEquals(401, view.state);
        // This run was started with 2 and has no road background array, only the single background
        // field; WorldTouchTest checks the array is 4 long in its run.
        assertNull(view.roadBackgrounds);
        assertNotNull(Harness.get(view, "background"));
        GameApp.keyDown(101);
        assertEquals(402, view.state);
        GameApp.keyDown(101);
        assertEquals(401, view.state);
        GameApp.keyDown(102);
        GameApp.keyDown(117);
        // The dots string is captured before the press, so the wait below needs loading to have
        // started and the dots to have moved on.
        String before = dots();
        GameApp.keyDown(101);
        GameApp game = Harness.game();
        Harness.waitUntil("the loading screen", () -> game.loading && !dots().equals(before));
        assertEquals(403, view.state);
        // The loading screen is compared with the help_keys image: it must match above the text
        // row, and the word "Loading" and the dots after it must differ.
        Image help = new GameImage("help_keys").image;
        int width = TextRenderer.textWidth("Loading");
        int left = 120 - width / 2;
        // The text row starts one and a half glyph heights above the bottom; with a 16-pixel
        // glyph, top = 320 - 24 = 296.
        int top = 320 - ((GameImage) TextRenderer.glyphs.get("0")).image.getHeight() * 3 / 2;
        int[] drawn = new int[4];
        for (int i = 0; i < 4; i++)
        {
            int n = dots().length();
            Image screen = Image.createImage(240, 320);
            game.paint(screen.getGraphics());
            assertEquals(0, differ(screen, help, 0, 0, 240, top));
            assertTrue(differ(screen, help, left, top, width, 16) > 0);
            // The area right of the word runs from 120 + width / 2 to 240. It is filed under the
            // dot count read just before the paint, which must lie in 0..3.
            drawn[n] = differ(screen, help, left + width, top, 120 - width / 2, 16);
        }
        // No dots changes nothing, and each extra dot changes more pixels, so counts 1, 2 and 3
        // must all have been painted during the four passes.
        assertTrue(drawn[0] == 0 && drawn[1] > 0 && drawn[2] > drawn[1] && drawn[3] > drawn[2]);
        Harness.waitUntil("the new run", () -> view.state == 401);
        assertTrue(GameWorld.speed < 0);
        GameApp.pause();
        GameApp.resume();
        // Pausing and resuming the app leaves the run paused (402) and not running.
        assertEquals(402, view.state);
        GameApp.keyDown(116);
        GameApp.keyDown(101);
        assertTrue(Harness.screen() instanceof OptionsMenu);
    }

    private static void runTo(float z)
    {
        // Also stops when the state leaves 401, so a run that ends before depth z does not keep
        // the wait going.
        Harness.waitUntil("depth " + z, () -> view.getCameraZ() < z || view.state != 401);
    }

    private static String dots()
    {
        return (String) Harness.get(Harness.game(), "loadingDots");
    }

    private static int differ(Image a, Image b, int x, int y, int w, int h)
    {
        // Both rectangles are read with a scan length of w, so each array holds exactly w * h
        // packed pixels.
        int[] p = new int[w * h];
        int[] q = new int[w * h];
        a.getRGB(p, 0, w, x, y, w, h);
        b.getRGB(q, 0, w, x, y, w, h);
        int n = 0;
        for (int i = 0; i < p.length; i++)
        {
            // Counts differing pixels, alpha included; 0 means the rectangle is the same in both
            // images.
            n += p[i] != q[i] ? 1 : 0;
        }
        return n;
    }
}
