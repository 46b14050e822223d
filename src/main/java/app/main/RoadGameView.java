/*
 * Runs one gameplay scene. The constructor builds an M3G camera, an ambient light and either four
 * animated road backgrounds or one static background. Each frame, update advances a GameWorld
 * according to the numeric state, and paint draws the 3D world, the HUD and the menus on top of
 * it. State moves from loading to playing, into the pause menu and back (previousState records
 * where to return), and from a timed dialog into the game over menu. Keys, touches and swipes are
 * routed by the same state, and most world data is read through static GameWorld fields.
 */
package app.main;

import app.com.renderedideas.game.GameImage;
import app.com.renderedideas.game.GameMIDlet;
import app.com.renderedideas.game.GameSound;
import app.com.renderedideas.game.PlatformLink;
import app.com.renderedideas.game.Settings;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Transform;

public final class RoadGameView extends BaseScene {
    /**
     * Static so that the static exitGame can reach it. Each constructor call overwrites it for
     * every instance.
     */
    public static GameApp game;
    private final static String ROAD_HIGH = "/textures/road/";
    private final static String ROAD_LOW = "/textures/road_low/";
    private final static String SELECTOR = "/selector";
    private final static String BG = "/textures/bg.png";
    private final static String PAUSE = "/pause.png";
    private final static String GAME_OVER = "/gameover.png";
    private final static String GAME_MENU = "/pauseMenu.png";
    Graphics3D graphics3D = null;
    private Light light;
    Camera camera = null;
    /**
     * Built by lookAt. getCameraZ reads its z translation, which is element 11 of the row-major
     * matrix.
     */
    Transform cameraTransform = new Transform();
    static GameWorld world;
    /**
     * Filled only when the device is not slow. roadFrame indexes it and cycles 0 to 3 in
     * clearBackground.
     */
    Background[] roadBackgrounds;
    int roadFrame;
    /**
     * Filled only on slow devices, where it replaces the road animation.
     */
    private Background background = null;
    private int modeIndex;
    /**
     * False until startLoading runs. While false, the loading state calls world.startGame; after
     * that, a reload calls world.finishLoading instead.
     */
    private boolean gameStarted;
    /**
     * Time of the last road frame change, used to pace the animation.
     */
    private long lastFrameTime = 0;
    // current state: 401 playing, 402 paused, 403 loading, 405 game over, 406 game over menu, 407 dialog
    public int state;
    // state before the pause menu was opened
    private int previousState;
    GameImage pauseImage;

    // selected item in the pause and game over menus
    private int menuSelection = 1;

