package app.com.renderedideas.game;

import app.main.GameApp;

/**
 * Swipe detection where the phone has no gesture API. GameCanvas feeds it the pointer events of
 * one touch and calls update every frame and on release, then resets state, pointerId and
 * lastTime. A move of SWIPE_DISTANCE pixels or more from where the touch began becomes one
 * GameApp.handleSwipe in its dominant direction: 'v' left, 'w' right, 'x' up, 'y' down.
 */
public final class GestureHandler {

    private static final int SWIPE_DISTANCE = 30;

    /**
     * 0 idle, 1 touching.
     */
    public int state;
    /**
     * The tracked touch: 0 while touching (MIDP reports one pointer), -1 when idle.
     */
    public int pointerId = -1;
    /**
     * Time of the touch's last pointer event, 0 when idle.
     */
    public long lastTime;
    private int startX;
    private int startY;
    private int lastX;
    private int lastY;
    // the touch has already made its swipe
    private boolean swiped;

    public synchronized void onPointer(int x, int y) {
        // Only the first event of a touch sets the start point; later events move only the last
        // point.
        if (state == 0) {
            state = 1;
            pointerId = 0;
            startX = x;
            startY = y;
            swiped = false;
        }
        lastX = x;
        lastY = y;
        lastTime = System.currentTimeMillis();
    }

    public void update() {
        int code;
        synchronized (this) {
            // One swipe per touch: after it, further movement is ignored until the reset.
            if (state != 1 || swiped) {
                return;
            }
            int dx = lastX - startX;
            int dy = lastY - startY;
            int absX = Math.abs(dx);
            int absY = Math.abs(dy);
            // A drag of (25, 25) is under 30 pixels on both axes and is not a swipe yet.
            if (absX < SWIPE_DISTANCE && absY < SWIPE_DISTANCE) {
                return;
            }
            swiped = true;
            // Ties count as vertical, so (30, -30) is 'x', up.
            if (absX > absY) {
                code = dx < 0 ? 'v' : 'w';
            } else {
                code = dy < 0 ? 'x' : 'y';
            }
        }
        // Called outside the lock, so onPointer is not blocked while the game reacts to the swipe.
        GameApp.handleSwipe(code);
    }
}
