package app.com.renderedideas.game;

/**
 * Static links from the game to the platform: frame rates, loading hooks, waiting and URLs.
 */
public final class PlatformLink {

    private PlatformLink() {
    }

    /**
     * Frames per second of the game loop while the canvas is shown.
     */
    public static void setFrameRate(int fps) {
        // Both setters block in getCanvas until startApp has created the canvas.
        GameMIDlet.instance.getCanvas().fps = fps;
    }

    /**
     * Frames per second of the game loop while the canvas is hidden.
     */
    public static void setTickRate(int fps) {
        GameMIDlet.instance.getCanvas().defaultFps = fps;
    }

    /**
     * Empty hook: GameApp.paint draws the loading screen itself while GameApp.loading is set.
     */
    public static void showLoadingScreen() {
    }

    /**
     * Empty hook, see showLoadingScreen.
     */
    public static void hideLoadingScreen() {
    }

    /**
     * An interrupt cuts the wait short without any error.
     */
    public static void waitFor(int ms) {
        try {
            Thread.sleep(ms);
        }
        catch (InterruptedException e) {
        }
    }

    /**
     * Hands url to the platform (browser); a refusal is only printed.
     */
    public static void openUrl(String url) {
        try {
            // A refusal throws ConnectionNotFoundException, which is caught below; returning does
            // not mean the browser has opened.
            GameMIDlet.instance.platformRequest(url);
        }
        catch (Exception e) {
            System.out.println("PlatformLink: cannot open " + url + ": " + e);
        }
    }
}