    /**
     * Leaves the scene in loading state, so the first update calls put up the loading screen and
     * then start the game.
     */
    RoadGameView(GameApp game) {
        this.game = game;
        camera = new Camera();
        // Slow-device eye position. With ref (0,0,-8), the view direction is (0,-10,-8), which
        // points down and forward.
        float eye[] = {0f, 10f, 0f};
        if (!this.game.slowDevice) {
            eye = FloatingText.vector(0, 3, 0);
        }
        lookAt(eye, new float[]{0f, 0f, -8f});
        // camera view frustum
        if (!this.game.slowDevice) {
            // The cast to float keeps the aspect ratio from being integer division. For example,
            // 240x320 gives 0.75 rather than 0.
            camera.setPerspective(75.0f, (float) GameApp.screenWidth / GameApp.screenHeight, 0.1f, 30.0f);
        } else {
            camera.setPerspective(70.0f, (float) GameApp.screenWidth / GameApp.screenHeight, 0.1f, 30.0f);
        }

        if (!game.slowDevice) {
            // 3670016 bytes is 3.5 MiB. Devices reporting at least that much total heap load
            // textures from the high folder, and the rest load them from the low folder.
            String roadPrefix = (Runtime.getRuntime().totalMemory() >= 3670016) ? ROAD_HIGH : ROAD_LOW;

            int textureCount = 4;
            roadBackgrounds = new Background[textureCount];

            // Background 1
            roadBackgrounds[0] = new Background();
            // Image2D.RGB keeps no alpha channel, so each road frame fully covers the viewport
            // when used as a clear background.
            Image2D roadImage1 = new Image2D(Image2D.RGB, new GameImage(roadPrefix + "1.png").image);
            roadBackgrounds[0].setImage(roadImage1);

            // Background 2
            roadBackgrounds[1] = new Background();
            Image2D roadImage2 = new Image2D(Image2D.RGB, new GameImage(roadPrefix + "2.png").image);
            roadBackgrounds[1].setImage(roadImage2);

            // Background 3
            roadBackgrounds[2] = new Background();
            Image2D roadImage3 = new Image2D(Image2D.RGB, new GameImage(roadPrefix + "3.png").image);
            roadBackgrounds[2].setImage(roadImage3);

            // Background 4
            roadBackgrounds[3] = new Background();
            Image2D roadImage4 = new Image2D(Image2D.RGB, new GameImage(roadPrefix + "4.png").image);
            roadBackgrounds[3].setImage(roadImage4);
        } else {
            //low quality mode background
            background = new Background();
            Image2D bgImage = new Image2D(Image2D.RGB, new GameImage(BG).image);
            background.setImage(bgImage);
        }

        // Graphics3D is a singleton, so the light added below stays registered on that shared
        // instance.
        graphics3D = Graphics3D.getInstance();

        light = new Light();
        light.setMode(Light.AMBIENT);
        light.setColor(0xFFFFFF);
        light.setIntensity(10f);
        // A white ambient light at intensity 10, added once with no transform.
        graphics3D.addLight(light, null);

        // load 3D world
        world = new GameWorld(game, this);

        // Makes the first pass through the loading state call world.startGame rather than
        // finishLoading.
        gameStarted = false;

        pauseImage = new GameImage(PAUSE);
        roadFrame = 0;
        this.modeIndex = 0;
        if (!this.game.slowDevice) {
            this.modeIndex = 0;
        }

        state = 403;

    }


    public final void update(float frameTime) {
        // While an overlay is shown, no state advances, so the world, the dialog timer and loading
        // are all frozen.
        if (GameWorld.showOverlay) {
            return;
        }

        if (state == 401) {
            world.tick(frameTime);
        } else if (state == 403) {
            // Loading takes two calls. The first sets game.loading, shows the loading screen and
            // returns, and the real work happens on the next update.
            if (!game.loading) {
                game.loading = true;
                PlatformLink.showLoadingScreen();
                return;
            }
            if (!gameStarted) {
                //initialize the game if not initialized
                System.out.println("loading..");
                // A failure in startGame or enableGestures is only printed; the state still moves
                // to playing below.
                try {
                    world.startGame();
                    GameMIDlet.instance.enableGestures();
                } catch (Exception e) {
                    System.out.println("Error:MyCanvas:gameStart:" + e);
                }
                game.loading = false;
                state = 401;
                SceneManager.setScene(SceneId.ROAD_GAME);
                PlatformLink.hideLoadingScreen();
            } else {
                // Measures how long finishLoading took. For example, if it took 500 ms,
                // waitFor(2000 - 500) pads the wait by 1500 ms. No padding happens on the first
                // start.
                long realTime = System.currentTimeMillis();
                world.finishLoading();
                // keep the loading screen visible for at least two seconds
                if (System.currentTimeMillis() - realTime < 2000) {
                    PlatformLink.waitFor(2000 - (int) (System.currentTimeMillis() - realTime));
                }
                game.loading = false;
                state = 401;
                SceneManager.setScene(SceneId.ROAD_GAME);
                PlatformLink.hideLoadingScreen();
            }

        } else if (state == 405) {
            //game over
            world.tickGameOver(frameTime);
        } else if (state == 407) {
            // Counts the dialog down by frame time. Once progress reaches 0 or less, the coins
            // total is saved as a string and the game over menu takes over.
            GameWorld.progress -= frameTime;
            if (GameWorld.progress <= 0) {
                state = 406;
                Settings.set("totalCoins", GameApp.totalCoins + "");
                GameWorld.dialogImage = null;
            }
        }
    }

