package unnamed;

import MelnoVio.GameConfig;
import MelnoVio.GameScreen;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The runner: a 4x2 sprite sheet with run, rise, fall and hit frames, and a simple fixed-step
 * jump.
 */
public final class Player {
    public Sprite sprite;
    public int x;
    public int y;
    public int[] runFrames;
    private int[] riseFrames;
    private int[] fallFrames;
    public int[] hitFrames;
    public boolean jumping;
    /** Set by the game screen on fire or a tap; jump() acts on it. */
    public boolean jumpRequested;
    public Timer timer;
    int jumpTicks;
    private int screenWidth;
    private int screenHeight;
    int frameDelay;

    public Player(GameController gameController) {
        // Each run frame is repeated six times to slow the cycle without a slower timer; frames
        // play 3 down to 0.
        this.runFrames = new int[]{3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0};
        this.riseFrames = new int[]{4};
        this.fallFrames = new int[]{5};
        this.hitFrames = new int[]{6, 7};
        this.screenWidth = GameConfig.screenWidth;
        this.screenHeight = GameConfig.screenHeight;
        this.frameDelay = 5;
    }

    /** Resets the player to the running pose in the left third of the screen */
    public final void reset() {
        this.jumping = false;
        this.jumpTicks = 0;
        // Centers the sprite's left edge near one third of the screen; a frame is a quarter of the
        // image wide, and subtracting a sixth shifts it left.
        this.x = this.screenWidth / 3 - GameScreen.runnerImage.getWidth() / 6;
        this.y = this.screenHeight - 50 + GameScreen.adOffset - GameScreen.runnerImage.getHeight() / 2;
        this.sprite.setFrameSequence(this.runFrames);
    }

    /** Starts the player animation timer if it is not already running */
    public final void startPlayer() {
        if (this.timer == null) {
            this.timer = new Timer();
            // Runs every 5 ms, so a 20-step rise takes about 100 ms.
            this.timer.schedule(new PlayerUpdateTask(this), 500L, this.frameDelay);
        }

    }

    /**
     * Acts on a pending jump request and clears it: from the ready (2) or paused (0) phase it
     * starts the run, while running it starts a jump. After game over it does nothing.
     */
    public final void jump() {
        if (!this.jumpRequested) {
            return;
        }
        this.jumpRequested = false;
        if (GameScreen.gamePhase == 2 || GameScreen.gamePhase == 0) {
            GameScreen.gamePhase = 1;
        } else if (GameScreen.gamePhase == 1) {
            this.jumping = true;
        }
    }

    /** Called every frame by the player timer to handle jump physics and animation.*/
    public final void update() {
        if (GameScreen.gamePhase == 1 && this.jumping) {
            if (this.jumpTicks < 20) {
                ++this.jumpTicks;
                // The jump step is a seventh of the hurdle width, so jump height grows with the
                // hurdle image; with width 21 each step is 3 pixels, 60 pixels in all.
                this.y -= GameScreen.hurdleImage.getWidth() / 7;
                this.sprite.setFrameSequence(this.riseFrames);
            } else if (this.jumpTicks >= 20) {
                this.y += GameScreen.hurdleImage.getWidth() / 7;
                this.sprite.setFrameSequence(this.fallFrames);
                // Landing is reached at the same y that reset() sets; the fall can overshoot it by
                // up to one step.
                if (this.y >= this.screenHeight - 50 + GameScreen.adOffset - GameScreen.runnerImage.getHeight() / 2) {
                    this.jumping = false;
                    this.jumpTicks = 0;
                    this.sprite.setFrameSequence(this.runFrames);
                }
            }

        }
    }

    /** Creates the player sprite using the sprite sheet image. */
    public final void createSprites() {
        this.sprite = new Sprite(GameScreen.runnerImage,
                GameScreen.runnerImage.getWidth() / 4,
                GameScreen.runnerImage.getHeight() / 2);
        this.sprite.setFrameSequence(this.runFrames);
    }

    /** Paints the player sprite at its current position */
    public final void paint(Graphics graphics) {
        this.sprite.setPosition(this.x, this.y);
        this.sprite.paint(graphics);
    }
}
