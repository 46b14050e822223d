package app.main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.com.renderedideas.game.Settings;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuBackTest
{
    @BeforeClass
    public static void start()
    {
        Harness.start(false);
    }

    @Test
    public void a_backMutesAndSavesVolume()
    {
        GameApp.onBackKey();
        Harness.waitUntil("the main menu", () -> Harness.screen() instanceof OptionsMenu);
        assertEquals(0, GameApp.volume);
        assertEquals("0", Settings.get("volume"));
    }

    @Test
    public void b_tapStartsGame()
    {
        GameApp.pointerDown(150, 100);
        Harness.waitUntil("the graphics question", () -> Harness.current() instanceof Form
                && ((Form) Harness.current()).getTitle().equals("Select Graphic"));
    }
}
