package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu drawn by GameScreen in its settings state: Play, Disclaimer and Exit, one row each
 * between the ad bands.
 */
final class MenuScreen {
    private final GameScreen gameScreen;
    private final ApplicationMidlet midlet;
    private final String[] items;
    private final Font itemFont;
    private int selected;

    MenuScreen(final GameScreen gameScreen, final ApplicationMidlet midlet) {
        this.gameScreen = gameScreen;
        this.midlet = midlet;
        this.items = new String[] { "Play", "Disclaimer", "Exit" };
        this.itemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        this.selected = 0;
    }

    /** Top of the item rows: just below the top ad band. */
    private int top() {
        // adOffset is 15 on screens up to 320 high, so there the rows start at 35.
        return 50 - GameScreen.adOffset;
    }

    private int rowHeight() {
        // The space between the bands is split evenly, and the leftover pixels stay at the bottom.
        // A 320-high screen gives (285 - 35) / 3 = 83, with 1 pixel over.
        return (GameConfig.screenHeight - 50 + GameScreen.adOffset - this.top()) / this.items.length;
    }

    /** Draws the items, the selected one on a highlight bar. */
    final void draw(final Graphics graphics) {
        graphics.setFont(this.itemFont);
        for (int i = 0; i < this.items.length; ++i) {
            final int y = this.top() + i * this.rowHeight();
            if (i == this.selected) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, y, GameConfig.screenWidth, this.rowHeight());
                graphics.setColor(25, 25, 25);
            } else {
                graphics.setColor(255, 255, 255);
            }
            // The label is centred in its row; HCENTER centres it on the screen's middle.
            graphics.drawString(this.items[i], GameConfig.screenWidth / 2, y + (this.rowHeight() - this.itemFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /** Up and down (-1, -2) move the selection, wrapping around; fire (-5) runs it. */
    final void handleKey(final int keyCode) {
        switch (keyCode) {
            case -1:
                // Adding length before subtracting keeps the value non-negative, so up from Play
                // wraps to Exit.
                this.selected = (this.selected + this.items.length - 1) % this.items.length;
                break;
            case -2:
                this.selected = (this.selected + 1) % this.items.length;
                break;
            case -5:
                this.run(this.selected);
                break;
        }
    }

    /** A tap on an item selects and runs it; taps on the ad bands do nothing. */
    final void handlePointer(final int x, final int y) {
        // The bound is length times rowHeight, not the bottom band. That keeps the leftover pixels
        // from giving index 3.
        if (y >= this.top() && y < this.top() + this.items.length * this.rowHeight()) {
            this.selected = (y - this.top()) / this.rowHeight();
            this.run(this.selected);
        }
    }

    /**
     * Indexes follow items: 0 Play, 1 Disclaimer, 2 Exit. Any other value does nothing.
     */
    private void run(final int item) {
        switch (item) {
            case 0:
                this.gameScreen.startGame();
                break;
            case 1:
                this.midlet.showDisclaimer();
                break;
            case 2:
                this.midlet.showExitAd();
                break;
        }
    }
}
