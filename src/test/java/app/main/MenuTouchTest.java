/*
 * Walks the game from its start through the sound question, main menu, About and Help pages, help
 * screen, outside links, feedback form and exit, on a game booted by Harness.start(false) and
 * driven by taps and keys. The tests run in name order and share one live game, so each starts on
 * the screen the one before it left. A background thread in start waits for the SoundPrompt,
 * snapshots it and sends inputs while the logo is up. a_ then checks from those values that the
 * logo stayed about five seconds and that those inputs chose nothing.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import app.com.renderedideas.game.GameMIDlet;
import app.com.renderedideas.game.Settings;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTouchTest
{
    /**
     * Time in milliseconds when the thread first saw a SoundPrompt; waited is measured from it to
     * the moment Harness.start returns.
     */
    private static long shown;
    private static long waited;
    private static int[] logo;

    @BeforeClass
    public static void start()
    {
        new Thread(() -> {
            Harness.waitUntil("the logo", () -> Harness.screen() instanceof SoundPrompt);
            shown = System.currentTimeMillis();
            // The snapshot is taken here, before the inputs below, so it shows the logo and not
            // the question.
            logo = shot();
            // These three inputs arrive during the logo; a_ asserts soundChosen is still false
            // afterwards, so the logo must ignore them.
            GameApp.keyDown(101);
            GameApp.pointerDown(230, 310);
            GameApp.onBackKey();
        }).start();
        Harness.start(false);
        waited = System.currentTimeMillis() - shown;
    }

    /** Paints the game: corner and centre colours, 1 if white text lies under the centre. */
    private static int[] shot()
    {
        Image image = Image.createImage(240, 320);
        Harness.game().paint(image.getGraphics());
        // Pixels are packed row by row with a stride of 240, so index y * 240 + x holds pixel (x,
        // y).
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        int text = 0;
        // Scans every pixel of rows 160 to 179, across the full width.
        for (int i = 240 * 160; i < 240 * 180; i++)
        {
            // -1 is opaque white (0xFFFFFFFF); one such pixel is enough to set the flag.
            text |= rgb[i] == -1 ? 1 : 0;
        }
        // Masking drops the alpha byte, so opaque white -1 becomes 0xFFFFFF; index 240 * 160 + 120
        // is pixel (120, 160).
        return new int[] {rgb[0] & 0xFFFFFF, rgb[240 * 160 + 120] & 0xFFFFFF, text};
    }

    private static OptionsMenu menu()
    {
        return (OptionsMenu) Harness.screen();
    }

    /**
     * Reads a field of the current OptionsMenu by name through Harness.get and unboxes it as a
     * Boolean.
     */
    private static boolean flag(String name)
    {
        return (Boolean) Harness.get(menu(), name);
    }

    @Test
    public void a_logoForFiveSecondsThenSoundQuestion()
    {
        assertEquals(0xFFFFFF, logo[0]);
        assertTrue(logo[1] != 0xFFFFFF);
        assertTrue("logo shown for " + waited + " ms", waited >= 4700);
        assertFalse((Boolean) Harness.get(Harness.screen(), "soundChosen"));
        int[] prompt = shot();
        assertEquals(0, prompt[0]);
        assertEquals(1, prompt[2]);
    }

    @Test
    public void b_yesKeepsSound()
    {
        GameApp.pointerDown(10, 310);
        Harness.waitUntil("the main menu", () -> Harness.screen() instanceof OptionsMenu);
        assertEquals(100, GameApp.volume);
        assertEquals("100", Settings.get("volume"));
        assertTrue(flag("soundOn"));
    }

    @Test
    public void c_aboutAndHelpPagesClose()
    {
        GameApp.pointerDown(130, 240);
        assertTrue(flag("showingAbout"));
        GameApp.pointerDown(150, 200);
        // The tap at (150, 200) is the point that toggles sound in d_; this checks it does nothing
        // while the About page is open.
        assertTrue(flag("soundOn") && flag("showingAbout") && !flag("showingHelp"));
        GameApp.pointerDown(10, 300);
        assertFalse(flag("showingAbout"));
        GameApp.pointerDown(200, 240);
        assertTrue(flag("showingHelp"));
        GameApp.onBackKey();
        assertFalse(flag("showingHelp"));
        assertTrue(Harness.screen() instanceof OptionsMenu);
    }

    /** Leaves the menu for the help screen, closes that and checks for a new menu. */
    private static void help(Runnable close)
    {
        // Kept so the check at the end can require a different OptionsMenu instance, one built
        // again on return.
        OptionsMenu old = menu();
        GameApp.pointerDown(150, 135);
        assertTrue(Harness.screen() instanceof HelpScreen);
        close.run();
        assertTrue(Harness.screen() instanceof OptionsMenu);
        // Because the menu is new, flags read after help() come from a fresh menu and not from the
        // one that was left.
        assertNotSame(old, menu());
    }

    @Test
    public void d_soundToggleSavedOnLeavingAndHelpScreenReturns()
    {
        GameApp.pointerDown(150, 200);
        // The toggle changes GameApp.volume at once, but the saved setting stays "100" until the
        // menu is left through help().
        assertEquals(0, GameApp.volume);
        assertEquals("100", Settings.get("volume"));
        help(() -> GameApp.pointerDown(10, 310));
        assertEquals("0", Settings.get("volume"));
        assertFalse(flag("soundOn"));
        GameApp.pointerDown(150, 200);
        assertEquals(100, GameApp.volume);
        // Returns this time with key 101 and, for the third trip, with the back key; each way must
        // lead to a fresh menu.
        help(() -> GameApp.keyDown(101));
        assertEquals("100", Settings.get("volume"));
        assertTrue(flag("soundOn"));
        help(GameApp::onBackKey);
    }

    private static void url(String url)
    {
        // Waits until Harness.urls holds exactly this string.
        Harness.waitUntil(url, () -> Harness.urls.contains(url));
    }

    @Test
    public void e_linksAndFeedbackForm()
    {
        GameApp.pointerDown(150, 170);
        url("http://www.studio.example/moreapps.php");
        GameApp.pointerDown(210, 300);
        url("http://social.example/ExampleStudio");
        GameApp.pointerDown(150, 300);
        // The form must be the current displayable and carry the title "Feedback".
        Harness.waitUntil("the feedback form", () -> Harness.current() instanceof Form
                && ((Form) Harness.current()).getTitle().equals("Feedback"));
        // Fires the form command named backCommand through Harness; the wait below then needs the
        // display to be off the Form.
        Harness.command("backCommand");
        Harness.waitUntil("the game canvas", () -> !(Harness.current() instanceof Form));
    }

    @Test
    public void f_exit()
    {
        GameApp.pointerDown(220, 10);
        // Succeeds once the emulator's current MIDlet is no longer the game's instance.
        Harness.waitUntil("the game to close",
                () -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance);
    }
}