    /**
     * Each 3D branch binds the target in clearBackground, renders, and releases it before any 2D
     * drawing on g. Drawing with g while the target is bound would mix the two APIs.
     */
    public final void paint(Graphics g) {
        if (state == 401) {
            clearBackground(g);
            GameWorld.renderWorld(graphics3D);
            graphics3D.releaseTarget();

            GameImage.draw(g, GameWorld.hud, 0, 0);
            // Each text rises by speed pixels per paint and is centred on x. When y reaches limitY
            // it is removed, and i is stepped back so the element that moves into slot i is not
            // skipped.
            for (int i = 0; i < world.floatingTexts.size(); i++) {
                FloatingText floatingText = (FloatingText) world.floatingTexts.elementAt(i);
                if (floatingText.y > floatingText.limitY) {
                    TextRenderer.drawText(floatingText.text, g, floatingText.x - TextRenderer.textWidth(floatingText.text) / 2, floatingText.y);
                    floatingText.y -= floatingText.speed;
                } else {
                    world.floatingTexts.removeElementAt(i);
                    i--;
                }
            }

            // Score is truncated to an int for display.
            TextRenderer.drawText(String.valueOf((int) GameWorld.score), g, 35, 18);
            TextRenderer.drawText(String.valueOf(GameWorld.collected), g, 35, 57);

            // The pause icon sits at the top right on touch devices and at the bottom right
            // otherwise.
            if (GameMIDlet.instance.isTouchSupported() == true) {
                GameImage.draw(g, pauseImage, (GameApp.screenWidth - pauseImage.image.getWidth()), 5);
            } else {
                GameImage.draw(g, pauseImage, (GameApp.screenWidth - pauseImage.image.getWidth()), (GameApp.screenHeight - pauseImage.image.getHeight()));
            }

        } else if (state == 405) {
            clearBackground(g);
            world.renderFrame(graphics3D);
            graphics3D.releaseTarget();

            GameImage.draw(g, GameWorld.hud, 0, 0);
            TextRenderer.drawText(String.valueOf((int) GameWorld.score), g, 35, 18);
            TextRenderer.drawText(String.valueOf(GameWorld.collected), g, 35, 57);
        } else if (state == 406) {

            clearBackground(g);
            world.renderFrame(graphics3D);
            graphics3D.releaseTarget();

            // The game over image is loaded anew on every paint while in this state.
            GameImage menu = new GameImage(GAME_OVER);
            GameImage.draw(g, menu, 0, 0);

            // Placed at fractions of the screen size. For example, at 240x320 this text starts at
            // (36, 8).
            TextPrinter.drawText("Collected:" + GameWorld.collected + " Total:" + GameApp.totalCoins, g, (int) (GameApp.screenWidth * 0.15f), (int) (GameApp.screenHeight * 0.025f));

            TextPrinter.drawText(GameApp.topName, g, GameApp.screenWidth / 2 - TextPrinter.textWidth(GameApp.topName) / 2, (int) (GameApp.screenHeight * 0.170f));
            TextPrinter.drawText(String.valueOf((int) GameWorld.score), g, GameApp.screenWidth / 2 - TextPrinter.textWidth(String.valueOf((int) GameWorld.score)) / 2, (int) (GameApp.screenHeight * 0.350f));

            if (GameMIDlet.instance.isTouchSupported() == false) {
                drawSelector(g);
            }
        } else if (state == 402) {
            clearBackground(g);
            GameWorld.renderWorld(graphics3D);
            graphics3D.releaseTarget();

            GameImage menu = new GameImage(GAME_MENU);
            GameImage.draw(g, menu, ((GameApp.screenWidth / 2) - (menu.image.getWidth() / 2)), ((GameApp.screenHeight / 2) - (menu.image.getHeight() / 2)));
            if (GameMIDlet.instance.isTouchSupported() == false) {
                drawSelector(g);
            }
        } else if (state == 407) {
            clearBackground(g);
            world.renderFrame(graphics3D);
            graphics3D.releaseTarget();

            GameImage dialog = GameWorld.dialogImage;
            GameImage.draw(g, dialog, ((GameApp.screenWidth / 2) - (dialog.image.getWidth() / 2)), ((GameApp.screenHeight / 2) - (dialog.image.getHeight() / 2)));
            // progress bar: background, then the filled part
            GameImage.fillRect(g, ((GameApp.screenWidth / 2) - (dialog.image.getWidth() / 4)), ((GameApp.screenHeight / 2) + (dialog.image.getHeight() * 3 / 10)), (dialog.image.getWidth() / 2), (dialog.image.getHeight() / 20), 0, 109, 5);
            GameImage.fillRect(g, ((GameApp.screenWidth / 2) - (dialog.image.getWidth() / 4)), ((GameApp.screenHeight / 2) + (dialog.image.getHeight() * 3 / 10)), Math.min(((dialog.image.getWidth() / 2) * (100 - (int) GameWorld.progress) / 100), (dialog.image.getWidth() / 2)), (dialog.image.getHeight() / 20), 220, 211, 0);
            TextPrinter.drawText(String.valueOf(GameApp.totalCoins), g, (GameApp.screenWidth / 2), ((GameApp.screenHeight / 2) - (dialog.image.getHeight() * 33 / 100)));
            TextPrinter.drawText(String.valueOf(GameWorld.highScore), g, (GameApp.screenWidth / 2), ((GameApp.screenHeight / 2)) + (dialog.image.getHeight() * 15 / 100));
            if (GameMIDlet.instance.isTouchSupported() == false) {
                // Screen height shifted left once and divided by 3 is two thirds down, for example
                // 213 on a 320-pixel screen.
                TextPrinter.drawText("Press 5", g, GameApp.screenWidth / 2 - TextPrinter.textWidth("Press 5") / 2, (GameApp.screenHeight << 1) / 3);
            }

        }
        // Drawn after every state: a band over the lower half of the screen with the overlay image
        // bottom-aligned and centred.
        if (GameWorld.showOverlay) {
            GameImage.fillRect(g, 0, (GameApp.screenHeight / 2), GameApp.screenWidth, GameApp.screenHeight / 2, 0, 115, 5);
            GameImage.draw(g, GameWorld.overlayImage, ((GameApp.screenWidth / 2) - (GameWorld.overlayImage.image.getWidth() / 2)), GameApp.screenHeight - (GameWorld.overlayImage.image.getHeight()));
        }
    }

