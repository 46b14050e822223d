package app.main;

import app.com.renderedideas.game.GameImage;
import app.com.renderedideas.game.GameMIDlet;

import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

/**
 * The run. The runner goes along -z on a road of three lanes, at the camera's depth; rows of
 * obstacles with coins before them come along every ROW_GAP in the order of ROWS. A trunk is
 * cleared by jumping, a board by sliding, and a bush only by another lane. Times are in update
 * units (25 a second), lengths in model units (a model spans -1 to 1).
 */
final class GameWorld
{

    static final float LANE_WIDTH = 2f;
    private static final float START_SPEED = -0.4f;
    private static final float TOP_SPEED = -1.2f;
    // speed gained per time unit
    private static final float SPEED_GAIN = 0.0004f;
    private static final float STEER_SPEED = 0.4f;
    private static final float FIRST_ROW = -24f;
    private static final float ROW_GAP = 12f;
    private static final float COIN_GAP = 3f;
    // an obstacle stops the runner this far before its centre
    private static final float HIT_DEPTH = 1f;
    // rows are placed up to the camera's far plane, items dropped this far behind
    private static final float VIEW_DEPTH = 30f;
    private static final float BEHIND = 2f;
    // how long the end plays before the coins dialog, and how fast the runner sinks meanwhile
    private static final float END_TIME = 25f;
    private static final float FALL_SPEED = 0.04f;
    private static final String HINT = "/touch_hint.png";
    private static final String DIALOG = "/coins_dialog.png";
    /**
     * Obstacle kind, obstacle lane and coin lane of each row, in turn.
     */
    private static final int[][] ROWS =
    {
        {AssetHub.TRUNK, 1, 1},
        {AssetHub.BOARD, 0, 0},
        {AssetHub.BUSH, 1, 2},
        {AssetHub.TRUNK_SLICE, 2, 2},
        {AssetHub.BOARD3, 1, 0},
        {AssetHub.BUSH, 0, 1},
        {AssetHub.TRUNK, 2, 1},
        {AssetHub.BUSH, 2, 0}
    };

    static GameImage hud;
    /**
     * The run's score: the distance run.
     */
    static float score;
    static int collected;
    static int highScore;
    /**
     * Countdown of the coins dialog, from 100.
     */
    static float progress;
    static GameImage dialogImage;
    static boolean showOverlay;
    static GameImage overlayImage;
    static RunnerControls controls;
    /**
     * The road's offset from the camera: the runner's lane and height, the other way round.
     */
    static Transform worldRoot;
    static AssetHub assets;
    /**
     * Distance per time unit along z: negative while running, 0 before the start and after a hit.
     */
    static float speed;
    /**
     * Low graphics clears to the background picture once the run is built, before that to none.
     */
    static boolean useSolidBackground;
    /**
     * The "+1" texts of the coins picked up; RoadGameView moves and removes them.
     */
    Vector floatingTexts;

    private static GameWorld instance;
    private final RoadGameView view;
    private float runnerX;
    private float runnerZ;
    private float endTime;
    private int rowIndex;
    private final Transform drawTransform = new Transform();

    GameWorld(GameApp game, RoadGameView view)
    {
        // Set first, because resetGame below goes through instance.
        instance = this;
        this.view = view;
        floatingTexts = new Vector();
        hud = ImageLoader.loadImage("/hud.png");
        controls = new RunnerControls(view);
        worldRoot = new Transform();
        assets = new AssetHub();
        // Keeps the larger of the stored best and the one already held.
        if(GameApp.topScore > highScore)
        {
            highScore = GameApp.topScore;
        }
        resetGame();
    }

    /**
     * Builds the models and the first stretch of road.
     */
    void startGame()
    {
        assets.load();
        beginRun();
    }

    /**
     * The first stretch of road after resetGame.
     */
    void finishLoading()
    {
        // The models from startGame are kept; only the road is built again.
        beginRun();
    }

