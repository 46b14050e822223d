/*
 * Holds the game's global state and routes platform callbacks to whichever screen is current. init
 * must follow construction: it loads or seeds stored settings, probes audio mixing and opens the
 * sound prompt. The static dispatchers forward update, paint, press, key-down, pause, resume, back
 * and swipe events to currentScreen, and only log when it is null. The other methods move between
 * the sound prompt, options menu, help screen and game view. Each move creates the next screen,
 * points currentScreen at it and usually releases the screen it leaves.
 */
package app.main;

import app.com.renderedideas.game.GameImage;
import app.com.renderedideas.game.GameMIDlet;
import app.com.renderedideas.game.GameSound;
import app.com.renderedideas.game.PlatformLink;
import app.com.renderedideas.game.Settings;

import javax.microedition.lcdui.Graphics;

public final class GameApp
{

    /**
     * These defaults apply until init reads the stored settings.
     */
    public GameApp()
    {
        supportsMixing = false;
        sessionFlag = false;
        platformLevel = 3;
        // Screens are built with this stored instance, so constructing another GameApp replaces
        // it.
        instance = this;
        volume = 100;
        totalCoins = 0;
        topScore = 0;
        topName = "Player";
        loading = false;
        loadingDots = "";
    }

    public final void init()
    {
        // Both rates are 25, the same factor update multiplies deltaTime by.
        PlatformLink.setFrameRate(25);
        PlatformLink.setTickRate(25);
        screenWidth = GameMIDlet.instance.getWidth();
        screenHeight = GameMIDlet.instance.getHeight();
        version = GameMIDlet.instance.getAppProperty("MIDlet-Version");
        // A missing volume key marks a first run, and all five keys are written together. Only
        // volume is tested, so the reads below assume the other keys exist whenever it does.
        if(Settings.get("volume") == null)
        {
            Settings.set("volume", volume + "");
            Settings.set("totalCoins", totalCoins + "");
            Settings.set("topName", topName + "");
            Settings.set("topScore", topScore + "");
            Settings.set("slowDevice", "false");
        }
        // Integer.parseInt throws NumberFormatException if a stored count is not a plain integer.
        totalCoins = Integer.parseInt(Settings.get("totalCoins"));
        topName = Settings.get("topName");
        topScore = Integer.parseInt(Settings.get("topScore"));
        // Only the exact lowercase string "true" turns on low graphics.
        slowDevice = Settings.get("slowDevice").equals("true");
        platformLevel = GameSound.getPlatformLevel();
        String supportsMixingProperty = System.getProperty("supports.mixing");
        if(supportsMixingProperty != null)
        {
            // The value is trimmed and lowercased, so " TRUE " also counts as support.
            supportsMixing = supportsMixingProperty.trim().toLowerCase().equals("true");
        } else
        {
            supportsMixing = false;
        }
        // The click sound is loaded only at platform level 6 or above with mixing. Otherwise
        // clickSound stays null and playClickSound does nothing.
        if(platformLevel >= 6 && supportsMixing)
        {
            clickSound = new GameSound("/audio/click", 1);
        }
        new TextPrinter();
        new TextRenderer();
        // Every launch starts at the sound prompt, which setSoundEnabled later replaces.
        startScreen = new SoundPrompt(instance);
        currentScreen = startScreen;
    }

    public static void update(float deltaTime)
    {
        // The clamp means a long stall advances the screen by at most 1.2 * 25 = 30, while a delta
        // of 0.04 arrives as 1.0.
        if(deltaTime > 1.2F)
        {
            deltaTime = 1.2F;
        }
        if(currentScreen != null)
        {
            currentScreen.update(deltaTime * 25F);
        } else
        {
            System.out.println("Game.update:->currentCanvas null");
        }
    }

