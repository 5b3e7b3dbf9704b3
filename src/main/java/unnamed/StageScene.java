package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The enemies of a mission: they wait in a line to the right and come in one after another as all
 * move left; the last one is the command ship, with its parts, and stays until destroyed. X -50
 * marks a removed enemy or shot.
 */
public final class StageScene extends BaseScreen {
    // Sizes of enemy types 0 to 13; 12 and 13 are the command ships.
    public static int[] enemyWidths = {16, 16, 18, 18, 20, 20, 22, 22, 24, 24, 26, 26, 48, 52};
    /**
     * Both arrays are indexed by type ID, so they must stay the same length.
     */
    public static int[] enemyHeights = {12, 14, 14, 16, 16, 18, 18, 20, 20, 22, 22, 24, 60, 64};

    public GameEngine game;
    // The mission, 1 to 3.
    public int level;
    public int entityCount;
    public int[] typeIds;
    public int[] xPos;
    public int[] yPos;
    // The wave an enemy belongs to (odd waves weave); for the command ship its vertical step.
    public int[] states;
    public int[] health;
    public int[] hitTimer;
    // 1 while a tracking shot has claimed the enemy.
    public int[] claimed;
    // One sprite per type, moved to each enemy before a hit test.
    public Sprite[] enemyActors;

    // Command ship parts: 0-1 belong to type 12, 2-3 to type 13.
    public int[] attachX = new int[4];
    public int[] attachY = new int[4];
    public boolean[] partActive = new boolean[4];
    public int[] partHealth = new int[4];
    public int[] partHitTimer = new int[4];
    public Sprite[] partActors;

    // Enemy shots, and the damage of each shot type.
    public int poolSize = 30;
    public int[] ballX = new int[30];
    public int[] ballY = new int[30];
    public int[] ballType = new int[30];
    public Sprite[] ballActors;
    public int[] shotDamage = {50, 100};
    // Volleys fired so far; it picks which enemies shoot next.
    public int volley;

    public StageScene(GameEngine game) {
        this.game = game;
    }

    // Builds the mission's enemy list and starts moving (timer 1) and shooting (timer 2).
    public final void enter() {
        // Level 1 gives 30 entries, 2 gives 40 and 3 gives 50; the last entry is the command ship.
        this.entityCount = 20 + 10 * this.level;
        this.typeIds = new int[this.entityCount];
        this.xPos = new int[this.entityCount];
        this.yPos = new int[this.entityCount];
        this.states = new int[this.entityCount];
        this.health = new int[this.entityCount];
        this.hitTimer = new int[this.entityCount];
        this.claimed = new int[this.entityCount];
        int last = this.entityCount - 1;
        for (int i = 0; i < last; i++) {
            // Each mission brings four more enemy types.
            this.typeIds[i] = (i * 5) % (4 * this.level);
            // Enemies stand 30 pixels apart past the right edge, so they enter one after another.
            this.xPos[i] = GameCanvas.width + 30 * i;
            // Rows run from 30 to height - 31.
            this.yPos[i] = 30 + (i * 37) % (GameCanvas.height - 60);
            // Waves hold 4 * level enemies each; at level 1, enemies 4 to 7 form wave 1 and weave.
            this.states[i] = i / (4 * this.level);
            // Health runs from 20 for type 0 to 130 for type 11.
            this.health[i] = 20 + 10 * this.typeIds[i];
        }
        // Levels 1 and 3 get type 12, and level 2 gets type 13.
        this.typeIds[last] = 12 + (this.level + 1) % 2;
        this.xPos[last] = GameCanvas.width + 30 * last + 60;
        this.yPos[last] = (GameCanvas.height - enemyHeights[this.typeIds[last]]) / 2;
        // A step of 1 means the ship first moves down one pixel a tick.
        this.states[last] = 1;
        this.health[last] = 1000 * this.level;
        for (int k = 0; k < 4; k++) {
            this.partActive[k] = false;
            // Parts stay off screen until the ship is in play.
            this.attachX[k] = -50;
            this.partHealth[k] = 200 * this.level;
            this.partHitTimer[k] = 0;
        }
        for (int i = 0; i < this.poolSize; i++) {
            this.ballX[i] = -50;
        }
        this.enemyActors = new Sprite[14];
        for (int t = 0; t < 14; t++) {
            // Blank images sized to each type give sprites whose frames match the enemy sizes for
            // hit tests.
            this.enemyActors[t] = new Sprite(new SpriteSheet(Image.createImage(enemyWidths[t], enemyHeights[t]), 1, 1));
        }
        this.partActors = new Sprite[4];
        for (int k = 0; k < 4; k++) {
            this.partActors[k] = new Sprite(new SpriteSheet(Image.createImage(16, 16), 1, 1));
        }
        // Index 0 is the 6-pixel shot and 1 the 8-pixel one, matching ballType and shotDamage.
        this.ballActors = new Sprite[]{new Sprite(new SpriteSheet(Image.createImage(6, 6), 1, 1)), new Sprite(new SpriteSheet(Image.createImage(8, 8), 1, 1))};
        // Movement runs every 50 ms, which is each frame, and a volley comes every second.
        this.game.startEvent(this, 1, 50);
        this.game.startEvent(this, 2, 1000);
    }

