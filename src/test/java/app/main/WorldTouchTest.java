/*
 * Plays runs by touch on a game booted by Harness.start(false) with the high graphics choice. It
 * covers the hint that holds each new run, coin pickup and floating text, a trunk hit, the coins
 * dialog, entering a top name, the game-over and pause menus, and leaving to the main menu. The
 * tests run in name order and share the static view and the live game. closeHint must be called at
 * the start of each new run before any input can move the runner.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.com.renderedideas.game.Settings;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTouchTest
{
    private static RoadGameView view;

    @BeforeClass
    public static void start()
    {
        Harness.start(false);
    }

    @Test
    public void a_highGraphicsRunStartsBehindTheHint()
    {
        view = Harness.toRun(Harness.toMenu(true), 1);
        assertEquals(4, view.roadBackgrounds.length);
        // While the hint shows, a tap elsewhere does not start the run: speed stays 0.
        GameApp.pointerDown(100, 300);
        assertEquals(0f, GameWorld.speed, 0f);
        closeHint();
    }

    @Test
    public void b_coinsCountAndFloatAndTheScoreGrows()
    {
        int total = GameApp.totalCoins;
        Harness.waitUntil("a coin", () -> !RoadGameView.world.floatingTexts.isEmpty());
        FloatingText text = (FloatingText) RoadGameView.world.floatingTexts.firstElement();
        assertEquals("+1", text.text);
        // The coin counts at the moment its "+1" appears, in both the run's count and the saved
        // total.
        assertEquals(1, GameWorld.collected);
        assertEquals(total + 1, GameApp.totalCoins);
        int y = text.y;
        float score = GameWorld.score;
        // Text y falls on screen as the text rises, and the score keeps growing meanwhile.
        Harness.waitUntil("the text to rise", () -> text.y < y && GameWorld.score > score);
        // Also ends if the run stops first, in which case the total check below decides.
        Harness.waitUntil("three coins", () -> GameWorld.collected == 3 || view.state != 401);
        assertEquals(total + 3, GameApp.totalCoins);
    }

    @Test
    public void c_unavoidedTrunkEndsTheRunAndTheDialogClosesByTap()
    {
        Harness.waitUntil("the hit", () -> view.state != 401);
        assertEquals(405, view.state);
        assertEquals(-23f, view.getCameraZ(), 0.01f);
        // The hit comes with the camera at -23 and the score at 23, so here the score equals the
        // depth reached.
        assertEquals(23f, GameWorld.score, 0.01f);
        Harness.waitUntil("the coins dialog", () -> view.state == 407);
        assertEquals((int) GameWorld.score, GameWorld.highScore);
        float p = GameWorld.progress;
        Harness.waitUntil("the countdown", () -> GameWorld.progress < p);
        float q = GameWorld.progress;
        // Taps are placed against the dialog image's height around y = 160. With a half height of
        // 50, the first tap lands at y = 100 and takes about 10 off progress, and the second at y
        // = 200 ends the countdown.
        int half = GameWorld.dialogImage.image.getHeight() / 2;
        GameApp.pointerDown(120, 160 - half - 10);
        assertEquals(q - 10, GameWorld.progress, 2);
        GameApp.pointerDown(120, 160 + half - 10);
        assertTrue(GameWorld.progress <= 0);
        Harness.waitUntil("the game-over menu", () -> view.state == 406);
    }

    @Test
    public void d_gameOverMenuByTaps()
    {
        GameApp.pointerDown(120, 60);
        Harness.waitUntil("the name box", () -> Harness.current() instanceof TextBox);
        ((TextBox) Harness.current()).setString("Ann");
        Harness.command("okCommand");
        Harness.waitUntil("the game-over menu", () -> !(Harness.current() instanceof TextBox) && view.state == 406);
        assertEquals("Ann", GameApp.topName);
        assertEquals("" + (int) GameWorld.score, Settings.get("topScore"));
        GameApp.pointerDown(120, 140);
        assertTrue(Harness.screen() instanceof HelpScreen);
        GameApp.pointerDown(10, 310);
        assertSame(view, Harness.screen());
        GameApp.pointerDown(120, 184);
        Harness.waitUntil("the score link", () -> !Harness.urls.isEmpty());
        // The score link must carry the integer score as a value= parameter followed by '&'.
        assertTrue(Harness.urls.lastElement().toString().contains("value=" + (int) GameWorld.score + "&"));
        GameApp.pointerDown(60, 260);
        Harness.waitUntil("the new run", () -> view.state == 401);
        // The new run starts with its coin count reset to 0.
        assertEquals(0, GameWorld.collected);
    }

    @Test
    public void e_pauseMenuByTapsBackAndHiding()
    {
        closeHint();
        GameApp.pointerDown(220, 20);
        assertEquals(402, view.state);
        GameApp.pointerDown(40, 160);
        assertEquals(401, view.state);
        // The back key toggles between running (401) and paused (402).
        GameApp.onBackKey();
        assertEquals(402, view.state);
        GameApp.onBackKey();
        assertEquals(401, view.state);
        GameApp.pause();
        GameApp.resume();
        assertEquals(402, view.state);
        // A tap at the centre of the paused screen starts a new run, so the hint shows again and
        // must be closed.
        GameApp.pointerDown(120, 160);
        Harness.waitUntil("the new run", () -> view.state == 401);
        closeHint();
        GameApp.pointerDown(220, 20);
        GameApp.pointerDown(200, 160);
        assertTrue(Harness.screen() instanceof OptionsMenu);
    }

    private static void closeHint()
    {
        assertTrue(GameWorld.showOverlay);
        // Taps the last pixel of the 240x320 screen, its bottom-right corner. The hint must close
        // and the run start moving, with speed below 0.
        GameApp.pointerDown(239, 319);
        assertFalse(GameWorld.showOverlay);
        assertTrue(GameWorld.speed < 0);
    }
}
