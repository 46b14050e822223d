package app.main;

import app.com.renderedideas.game.GameSound;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Plays the music of the scene on screen. The sounds are made on first use and kept in scenes,
 * and only while sound is on.
 */
final class SceneManager
{

    static SceneManager scenes;
    // SceneId to GameSound
    private final Hashtable sounds = new Hashtable();

    /**
     * Starts the scene's music, from where it stopped.
     */
    static void setScene(SceneId id)
    {
        // With volume 0, nothing is created or played, not even the manager.
        if(GameApp.volume == 0)
        {
            return;
        }
        if(scenes == null)
        {
            scenes = new SceneManager();
        }
        // Made once per scene and reused, so play carries on from where stop left it.
        GameSound sound = (GameSound)scenes.sounds.get(id);
        if(sound == null)
        {
            sound = new GameSound(id.music, -1);
            scenes.sounds.put(id, sound);
        }
        sound.play();
    }

    /**
     * Stops the scene's music while something else is shown.
     */
    static void pushScene(SceneId id)
    {
        // If no music has played yet, there is nothing to stop.
        if(scenes == null)
        {
            return;
        }
        GameSound sound = (GameSound)scenes.sounds.get(id);
        if(sound != null)
        {
            sound.stop();
        }
    }

    Object[] getAll()
    {
        Object[] all = new Object[sounds.size()];
        Enumeration e = sounds.elements();
        // Hashtable enumeration order is unspecified, so the array has no fixed order.
        for(int i = 0; i < all.length; i++)
        {
            all[i] = e.nextElement();
        }
        return all;
    }

    void clear()
    {
        // Only forgets the sounds. Any that are playing are not stopped here.
        sounds.clear();
    }
}
