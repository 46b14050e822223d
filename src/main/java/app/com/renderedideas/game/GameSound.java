package app.com.renderedideas.game;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * A sound on MMAPI, loaded from PATH.wav (audio/x-wav). A player that fails to load or play is
 * reported on the console and the sound stays silent; the game goes on.
 */
public final class GameSound {

    private final String path;
    private final int loopCount;
    private Player player;

    /**
     * loopCount as in Player.setLoopCount: 1 plays once, -1 loops until stopped.
     */
    public GameSound(String path, int loopCount) {
        this.path = path;
        this.loopCount = loopCount;
        reload();
    }

    /**
     * Creates the player again, e.g. after close().
     */
    public void reload() {
        // Any old player is closed first, so its resources are freed before the new one is made.
        close();
        try {
            // A missing file gives a null stream; createPlayer then throws, and the catch leaves
            // the sound silent.
            InputStream in = getClass().getResourceAsStream(path + ".wav");
            player = Manager.createPlayer(in, "audio/x-wav");
            // Realized and prefetched here, so play does not wait for loading.
            player.realize();
            player.prefetch();
        }
        catch (Exception e) {
            System.out.println("GameSound: cannot load " + path + ": " + e);
            player = null;
        }
    }

    public void play() {
        if (player == null) {
            return;
        }
        try {
            // setLoopCount throws on a started player, so it is set only when the player is not
            // playing.
            if (player.getState() != Player.STARTED) {
                player.setLoopCount(loopCount);
            }
            // On a started player this does nothing; after stop it resumes where it stopped.
            player.start();
        }
        catch (Exception e) {
            System.out.println("GameSound: cannot play " + path + ": " + e);
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        }
        catch (Exception e) {
            System.out.println("GameSound: cannot stop " + path + ": " + e);
        }
    }

    /**
     * Closes the player; play does nothing until reload.
     */
    public void close() {
        // Setting player to null makes a second close do nothing.
        if (player != null) {
            player.close();
            player = null;
        }
    }

    /**
     * Stops and closes the sound for good.
     */
    public void release() {
        stop();
        close();
    }

    /**
     * The platform's level: the major number after "sw_platform_version=" in the
     * microedition.platform property, as in "...;sw_platform_version=6.1.0;...", or 0 when the
     * platform does not say. In MicroEmulator a device description sets microedition.platform
     * with a system-property entry.
     */
    public static int getPlatformLevel() {
        String platform = System.getProperty("microedition.platform");
        String key = "sw_platform_version=";
        int i;
        // The || skips indexOf when platform is null, and i is assigned only on that branch.
        if (platform == null || (i = platform.indexOf(key)) < 0) {
            return 0;
        }
        i += key.length();
        int level = 0;
        // "sw_platform_version=6.1.0" reads 6, stopping at the dot; no digits after the key gives
        // 0.
        while (i < platform.length() && platform.charAt(i) >= '0' && platform.charAt(i) <= '9') {
            level = level * 10 + (platform.charAt(i) - '0');
            i++;
        }
        return level;
    }
}