    public final void keyPressed(int key) {
        if (state == 401) {
            // Keys arrive as characters. Each action accepts several letters.
            if (key == 't' || key == 'k') {
                GameWorld.controls.steer(0);

            } else if (key == 'u' || key == 'm') {
                GameWorld.controls.steer(1);

            } else if (key == 'p' || key == 'r' || key == 'i') {
                GameWorld.controls.jump();

            } else if (key == 's' || key == 'o') {
                GameWorld.controls.slide();

            } else if (key == 'e' || key == 'f') {
                enterPauseMenu();
            }
        } else if (state == 402) {
            // The pause menu selection wraps within 1 to 3. For example, 't' at 1 gives 0, which
            // wraps to 3.
            if (key == 't') {
                menuSelection--;
                if (menuSelection <= 0) {
                    menuSelection = 3;
                }
            } else if (key == 'u') {
                menuSelection++;
                if (menuSelection > 3) {
                    menuSelection = 1;
                }
            } else if (key == 'e' || key == 'f') {
                activateMenuItem();
            }
        } else if (state == 406) {
            // The game over menu has five items and wraps the same way within 1 to 5.
            if (key == 'r' || key == 't') {
                menuSelection--;
                if (menuSelection <= 0) {
                    menuSelection = 5;
                }
            } else if (key == 's' || key == 'u') {
                menuSelection++;
                if (menuSelection > 5) {
                    menuSelection = 1;
                }
            } else if (key == 'e' || key == 'f') {
                activateMenuItem();
            }
        } else if (state == 407) {
            System.out.println(key);
            // Only 'l', 'g' and 'e' dismiss the dialog. Any other key cuts 10 from progress, so
            // the dialog ends sooner; for example, 35 becomes 25.
            if (key == 'l' || key == 'g' || key == 'e') {
                GameWorld.dismissDialog();
            } else {
                GameWorld.progress -= 10;
            }
        }
    }

