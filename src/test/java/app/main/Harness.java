package app.main;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import app.com.renderedideas.game.GameMIDlet;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless mode (system class loader,
 * 240x320) and waits on its state. Surefire gives every test class a JVM of its own.
 */
public final class Harness
{
    /** The URLs the game handed to the platform through platformRequest, oldest first. */
    public static final Vector urls = new Vector();

    /**
     * Text before the URL in the emulator's platform request message.
     */
    private static final String URL_PREFIX = "following URL: ";

    /** Starts the game and waits until the sound question takes input. */
    public static void start(boolean keypad)
    {
        // Added before the game starts, so no request is missed.
        Message.addListener((level, title, text, e) -> {
            if (text != null && text.contains(URL_PREFIX))
            {
                urls.addElement(text.substring(text.indexOf(URL_PREFIX) + URL_PREFIX.length()));
            }
        });
        String device = keypad ? "--device keypad/device.xml " : "";
        // The system class loader makes the game's classes the test's own, so reflection and
        // statics such as GameApp.volume reach the running game.
        Headless.main(("--usesystemclassloader --resizableDevice 240 320 " + device
                + "--propertiesjad src/main/jad/game.jad app.com.renderedideas.game.GameMIDlet").split(" "));
        // loaded becomes true once the prompt takes input.
        waitUntil("the sound question", () -> screen() instanceof SoundPrompt
                && (Boolean) get(screen(), "loaded"));
    }

    public static BaseScene screen()
    {
        return (BaseScene) get(GameApp.class, "currentScreen");
    }

    public static GameApp game()
    {
        return (GameApp) get(GameApp.class, "instance");
    }

    /** Answers the sound question and waits for the main menu. */
    public static OptionsMenu toMenu(boolean sound)
    {
        // 101 answers yes (sound on) and 102 answers no (muted).
        GameApp.keyDown(sound ? 101 : 102);
        waitUntil("the main menu", () -> screen() instanceof OptionsMenu);
        return (OptionsMenu) screen();
    }

    /** From the main menu: starts a game, answers the graphics question and waits for the run. */
    public static RoadGameView toRun(OptionsMenu menu, int graphicChoice)
    {
        // Touch devices start a game by a tap, keypad devices by the fire key.
        if (GameMIDlet.instance.isTouchSupported())
        {
            GameApp.pointerDown(150, 100);
        }
        else
        {
            GameApp.keyDown(101);
        }
        waitUntil("the graphics question", () -> current() instanceof Form);
        command(graphicChoice == 1 ? "firstCommand" : "secondCommand");
        waitUntil("the run", () -> screen() instanceof RoadGameView && ((RoadGameView) screen()).state == 401);
        return (RoadGameView) screen();
    }

    public static Displayable current()
    {
        return Display.getDisplay(GameMIDlet.instance).getCurrent();
    }

    /** Presses the command that GameMIDlet holds in the named field on the current dialog. */
    public static void command(String field)
    {
        GameMIDlet.instance.commandAction((Command) get(GameMIDlet.instance, field), current());
    }

    public static void waitUntil(String what, BooleanSupplier condition)
    {
        // Fails after 15 s and polls every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    public static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Reads a field, private or not, of an object (or of a class when target is a Class). */
    public static Object get(Object target, String name)
    {
        try
        {
            // Static fields are read with a null receiver.
            return field(target, name).get(target instanceof Class ? null : target);
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object target, String name, Object value)
    {
        try
        {
            field(target, name).set(target instanceof Class ? null : target, value);
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException
    {
        Class c = target instanceof Class ? (Class) target : target.getClass();
        // getDeclaredField looks only at the class itself, so a field inherited from a superclass
        // is not found.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
