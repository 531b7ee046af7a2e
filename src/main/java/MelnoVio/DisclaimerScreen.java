/*
 * Draws a fixed disclaimer text wrapped to the screen width, thin yellow separators at the inner
 * edges of the ad bands, and an exit button in the bottom-right corner. It has no display of its
 * own: it draws onto a Graphics passed in and receives key codes and pointer positions as
 * arguments. The AppState owner supplies the vertical adOffset and the midlet. The select key (-5)
 * and taps on the top or bottom 50-pixel bands open AppState.adLink through the platform, while
 * key -7 or a tap on the exit button sets AppState.currentState back to mainState. wrapText is a
 * static greedy word wrapper that splits on spaces and honors '!' forced breaks.
 */
package MelnoVio;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerScreen {
    private AppState owner;
    int screenHeight;
    private int screenWidth;
    /**
     * Loop state is kept in fields; drawScreen resets both before each pass.
     */
    private int lineIndex;
    private int lineY;
    private String disclaimerText;
    private String[] lines;
    private Font textFont;

    /**
     * The screen size is copied from GameConfig once, so later size changes are not picked up.
     */
    public DisclaimerScreen(final AppState owner) {
        this.screenHeight = GameConfig.screenHeight;
        this.screenWidth = GameConfig.screenWidth;
        this.disclaimerText = "The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
        this.textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.owner = owner;
    }

    final void drawScreen(final Graphics graphics) {
        graphics.setColor(255, 255, 255);
        // The text is rewrapped on every draw with a 50-pixel margin; lines start at x = 2.
        this.lines = wrapText(this.disclaimerText, this.textFont, this.screenWidth - 50);
        // Text starts 5 pixels below the 50-pixel top band and is raised by the owner's adOffset.
        this.lineY = 55 - this.owner.adOffset;
        this.lineIndex = 0;
        graphics.setFont(this.textFont);
        while (this.lineIndex < this.lines.length) {
            graphics.drawString(this.lines[this.lineIndex], 2, this.lineY, 0);
            this.lineY += this.textFont.getHeight();
            ++this.lineIndex;
        }
        // Each separator is a 2-pixel strip at the inner edge of its band: y = 50 - adOffset at
        // the top and y = screenHeight - 52 + adOffset at the bottom. For example, height 320 with
        // adOffset 15 gives y = 35 and y = 283.
        if (ApplicationMidlet.isAdOn) {
            try {
               if (AppState.topAdImage != null) {
                    graphics.setColor(246, 234, 46);
                    graphics.fillRect(0, 50 - this.owner.adOffset, this.screenWidth, 2);
                }
                if (AppState.bottomAdImage != null) {
                    graphics.setColor(246, 234, 46);
                    graphics.fillRect(0, this.screenHeight - 50 - 2 + this.owner.adOffset, this.screenWidth, 2);
                }
            } catch (Exception ex) {}
        }
        // The button is placed by its own size so it sits flush in the bottom-right corner.
        graphics.drawImage(ImageUtil.exitButton, this.screenWidth - ImageUtil.exitButton.getWidth(), this.screenHeight - ImageUtil.exitButton.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Only -5 (open the ad link) and -7 (return to the main state) act; -1, -2, -6 and all other
     * codes are ignored.
     */
    protected final void handleKey(final int keyCode) {
        switch (keyCode) {
            case -1:
                break;
            case -2:
                break;
            case -5:
                try {
                    this.owner.midlet.platformRequest(AppState.adLink);
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            case -6:
                break;
            case -7:
                AppState.currentState = AppState.mainState;
                break;
        }
    }

    protected final void handlePointer(final int x, final int y) {
        // Both halves cover the bottom 50-pixel band except the exit button's corner: the first
        // half leaves out the button's rows, the second its columns. Example with a 240x320 screen
        // and a 40x30 button: a tap at (100, 300) fails the first half (y is not below 290) but
        // passes the second (x is below 200).
        if ((x > 0 && x < this.screenWidth && y > this.screenHeight - 50 && y < this.screenHeight - ImageUtil.exitButton.getHeight()) || (x > 0 && x < this.screenWidth - ImageUtil.exitButton.getWidth() && y > this.screenHeight - 50 && y < this.screenHeight)) {
            this.handleKey(-5);
        } else if (x > 0 && x < this.screenWidth && y > 0 && y < 50) {
            this.handleKey(-5);
        } else if (x > this.screenWidth - ImageUtil.exitButton.getWidth() && y > this.screenHeight - ImageUtil.exitButton.getHeight()) {
            AppState.currentState = AppState.mainState;
        }
    }

    // A word whose next word starts with '!' ends its line; that '!' is skipped.
    public static String[] wrapText(final String text, final Font font, final int maxWidth) {
        // Greedy wrap: words go onto the current line until one more word plus a space would pass
        // maxWidth; then the line is emitted and that word starts the next one. A single word
        // wider than maxWidth still gets its own line, because the width test needs a non-empty
        // line.
        String nextChar = "";
        final String lineBreak = "!";
        final Vector<String> wrapped = new Vector<String>();
        final StringBuffer line = new StringBuffer();
        int wordStart = 0;
        int wordEnd;
        // Text without spaces is treated as one word spanning the whole string.
        if ((wordEnd = text.indexOf(' ')) == -1) {
            wordEnd = text.length();
        }
        int lineWidth = 0;
        final int spaceWidth = font.stringWidth(" ");
        int nextStart;
        while (wordEnd != -1) {
            final String word = text.substring(wordStart, wordEnd);
            // Near the end of the string there is no lookahead, and so no '!'.
            if (wordEnd < text.length() - 3) {
                // Peeks at the character after the space, which is the first character of the next
                // word.
                nextChar = text.substring(wordEnd + 1, wordEnd + 2);
            } else {
                nextChar = "";
            }
            // trim() returns a new string that is discarded, so nextChar is not changed.
            nextChar.trim();
            final int wordWidth = font.stringWidth(word);
            lineWidth += wordWidth;
            if (line.length() > 0) {
                lineWidth += spaceWidth;
            }
            // Example: in "Hi !there", the word "Hi" sees '!' as nextChar, so "Hi" is appended and
            // the line emitted; the next word then starts two characters past the space, at
            // "there".
            if (line.length() > 0 && lineWidth > maxWidth || lineBreak.equalsIgnoreCase(nextChar)) {
                if (lineBreak.equalsIgnoreCase(nextChar)) {
                    line.append(word);
                }
                wrapped.addElement(line.toString());
                line.setLength(0);
                if (!lineBreak.equalsIgnoreCase(nextChar)) {
                    line.append(word);
                }
                // After a width break, the moved word's width is the running total of the new
                // line.
                lineWidth = wordWidth;
            } else {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            // The last word leaves the loop here; wordEnd is never -1 after the fixups, so this is
            // the loop's only exit.
            if (wordEnd == text.length()) {
                break;
            }
            if (lineBreak.equalsIgnoreCase(nextChar)) {
                nextStart = wordEnd + 2;
            } else {
                nextStart = wordEnd + 1;
            }
            wordStart = nextStart;
            if ((wordEnd = text.indexOf(' ', wordStart)) == -1) {
                wordEnd = text.length();
            }
        }
        // Flushes the last partial line; empty input produces an empty array.
        if (line.length() > 0) {
            wrapped.addElement(line.toString());
        }
        final String[] result = new String[wrapped.size()];
        wrapped.copyInto(result);
        return result;
    }
}