    public final void pointerPressed(int xx, int yy) {
        //if overlay is shown then block the game world
        if (GameWorld.showOverlay) {

            // The overlay closes only for a touch with x at or beyond 80% of the overlay image
            // width and y at or below screenHeight/2 minus 3/5 of its height. For example, with a
            // 200x100 image on a 320-high screen that is x >= 160 and y >= 100. Any other touch is
            // swallowed.
            if ((xx > (GameWorld.overlayImage.image.getWidth() * 20 / 100) || (yy < (GameApp.screenHeight / 2 - GameWorld.overlayImage.image.getHeight() * 3 / 5))) && xx >= (GameWorld.overlayImage.image.getWidth() * 80 / 100) && yy >= (GameApp.screenHeight / 2 - GameWorld.overlayImage.image.getHeight() * 3 / 5)) {
                GameWorld.showOverlay = false;
                GameWorld.overlayImage = null;
                GameWorld.dialogImage = null;
                GameWorld.resumeGame();
                return;
            }
            return;
        }
        //scale the points
        int x = (xx);
        // Only y is scaled, by 400/320 (e.g. 320 becomes 400); x is used as given. All hit boxes
        // below are in these units, except the coins dialog, which is checked where it is drawn.
        int y = yy * 400 / 320;
        // The pause button area is x >= 180 with scaled y <= 60, which is raw y <= 48.
        if (state == 401) {
            //check pause button click
            if (x >= 180 && y <= 60) {
                game.resetInput();
                enterPauseMenu();
            }
        } else if (state == 402) {
            // Three columns split at x 80 and 160 within scaled y 150 to 250. Because the branches
            // are else-ifs, x = 80 goes to resume and x = 160 goes to restart.
            if (x <= 80 && y >= 150 && y <= 250) {
                game.resetInput();
                exitPauseMenu();
            } else if (x >= 80 && x <= 160 && y >= 150 && y <= 250) {
                game.resetInput();
                startLoading();
            } else if (x >= 160 && y >= 150 && y <= 250) {
                game.resetInput();
                exitGame();
            }
        } else if (state == 406) {
            // Restart and exit sit side by side in scaled y 270 to 380. The help, name entry and
            // score submit boxes lie above them.
            if (x >= 10 && x <= (120) && y >= (270) && y <= (380)) {
                {
                    game.resetInput();
                    startLoading();

                }
            } else if (x >= (120) && x <= (230) && y >= (270) && y <= (380)) {
                game.resetInput();
                exitGame();
            } else if (x >= 50 && x <= (50 + 140) && y >= 155 && y <= (155 + 45)) {
                game.resetInput();
                game.openHelp();
            } else if (x >= 40 && x <= (40 + 160) && y >= 50 && y <= (50 + 45)) {
                game.resetInput();
                GameMIDlet.instance.getUserInput();
            } else if (x >= 50 && x <= (50 + 140) && y >= (155 + 50) && y <= (155 + 100)) {
                game.resetInput();
                GameApp.submitScore((int) GameWorld.score);
            }
        } else if (state == 407) {

            // A tap inside the centred dialog dismisses it, and a tap outside shortens its
            // countdown by 10.
            if (x >= (GameApp.screenWidth / 2) - (GameWorld.dialogImage.image.getWidth() / 2) && (x <= (GameApp.screenWidth / 2) + (GameWorld.dialogImage.image.getWidth() / 2)) && yy >= ((GameApp.screenHeight / 2) - (GameWorld.dialogImage.image.getHeight() / 2)) && yy <= ((GameApp.screenHeight / 2) + (GameWorld.dialogImage.image.getHeight() / 2))) {
                GameWorld.dismissDialog();
            } else {
                GameWorld.progress -= 10;
            }
        }
    }


