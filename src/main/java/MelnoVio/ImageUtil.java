package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * Image helpers shared by the screens.
 */
final class ImageUtil {
    /** The exit button drawn in the bottom-right corner of the full-screen canvases. */
    static Image exitButton;

    /** Returns the image resized to the given size, nearest pixel, alpha kept. */
    static Image scaleImage(final Image image, final int width, final int height) {
        final int sourceWidth = image.getWidth();
        final int sourceHeight = image.getHeight();
        final int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        final int[] scaled = new int[width * height];
        for (int y = 0; y < height; ++y) {
            // Offset of the source row for this output row. Multiplying before dividing rounds
            // down to the nearest row: 50 rows from 100 maps y 3 to row 6.
            final int row = y * sourceHeight / height * sourceWidth;
            for (int x = 0; x < width; ++x) {
                // Same rounding down across the row.
                scaled[y * width + x] = source[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    static {
        try {
            // A missing or unreadable file leaves exitButton null.
            ImageUtil.exitButton = Image.createImage("/res/item/decorator/exit.png");
        } catch (Exception ex) {}
    }
}
