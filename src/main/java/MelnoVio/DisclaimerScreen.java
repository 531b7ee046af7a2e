package MelnoVio;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the disclaimer text wrapped to the screen width, with the ad band lines and the exit
 * button.
 */
public final class DisclaimerScreen {
    private AppState owner;
    int screenHeight;
    private int screenWidth;
    private int lineIndex;
    private int lineY;
    private String disclaimerText;
    private String[] lines;
    private Font textFont;

    public DisclaimerScreen(final AppState owner) {
        this.screenHeight = GameConfig.screenHeight;
        this.screenWidth = GameConfig.screenWidth;
        this.disclaimerText = "The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
        this.textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.owner = owner;
    }

    final void drawScreen(final Graphics graphics) {
        graphics.setColor(255, 255, 255);
        // The text is wrapped again on every paint.
        this.lines = wrapText(this.disclaimerText, this.textFont, this.screenWidth - 50);
        // The text starts just below the top ad band, shifted by the owner's adOffset.
        this.lineY = 55 - this.owner.adOffset;
        this.lineIndex = 0;
        graphics.setFont(this.textFont);
        while (this.lineIndex < this.lines.length) {
            graphics.drawString(this.lines[this.lineIndex], 2, this.lineY, 0);
            this.lineY += this.textFont.getHeight();
            ++this.lineIndex;
        }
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
        graphics.drawImage(ImageUtil.exitButton, this.screenWidth - ImageUtil.exitButton.getWidth(), this.screenHeight - ImageUtil.exitButton.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    protected final void handleKey(final int n) {
        switch (n) {
            case -1:
                break;
            case -2:
                break;
            // Fire opens the ad link. The other keys do nothing, and -7 returns to the main state.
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

    protected final void handlePointer(final int n, final int n2) {
        // The first test covers the bottom 50-pixel band, apart from the part taken by the exit
        // button in the corner.
        if ((n > 0 && n < this.screenWidth && n2 > this.screenHeight - 50 && n2 < this.screenHeight - ImageUtil.exitButton.getHeight()) || (n > 0 && n < this.screenWidth - ImageUtil.exitButton.getWidth() && n2 > this.screenHeight - 50 && n2 < this.screenHeight)) {
            this.handleKey(-5);
        } else if (n > 0 && n < this.screenWidth && n2 > 0 && n2 < 50) {
            this.handleKey(-5);
        } else if (n > this.screenWidth - ImageUtil.exitButton.getWidth() && n2 > this.screenHeight - ImageUtil.exitButton.getHeight()) {
            AppState.currentState = AppState.mainState;
        }
    }

    // A word whose next word starts with '!' ends its line; that '!' is skipped.
    public static String[] wrapText(final String s, final Font font, final int n) {
        String s2 = "";
        final String s3 = "!";
        final Vector<String> vector = new Vector<String>();
        final StringBuffer sb = new StringBuffer();
        int n2 = 0;
        int n3;
        if ((n3 = s.indexOf(' ')) == -1) {
            n3 = s.length();
        }
        int n4 = 0;
        final int stringWidth = font.stringWidth(" ");
        int n5;
        while (n3 != -1) {
            final String substring = s.substring(n2, n3);
            // Near the end of the string there is no lookahead, and so no '!'.
            if (n3 < s.length() - 3) {
                s2 = s.substring(n3 + 1, n3 + 2);
            } else {
                s2 = "";
            }
            // trim() returns a new string that is discarded, so s2 is not changed.
            s2.trim();
            final int stringWidth2 = font.stringWidth(substring);
            n4 += stringWidth2;
            if (sb.length() > 0) {
                n4 += stringWidth;
            }
            if (sb.length() > 0 && n4 > n || s3.equalsIgnoreCase(s2)) {
                if (s3.equalsIgnoreCase(s2)) {
                    sb.append(substring);
                }
                vector.addElement(sb.toString());
                sb.setLength(0);
                if (!s3.equalsIgnoreCase(s2)) {
                    sb.append(substring);
                }
                // The new line's running width starts with the word just carried over.
                n4 = stringWidth2;
            } else {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(substring);
            }
            // The last word has been placed; the end of the string is the final boundary.
            if (n3 == s.length()) {
                break;
            }
            if (s3.equalsIgnoreCase(s2)) {
                n5 = n3 + 2;
            } else {
                n5 = n3 + 1;
            }
            n2 = n5;
            if ((n3 = s.indexOf(' ', n2)) == -1) {
                n3 = s.length();
            }
        }
        if (sb.length() > 0) {
            vector.addElement(sb.toString());
        }
        final String[] array = new String[vector.size()];
        vector.copyInto(array);
        return array;
    }
}
