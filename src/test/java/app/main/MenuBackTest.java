/*
 * Checks that the back key on the sound question leads to the main menu with sound off, and that
 * volume 0 is saved to the settings.
 */
package app.main;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import app.com.renderedideas.game.Settings;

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
}
