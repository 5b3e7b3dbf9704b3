package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image cut into columns x rows frames of equal size, numbered row by row from the top left.
 */
public final class SpriteSheet {
    public Image image;
    public int columns;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    // Added to a sprite's position for its hit boxes.
    public int offsetX;
    public int offsetY;
    public int frame;

    public SpriteSheet(Image image, int columns, int rows) {
        this.image = image;
        this.columns = columns;
        // Integer division drops spare pixels: a 50-pixel image in 3 columns gives 16-pixel
        // frames.
        this.frameWidth = image.getWidth() / columns;
        this.frameHeight = image.getHeight() / rows;
        this.frameCount = columns * rows;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    // Draws only the frame's own region of the image, its top left at x, y.
    public final void drawFrame(Graphics g, int frame, int x, int y) {
        // The frame is found by column frame % columns and row frame / columns. With 4 columns,
        // frame 6 is column 2, row 1. No transform is applied.
        g.drawRegion(this.image, (frame % this.columns) * this.frameWidth, (frame / this.columns) * this.frameHeight, this.frameWidth, this.frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