    /**
     * Ignored while loading, so a pause cannot interrupt a load in progress.
     */
    public final void pause() {
        if (state != 403) {
            enterPauseMenu();
        }
    }

    public final void resume() {
        // Leaves the pause menu only when the game was not playing before it; a paused game stays
        // paused until the player chooses resume. Without the pause menu open there is nothing to
        // leave.
        if (state == 402 && previousState != 401) {
            exitPauseMenu();
        }
    }

    /**
     * Back opens the pause menu while playing and closes it while paused. In any other state it
     * does nothing.
     */
    public final void goBack() {
        if (state == 401) {
            enterPauseMenu();
        } else if (state == 402) {
            exitPauseMenu();
        }
    }

    /**
     * Drops the scene's references to assets, controls, the world root and the 3D objects. After
     * this call, update and paint would find null fields.
     */
    public final void release() {
        GameWorld.assets.items.removeAllElements();
        GameWorld.assets.cache = null;
        GameWorld.assets.current = null;
        pauseImage = null;

        GameWorld.controls = null;
        GameWorld.worldRoot = null;

        light = null;
        camera = null;


        cameraTransform = null;
        graphics3D = null;

        // Releases the sounds held in SceneManager.scenes only when volume is not 0; every entry is
        // cast to GameSound.
        if (GameApp.volume != 0 && SceneManager.scenes != null) {
            Object[] sounds = SceneManager.scenes.getAll();
            for (int i = 0; i < sounds.length; i++) {
                GameSound sound = (GameSound) sounds[i];
                sound.release();
            }
            SceneManager.scenes.clear();
            SceneManager.scenes = null;
        }

    }

    //utility
    public final float getCameraZ() {
        float[] mat = new float[16];
        cameraTransform.get(mat);
        return mat[11];
    }

    /**
     * Binds with a depth buffer and no hints. The caller must release the target before drawing
     * with g.
     */
    private void clearBackground(Graphics g) {
        graphics3D.bindTarget(g, true, 0);
        if (!game.slowDevice) {
            graphics3D.clear(roadBackgrounds[roadFrame]);

            // animate the road textures at a rate depending on the speed
            if (GameWorld.speed != 0 && state == 401) {

                // The frame interval in ms is 35 / -speed. For example, speed -0.5 gives a new
                // road frame about every 70 ms, cycling through 0, 1, 2, 3. A positive speed makes
                // the threshold negative, so the frame then advances on every call.
                if (System.currentTimeMillis() - lastFrameTime > (35f / -GameWorld.speed)) {
                    lastFrameTime = System.currentTimeMillis();
                    roadFrame++;
                    if (roadFrame >= 4) {
                        roadFrame = 0;
                    }
                }

            }
        } else {
            if (GameWorld.useSolidBackground) {
                graphics3D.clear(background);
            } else {
                // A null background clears colour and depth to the Graphics3D defaults.
                graphics3D.clear(null);
            }
        }
    }

    private void enterPauseMenu() {
        // The guard stops a second pause request from overwriting previousState with 402, which
        // would leave exitPauseMenu with no state to return to.
        if (state != 402) {
            previousState = state;
            state = 402;
            SceneManager.pushScene(SceneId.ROAD_GAME);
            // The keyboard selection always starts on the first item.
            menuSelection = 1;
        }
    }

    private void exitPauseMenu() {
        // Returns to whatever state was active when the menu opened. Only a return to playing sets
        // the scene again; for example, pausing during game over state 405 goes back to 405
        // without setScene.
        state = previousState;
        if (state == 401) {
            SceneManager.setScene(SceneId.ROAD_GAME);
        }
    }

