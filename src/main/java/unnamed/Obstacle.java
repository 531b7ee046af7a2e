package unnamed;

import MelnoVio.GameConfig;
import MelnoVio.GameScreen;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * One hurdle that scrolls left and respawns at a random position off the right edge.
 */
public final class Obstacle {
    public Sprite sprite;    
    public int[] positions;
    public int[] rowYs;                    
    public int passedCount;
    public int speed;
    public int period;
    
    Timer timer;
    int x;    
    
    private int screenWidth;
    int screenHeight;

    /** Constructor. Sets initial speed, period, and screen dimensions.*/
    public Obstacle(GameController gameController) {       
        this.speed = 3;
        this.period = 50;
        this.screenWidth = GameConfig.screenWidth;
        this.screenHeight = GameConfig.screenHeight;
    }

    /** Resets the obstacle to its starting position with fresh random row and X values. */
    void reset() {
        this.speed = 3;
        this.passedCount = 0;
        this.sprite.setVisible(true);
        // Arrays are sized by slotCount, but reset and respawn only ever fill index 0.
        this.positions = new int[GameController.slotCount];
        this.rowYs = new int[GameController.slotCount];
        
        // Three slots, so three distinct values are drawn; only one of each kind is kept.
        int[] randoms = new int[3];
        this.positions[0] = this.positions[0] + 10;
        pickXPositions(randoms);
        this.positions[0] = randoms[2];
        this.x = this.positions[0];
        
        pickRowYs(randoms);
        this.rowYs[0] = randoms[1];
    }

    /** Creates the hurdle sprite using the hurdle image. */
    public final void createSprites() {
        this.sprite = new Sprite(GameScreen.hurdleImage,
                GameScreen.hurdleImage.getWidth(),
                GameScreen.hurdleImage.getHeight());
    }

    /** Starts the obstacle movement timer if it is not already running. */
    public final void startObstacle() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new ObstacleMoveTask(this), 500L, this.period);
        }

    }

    /** Paints the hurdle sprite at its current world position. */
    public final void paint(Graphics graphics) {
        this.sprite.setFrame(0); 
        // Drawn 50 pixels above the bottom, bottom edge aligned with the ground line, shifted by
        // adOffset.
        this.sprite.setPosition(this.x, this.screenHeight - 50 + GameScreen.adOffset - GameScreen.hurdleImage.getHeight());
        this.sprite.paint(graphics);
    }

    /** Fills the array with distinct random Y values, shifting the lower bound after each pick. */
    public final void pickRowYs(int[] arr) {
        // With a screen height of 300 and image height 20, fromY is 210 and toY is 230, so the
        // first pick falls in [210, 230).
        int fromY = this.screenHeight - 50 - GameScreen.hurdleImage.getHeight() - GameScreen.hurdleImage.getHeight();
        int toY = this.screenHeight - 50 - GameScreen.hurdleImage.getHeight();
        int thirdY = toY - GameScreen.hurdleImage.getHeight()/3;
        boolean needMore = true;
        boolean isDuplicate = false;
        for (int i = 0; needMore;) {
            int y = randomBetween(fromY, toY);
            for (int ii = 0; ii < arr.length; ii++) {
                if (arr[ii] == y) {
                    isDuplicate = true;
                }                
            }
            if (isDuplicate) {
                isDuplicate = false;
            } else {
                    arr[i] = y;
                    i++;
                    // After each pick the lower bound moves to thirdY; with toY 230 and height 20,
                    // the second pick is from [224, 230). thirdY then grows by toY and can pass
                    // toY, making the range empty or negative.
                    fromY = thirdY; 
                    thirdY += toY;
            }                            
            if (i > arr.length -1) { needMore = false; }
        }
    }

    /** Fills the array with distinct random X positions in the range [screenWidth, 3*screenWidth/2). */
    public final void pickXPositions(int[] arr) {
        boolean needMore = true;
        boolean isDuplicate = false;
        for (int i = 0; needMore;) {
            // With a screen width of 240 this draws from [240, 360), so a respawn is always off
            // screen.
            int x = randomBetween(this.screenWidth, 3 * this.screenWidth / 2);
            for (int ii = 0; ii < arr.length; ii++) {
                if (arr[ii] == x) {
                    isDuplicate = true;
                }                
            }
            if (isDuplicate) {
                isDuplicate = false;
            } else {
                arr[i] = x;
                i++;
            }
            if (i > arr.length -1) { needMore = false; }
        }
        

    }

    /** Returns a pseudo-random integer in the range [from, to). */
    private static int randomBetween(int from, int to) {
        Random rand = new Random();
        // Needs to > from, or the modulo divides by zero. Math.abs keeps Integer.MIN_VALUE
        // negative, which can give a value below from.
        int randGap = Math.abs(rand.nextInt()) % (to - from);
        return from + randGap;
    }
}
