/*
 * Runs a full-screen running game with hurdles and jumps. It scales sprites from the screen size
 * and builds menu, results, world and background helpers, then paints play, settings or results
 * according to currentState. startGame resets the distance, reads the stored best score, starts
 * the world and background, and schedules GameTickTask every tickPeriod ms. Much state is static
 * and shared with the helpers, above all gamePhase: 0 shows the pause banner, 1 counts distance, 2
 * shows the ready banner and 3 is game over. Input moves a selection between the top ad, the game
 * and the bottom ad, triggers jumps, opens the ad link or returns to the menu; when the size
 * differs from GameConfig, drawing and most input are blocked.
 */
package MelnoVio;

import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Background;
import unnamed.GameController;
import unnamed.Refresher;

public final class GameScreen extends Canvas {
    private static Font headerFont;
    private String maxScoreText;
    private int screenHeight;
    private int screenWidth;
    /**
     * Assigned 1, 2 and 3 in the static initializer.
     */
    public static int STATE_PLAY;
    private static int STATE_SETTINGS;
    private static int STATE_RESULTS;
    public static int currentState;
    /**
     * Fixed at 1, the middle slot between the top ad (0) and the bottom ad (2).
     */
    private int playIndex;
    // 0 selects the top ad, playIndex the game, playIndex + 1 the bottom ad
    int adSelection;
    /**
     * Bounds of the adSelection cycle; each collapses to playIndex when its ad is disabled, so
     * with ads off the selection stays on the game.
     */
    private int minAdIndex;
    private int maxAdIndex;
    /**
     * Index 0 is the top slot and index 1 the bottom slot; the array is shared by every instance
     * and overwritten by each constructor from ApplicationMidlet.isAdOn.
     */
    private static boolean[] adEnabled;
    /**
     * False while the canvas size differs from GameConfig; paint then shows a notice, and
     * keyPressed, pointerPressed and pointerReleased do nothing else.
     */
    private boolean canDraw;
    public static int gamePhase;
    public static Image backgroundImage;
    public static Image hurdleImage;
    private static Image readyImage;
    public static Image blackImage;
    private static Image gameOverImage;
    private static Image pauseImage;
    /**
     * Shifts the ad bands outward: 15 on screens at most 320 pixels high, otherwise 0. Height 320
     * puts the top band edge at 35 and the bottom band start at 285.
     */
    public static int adOffset;
    private static double startDistance;
    /**
     * Value shown during play and compared against bestScore; it is copied from distanceBase,
     * which counts whole meters.
     */
    public static double distance;
    private static double distanceBase;
    private static double bestScore;
    private Timer gameTimer;
    private ApplicationMidlet midlet;
    private MenuScreen menuScreen;
    public GameController world;
    private Refresher resultsScreen;
    /**
     * Sprite sizes are scaled from these rather than from width and height, so they stay the same
     * in either orientation.
     */
    private int shortSide;
    private int longSide;
    public static int tickPeriod;
    public static int started;
    private static Image highScoreImage;
    private static Image scoreImage;
    public static Image runnerImage;
    private Background background;
    private int frameCounter;


    /**
     * Only the exact GameConfig size is drawable; a 240x320 configuration rotated to 320x240 sets
     * canDraw to false.
     */
    protected final void sizeChanged(final int width, final int height) {
        if (width == GameConfig.screenWidth && height == GameConfig.screenHeight) {
            this.canDraw = true;
            return;
        }
        this.canDraw = false;
    }

