package app.main;

/**
 * The runner's moves: the lane it heads for, and the time left of a jump or a slide. Moves are
 * taken only while the run is going (playing state, runner moving).
 */
final class RunnerControls
{

    // in update time units (25 a second)
    static final float JUMP_TIME = 20f;
    /**
     * At 25 units a second, 20 units is 0.8 s.
     */
    static final float SLIDE_TIME = 20f;
    static final float JUMP_HEIGHT = 1.5f;
    static final float SLIDE_DEPTH = 1f;

    /**
     * 0 left, 1 centre, 2 right.
     */
    int lane;
    float jumpTime;
    float slideTime;
    private final RoadGameView view;

    RunnerControls(RoadGameView view)
    {
        this.view = view;
        reset();
    }

    /**
     * One lane to the left (0) or to the right (1), up to the edge of the road.
     */
    void steer(int side)
    {
        if(!active())
        {
            return;
        }
        // Any other side value leaves the lane unchanged.
        if(side == 0 && lane > 0)
        {
            lane--;
        } else
        if(side == 1 && lane < 2)
        {
            lane++;
        }
    }

    /**
     * Starts a jump unless one is under way; a slide ends.
     */
    void jump()
    {
        if(active() && jumpTime <= 0)
        {
            slideTime = 0;
            jumpTime = JUMP_TIME;
        }
    }

    /**
     * Starts a slide unless one is under way; a jump ends.
     */
    void slide()
    {
        if(active() && slideTime <= 0)
        {
            jumpTime = 0;
            slideTime = SLIDE_TIME;
        }
    }

    void update(float dt)
    {
        // Clamped at 0, so a large dt cannot leave a negative time.
        jumpTime = Math.max(jumpTime - dt, 0);
        slideTime = Math.max(slideTime - dt, 0);
    }

    /**
     * Height above the road: an arc while jumping, below it while sliding.
     */
    float lift()
    {
        if(jumpTime > 0)
        {
            // p runs from 0 to 1 over the jump. 4 * h * p * (1 - p) is 0 at both ends and peaks at
            // h when p = 0.5. For example, jumpTime 10 gives p 0.5 and a lift of 1.5.
            float p = 1 - jumpTime / JUMP_TIME;
            return 4 * JUMP_HEIGHT * p * (1 - p);
        }
        // Jump and slide never both run, because starting either one clears the other.
        return slideTime > 0 ? -SLIDE_DEPTH : 0;
    }

    void reset()
    {
        lane = 1;
        jumpTime = 0;
        slideTime = 0;
    }

    private boolean active()
    {
        // 401 is the playing state. A speed below zero means the runner is moving.
        return view.state == 401 && GameWorld.speed < 0;
    }
}
