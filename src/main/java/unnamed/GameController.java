package unnamed;

import MelnoVio.ApplicationMidlet;
import MelnoVio.GameScreen;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

/**
 * Game state for one run; three timers (game tick, player, obstacle) each mutate this state on
 * their own Timer thread.
 */
public final class GameController {
    /** Number of obstacle position slots. */
    static int slotCount = 1;

    /** Owning game screen, notified on game over. */
    private GameScreen gameScreen;

    /** Drives the game tick task. */
    private Timer timer;

    /** Current lives remaining. */
    private int lives;

    /** Number of collisions; after 15 the jump state is reset. */
    private int hitCount;

    /** Game loop interval in milliseconds. */
    private int tickPeriod;

    /** The runner (running, hit and jump animation). */
    public Player player;

    /** The hurdle obstacle the player must jump over. */
    private Obstacle obstacle;

    /** Set on collision; consumed by loseLife(). */
    private boolean hitPending;

    /** True while the hit animation is playing during collision. */
    public boolean hitAnimating;

    /** Frame counter for the hit animation. */
    private int animFrames;

    /** Constructor. Creates sub-controllers and sets initial state. */
    public GameController(GameScreen gameScreen, ApplicationMidlet midlet) {
        this.tickPeriod = 50;
        this.gameScreen = gameScreen;
        this.player = new Player(this);
        this.obstacle = new Obstacle(this);
    }

    /** Resets the entire game to a fresh start. */
    public final void start() {
        this.hitAnimating = false;
        this.animFrames = 0;
        this.lives = 3;
        this.hitPending = false;
        this.hitCount = 0;

        // Only creates the tick timer on the first start; later restarts reuse the running timer,
        // so lives and flags are reset under a live tick.
        this.startTicker();

        // reset sub-sprites
        this.player.reset();
        this.player.startPlayer();
        this.obstacle.reset();
        this.obstacle.startObstacle();
    }

    /** Creates the player and obstacle sprites. */
    public final void initSprites() {
        this.player.createSprites();
        this.obstacle.createSprites();
    }

    /** Paints all sub-sprites onto the screen. */
    public final void paint(Graphics graphics) {
        this.player.paint(graphics);
        this.obstacle.paint(graphics);
    }

    /** Starts the game tick timer if it is not already running. */
    public final void startTicker() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new GameTickTask(this), 500L, this.tickPeriod);
        }

    }

    /** Checks if the player sprite collides with the obstacle sprite. */
    public final void checkCollision() {
        // If they collide...
        if (this.player.sprite.collidesWith(this.obstacle.sprite, true)) {
            // Forces a jump in progress straight into its falling branch, so the runner comes down
            // after a hit.
            if (this.player.jumping) {
                this.player.jumpTicks = 20;
            }

            // Every tick the sprites still overlap counts as another hit, so the obstacle is
            // hidden to end the overlap.
            this.hitPending = true;
            this.hitAnimating = true;
            ++this.hitCount;
            this.obstacle.sprite.setVisible(false);
            // After 15 hits the jump is cancelled and the run sequence restored.
            if (this.hitCount >= 15) {
                this.hitCount = 0;
                this.player.jumping = false;
                this.player.sprite.setFrameSequence(this.player.runFrames);
            }
        }
    }

    /** Updates the hit animation frames and returns player to run. */
    public final void updateHitAnimation() {
        if (this.hitAnimating) {
            ++this.animFrames;
            this.player.sprite.setFrameSequence(this.player.hitFrames);
            // The hit pose holds at least 10 calls and until any jump has landed; jumpTicks only
            // returns to 0 on landing.
            if (this.animFrames >= 10 && this.player.jumpTicks == 0) {
                this.animFrames = 0;
                this.player.sprite.setFrameSequence(this.player.runFrames);
                this.hitAnimating = false;
            }

        }
    }

    /** Decrements lives and checks for game over. */
    public final void loseLife() {
        // At most one life is lost per pending hit, however many ticks pass before this runs.
        if (this.hitPending) {
            this.hitPending = false;
            --this.lives;
            // Uses <= so a count that has dropped below zero still ends the game.
            if (this.lives <= 0) {                
                this.gameScreen.gameOver();
                this.player.jumping = false;               
            }

        }
    }
}
