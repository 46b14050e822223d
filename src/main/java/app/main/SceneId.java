package app.main;

/**
 * A scene that has its own music.
 */
final class SceneId
{

    /**
     * The only instance, since the constructor is private. SceneManager keys sounds by identity,
     * so it always finds this one.
     */
    static final SceneId ROAD_GAME = new SceneId("/audio/game");

    /**
     * The scene's music, looped while the scene plays.
     */
    final String music;

    private SceneId(String music)
    {
        this.music = music;
    }
}
