package app.main;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the screens GameApp switches between. GameApp hands each step, paint, input event and
 * pause or resume to the current screen, and calls release when it drops one.
 */
abstract class BaseScene
{

    /**
     * Covers the update, paint, key, pointer, pause and resume calls; swipes arrive separately
     * through handleSwipe.
     */
    public abstract void update(float deltaTime);

    public abstract void paint(Graphics g);

    public abstract void keyPressed(int keyCode);

    public abstract void pointerPressed(int x, int y);

    public abstract void pause();

    public abstract void resume();

    public abstract void goBack();

    /**
     * After release, GameApp no longer uses this screen.
     */
    public abstract void release();

    /**
     * A swipe code from the gesture handler. Only the game view acts on swipes.
     */
    public void handleSwipe(int dir)
    {
    }
}
