/*
 * Runs the title menu. loadImages fetches the frames, logo, divider and picture pieces. open
 * resets positions and starts timer 0, so handleEvent plays an eleven-step intro that slides two
 * frames inward and flashes the pieces, after which the six-item list becomes active. show skips
 * the intro and places everything in its final state. update reads the game's pending key bits to
 * move a wrapping selection or confirm it through game.menuSelected. loadImages must run before
 * open, show or paint, because they use the loaded sheets and images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends BaseScreen {
    public GameCanvas game;
    public Image logo;
    public Image divider;
    /**
     * Five large and three small picture pieces. Each has a position and a visibility flag in
     * parallel arrays that share indexes.
     */
    public Image[] bigPieces;
    public Image[] smallPieces;
    public int[] bigX;
    public int[] bigY;
    public int[] smallX;
    public int[] smallY;
    public boolean[] bigVisible;
    public boolean[] smallVisible;
    public int leftFrameX;
    public int leftFrameY;
    public int rightFrameX;
    public int rightFrameY;
    /**
     * Counts timer-0 events. Steps 1 to 11 each change the scene, and later values do nothing.
     */
    public int introStep;
    /**
     * Only while this is true does update react to keys and paint draw the item list.
     */
    public boolean submenuOpen;
    /**
     * Matches the six rows paint draws. The wrap logic in update keeps selected within 0 to 5.
     */
    public int itemCount;
    public int selected;
    /**
     * Frame 0 is drawn as the left frame and frame 1 as the right.
     */
    public SpriteSheet frameSheet;
    public SpriteSheet titleSheet;

    /**
     * No images are loaded here, and visible starts false, so paint draws nothing until open or
     * show.
     */
    public MainMenu(GameCanvas game) {
        this.bigPieces = new Image[5];
        this.smallPieces = new Image[3];
        this.smallX = new int[3];
        this.smallY = new int[3];
        this.bigX = new int[5];
        this.bigY = new int[5];
        this.smallVisible = new boolean[3];
        this.bigVisible = new boolean[5];
        this.submenuOpen = false;
        this.introStep = 0;
        this.itemCount = 6;
        this.selected = 0;
        this.game = game;
        this.visible = false;
    }

    public final void open() {
        this.visible = true;
        this.introStep = 0;
        // The left frame starts half off screen to the left and the right frame just past the
        // right edge; the intro steps in handleEvent move both inward.
        this.leftFrameX = (-GameCanvas.screenWidth) / 2;
        // Both frames sit 10 pixels above the bottom edge.
        this.leftFrameY = (GameCanvas.screenHeight - this.frameSheet.frameHeight) - 10;
        this.rightFrameX = GameCanvas.screenWidth;
        this.rightFrameY = this.leftFrameY;
        for (int i = 0; i < 3; i++) {
            this.smallVisible[i] = false;
        }
        for (int i2 = 0; i2 < 5; i2++) {
            this.bigVisible[i2] = false;
        }
        // Piece 0 of each set is shifted from its previous position by its own width to the right
        // and its height upward, while the other pieces get fixed coordinates. From the initial
        // 0,0 this gives (width, -height), above the screen. Steps 4 and 7 of the intro later give
        // piece 0 fixed spots.
        this.smallX[0] += this.smallPieces[0].getWidth();
        this.smallY[0] -= this.smallPieces[0].getHeight();
        this.bigX[0] += this.bigPieces[0].getWidth();
        this.bigY[0] -= this.bigPieces[0].getHeight();
        this.smallX[1] = 71;
        this.smallY[1] = 94;
        this.smallX[2] = 53;
        this.smallY[2] = 105;
        this.bigX[1] = 90;
        this.bigY[1] = 52;
        this.bigX[2] = 107;
        this.bigY[2] = 71;
        this.bigX[3] = 113;
        this.bigY[3] = 69;
        this.bigX[4] = 75;
        this.bigY[4] = 116;
        // The list stays hidden and keys are ignored until intro step 11 sets this.
        this.submenuOpen = false;
        // Timer 0 drives the intro animation in handleEvent.
        this.game.startEvent(this, 0, 50);
    }

    /**
     * Puts both frames at their final intro positions and opens the list at once without starting
     * timer 0. selected is left unchanged, so the last highlighted item stays highlighted.
     */
    public final void show() {
        this.visible = true;
        this.leftFrameX = 0;
        this.leftFrameY = (GameCanvas.screenHeight - this.frameSheet.frameHeight) - 10;
        this.rightFrameX = GameCanvas.screenWidth / 2;
        this.rightFrameY = this.leftFrameY;
        for (int i = 0; i < 3; i++) {
            this.smallVisible[i] = false;
        }
        for (int i2 = 0; i2 < 5; i2++) {
            this.bigVisible[i2] = false;
        }
        this.submenuOpen = true;
    }

    /**
     * Stopping timer 0 halts any intro still running. Images stay loaded until unloadImages.
     */
    public final void close() {
        this.visible = false;
        this.game.stopEvent(this, 0);
    }

    public final void loadImages() {
        // Only the title sheet is checked, so once it is set a second call loads nothing.
        // unloadImages clears it, so the next call reloads everything.
        if (this.titleSheet == null) {
            this.titleSheet = new SpriteSheet(GameUtil.loadImage("/tBAA/titlemenu.png"), 1, 12);
            this.frameSheet = new SpriteSheet(GameUtil.loadImage("/tBAA/menukuang.png"), 2, 1);
            this.divider = GameUtil.loadImage("/tBAA/menudi.png");
            this.logo = GameUtil.loadImage("/tBAA/logo.png");
            for (int i = 0; i < 3; i++) {
                // Paths run from xiao_0.png to xiao_2.png and from da_0.png to da_4.png, one per
                // array slot.
                this.smallPieces[i] = GameUtil.loadImage(new StringBuffer("/tBAA/xiao_").append(i).append(".png").toString());
            }
            for (int i2 = 0; i2 < 5; i2++) {
                this.bigPieces[i2] = GameUtil.loadImage(new StringBuffer("/tBAA/da_").append(i2).append(".png").toString());
            }
        }
    }

    /**
     * Releases each path loadImages used and nulls the references. After this, open, show and
     * paint need loadImages again.
     */
    public final void unloadImages() {
        int i;
        GameUtil.releaseImage("/tBAA/titlemenu.png");
        GameUtil.releaseImage("/tBAA/logo.png");
        GameUtil.releaseImage("/tBAA/menukuang.png");
        GameUtil.releaseImage("/tBAA/menudi.png");
        for (i = 0; i < 3; i++) {
            GameUtil.releaseImage(new StringBuffer("/tBAA/xiao_").append(i).append(".png").toString());
        }
        for (i = 0; i < 5; i++) {
            GameUtil.releaseImage(new StringBuffer("/tBAA/da_").append(i).append(".png").toString());
        }
        this.titleSheet = null;
        this.logo = null;
        this.frameSheet = null;
        this.divider = null;
        for (i = 0; i < 3; i++) {
            this.smallPieces[i] = null;
        }
        for (i = 0; i < 5; i++) {
            this.bigPieces[i] = null;
        }
    }

    public final void update(int frameTime) {
        if (this.visible && this.submenuOpen) {
            int keys = this.game.pendingKeys;
            // Each action accepts two or three alternative bits, and only the first matching
            // action is taken per update. With both a previous and a next bit set, only previous
            // applies.
            if ((keys & 2) != 0 || (keys & 1048576) != 0) {
                // previous item, wrapping to the last
                this.selected = this.selected > 0 ? this.selected - 1 : this.itemCount - 1;
            } else if ((keys & 64) != 0 || (keys & 67108864) != 0) {
                // next item, wrapping to the first
                this.selected = (this.selected + 1) % this.itemCount;
            } else if ((keys & 256) != 0 || (keys & 8388608) != 0 || (keys & 8192) != 0) {
                this.game.menuSelected(this.selected);
            }
            // Clearing the mask consumes the keys even when no branch matched, so one press moves
            // the selection once. While the list is closed, keys are left pending.
            this.game.pendingKeys = 0;
        }
    }

    public final void paint(Graphics g, int layer) {
        // Calls with any layer other than 4 draw nothing.
        if (this.visible && layer == 4) {
            // Draw order sets the overlap: logo at the back, then the frames, the small pieces,
            // the big pieces and, on top, the list.
            g.drawImage(this.logo, 0, 0, 0);
            this.frameSheet.drawFrame(g, 0, this.leftFrameX, this.leftFrameY);
            this.frameSheet.drawFrame(g, 1, this.rightFrameX, this.rightFrameY);
            for (int i = 0; i < 3; i++) {
                if (this.smallVisible[i]) {
                    g.drawImage(this.smallPieces[i], this.smallX[i], this.smallY[i], 0);
                }
            }
            for (int i2 = 0; i2 < 5; i2++) {
                if (this.bigVisible[i2]) {
                    g.drawImage(this.bigPieces[i2], this.bigX[i2], this.bigY[i2], 0);
                }
            }
            if (this.submenuOpen) {
                // Three divider copies are stacked at x 52, and the third sits one pixel below the
                // height multiple. With a height of 40 they land at y 95, 135 and 176.
                g.drawImage(this.divider, 52, 95, 0);
                g.drawImage(this.divider, 52, (this.divider.getHeight() * 1) + 95, 0);
                g.drawImage(this.divider, 52, (this.divider.getHeight() * 2) + 96, 0);
                // Frames 0-5 are the plain items, 6-11 the highlighted ones.
                if (this.selected == 0) {
                    this.titleSheet.drawFrame(g, 6, 54, 96);
                    this.titleSheet.drawFrame(g, 1, 73, 111);
                    this.titleSheet.drawFrame(g, 2, 54, 126);
                    this.titleSheet.drawFrame(g, 3, 73, 141);
                    this.titleSheet.drawFrame(g, 4, 54, 156);
                    this.titleSheet.drawFrame(g, 5, 73, 171);
                } else if (this.selected == 1) {
                    this.titleSheet.drawFrame(g, 0, 54, 96);
                    this.titleSheet.drawFrame(g, 7, 73, 111);
                    this.titleSheet.drawFrame(g, 2, 54, 126);
                    this.titleSheet.drawFrame(g, 3, 73, 141);
                    this.titleSheet.drawFrame(g, 4, 54, 156);
                    this.titleSheet.drawFrame(g, 5, 73, 171);
                } else if (this.selected == 2) {
                    this.titleSheet.drawFrame(g, 0, 54, 96);
                    this.titleSheet.drawFrame(g, 1, 73, 111);
                    this.titleSheet.drawFrame(g, 8, 54, 126);
                    this.titleSheet.drawFrame(g, 3, 73, 141);
                    this.titleSheet.drawFrame(g, 4, 54, 156);
                    this.titleSheet.drawFrame(g, 5, 73, 171);
                } else if (this.selected == 3) {
                    this.titleSheet.drawFrame(g, 0, 54, 96);
                    this.titleSheet.drawFrame(g, 1, 73, 111);
                    this.titleSheet.drawFrame(g, 2, 54, 126);
                    this.titleSheet.drawFrame(g, 9, 73, 141);
                    this.titleSheet.drawFrame(g, 4, 54, 156);
                    this.titleSheet.drawFrame(g, 5, 73, 171);
                } else if (this.selected == 4) {
                    this.titleSheet.drawFrame(g, 0, 54, 96);
                    this.titleSheet.drawFrame(g, 1, 73, 111);
                    this.titleSheet.drawFrame(g, 2, 54, 126);
                    this.titleSheet.drawFrame(g, 3, 73, 141);
                    this.titleSheet.drawFrame(g, 10, 54, 156);
                    this.titleSheet.drawFrame(g, 5, 73, 171);
                } else if (this.selected == 5) {
                    this.titleSheet.drawFrame(g, 0, 54, 96);
                    this.titleSheet.drawFrame(g, 1, 73, 111);
                    this.titleSheet.drawFrame(g, 2, 54, 126);
                    this.titleSheet.drawFrame(g, 3, 73, 141);
                    this.titleSheet.drawFrame(g, 4, 54, 156);
                    this.titleSheet.drawFrame(g, 11, 73, 171);
                }
            }
        }
    }

    /**
     * Each timer-0 call advances one step. Steps 1 and 2 slide the frames inward in two jumps, and
     * steps 3 to 7 reveal the pieces group by group and move each piece 0 to a fixed spot. Steps 8
     * to 10 flash the big and then the small pieces, and step 11 hides every piece and opens the
     * list. Other event ids are ignored.
     */
    public final void handleEvent(int event, int time) {
        switch (event) {
            case 0:
                this.introStep++;
                if (this.introStep == 1) {
                    // On a 176-wide screen, step 1 moves the left frame from -88 to -78 and the
                    // right from 176 to 166. Step 2 puts them at 0 and 88, so the right frame
                    // starts at the center.
                    this.leftFrameX = (10 - (GameCanvas.screenWidth / 2));
                    this.rightFrameX = GameCanvas.screenWidth - 10;
                    return;
                } else if (this.introStep == 2) {
                    this.leftFrameX = 0;
                    this.rightFrameX = GameCanvas.screenWidth / 2;
                    return;
                } else if (this.introStep == 3) {
                    this.bigVisible[0] = true;
                    return;
                } else if (this.introStep == 4) {
                    this.bigVisible[1] = true;
                    // Big piece 0 has been shown since step 3 at its offset start from open and
                    // takes its final spot here.
                    this.bigX[0] = 121;
                    this.bigY[0] = 14;
                    return;
                } else if (this.introStep == 5) {
                    this.smallVisible[0] = true;
                    return;
                } else if (this.introStep == 6) {
                    this.bigVisible[2] = true;
                    this.bigVisible[3] = true;
                    this.bigVisible[4] = true;
                    return;
                } else if (this.introStep == 7) {
                    this.smallVisible[1] = true;
                    this.smallVisible[2] = true;
                    // Small piece 0 became visible at step 5 at its offset start and moves to its
                    // final spot here.
                    this.smallX[0] = 58;
                    this.smallY[0] = 58;
                    return;
                } else if (this.introStep == 8) {
                    this.bigVisible[0] = false;
                    this.bigVisible[1] = false;
                    this.bigVisible[2] = false;
                    this.bigVisible[3] = false;
                    this.bigVisible[4] = false;
                    return;
                } else if (this.introStep == 9) {
                    this.smallVisible[0] = false;
                    this.smallVisible[1] = false;
                    this.smallVisible[2] = false;
                    this.bigVisible[0] = true;
                    this.bigVisible[1] = true;
                    this.bigVisible[2] = true;
                    this.bigVisible[3] = true;
                    this.bigVisible[4] = true;
                    return;
                } else if (this.introStep == 10) {
                    this.smallVisible[0] = true;
                    this.smallVisible[1] = true;
                    this.smallVisible[2] = true;
                    return;
                } else if (this.introStep == 11) {
                    this.smallVisible[0] = false;
                    this.smallVisible[1] = false;
                    this.smallVisible[2] = false;
                    this.bigVisible[0] = false;
                    this.bigVisible[1] = false;
                    this.bigVisible[2] = false;
                    this.bigVisible[3] = false;
                    this.bigVisible[4] = false;
                    // From here update handles keys. Later timer events still increment introStep
                    // but match no branch.
                    this.submenuOpen = true;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
