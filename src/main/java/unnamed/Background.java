/*
 * Draws the battle backdrop and moves it by a scroll counter that timer 0 raises every 50 ms.
 * enter places 24 stars at fixed spread-out positions, zeroes the scroll and starts the timer;
 * paint offsets the stars and the ridge by the scroll. pause and resume hold and release the
 * timer, removeSprites stops it, and releaseResources drops the star arrays, so enter must run
 * again before the next paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's backdrop: stars in two layers and a ridge along the bottom, scrolled left by timer 0.
 */
public final class Background extends BaseScreen {
    public GameEngine game;
    public int scroll;
    public int[] starX;
    public int[] starY;

    public Background(GameEngine game) {
        this.game = game;
    }

    public final void enter() {
        this.scroll = 0;
        this.starX = new int[24];
        this.starY = new int[24];
        for (int i = 0; i < 24; i++) {
            // The star rows stay between 24 and height - 17; for example i = 3 on a 240-wide
            // screen gives x 159.
            this.starX[i] = (i * 53) % GameCanvas.width;
            this.starY[i] = 24 + (i * 97) % (GameCanvas.height - 40);
        }
        this.game.startEvent(this, 0, 50);
    }

    public final void handleEvent(int event, int time) {
        this.scroll++;
    }

    public final void paint(Graphics g) {
        g.setColor(0x001030);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        // Far stars move one pixel a tick, near ones two.
        for (int i = 0; i < 24; i++) {
            // Java's % keeps the sign, so x can be negative here. For example, starX 10, scroll 20
            // and odd i give -30, which is drawn at 210.
            int x = (this.starX[i] - this.scroll * (1 + i % 2)) % GameCanvas.width;
            g.setColor(i % 2 == 0 ? 0x808080 : 0xFFFFFF);
            g.fillRect(x < 0 ? x + GameCanvas.width : x, this.starY[i], 1 + i % 2, 1 + i % 2);
        }
        g.setColor(0x304020);
        g.fillRect(0, GameCanvas.height - 16, GameCanvas.width, 16);
        // The first ridge tooth starts between -30 and 0, so the teeth slide left 2 px per tick
        // and wrap every 16 ticks.
        for (int x = -((this.scroll * 2) % 32); x < GameCanvas.width; x += 32) {
            g.fillTriangle(x, GameCanvas.height - 16, x + 16, GameCanvas.height - 26, x + 32, GameCanvas.height - 16);
        }
    }

    // Holds the scroll while the game is paused.
    public final void pause() {
        this.game.holdEvent(this, 0, true);
    }

    public final void resume() {
        this.game.holdEvent(this, 0, false);
    }

    public final void removeSprites() {
        this.game.stopEvent(this, 0);
    }

    public final void releaseResources() {
        this.starX = null;
        this.starY = null;
    }
}
