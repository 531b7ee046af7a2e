package unnamed;

import MelnoVio.GameConfig;
import MelnoVio.GameScreen;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Scrolls two copies of the background image side by side so the screen is always covered.
 */
public final class Background {
    
    private Sprite[] tiles;
    /** Number of tiles (always 2 for continuous scrolling). */
    private int tileCount;  
    private Timer timer;
    
    private int[] tileX;
    private int[] tileY;    
    private int scrollWidth; 
    
    private GameScreen gameScreen;
    
    /** Constructor. Sets initial tile count and scroll width. */
    public Background(GameScreen gameScreen) {
        this.tileCount = 2;
        this.scrollWidth = GameConfig.screenWidth;
        this.gameScreen = gameScreen;
    }

    /** Creates two tile sprites using the background image. */
    public final void createSprites() {
        // Both tiles share one image and use a single frame covering the whole image.
        this.tiles = new Sprite[this.tileCount];

        for (int i = 0; i < this.tileCount; ++i) {
            this.tiles[i] = new Sprite(GameScreen.backgroundImage,
                    GameScreen.backgroundImage.getWidth(),
                    GameScreen.backgroundImage.getHeight());
        }

    }

    /** Positions the two tiles side-by-side for seamless scrolling. */
    public final void resetTiles() {
        this.tileCount = 2;
        this.tileX = new int[this.tileCount];
        this.tileY = new int[this.tileCount];
        int x = 0;

        for (int i = 0; i < this.tileCount; ++i) {
            this.tileX[i] = x;
            // The second tile starts one image width to the right of the first.
            x += GameScreen.backgroundImage.getWidth();
            this.tileY[i] = 0;
        }

    }

    /** Paints both tiles at their current screen positions. */
    public final void paint(Graphics graphics) {
        this.tiles[0].setFrame(0);
        this.tiles[0].setPosition(this.tileX[0], this.tileY[0]);
        this.tiles[0].paint(graphics);
        this.tiles[1].setFrame(0);
        this.tiles[1].setPosition(this.tileX[1], this.tileY[1]);
        this.tiles[1].paint(graphics);
    }

    /** Starts the background scroll timer if it is not already running. */
    public final void startScrolling() {
        if (this.timer == null) {
            this.timer = new Timer();
            // Runs every 10 ms, so the background moves 100 pixels a second while scrolling.
            this.timer.schedule(new BackgroundScrollTask(this), 1L, 10L);
        }

    }

    /** Called every 10ms by the scroll timer. While the game phase is 1 and no hit animation plays,
    moves tiles left by 1 pixel and lines them up again once the first tile has scrolled a full screen width.*/
    final void scroll() {
        // Scrolling pauses outside phase 1 and while the hit animation plays.
        if (GameScreen.gamePhase == 1 && !this.gameScreen.world.hitAnimating) {
            for (int i = 0; i < this.tileCount; ++i) {
                --this.tileX[i];
            }

            // The wrap is measured against the screen width but tiles are re-placed by image
            // width; these agree only when the image is as wide as the screen.
            if (this.tileX[0] <= -this.scrollWidth) {

                int x = 0;

                for (int i = 0; i < this.tileCount; ++i) {
                    this.tileX[i] = x;
                    x += GameScreen.backgroundImage.getWidth();
                    tileY[i] = 0;
                }

            }

        }
    }
}