    /**
     * Each image load swallows its own failure, leaving that static field unchanged (null on first
     * construction). The ad flags and the selection bounds are set last, after the helpers and
     * sprites are built.
     */
    public GameScreen(final ApplicationMidlet midlet) {
        this.maxScoreText = "";
        this.screenHeight = GameConfig.screenHeight;
        this.screenWidth = GameConfig.screenWidth;
        this.playIndex = 1;
        this.adSelection = this.playIndex;
        this.canDraw = true;
        this.shortSide = 0;
        this.longSide = 0;
        this.setFullScreenMode(true);
        if (this.screenHeight <= 320) {
            GameScreen.adOffset = 15;
        } else {
            GameScreen.adOffset = 0;
        }
        if (this.screenWidth < this.screenHeight) {
            this.shortSide = this.screenWidth;
            this.longSide = this.screenHeight;
        } else {
            this.shortSide = this.screenHeight;
            this.longSide = this.screenWidth;
        }
        this.midlet = midlet;
      
        try {
            // The ready, game-over and pause banners are 5/6 of the width and a quarter of the
            // height.
            GameScreen.readyImage = ImageUtil.scaleImage(Image.createImage("/res/item/decorator/ready.png"), (int)(0.8333333333333334 * this.screenWidth), (int)(0.25 * this.screenHeight));
        } catch (Exception ex) {}
        try {
            GameScreen.gameOverImage = ImageUtil.scaleImage(Image.createImage("/res/item/decorator/gameover.png"), (int)(0.8333333333333334 * this.screenWidth), (int)(0.25 * this.screenHeight));
        } catch (Exception ex) {}
        try {
            GameScreen.pauseImage = ImageUtil.scaleImage(Image.createImage("/res/item/decorator/pause.png"), (int)(0.8333333333333334 * this.screenWidth), (int)(0.25 * this.screenHeight));
        } catch (Exception ex) {}
        try {
            ImageUtil.scaleImage(Image.createImage("/res/add.png"), this.screenWidth, 50);
        } catch (Exception ex) {}
        try {
            GameScreen.blackImage = ImageUtil.scaleImage(Image.createImage("/res/item/background/black.png"), this.screenWidth, this.screenHeight);
        } catch (Exception ex) {}
        try {
            GameScreen.backgroundImage = ImageUtil.scaleImage(Image.createImage("/res/background.png"), this.screenWidth, this.screenHeight);
        } catch (Exception ex) {}
        try {
            GameScreen.hurdleImage = ImageUtil.scaleImage(Image.createImage("/res/item/gameObjects/hurdle.png"), (int)(0.14583333333333334 * this.shortSide), (int)(0.1375 * this.longSide));
        } catch (Exception ex) {}
        try {
            GameScreen.scoreImage = ImageUtil.scaleImage(Image.createImage("/res/item/decorator/score.png"), (int)(0.20833333333333334 * this.shortSide), (int)(0.078125 * this.longSide));
        } catch (Exception ex) {}
        try {
            GameScreen.highScoreImage = ImageUtil.scaleImage(Image.createImage("/res/item/decorator/high_score.png"), (int)(0.4166666666666667 * this.shortSide), (int)(0.078125 * this.longSide));
        } catch (Exception ex) {}
        this.loadRunnerImage();
        this.resultsScreen = new Refresher(this.midlet);
        this.resultsScreen.setSize(this.shortSide, this.longSide);
        this.menuScreen = new MenuScreen(this, midlet);
        this.world = new GameController(this, midlet);
        this.background = new Background(this);
        GameScreen.started = 1;
       
        this.world.initSprites();
        this.background.createSprites();
         this.canDraw = true;
        // Both ad slots follow the single isAdOn switch.
        if (ApplicationMidlet.isAdOn) {
            GameScreen.adEnabled[0] = true;
            GameScreen.adEnabled[1] = true;
        } else {
            GameScreen.adEnabled[0] = false;
            GameScreen.adEnabled[1] = false;
        }
        // With ads on, the selection cycles 0, 1, 2; with ads off, both bounds are 1.
        if (GameScreen.adEnabled[0]) {
            this.minAdIndex = 0;
        } else {
            this.minAdIndex = this.playIndex;
        }
        if (GameScreen.adEnabled[1]) {
            this.maxAdIndex = this.playIndex + 1;
        } else {
            this.maxAdIndex = this.playIndex;
        }
    }

    /**
     * Enters play in phase 2 (ready banner). An empty stored "MAXscore" sets the best score to 0,
     * and an unparsable one leaves the previous bestScore.
     */
    final void startGame() {
        GameScreen.gamePhase = 2;
        GameScreen.currentState = GameScreen.STATE_PLAY;
        this.maxScoreText = PrefsStore.load("MAXscore");
        if (this.maxScoreText.length() == 0) {
            GameScreen.bestScore = 0.0;
        } else {
            try {
                GameScreen.bestScore = Integer.parseInt(this.maxScoreText);
            } catch (Exception ex) {}
        }
        GameScreen.startDistance = 0.0;
        GameScreen.distance = 0.0;
        GameScreen.distanceBase = 0.0;
        this.world.start();
        this.world.startTicker();
        this.background.resetTiles();
        this.background.startScrolling();
        // The tick timer is created only once, so later restarts reuse it at its original period.
        if (this.gameTimer == null) {
            this.gameTimer = new Timer();
            this.gameTimer.schedule(new GameTickTask(this), 1L, GameScreen.tickPeriod);
        }
    }

    /**
     * Hiding the canvas always drops to phase 0, the pause state.
     */
    protected final void hideNotify() {
        super.hideNotify();
        GameScreen.gamePhase = 0;
    }