    void tick(float dt)
    {
        // Speed is negative, so subtracting speeds the runner up, and max caps it at TOP_SPEED;
        // going from -0.4 to -1.2 takes 2000 units, 80 seconds.
        speed = Math.max(speed - SPEED_GAIN * dt, TOP_SPEED);
        // lastZ to runnerZ is the stretch crossed this step, so a fast step cannot skip a coin or
        // an obstacle.
        float lastZ = runnerZ;
        runnerZ += speed * dt;
        controls.update(dt);
        float laneX = (controls.lane - 1) * LANE_WIDTH;
        if(runnerX < laneX)
        {
            // min and max stop the runner at the lane instead of overshooting; a 2-unit lane
            // change takes 5 units of time.
            runnerX = Math.min(runnerX + STEER_SPEED * dt, laneX);
        } else
        {
            runnerX = Math.max(runnerX - STEER_SPEED * dt, laneX);
        }

        Vector items = assets.items;
        for(int i = 0; i < items.size(); i++)
        {
            AssetHub.Item item = (AssetHub.Item)items.elementAt(i);
            // Within half a lane (1 unit) of the runner's x; midway through a steer the runner is
            // in neither lane.
            boolean inLane = Math.abs(item.x - runnerX) < LANE_WIDTH / 2;
            if(item.kind == AssetHub.COIN)
            {
                // Crossed this step, going from in front of the coin (greater z) to on or past it.
                if(inLane && lastZ > item.z && runnerZ <= item.z)
                {
                    collectCoin();
                    assets.drop(i);
                    // drop removed index i and the next item moved into it, so i is stepped back.
                    i--;
                    continue;
                }
            } else
            {
                // front lies HIT_DEPTH towards the runner, who comes from greater z.
                float front = item.z + HIT_DEPTH;
                if(inLane && lastZ > front && runnerZ <= front && !clears(item.kind))
                {
                    // Put back at the front, so the runner stops against the obstacle and not
                    // inside it.
                    runnerZ = front;
                    endRun();
                    // The remaining items are not checked this step.
                    break;
                }
            }
            // Items more than BEHIND past the runner are recycled; a missed coin stays on the road
            // until then.
            if(item.z > runnerZ + BEHIND)
            {
                assets.drop(i);
                i--;
            }
        }
        // The distance run this step, positive while speed is negative; after a hit it counts only
        // up to the front.
        score += lastZ - runnerZ;
        placeRowsAhead();
        placeRunner(controls.lift());
    }

    /**
     * The end plays for END_TIME, then the coins dialog opens.
     */
    void tickGameOver(float dt)
    {
        endTime += dt;
        // At END_TIME the road has risen by 25 * 0.04 = 1 unit, so the runner appears to sink by
        // that much.
        placeRunner(-endTime * FALL_SPEED);
        if(endTime >= END_TIME)
        {
            // score is truncated, and highScore is only ever raised.
            if((int)score > highScore)
            {
                highScore = (int)score;
            }
            dialogImage = ImageLoader.loadImage(DIALOG);
            progress = 100;
            view.state = 407;
        }
    }

    /**
     * Hands each item on the road to the renderer, seen from the view's camera.
     */
    void renderFrame(Graphics3D g3d)
    {
        g3d.setCamera(view.camera, view.cameraTransform);
        for(int i = 0; i < assets.items.size(); i++)
        {
            AssetHub.Item item = (AssetHub.Item)assets.items.elementAt(i);
            // Reset from worldRoot for each item, so the translations do not add up across items.
            drawTransform.set(worldRoot);
            drawTransform.postTranslate(item.x, item.y, item.z);
            g3d.render(item.mesh.vertexBuffer, item.mesh.stripArray, item.mesh.appearances[0], drawTransform);
        }
    }

    static void renderWorld(Graphics3D g3d)
    {
        instance.renderFrame(g3d);
    }