    /**
     * Switches to the loading state with gameStarted true, so the next update calls show the
     * loading screen and then use the finishLoading path.
     */
    private void startLoading() {
        //loads the game
        SceneManager.pushScene(SceneId.ROAD_GAME);
        GameWorld.resetGame();
        state = 403;
        gameStarted = true;
    }

    private static void exitGame() {
        GameMIDlet.instance.disableGestures();
        game.quitToMenu();
    }

    /**
     * Pause menu selectors sit at thirds of the screen width, 7 pixels above the centre. Game over
     * selectors sit at fixed pixel positions in the same order as activateMenuItem.
     */
    private void drawSelector(Graphics g) {
        if (state == 402) {
            switch (menuSelection) {
                case 1:
                    GameImage.draw(g, new GameImage(SELECTOR), 0, (GameApp.screenHeight / 2) - 7);
                    break;
                case 2:
                    GameImage.draw(g, new GameImage(SELECTOR), GameApp.screenWidth / 3, (GameApp.screenHeight / 2) - 7);
                    break;
                case 3:
                    GameImage.draw(g, new GameImage(SELECTOR), (GameApp.screenWidth << 1) / 3, (GameApp.screenHeight / 2) - 7);
                    break;
            }
        } else if (state == 406) {
            switch (menuSelection) {
                case 1:
                    GameImage.draw(g, new GameImage(SELECTOR), (50 + 10), (50 - 2));
                    break;
                case 2:
                    GameImage.draw(g, new GameImage(SELECTOR), 40, 136);
                    break;
                case 3:
                    GameImage.draw(g, new GameImage(SELECTOR), 40, 176);
                    break;
                case 4:

                    GameImage.draw(g, new GameImage(SELECTOR), 10, 250);
                    break;
                case 5:

                    GameImage.draw(g, new GameImage(SELECTOR), 110, 250);
                    break;
            }

        }
    }

    /**
     * Item numbers match drawSelector. In the game over menu they run: name entry, help, submit
     * score, restart, exit.
     */
    private void activateMenuItem() {
        if (state == 402) {
            switch (menuSelection) {
                case 1:
                    game.resetInput();
                    exitPauseMenu();
                    break;
                case 2:
                    game.resetInput();
                    startLoading();
                    break;
                case 3:
                    game.resetInput();
                    exitGame();
                    break;
            }
        } else if (state == 406) {
            switch (menuSelection) {
                case 1:

                    game.resetInput();
                    GameMIDlet.instance.getUserInput();
                    break;
                case 2:
                    //help
                    game.resetInput();
                    game.openHelp();
                    break;
                case 3:


                    game.resetInput();
                    GameApp.submitScore((int) GameWorld.score);
                    break;
                case 4:
                    game.resetInput();
                    startLoading();
                    break;
                case 5:
                    game.resetInput();
                    exitGame();
                    break;

            }
        }
    }