    public final void handleEvent(int event, int time) {
        int last = this.entityCount - 1;
        if (event == 1) {
            for (int i = 0; i < last; i++) {
                if (this.xPos[i] > -50) {
                    // Speed is 1 to 3 pixels a tick, set by the type.
                    this.xPos[i] -= 1 + this.typeIds[i] % 3;
                    if (this.states[i] % 2 == 1 && this.xPos[i] < GameCanvas.width) {
                        // Weaving starts only on screen. The step is -3 to 3 pixels, and the wave
                        // repeats every 45 pixels of travel (360 / 8).
                        this.yPos[i] += MathUtil.sin(this.xPos[i] * 8, 3);
                    }
                    // An enemy that has left the screen on the left is gone.
                    if (this.xPos[i] + enemyWidths[this.typeIds[i]] < 0) {
                        this.xPos[i] = -50;
                    }
                }
            }
            // The command ship comes in until its whole width is on screen, then moves up and down.
            if (this.xPos[last] > GameCanvas.width - enemyWidths[this.typeIds[last]] - 8) {
                this.xPos[last] -= 2;
            } else if (this.xPos[last] > -50) {
                // The ship bounces between y 24 and the top of the ground strip at height - 16.
                this.yPos[last] += this.states[last];
                if (this.yPos[last] <= 24 || this.yPos[last] + enemyHeights[this.typeIds[last]] >= GameCanvas.height - 16) {
                    this.states[last] = -this.states[last];
                }
            }
            boolean shipInPlay = this.xPos[last] > -50 && this.xPos[last] < GameCanvas.width;
            for (int k = 0; k < 4; k++) {
                // Parts 0 to 1 show only on type 12 and 2 to 3 only on type 13. A part with no
                // health left stays off.
                this.partActive[k] = shipInPlay && this.typeIds[last] == 12 + k / 2 && this.partHealth[k] > 0;
                if (this.partActive[k]) {
                    // Parts sit 12 pixels left of the ship: one 4 pixels below its top, one ending
                    // 4 pixels above its bottom.
                    this.attachX[k] = this.xPos[last] - 12;
                    this.attachY[k] = this.yPos[last] + (k % 2 == 0 ? 4 : enemyHeights[this.typeIds[last]] - 20);
                    this.partActors[k].setPosition(this.attachX[k], this.attachY[k]);
                }
            }
            for (int i = 0; i < this.poolSize; i++) {
                if (this.ballX[i] > -50) {
                    // Small shots move 3 pixels a tick and big ones 4; a shot past the left edge
                    // is freed.
                    this.ballX[i] -= 3 + this.ballType[i];
                    if (this.ballX[i] < 0) {
                        this.ballX[i] = -50;
                    }
                }
            }
        } else if (event == 2) {
            // A third of the enemies on screen fire at each volley; the command ship and its parts
            // fire at every one.
            this.volley++;
            for (int i = 0; i <= last; i++) {
                // Only enemies between x 20 and width - 10 fire. The volley count rotates which
                // third of the enemies shoots, and the ship fires big shots.
                if (this.xPos[i] > 20 && this.xPos[i] < GameCanvas.width - 10 && (i == last || (i + this.volley) % 3 == 0)) {
                    // Shots leave from the left edge at mid-height.
                    shoot(this.xPos[i], this.yPos[i] + enemyHeights[this.typeIds[i]] / 2, i == last ? 1 : 0);
                }
            }
            for (int k = 0; k < 4; k++) {
                if (this.partActive[k]) {
                    shoot(this.attachX[k], this.attachY[k] + 8, 1);
                }
            }
        }
    }