    public final void paint(Graphics g)
    {
        // While loading is true, the help panel and a Loading line are drawn instead of the
        // current screen.
        if(loading)
        {
            // The panel is chosen once per loading phase, touch help or key help depending on the
            // device. It is dropped when normal painting resumes, so the next loading phase
            // chooses again.
            if(helpPanel == null)
            {
                if(GameMIDlet.instance.isTouchSupported())
                {
                    helpPanel = new GameImage("help");
                } else
                {
                    helpPanel = new GameImage("help_keys");
                }
            }
            GameImage.draw(g, helpPanel, 0, 0);
            GameImage number = (GameImage)TextRenderer.glyphs.get(String.valueOf('0'));
            // x centres the bare word, so the text stays put as dots are added. y sits one and a
            // half heights of the '0' glyph above the bottom edge.
            TextRenderer.drawText("Loading" + loadingDots, g, (screenWidth / 2) - (TextRenderer.textWidth("Loading") / 2), screenHeight - (int)(number.image.getHeight() * 1.5F));
            // One dot is added per paint, cycling "", ".", "..", "..."; the fourth dot makes the
            // length 4 and resets it to empty.
            loadingDots += '.';
            if(loadingDots.length() > 3)
            {
                loadingDots = "";
            }
        } else
        if(currentScreen != null)
        {
            helpPanel = null;
            currentScreen.paint(g);
        } else
        {
            System.out.println("Game.paint:->currentCanvas null");
        }
    }

    public static void pointerDown(int x, int y)
    {
        if(currentScreen != null)
        {
            currentScreen.pointerPressed(x, y);
        } else
        {
            System.out.println("Game.pointerPressed:->currentCanvas null");
        }
    }

    /**
     * Release, drag, key-up and key-repeat events are not forwarded to the screen; these methods
     * only log when no screen is set.
     */
    public static void pointerUp(int x, int y)
    {
        if(currentScreen == null)
        {
            System.out.println("Game.pointerReleased:->currentCanvas null");
        }
    }

    public static void pointerDrag(int x, int y)
    {
        if(currentScreen == null)
        {
            System.out.println("Game.pointerDragged:->currentCanvas null");
        }
    }

    public static void keyDown(int keyCode)
    {
        if(currentScreen != null)
        {
            currentScreen.keyPressed(keyCode);
        } else
        {
            System.out.println("Game.keyPressed:->currentCanvas null");
        }
    }

    public static void keyUp(int keyCode)
    {
        if(currentScreen == null)
        {
            System.out.println("Game.keyReleased:->currentCanvas null");
        }
    }

    public static void keyRepeat(int keyCode)
    {
        if(currentScreen == null)
        {
            System.out.println("Game.keyRepeated:->currentCanvas null");
        }
    }

    public static void pause()
    {
        if(currentScreen != null)
        {
            currentScreen.pause();
        } else
        {
            System.out.println("Game.pause:->currentCanvas null");
        }
    }

    public static void resume()
    {
        if(currentScreen != null)
        {
            currentScreen.resume();
        } else
        {
            System.out.println("Game.resume:->currentCanvas null");
        }
    }

    public static void onBackKey()
    {
        if(currentScreen != null)
        {
            currentScreen.goBack();
        } else
        {
            System.out.println("Game.onBackKey:->currentCanvas null");
        }
    }

    public static void handleSwipe(int dir)
    {
        if(currentScreen != null)
        {
            currentScreen.handleSwipe(dir);
        } else
        {
            System.out.println("Game.handleSwipe:->currentCanvas null");
        }
    }

    public static void setTopName(String name)
    {
        // Blank names are ignored and the stored name and score stay unchanged. name must not be
        // null.
        if(name.trim().equals(""))
        {
            return;
        } else
        {
            // '|' becomes a space before trimming, so "ab|" is saved as "ab".
            topName = name.replace('|', ' ');
            topName = topName.trim();
            Settings.set("topName", topName);
            // The score saved is the current world score truncated to int. It is stored along with
            // the name and is not compared with the previous best.
            topScore = (int)GameWorld.score;
            Settings.set("topScore", String.valueOf(topScore));
            return;
        }
    }

    public static void submitScore(int score)
    {
        // The score is sent as the value query parameter, and the finished URL is handed to the
        // platform to open.
        String url = "http://scores.example/fbPost/jungle3d_score_feed.php?id=YOUR_FEED_ID&value=" + score + "&user=" + "YOUR_USER_KEY";
        PlatformLink.openUrl(url);
    }

    public final void exitMenu()
    {
        GameMIDlet.instance.exit();
    }

    public final void playClickSound()
    {
        // A volume of 0 mutes clicks even when a click sound was loaded.
        if(volume == 0)
        {
            return;
        }
        if(clickSound != null)
        {
            clickSound.play();
        }
    }

    /**
     * Drops the pending key and the gesture handler's touch, so one press acts only once.
     */
    final void resetInput()
    {
        GameMIDlet.instance.pendingKey = false;
        if(GameMIDlet.instance.myGesture != null)
        {
            GameMIDlet.instance.myGesture.state = 0;
            GameMIDlet.instance.myGesture.pointerId = -1;
            GameMIDlet.instance.myGesture.lastTime = 0L;
        }
    }