    /**
     * Rebuilds the camera transform so that it looks from <code>eye</code>
     * towards <code>ref</code> with the y axis as up vector. The z component
     * of <code>eye</code> is set to zero and the z translation the transform
     * had before is added again afterwards.
     *
     * @throws NullPointerException     if any of the arguments are null
     * @throws IllegalArgumentException if any of them are arrays of incorrect
     *                                  size, if <code>eye</code> and <code>ref</code>
     *                                  are the same, or if the view direction is degenerate
     */
    public final void lookAt(float eye[], float ref[]) {
        // Saves the current z translation and zeroes it along with the eye z, so the matrix is
        // built with z = 0 and the old depth is added back at the end. This writes into the
        // caller's eye array.
        float previousZ = FloatingText.getZ(cameraTransform);
        FloatingText.setZ(cameraTransform, 0f);
        eye[2] = 0f;
        float[] up = {0f, 1f, 0f};
        float[] Ze = new float[3];
        float[] Ye = new float[3];
        float[] Xe = new float[3];

        if (eye == null || ref == null) {
            throw new NullPointerException();
        }

        if (eye.length != 3 ||
                ref.length != 3 ||
                up.length != 3) {
            throw new IllegalArgumentException();
        }

        if (up[0] == 0 &&
                up[1] == 0 &&
                up[2] == 0) {
            throw new IllegalArgumentException();
        }

        if (eye[0] == ref[0] &&
                eye[1] == ref[1] &&
                eye[2] == ref[2]) {
            throw new IllegalArgumentException();
        }

        // view direction
        for (int i = 0; i < eye.length; i++) {
            Ze[i] = ref[i] - eye[i];
        }

        // Sums the three components of Ze x up. With up = (0,1,0) this is Ze[0] - Ze[2]; for
        // example, Ze = (0,-10,-8) gives 8 and passes.
        float minVal = Ze[1] * up[2] - Ze[2] * up[1] +
                Ze[2] * up[0] - Ze[0] * up[2] +
                Ze[0] * up[1] - Ze[1] * up[0];
        if (minVal == 0) {
            throw new IllegalArgumentException();
        }

        // Normalises the view direction. For example, (0,-10,-8) has length sqrt(164), about 12.8,
        // and becomes about (0,-0.781,-0.625).
        float length = (float) Math.sqrt(Ze[0] * Ze[0] + Ze[1] * Ze[1] + Ze[2] * Ze[2]);
        for (int i = 0; i < Ze.length; i++) {
            Ze[i] = (Ze[i] / length);
        }
        length = (float) Math.sqrt(up[0] * up[0] + up[1] * up[1] + up[2] * up[2]);
        for (int i = 0; i < up.length; i++) {
            up[i] = up[i] / length;
        }

        // side vector: direction x up
        Xe[0] = Ze[1] * up[2] - Ze[2] * up[1];
        Xe[1] = Ze[2] * up[0] - Ze[0] * up[2];
        Xe[2] = Ze[0] * up[1] - Ze[1] * up[0];

        // camera up vector: side x direction
        Ye[0] = Xe[1] * Ze[2] - Xe[2] * Ze[1];
        Ye[1] = Xe[2] * Ze[0] - Xe[0] * Ze[2];
        Ye[2] = Xe[0] * Ze[1] - Xe[1] * Ze[0];

        // Row-major layout: columns 0, 1 and 2 hold the side, up and negated view direction,
        // because an M3G camera looks down its own -Z. Column 3 holds the eye position, and the
        // last row is 0,0,0,1.
        float[] mat = new float[4 * 4];

        mat[0] = Xe[0];
        mat[4] = Xe[1];
        mat[8] = Xe[2];

        mat[1] = Ye[0];
        mat[5] = Ye[1];
        mat[9] = Ye[2];

        mat[2] = -1.0f * Ze[0];
        mat[6] = -1.0f * Ze[1];
        mat[10] = -1.0f * Ze[2];

        mat[3] = eye[0];
        mat[7] = eye[1];
        mat[11] = eye[2];

        mat[12] = 0;
        mat[13] = 0;
        mat[14] = 0;
        mat[15] = 1.0f;
        cameraTransform.set(mat);
        // Adds the saved depth back, so repeated lookAt calls keep the camera's z position.
        FloatingText.setZ(cameraTransform, FloatingText.getZ(cameraTransform) + previousZ);
    }

    /**
     * Swipe codes 'v', 'w', 'x' and 'y' drive the same controls as the steer, jump and slide keys.
     * They are not filtered by state.
     */
    public final void handleSwipe(int key) {
        {
            if (key == 'v') {
                GameWorld.controls.steer(0);
            } else if (key == 'w') {
                GameWorld.controls.steer(1);
            } else if (key == 'x') {
                GameWorld.controls.jump();
            } else if (key == 'y') {
                GameWorld.controls.slide();
            }


        }
    }
}
