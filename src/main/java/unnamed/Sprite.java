/*
 * Draws one frame of a SpriteSheet at the sprite's position and tests collisions using rectangular
 * hit boxes. Each box is {x offset, y offset, width, height}, relative to the position plus the
 * sheet's offset. Plain collision uses only the first box of each sprite. Pixel mode first
 * requires that check, then compares every box of altHitBoxes, or of hitBoxes when altHitBoxes is
 * null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Sprite extends BaseScreen {
    public int[][] altHitBoxes;
    public int[][] hitBoxes;

    public SpriteSheet sheet;

    public int[] frames;
    public int frameCount;
    public int frameIndex;

    /**
     * Leaves sheet and hitBoxes null, so both must be set before draw or collision use.
     */
    public Sprite() {
    }

    public Sprite(SpriteSheet spriteSheet) {
        this.sheet = spriteSheet;
        this.width = this.sheet.frameWidth;
        this.height = this.sheet.frameHeight;
        // The default single box covers the whole frame, so a 16x24 frame gets {0,0,16,24}.
        this.hitBoxes = new int[][]{new int[]{0, 0, this.width, this.height}};
        this.frameCount = this.sheet.frameCount;
    }

    // With checkPixel the first boxes must overlap, then every box pair is tested.
    public final boolean collidesWith(Sprite target, boolean checkPixel) {
        if (checkPixel) {
            if (!collidesWith(target, false)) {
                return false;
            }
            return boxesOverlap(this.posX + this.sheet.offsetX, this.posY + this.sheet.offsetY, this.altHitBoxes != null ? this.altHitBoxes : this.hitBoxes, target.posX + target.sheet.offsetX, target.posY + target.sheet.offsetY, target.altHitBoxes != null ? target.altHitBoxes : target.hitBoxes);
        }
        return GameUtil.rectsIntersect((this.posX + this.sheet.offsetX) + this.hitBoxes[0][0], (this.posY + this.sheet.offsetY) + this.hitBoxes[0][1], this.hitBoxes[0][2], this.hitBoxes[0][3], (target.posX + target.sheet.offsetX) + target.hitBoxes[0][0], (target.posY + target.sheet.offsetY) + target.hitBoxes[0][1], target.hitBoxes[0][2], target.hitBoxes[0][3]);
    }

    /**
     * Replaces only the first box, which plain collision uses and pixel mode uses as its gate.
     */
    public final void setHitBox(int offsetX, int offsetY, int w, int h) {
        this.hitBoxes[0][0] = offsetX;
        this.hitBoxes[0][1] = offsetY;
        this.hitBoxes[0][2] = w;
        this.hitBoxes[0][3] = h;
    }

    public final void nextFrame() {
        this.frameIndex++;
        // Wraps to 0 at frameCount, so with 4 frames the index runs 0, 1, 2, 3, 0.
        if (this.frameIndex >= this.frameCount) {
            this.frameIndex = 0;
        }
    }

    public final void setPosition(int newX, int newY) {
        this.posX = newX;
        this.posY = newY;
    }

    public final void setFrame(int frameIndex) {
        // Does not change frameIndex, which is the value draw uses.
        this.sheet.setFrame(frameIndex);
    }

    public final void draw(Graphics g, int frameTime) {
        // When frames is set, frameIndex indexes into it, mapping animation steps to sheet frames.
        this.sheet.drawFrame(g, this.frames == null ? this.frameIndex : this.frames[this.frameIndex], this.posX, this.posY);
    }

    // True if any box of the first set overlaps any box of the second set.
    private static final boolean boxesOverlap(int srcX, int srcY, int[][] srcBoxes, int dstX, int dstY, int[][] dstBoxes) {
        // Both loops count down from the last box. When the target boxes run out, the inner
        // do-while continues with the next source box, and the first intersecting pair returns
        // true at once. An empty array on either side gives false.
        int i = srcBoxes.length;
        outer:
        while (true) {
            if (--i < 0) {
                return false;
            }
            int i2 = dstBoxes.length;
            do {
                if (--i2 < 0) {
                    continue outer;
                }
            } while (!GameUtil.rectsIntersect(srcX + srcBoxes[i][0], srcY + srcBoxes[i][1], srcBoxes[i][2], srcBoxes[i][3], dstX + dstBoxes[i2][0], dstY + dstBoxes[i2][1], dstBoxes[i2][2], dstBoxes[i2][3]));
            return true;
        }
    }
}