    public final void switchToLowGraphics()
    {
        // Unlike onGraphicChoice, this choice is written to Settings and is read back by init on
        // the next launch.
        slowDevice = true;
        Settings.set("slowDevice", "true");
        // currentScreen is cleared before the release, so any dispatch in between finds no screen
        // and only logs. gameScreen must be non-null here.
        currentScreen = null;
        gameScreen.release();
        gameScreen = null;
        gameScreen = new RoadGameView(instance);
        currentScreen = gameScreen;
    }

    public final void setSoundEnabled(boolean option)
    {
        // Turning sound off saves volume 0. Turning it on leaves both the volume and Settings
        // unchanged.
        if(!option)
        {
            volume = 0;
            Settings.set("volume", volume + "");
        }
        optionsScreen = new OptionsMenu(instance);
        currentScreen = optionsScreen;
        // startScreen must be non-null, because it is released and cleared here.
        startScreen.release();
        startScreen = null;
    }

    public static void startGame()
    {
        // The flag makes onGraphicChoice act only on the answer to this dialog.
        graphicsPromptShown = true;
        GameMIDlet.instance.showOptionsDialog("Select Graphic", "Please select graphic configuration. High Graphic might slow the game.", "High", "Low");
    }

    public final void onGraphicChoice(int choice)
    {
        if(graphicsPromptShown)
        {
            // The flag is cleared first, so a repeated callback for the same dialog is ignored.
            graphicsPromptShown = false;
            // Choice 2 selects low graphics and any other value selects high; unlike
            // switchToLowGraphics, nothing is saved.
            if(choice == 2)
            {
                slowDevice = true;
            } else
            {
                slowDevice = false;
            }
            System.out.println("slow:" + slowDevice);
            optionsScreen.release();
            optionsScreen = null;
            gameScreen = new RoadGameView(instance);
            currentScreen = gameScreen;
        }
    }

    public final void openSubMenu()
    {
        helpScreen = new HelpScreen(instance);
        currentScreen = helpScreen;
        // The options screen is released here, so onHelpClosed must build a new one when there is
        // no game view.
        optionsScreen.release();
        optionsScreen = null;
    }

    final void quitToMenu()
    {
        // The teardown order matches switchToLowGraphics, after which the options menu and an ad
        // are shown.
        currentScreen = null;
        gameScreen.release();
        gameScreen = null;
        optionsScreen = new OptionsMenu(instance);
        currentScreen = optionsScreen;
        GameMIDlet.instance.showAd();
    }

    final void onHelpClosed()
    {
        // Help opened through openHelp leaves gameScreen alive, so closing it resumes that game.
        // Otherwise a fresh options menu is built.
        if(gameScreen != null)
        {
            currentScreen = gameScreen;
        } else
        {
            optionsScreen = new OptionsMenu(instance);
            currentScreen = optionsScreen;
        }
        helpScreen.release();
        helpScreen = null;
    }

    final void openHelp()
    {
        // Unlike openSubMenu, the previous screen is neither released nor cleared.
        helpScreen = new HelpScreen(instance);
        currentScreen = helpScreen;
    }

    private static GameApp instance;
    /**
     * Receives every forwarded event, and is null between a teardown and the next screen.
     */
    private static BaseScene currentScreen;
    /**
     * 0 mutes clicks. Within this class, only setSoundEnabled(false) changes it after
     * construction.
     */
    static int volume;
    static int totalCoins;
    static int topScore;
    public static String topName;
    static int screenWidth;
    static int screenHeight;
    public static String version;
    static boolean musicPaused;
    boolean supportsMixing;
    boolean sessionFlag;
    private int platformLevel;
    private BaseScene
    startScreen,
    optionsScreen,
    gameScreen,
    helpScreen;
    /**
     * While true, paint shows the help panel and the Loading text.
     */
    public boolean loading;
    private GameSound clickSound;
    private GameImage helpPanel;
    private String loadingDots;
    /**
     * True selects the low-graphics path. It is read from Settings in init and updated by either
     * graphic choice.
     */
    public boolean slowDevice;
    /**
     * True only between startGame and the first onGraphicChoice that follows it.
     */
    public static boolean graphicsPromptShown = false;
}