    private void shoot(int x, int y, int type) {
        // A shot takes the first free slot; with all 30 in use it is dropped.
        for (int i = 0; i < this.poolSize; i++) {
            if (this.ballX[i] == -50) {
                this.ballX[i] = x;
                this.ballY[i] = y;
                this.ballType[i] = type;
                return;
            }
        }
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < this.entityCount; i++) {
            if (this.xPos[i] > -50 && this.xPos[i] < GameCanvas.width) {
                int w = enemyWidths[this.typeIds[i]];
                int h = enemyHeights[this.typeIds[i]];
                // A hit enemy flashes white; type 1, which carries diamonds, is gold.
                g.setColor(this.hitTimer[i] > 0 ? 0xFFFFFF : this.typeIds[i] >= 12 ? 0x8080A0 : this.typeIds[i] == 1 ? 0xE0C030 : 0x40B060 + this.typeIds[i] * 0x080C00);
                if (this.typeIds[i] >= 12) {
                    g.fillRect(this.xPos[i], this.yPos[i], w, h);
                } else {
                    // Small enemies are triangles pointing left; command ships are rectangles.
                    g.fillTriangle(this.xPos[i], this.yPos[i] + h / 2, this.xPos[i] + w, this.yPos[i], this.xPos[i] + w, this.yPos[i] + h);
                }
            }
        }
        for (int k = 0; k < 4; k++) {
            if (this.partActive[k]) {
                g.setColor(this.partHitTimer[k] > 0 ? 0xFFFFFF : 0xC04040);
                g.fillRect(this.attachX[k], this.attachY[k], 16, 16);
            }
        }
        for (int i = 0; i < this.poolSize; i++) {
            if (this.ballX[i] > -50) {
                g.setColor(this.ballType[i] == 0 ? 0xFF8000 : 0xFF2020);
                // A shot's diameter, 6 or 8, matches its sprite size.
                g.fillArc(this.ballX[i], this.ballY[i], 6 + 2 * this.ballType[i], 6 + 2 * this.ballType[i], 0, 360);
            }
        }
    }

    // Takes every enemy, part and shot off the screen and stops the timers.
    public final void removeSprites() {
        // Unlike pause, this removes the timers; only enter starts them again.
        this.game.stopEvent(this, 1);
        this.game.stopEvent(this, 2);
        for (int i = 0; i < this.entityCount; i++) {
            this.xPos[i] = -50;
        }
        for (int i = 0; i < this.poolSize; i++) {
            this.ballX[i] = -50;
        }
        for (int k = 0; k < 4; k++) {
            this.partActive[k] = false;
        }
    }

    /**
     * enter rebuilds these sprites, so it must run before the next battle.
     */
    public final void releaseResources() {
        this.enemyActors = null;
        this.partActors = null;
        this.ballActors = null;
    }

    // Holds the timers while the game is paused.
    public final void pause() {
        this.game.holdEvent(this, 1, true);
        this.game.holdEvent(this, 2, true);
    }

    public final void resume() {
        this.game.holdEvent(this, 1, false);
        this.game.holdEvent(this, 2, false);
    }
}
