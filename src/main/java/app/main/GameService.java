package app.main;

/**
 * A background service of the game that the MIDlet starts and stops; the accelerometer reader is
 * the one there is.
 */
public abstract class GameService
{

    /**
     * Creates the accelerometer reader, whose constructor is package-private.
     */
    public static GameService create()
    {
        // Makes a new reader on each call; the MIDlet keeps the one it started.
        return new AccelerometerReader();
    }

    public abstract void startSensor();

    public abstract void stopSensor();
}