    /**
     * Failures are swallowed, leaving runnerImage as it was.
     */
    private void loadRunnerImage() {
        try {
            final int frameWidth = (int)(this.shortSide * 0.20833333333333337);
            final int frameHeight = (int)(this.longSide * 0.15625);

            // The sheet is four frame widths across and two frame heights down; for example
            // longSide 320 gives frameHeight (int)(320 * 0.15625) = 50 and a sheet 100 pixels
            // high.
            int newWidth  = frameWidth << 2;
            int newHeight = frameHeight << 1;
            if (newWidth % 4 != 0) {
                newWidth -= newWidth % 4;
            }
            if (newHeight % 2 != 0) {
                newHeight -= newHeight % 2;
            }
            GameScreen.runnerImage = ImageUtil.scaleImage(Image.createImage("/res/item/gameObjects/playerRun.png"), newWidth, newHeight);
        } catch (Exception ex) {}
    }

    /**
     * At the wrong size, paint forces phase 0 and draws a fixed notice using the live canvas size
     * instead of the configured one.
     */
    public final void paint(Graphics graphics) {
        if (!this.canDraw) {
            GameScreen.gamePhase = 0;
        
            final int width = this.getWidth();
            final int height = this.getHeight();
            graphics.setColor(25, 25, 25);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(255, 255, 255);
            graphics.drawString("screen orientation change", width / 2, 55, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("is not supported", width / 2, 75, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Please switch back to", width / 2, 95, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("previous screen orientation", width / 2, 115, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        graphics.setColor(25, 25, 25);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(GameScreen.blackImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(255, 255, 255);
        if (GameScreen.currentState == GameScreen.STATE_PLAY) {
            this.drawGame(graphics);
        } else if (GameScreen.currentState == GameScreen.STATE_SETTINGS) {
            this.menuScreen.draw(graphics);
        } else if (GameScreen.currentState == GameScreen.STATE_RESULTS) {
            this.drawGame(graphics);
            this.resultsScreen.draw(graphics);
        }
        // Yellow bars mark whichever ad slot adSelection points at; any exception, such as a
        // NullPointerException from a missing ad image, is swallowed so the rest of the frame
        // still draws.
        if (ApplicationMidlet.isAdOn) {
            try {
                if (this.adSelection == 0) {
                    graphics.setColor(246, 234, 46);
                    graphics.fillRect(0, 50 - GameScreen.adOffset, AppState.topAdImage.getWidth(), 2);
                }
                if (this.adSelection == this.playIndex + 1) {
                    graphics.setColor(246, 234, 46);
                    graphics.fillRect(0, this.screenHeight - 50 - 2 + GameScreen.adOffset, AppState.bottomAdImage.getWidth(), AppState.bottomAdImage.getHeight());
                }
                if (GameScreen.adEnabled[0]) {
                    graphics.drawImage(AppState.bottomAdImage, 0, 50 - GameScreen.adOffset, Graphics.BOTTOM | Graphics.LEFT);
                }
                if (GameScreen.adEnabled[1]) {
                    graphics.drawImage(AppState.topAdImage, 0, this.screenHeight - 50 + GameScreen.adOffset, Graphics.TOP | Graphics.LEFT);
                }
            } catch (Exception ex) {}
        }
        // The exit button is drawn last so it stays above the ads and the game.
        graphics.drawImage(ImageUtil.exitButton, this.screenWidth - ImageUtil.exitButton.getWidth(), this.screenHeight - ImageUtil.exitButton.getHeight(), Graphics.TOP | Graphics.LEFT);
        graphics.setColor(25, 25, 25);
    }

    /**
     * Background first, then the world, then an overlay chosen by gamePhase.
     */
    private void drawGame(final Graphics graphics) {
        this.background.paint(graphics);
        this.world.paint(graphics);
        graphics.setColor(25, 25, 25);
        if (GameScreen.gamePhase == 2) {
            graphics.drawImage(GameScreen.readyImage, this.screenWidth / 2, this.screenHeight / 2 - GameScreen.gameOverImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (GameScreen.gamePhase == 0) {
            if (GameScreen.currentState == GameScreen.STATE_PLAY) {
                graphics.drawImage(GameScreen.pauseImage, this.screenWidth / 2, this.screenHeight / 2 - GameScreen.pauseImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else if (GameScreen.gamePhase != 4 && GameScreen.gamePhase == 3) {
            // The score row sits just below the centered game-over banner: scoreY is half the
            // screen height plus half the banner height.
            final int scoreY = this.screenHeight / 2 + GameScreen.gameOverImage.getHeight() / 2;
            graphics.setColor(25, 25, 25);
            GameScreen.headerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
            graphics.setFont(GameScreen.headerFont);
            graphics.drawImage(GameScreen.gameOverImage, this.screenWidth / 2, this.screenHeight / 2 - GameScreen.gameOverImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameScreen.scoreImage, 0, scoreY, Graphics.TOP | Graphics.LEFT);
            // The current score's x is half the width of the text "0.0", a small left margin.
            graphics.drawString("" + (int)GameScreen.distance, GameScreen.headerFont.stringWidth("" + 0.0) / 2, scoreY + GameScreen.scoreImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(GameScreen.highScoreImage, this.screenWidth - GameScreen.highScoreImage.getWidth(), scoreY, Graphics.TOP | Graphics.LEFT);
            // With HCENTER, x is the text center: the center of the high-score image shifted left
            // by half the width of bestScore as text.
            graphics.drawString("" + (int)GameScreen.bestScore, this.screenWidth - GameScreen.highScoreImage.getWidth() / 2 - GameScreen.headerFont.stringWidth("" + GameScreen.bestScore) / 2, scoreY + GameScreen.highScoreImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
        }
        if (GameScreen.gamePhase == 1) {
            // The distance is advanced inside paint, so its rate follows how often the screen is
            // painted, not the timer period directly.
            GameScreen.headerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            final int height = GameScreen.headerFont.getHeight();
            graphics.setFont(GameScreen.headerFont);
            graphics.setColor(0, 0, 255);

            // the distance grows by one meter every eleven frames
            GameScreen.distance = GameScreen.distanceBase;
            if (this.frameCounter == 10) {
                ++GameScreen.distanceBase;
                this.frameCounter = 0;
            } else {
                ++this.frameCounter;
            }
            // Drawn at the top band edge, indented by the font height.
            graphics.drawString("Distance: " + (int)GameScreen.distance + "m", height, 50 - GameScreen.adOffset, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The phase check makes repeated calls vibrate for 1000 ms and save only once per run.
     */
    public final void gameOver() {
        if (GameScreen.gamePhase != 3) {
            Display.getDisplay(this.midlet).vibrate(1000);
            GameScreen.gamePhase = 3;
            // A run that beats the best is kept as a whole number of meters.
            if (GameScreen.distance > GameScreen.bestScore) {
                GameScreen.bestScore = GameScreen.distance;
                PrefsStore.save("MAXscore", "" + (int)GameScreen.bestScore);
            }
        }
    }

    /**
     * The next paint draws the MenuScreen, and keys go to it.
     */
    static void showSettings() {
        GameScreen.currentState = GameScreen.STATE_SETTINGS;
    }

    /**
     * serviceRepaints blocks until the pending paint has run, so the frame is drawn when this
     * returns.
     */
    public final void refresh() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * -2 moves the selection forward and -1 back within minAdIndex..maxAdIndex, wrapping at the
     * ends. Leaving the game slot pauses (phase 0) and returning resumes (phase 1); with ads on,
     * -2 from 2 wraps to 0 and pauses. -5 requests a jump and -7 goes back to the menu.
     */
    protected final void keyPressed(final int keyCode) {
        if (this.canDraw) {
            if (GameScreen.currentState == GameScreen.STATE_PLAY) {
                switch (keyCode) {
                    case -2:
                        this.adSelection++;
                        if (this.adSelection > this.maxAdIndex) {
                            this.adSelection = this.minAdIndex;
                        }
                        if (this.adSelection != this.playIndex) {
                            GameScreen.gamePhase = 0;
                        }
                        if (this.adSelection == this.playIndex) {
                            GameScreen.gamePhase = 1;
                            break;
                        }
                        break;
                    case -1:
                        this.adSelection--;
                        if (this.adSelection < this.minAdIndex) {
                            this.adSelection = this.maxAdIndex;
                        }
                        if (this.adSelection != this.playIndex) {
                            GameScreen.gamePhase = 0;
                        }
                        if (this.adSelection == this.playIndex) {
                            GameScreen.gamePhase = 1;
                            break;
                        }
                        break;
                    case -5:
                        this.world.player.jumpRequested = true;
                        break;
                    case -7:
                        this.exitGame();
                        break;
                }
                this.refresh();
            } else if (GameScreen.currentState == GameScreen.STATE_SETTINGS) {
                // In settings and results, the raw key code is handed to the matching helper.
                this.menuScreen.handleKey(keyCode);
            } else {
                this.resultsScreen.handleKey(keyCode);
            }
            this.refresh();
        }
    }

    protected final void keyReleased(final int keyCode) {
    }

    /**
     * Opening a link pauses the game first. If neither ad slot is selected, a game-over state
     * restarts the game and any other state resumes play.
     */
    private void openAdLink() {
        if (this.adSelection == 0 && GameScreen.adEnabled[0]) {
            GameScreen.gamePhase = 0;
            try {
                this.midlet.platformRequest(AppState.adLink);
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
            return;
        }
        if (this.adSelection == this.playIndex + 1 && GameScreen.adEnabled[1]) {
            GameScreen.gamePhase = 0;
            try {
                this.midlet.platformRequest(AppState.adLink);
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
            return;
        }
        if (GameScreen.gamePhase == 3) {
            this.startGame();
            return;
        }
        GameScreen.gamePhase = 1;
    }

    private void exitGame() {
        GameScreen.gamePhase = 0;
        this.midlet.backToMenu();
    }

    /**
     * Regions are checked in order: exit corner, bottom band (y at or below screenHeight - 50 +
     * adOffset), top band (y above 50 - adOffset), then the middle, where a tap jumps unless the
     * world's hit animation is running. During game over, taps do nothing here.
     */
    protected final void pointerPressed(final int x, final int y) {
        if (this.canDraw) {
            if (GameScreen.currentState == GameScreen.STATE_PLAY && GameScreen.gamePhase != 3) {
                if (x > this.screenWidth - ImageUtil.exitButton.getWidth() && y > this.screenHeight - ImageUtil.exitButton.getHeight()) {
                    GameScreen.gamePhase = 0;
                    this.exitGame();
                } else if (y >= this.screenHeight - 50 + GameScreen.adOffset) {
                    System.out.println("Bottum ADS");
                    this.adSelection = this.playIndex + 1;
                    this.openAdLink();
                } else if (y < 50 - GameScreen.adOffset) {
                    System.out.println("top ADS");
                    this.adSelection = 0;
                    this.openAdLink();
                } else if (y > 50 - GameScreen.adOffset && y < this.screenHeight - 50 + GameScreen.adOffset && !this.world.hitAnimating) {
                    this.adSelection = this.playIndex;
                    this.world.player.jumpRequested = true;
                    this.world.player.jump();
                }
                this.refresh();
            } else if (GameScreen.currentState == GameScreen.STATE_SETTINGS) {
                this.menuScreen.handlePointer(x, y);
            }
        }
        this.refresh();
    }

    /**
     * In the results state, the release goes to the results helper; in play or settings, a release
     * on the exit corner pauses and returns to the menu.
     */
    protected final void pointerReleased(final int x, final int y) {
        if (this.canDraw) {
            if (GameScreen.currentState != GameScreen.STATE_PLAY && GameScreen.currentState != GameScreen.STATE_SETTINGS) {
                this.resultsScreen.handlePointerReleased(x, y);
            } else if (x > this.screenWidth - ImageUtil.exitButton.getWidth() && y > this.screenHeight - ImageUtil.exitButton.getHeight()) {
                GameScreen.gamePhase = 0;
                this.midlet.backToMenu();
            } else if (GameScreen.gamePhase == 1 && GameScreen.gamePhase != 3) {
                return;
            }
        }
    }

    /**
     * Any drag during play, unless the game is over, sets the running phase, even from the pause
     * overlay.
     */
    protected final void pointerDragged(final int x, final int y) {
        if (GameScreen.currentState == GameScreen.STATE_PLAY && GameScreen.gamePhase != 3) {
            GameScreen.gamePhase = 1;
        }
    }


    static {
        // The timer ticks every 100 ms.
        GameScreen.headerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        GameScreen.STATE_PLAY = 1;
        GameScreen.STATE_SETTINGS = 2;
        GameScreen.STATE_RESULTS = 3;
        GameScreen.currentState = GameScreen.STATE_PLAY;
        // Both ad slots start enabled until a constructor applies isAdOn.
        GameScreen.adEnabled = new boolean[] { true, true };
        // Phase 0 until startGame sets it to 2.
        GameScreen.gamePhase = 0;
        GameScreen.adOffset = 0;
        GameScreen.startDistance = 0.0;
        GameScreen.distance = 0.0;
        GameScreen.distanceBase = 0.0;
        GameScreen.bestScore = 0.0;
        GameScreen.tickPeriod = 100;
    }
}