    /**
     * Clears the road and the counts: the runner stands at the start, in the centre lane.
     */
    static void resetGame()
    {
        instance.clearRun();
    }

    /**
     * The run goes on after the hint is closed.
     */
    static void resumeGame()
    {
        // Speed restarts at START_SPEED, whatever it had reached before.
        speed = START_SPEED;
    }

    /**
     * Ends the coins dialog's countdown; the next update closes it.
     */
    static void dismissDialog()
    {
        progress = 0;
    }

    private void clearRun()
    {
        // Items go back to the cache for reuse.
        assets.dropAll();
        floatingTexts.removeAllElements();
        controls.reset();
        rowIndex = 0;
        runnerX = 0;
        runnerZ = 0;
        endTime = 0;
        speed = 0;
        score = 0;
        collected = 0;
        progress = 0;
        dialogImage = null;
        overlayImage = null;
        showOverlay = false;
        useSolidBackground = false;
        // Camera and road go back to the start: depth 0, centre lane, no lift.
        placeRunner(0);
    }

    /**
     * On a touch phone the runner waits behind the hint until a tap closes it.
     */
    private void beginRun()
    {
        placeRowsAhead();
        // Set after the rows are placed, so low graphics shows the background picture only once
        // the road exists.
        useSolidBackground = true;
        if(GameMIDlet.instance.isTouchSupported())
        {
            overlayImage = ImageLoader.loadImage(HINT);
            showOverlay = true;
        } else
        {
            // Without touch there is no hint, and the run starts at once.
            speed = START_SPEED;
        }
    }

    private void placeRowsAhead()
    {
        while(true)
        {
            // The first row is at -24, and each later row is 12 further along -z.
            float z = (assets.current == null) ? FIRST_ROW : assets.current.z - ROW_GAP;
            // At runnerZ 0 only the row at -24 is placed; the row at -36 waits until the runner
            // passes -6.
            if(z < runnerZ - VIEW_DEPTH)
            {
                return;
            }
            // After eight rows, ROWS starts over.
            int[] row = ROWS[rowIndex % ROWS.length];
            // Coins go at z+9, z+6, then z+3, nearest to the runner first, so items stays ordered
            // nearest first.
            for(int c = 3; c >= 1; c--)
            {
                assets.place(AssetHub.COIN, row[2], z + c * COIN_GAP);
            }
            // The obstacle is placed last, so it becomes current and the next row is spaced from
            // it.
            assets.place(row[0], row[1], z);
            rowIndex++;
        }
    }

    /**
     * The camera at the runner's depth; the road moved against the runner's lane and height.
     */
    private void placeRunner(float lift)
    {
        FloatingText.setZ(view.cameraTransform, runnerZ);
        worldRoot.setIdentity();
        worldRoot.postTranslate(-runnerX, -lift, 0);
    }

    private boolean clears(int kind)
    {
        if(kind == AssetHub.TRUNK || kind == AssetHub.TRUNK_SLICE)
        {
            // Cleared only if a jump is under way at the moment the front is crossed.
            return controls.jumpTime > 0;
        }
        if(kind == AssetHub.BOARD || kind == AssetHub.BOARD3)
        {
            return controls.slideTime > 0;
        }
        // A bush is never cleared.
        return false;
    }

    private void collectCoin()
    {
        collected++;
        GameApp.totalCoins++;
        // The text starts two thirds of the way down and rises 40 pixels at 2 a frame, so it lasts
        // 20 frames.
        int y = GameApp.screenHeight * 2 / 3;
        floatingTexts.addElement(new FloatingText("+1", GameApp.screenWidth / 2, y, y - 40, 2));
    }

    /**
     * The runner stops against an obstacle, and the run's music stops.
     */
    private void endRun()
    {
        // With speed 0, the runner and the score stop advancing.
        speed = 0;
        endTime = 0;
        view.state = 405;
        SceneManager.pushScene(SceneId.ROAD_GAME);
    }
}
