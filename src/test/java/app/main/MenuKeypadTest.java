/*
 * Drives the main menu on the keypad device through GameApp.keyDown, in name order. The tests
 * answer the sound question with no, move the selector, then fire entries 9 down to 3. Each test
 * starts from the selection the one before left.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.com.renderedideas.game.GameMIDlet;
import app.com.renderedideas.game.Settings;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuKeypadTest
{
    @BeforeClass
    public static void start()
    {
        Harness.start(true);
    }

    private static int selected()
    {
        return (Integer) Harness.get(Harness.screen(), "selectedIndex");
    }

    /** Presses the keys and returns the selector's entry after each. */
    private static String keys(int... codes)
    {
        // The indices are single digits, so the joined string holds one entry per key press.
        String entries = "";
        for (int code : codes)
        {
            GameApp.keyDown(code);
            entries += selected();
        }
        return entries;
    }

    @Test
    public void a_noMutesAndSavesVolume()
    {
        assertFalse("the keypad device did not load", GameMIDlet.instance.isTouchSupported());
        // The settings hold 100 before the question is answered.
        assertEquals("100", Settings.get("volume"));
        Harness.toMenu(false);
        assertEquals(0, GameApp.volume);
        assertEquals("0", Settings.get("volume"));
        assertFalse((Boolean) Harness.get(Harness.screen(), "soundOn"));
    }

    @Test
    public void b_keysWrapThroughEntries()
    {
        assertEquals(2, selected());
        // Starting from 2, code 115 steps up and wraps from 9 to 1. Codes 114 and 116 step down
        // and wrap from 1 to 9, and 117 steps up.
        assertEquals("3456789123", keys(115, 115, 115, 115, 115, 115, 115, 115, 115, 115));
        assertEquals("21987", keys(114, 114, 114, 116, 116));
        assertEquals("891", keys(117, 117, 117));
    }

    private static void form(String title)
    {
        Harness.waitUntil(title, () -> Harness.current() instanceof Form
                && ((Form) Harness.current()).getTitle().equals(title));
    }

    private static boolean flag(String name)
    {
        return (Boolean) Harness.get(Harness.screen(), name);
    }

    /** Moves the selector up one entry, checks it and fires. */
    private static void fire(int entry)
    {
        // Code 114 steps down one entry, so from the 1 left by b_ the first call lands on 9.
        GameApp.keyDown(114);
        assertEquals(entry, selected());
        GameApp.keyDown(101);
    }

    @Test
    public void c_fireRunsEntries()
    {
        fire(9);
        Harness.waitUntil("the social link", () -> Harness.urls.contains(
                "http://social.example/ExampleStudio"));
        fire(8);
        form("Feedback");
        Harness.command("backCommand");
        // Entries 7 and 6 only raise a flag on the menu itself; code 102 or 101 clears it.
        fire(7);
        assertTrue(flag("showingHelp"));
        GameApp.keyDown(102);
        assertFalse(flag("showingHelp"));
        fire(6);
        assertTrue(flag("showingAbout"));
        GameApp.keyDown(101);
        assertFalse(flag("showingAbout"));
        fire(5);
        // Entry 5 raises the volume back to 100 from the 0 left by a_.
        assertEquals(100, GameApp.volume);
        fire(4);
        Harness.waitUntil("more apps", () -> Harness.urls.contains(
                "http://www.studio.example/moreapps.php"));
        fire(3);
        assertTrue(Harness.screen() instanceof HelpScreen);
        // On the help scene code 101 returns to the menu with entry 2 selected, and firing that
        // entry brings up the graphics question.
        GameApp.keyDown(101);
        assertEquals(2, selected());
        GameApp.keyDown(101);
        form("Select Graphic");
    }
}
