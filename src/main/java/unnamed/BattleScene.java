/*
 * Runs the battle screen: the player ship, its aiming line and reticle, a pool of player bullets,
 * hit effects, explosions, dropped items and the HUD, all checked against the enemies held in
 * game.enemies. Work comes in by three paths. render draws a frame and also moves the player,
 * update reads key bits for firing, charging and pausing, and handleEvent runs the numbered events
 * (22 to 38) that the GameEngine schedules through startEvent and stopEvent. Pools are parallel
 * arrays with sentinels: bulletDistance 0 and impactFrame -1 mark free slots, and an x of -50
 * marks a free explosion or item. enter must run first, since it builds the sprites and starts the
 * first events; release stops the events and drops the images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps all its state in public fields. The inherited active flag stays false until enter runs,
 * and render returns at once while it is false.
 */
public final class BattleScene extends BaseScreen {

    /** Weapon types; WPN_TRACKING is the bullet type of the standard weapon's charged shot */
    private static final int WPN_STANDARD = 0;
    /**
     * The fist fires single bullets through event 35. When charged, it also pushes the reticle out
     * along a longer aiming line, with a ring of eight extra hit points.
     */
    private static final int WPN_FIST = 1;
    /**
     * weaponType only ever holds 0 or 1. Index 2 is used only as a bullet type and as a slot in
     * weaponSprites and bulletSheets, and its damage comes from baseDamage[2] and
     * damagePerLevel[2].
     */
    private static final int WPN_TRACKING = 2;

    /** Highest charge count of the fist weapon */
    private static final int CHARGE_MAX = 12;

    /** Size of the bullet and impact pools */
    public int maxBullets = 300;

    /** Reference to the main game controller */
    public GameEngine game;

    /** Current weapon type (0-1) */
    public int weaponType = WPN_STANDARD;
    /** Weapon power level */
    public int powerLevel = 0;

    /** Sprites */
    public Sprite player = null;
    /**
     * Drawn at the end of the aiming line. It is also the fist's hit sprite in events 25 and 29.
     * Ring checks move it to each ring point in turn, so after such a check it sits at the last
     * point tested until the next render places it again.
     */
    public Sprite reticle = null;
    /**
     * One shared sprite per bullet type, indexed by bulletType. It is moved to a bullet's position
     * before each draw or collision test, so it holds no per-bullet state. The slots for the
     * weapon not in use stay null until reloadWeapon creates them.
     */
    public Sprite[] weaponSprites;
    public Sprite impactSprite;
    public Sprite powerupSprite;
    public Sprite diamond;

    /** Sprite sheets */
    public SpriteSheet playerSheet = null;
    public SpriteSheet weaponSheet;
    /**
     * Indexed by bullet type. enter and reloadWeapon fill only the slots that the current weapon
     * needs.
     */
    public SpriteSheet[] bulletSheets = new SpriteSheet[3];
    public SpriteSheet impactSheet;
    public SpriteSheet explosionSheet;
    public SpriteSheet powerupSheet;
    public SpriteSheet diamondSheet;

    /** Images for displaying lives and health */
    public Image lifeImage;
    public Image hpImage;

    /** Sprite images for displaying score */
    public SpriteSheet digitSheet;
    public Image scoreImage;

    /** X end offsets of the aiming line: 16 angles for each aiming line */
    public int[] aimOffsetX;
    /** Y end offsets of the aiming line: 16 angles for each aiming line */
    public int[] aimOffsetY;
    /** Length of each aiming line in pixels */
    public int[] aimLineLength;
    /** X offsets of the 8 ring points around the fist for each aiming line */
    public int[] ringOffsetX;
    /** Y offsets of the 8 ring points around the fist for each aiming line */
    public int[] ringOffsetY;

    /** Current aiming state: index of the current aiming line (-1 = not aiming)*/
    public int aimIndex;
    /** Is the player currently charging the weapon?*/
    public boolean charging;
    /** Current firing mode: true = rapid fire, false = charged shot*/
    public boolean fireMode;
    /** Current charge count: number of aiming intervals captured*/
    public int chargeCount;
    /** Direction of aiming animation: 1 = incrementing through lines, -1 = decrementing through lines */
    public int chargeDir;
    /** Base X-coordinate of the reticle ring in pixels */
    public int ringBaseX;
    /** Base Y-coordinate of the reticle ring in pixels*/
    public int ringBaseY;
    /** Is the charging currently paused?*/
    public boolean paused;

    /** Muzzle offset X for all weapon types*/
    public int[] muzzleDx;
    /** Muzzle offset Y for all weapon types*/
    public int[] muzzleDy;

    /** Index of the current aiming angle (0-15) */
    public int angleIndex;
    /** Player HP */
    public int hp;
    /** Current number of lives the player has left. When this hits 0, the game is over. */
    public int lives;
    /** Invulnerability frames after taking damage or when respawning. */
    public int invulnerableTimer;
    /** Current score for the player. */
    public int score;
    /** Current player state: 0 = normal, 1 = respawning, 2 = entering */
    public int state;

    /** Impact effects */
    public int[] impactX;
    /**
     * Parallel arrays sized maxBullets. impactFrame is -1 for a free slot, and 0 to 4 while an
     * effect plays.
     */
    public int[] impactY;
    public int[] impactFrame;

    /** Player bullets */
    public int[] bulletX;
    /**
     * bulletFrame is the sprite frame: powerLevel for the standard weapon and powerLevel + 3 for
     * the fist, as set in spawnBullet.
     */
    public int[] bulletY;
    public int[] bulletType;
    public int[] bulletFrame;
    /** Base damage per bullet type */
    public int[] baseDamage;
    /** Extra damage per power level per bullet type */
    public int[] damagePerLevel;
    /** Enemy tracked by a tracking bullet (-1 = none, 100 = waiting for a target) */
    public int[] bulletTarget;
    /**
     * For straight bullets, event 23 recomputes the position each run as origin + distance * cos
     * or sin (scale 100) of bulletAngle. Tracking bullets ignore the origin and angle and are
     * steered instead.
     */
    public int[] bulletOriginX;
    public int[] bulletOriginY;
    public int[] bulletAngle;
    /** Distance travelled by a bullet (0 = inactive) */
    public int[] bulletDistance;

    /** Explosions */
    public int[] explosionX;
    /**
     * explosionX -50 marks a free slot. explosionFrame counts 0 to 7, is advanced by event 30, and
     * the slot is freed at 8.
     */
    public int[] explosionY;
    public int[] explosionFrame;

    /** Power-up items */
    public int[] powerupX;
    /**
     * powerupKind is set when the item drops. render copies it into powerupFrame, and the pickup
     * in event 29 reads powerupFrame as the new power level (0 to 2).
     */
    public int[] powerupY;
    public int[] powerupKind;
    public int[] powerupFrame;

    /** Diamond items */
    public int[] diamondX;
    /**
     * diamondKind is 0 or 1 (an enemy state modulo 2). render copies it into diamondFrame, and
     * that frame decides the weapon switch on pickup.
     */
    public int[] diamondY;
    public int[] diamondKind;
    public int[] diamondFrame;

    /** Current score display: units position*/
    public int scoreUnits;
    /** Current score display: tens position */
    public int scoreTens;
    /** Current score display: hundreds position*/
    public int scoreHundreds;
    /** Current score display: thousands position*/
    public int scoreThousands;
    /** Current score display: ten-thousands position */
    public int scoreTenThousands;
    /** Remainder of score after dividing by digit positions */
    public int scoreRemainder;
    /** Charge gauge fill (0-59) */
    public int chargeGauge;

    /**
     * BattleScene - combat mechanics (shooting, enemies, HP), weapon power-ups.
     *
     * @param game the game object
     */
    public BattleScene(GameEngine game) {
        // 14 rows of 16 entries. The row is the aiming line (aimIndex + 1) and the column is
        // angleIndex. The line end is originX - aimLineLength[row] + aimOffsetX[row * 16 + angle].
        // Row 0, angle 0: -34 + 68 puts the end 34 px right of the origin. Angle 8 gives -34 + 0,
        // which is 34 px left.
        aimOffsetX = new int[]{
            68, 65, 58, 49, 34, 18, 10, 3, 0, 4, 10, 19, 34, 49, 58, 65,
            74, 72, 63, 51, 37, 22, 11, 3, 0, 4, 11, 23, 37, 52, 63, 71,
            82, 79, 70, 58, 41, 25, 12, 2, 0, 2, 11, 24, 41, 58, 71, 79,
            92, 89, 79, 65, 46, 28, 13, 3, 0, 2, 13, 27, 45, 65, 79, 89,
            100, 97, 86, 71, 50, 30, 15, 3, 0, 3, 14, 30, 50, 71, 86, 97,
            106, 102, 90, 75, 53, 32, 16, 3, 0, 3, 15, 32, 53, 74, 91, 102,
            128, 124, 110, 90, 66, 41, 20, 4, 0, 4, 19, 40, 66, 90, 111, 124,
            140, 136, 120, 96, 70, 42, 20, 5, 0, 4, 20, 44, 70, 98, 120, 135,
            148, 143, 126, 101, 74, 45, 22, 6, 0, 5, 22, 47, 74, 104, 125, 142,
            158, 154, 135, 110, 80, 50, 23, 5, 0, 5, 23, 49, 80, 110, 135, 153,
            158, 154, 135, 110, 80, 50, 23, 5, 0, 5, 23, 49, 80, 110, 135, 153,
            168, 163, 144, 118, 85, 53, 25, 5, 0, 5, 25, 52, 85, 117, 144, 162,
            168, 163, 144, 118, 85, 53, 25, 5, 0, 5, 25, 52, 85, 117, 144, 162,
            168, 163, 144, 118, 85, 53, 25, 5, 0, 5, 25, 52, 85, 117, 144, 162
        };
        // Same layout as aimOffsetX. Row 0, angle 4 gives -34 + 0, so the line end is 34 px above
        // the origin. Angle 12 gives -34 + 68, which is 34 px below.
        aimOffsetY = new int[]{
            34, 19, 10, 3, 0, 3, 10, 19, 34, 49, 58, 65, 68, 65, 58, 49,
            37, 23, 11, 3, 0, 3, 11, 23, 37, 52, 63, 71, 74, 71, 63, 52,
            41, 26, 12, 3, 0, 3, 11, 26, 41, 55, 70, 79, 82, 79, 70, 57,
            46, 29, 13, 4, 0, 3, 13, 29, 46, 62, 79, 88, 92, 88, 78, 64,
            50, 31, 14, 4, 0, 3, 14, 31, 50, 67, 85, 96, 100, 97, 86, 69,
            53, 33, 15, 4, 0, 4, 16, 33, 53, 71, 90, 101, 106, 102, 90, 73,
            64, 41, 19, 5, 0, 4, 18, 39, 64, 87, 109, 124, 128, 123, 108, 87,
            70, 44, 20, 5, 0, 5, 20, 43, 70, 95, 120, 136, 140, 135, 120, 98,
            74, 47, 22, 5, 0, 5, 21, 45, 74, 100, 126, 143, 148, 142, 127, 103,
            80, 51, 23, 6, 0, 5, 23, 50, 80, 108, 135, 152, 158, 152, 135, 108,
            80, 51, 23, 6, 0, 5, 23, 50, 80, 108, 135, 152, 158, 152, 135, 108,
            85, 55, 25, 6, 0, 5, 24, 54, 85, 115, 143, 162, 168, 161, 144, 115,
            85, 55, 25, 6, 0, 5, 24, 54, 85, 115, 143, 162, 168, 161, 144, 115,
            85, 55, 25, 6, 0, 5, 24, 54, 85, 115, 143, 162, 168, 161, 144, 115
        };
        // The radius of each row of the offset tables, for rows 0 to 13. The fist uses row
        // aimIndex + 1, so aimIndex -1 uses the 34 px row 0 and a full charge of 12 uses row 13 at
        // 85 px.
        aimLineLength = new int[]{34, 37, 41, 46, 50, 53, 64, 70, 74, 80, 80, 85, 85, 85};
        // 13 rows of 8 ring points, indexed by aimIndex * 8 + point for aimIndex 0 to 12. Each
        // point is added to ringBase, which is the reticle minus the row's first ringOffsetY
        // entry. For row 0, the base is the reticle minus 2 on both axes, so point 0 at (4, 2)
        // lands at the reticle plus (2, 0).
        ringOffsetX = new int[]{
            4, 3, 2, 1, 0, 1, 2, 3,
            6, 5, 3, 1, 0, 1, 3, 5,
            8, 7, 4, 1, 0, 1, 4, 7,
            12, 11, 6, 1, 0, 1, 6, 11,
            14, 12, 7, 2, 0, 2, 7, 12,
            18, 16, 9, 2, 0, 2, 9, 16,
            24, 21, 12, 3, 0, 3, 12, 21,
            30, 26, 15, 4, 0, 4, 15, 26,
            34, 30, 17, 4, 0, 4, 17, 30,
            36, 31, 18, 5, 0, 5, 18, 31,
            38, 33, 19, 5, 0, 5, 19, 33,
            38, 33, 19, 5, 0, 5, 19, 33,
            38, 33, 19, 5, 0, 5, 19, 33
        };
        // Y offsets in the same layout as ringOffsetX. The first entry of each row also sets both
        // base offsets in render and in events 25 and 29.
        ringOffsetY = new int[]{
            2, 1, 0, 1, 2, 3, 4, 3,
            3, 1, 0, 1, 3, 5, 6, 5,
            4, 1, 0, 1, 4, 7, 8, 7,
            6, 1, 0, 1, 6, 11, 12, 11,
            7, 2, 0, 2, 7, 12, 14, 12,
            9, 2, 0, 2, 9, 16, 18, 16,
            12, 3, 0, 3, 12, 21, 24, 21,
            15, 4, 0, 4, 15, 26, 30, 26,
            17, 6, 0, 6, 17, 28, 34, 28,
            18, 5, 0, 5, 18, 31, 36, 31,
            19, 5, 0, 5, 19, 33, 38, 33,
            19, 5, 0, 5, 19, 33, 38, 33,
            19, 5, 0, 5, 19, 33, 38, 33
        };
        // The same resting values that enter sets, except fireMode, which enter turns on.
        aimIndex = -1;
        charging = false;
        fireMode = false;
        chargeCount = 0;
        chargeDir = 1;
        ringBaseX = 0;
        ringBaseY = 0;
        paused = false;
        // Subtracted from the aiming line's end to place the reticle sprite, indexed by
        // weaponType: (9, 8) for the standard weapon and (10, 10) for the fist.
        muzzleDx = new int[]{9, 10};
        muzzleDy = new int[]{8, 10};
        angleIndex = 0;
        score = 0;
        // State 1 blocks movement, firing keys and damage to the player until the fly-in of event
        // 31 runs.
        state = 1;
        // The pools are sized once, from maxBullets' value at this point. Every loop below bounds
        // itself by maxBullets, so the field must not grow after construction.
        impactX = new int[maxBullets];
        impactY = new int[maxBullets];
        impactFrame = new int[maxBullets];
        bulletX = new int[maxBullets];
        bulletY = new int[maxBullets];
        bulletType = new int[maxBullets];
        bulletFrame = new int[maxBullets];
        // Damage per hit is baseDamage[type] + damagePerLevel[type] * (powerLevel + 1). A standard
        // bullet at level 0 deals 10 + 5 = 15. A tracking bullet at level 2 deals 300 + 100 * 3 =
        // 600.
        baseDamage = new int[]{10, 50, 300};
        damagePerLevel = new int[]{5, 10, 100};
        bulletTarget = new int[maxBullets];
        bulletOriginX = new int[maxBullets];
        bulletOriginY = new int[maxBullets];
        bulletAngle = new int[maxBullets];
        bulletDistance = new int[maxBullets];
        // Explosion and item pools are fixed at 20 slots. A spawn loop that finds no slot with x
        // of -50 adds nothing.
        explosionX = new int[20];
        explosionY = new int[20];
        explosionFrame = new int[20];
        powerupX = new int[20];
        powerupY = new int[20];
        powerupKind = new int[20];
        powerupFrame = new int[20];
        diamondX = new int[20];
        diamondY = new int[20];
        diamondKind = new int[20];
        diamondFrame = new int[20];
        this.game = game;
        // render returns at once, and the scene stays idle until enter sets this.
        active = false;
    }

    /**
     * Load and initialize all the resources used by the battle scene. This includes character sprites, bullet sprites, explosion effects, and UI elements.
     */
    public final void enter() {
        // Each entry resets the weapon to standard and the power level to 0, so the image loading
        // below takes the standard branch.
        active = true;
        weaponType = WPN_STANDARD;
        powerLevel = 0;
        chargeGauge = 0;
        try {
            // Images load only while playerSheet is null: on the first entry, or after release or
            // releaseReferences has cleared it.
            if (playerSheet == null) {
                if (weaponType == WPN_STANDARD) {
                    Image image = Image.createImage("/res/images/player.png");
                    playerSheet = new SpriteSheet(image, 3, 2);

                    Image image1 = Image.createImage("/res/images/wuqi0.png");
                    weaponSheet = new SpriteSheet(image1, 3, 2);

                    Image image2 = Image.createImage("/res/images/zidan.png");
                    this.bulletSheets[WPN_STANDARD] = new SpriteSheet(image2, 6, 1);

                    Image image3 = Image.createImage("/res/images/zidan2.png");
                    this.bulletSheets[WPN_TRACKING] = new SpriteSheet(image3, 4, 1);
                } else if (weaponType == WPN_FIST) {
                    Image image = Image.createImage("/res/images/player.png");
                    playerSheet = new SpriteSheet(image, 3, 2);

                    Image image1 = Image.createImage("/res/images/wuqi1.png");
                    weaponSheet = new SpriteSheet(image1, 2, 1);

                    Image image2 = Image.createImage("/res/images/zidan.png");
                    this.bulletSheets[WPN_FIST] = new SpriteSheet(image2, 6, 1);
                }
                // General contents
                Image image = Image.createImage("/res/images/zdxg.png");
                impactSheet = new SpriteSheet(image, 5, 1);

                Image image1 = Image.createImage("/res/images/explode.png");
                explosionSheet = new SpriteSheet(image1, 8, 1);

                Image image2 = Image.createImage("/res/images/arm_type.png");
                powerupSheet = new SpriteSheet(image2, 3, 1);

                Image image3 = Image.createImage("/res/images/diamond.png");
                diamondSheet = new SpriteSheet(image3, 2, 1);

                lifeImage = Image.createImage("/res/images/life.png");
                hpImage = Image.createImage("/res/images/blood.png");

                Image image4 = Image.createImage("/res/images/numbers.png");
                digitSheet = new SpriteSheet(image4, 10, 1);
                scoreImage = Image.createImage("/res/images/score.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize sprites
        if (player == null) {
            player = new Sprite(playerSheet);
            reticle = new Sprite(weaponSheet);

            weaponSprites = new Sprite[3];
            if (weaponType == WPN_STANDARD) {
                weaponSprites[WPN_STANDARD] = new Sprite(this.bulletSheets[WPN_STANDARD]);
                weaponSprites[WPN_TRACKING] = new Sprite(this.bulletSheets[WPN_TRACKING]);
            } else if (weaponType == WPN_FIST) {
                weaponSprites[WPN_FIST] = new Sprite(this.bulletSheets[WPN_FIST]);
            }

            impactSprite = new Sprite(impactSheet);
        }

        // The player starts off-screen at x -55. Event 31 adds 2 per run until x passes 5, which
        // is after 31 runs, at x 7.
        player.posX = -55;
        player.posY = 108;
        aimIndex = -1;
        charging = false;
        fireMode = true;
        chargeCount = 0;
        angleIndex = 0;
        hp = 500;
        lives = 3;
        reticle.frameIndex = 0;
        // Counts down in event 30 and only drives the blink in render. Event 33 zeroes it when the
        // entry ends.
        invulnerableTimer = 200;
        score = 0;
        state = 1;
        paused = false;

        // Initialize bullets
        for (int i = 0; i < maxBullets; i++) {
            bulletDistance[i] = 0;
            bulletX[i] = 0;
            bulletTarget[i] = -1;
            impactFrame[i] = -1;
        }

        // Mark explosions and items as inactive
        for (int i = 0; i < 20; i++) {
            // Setting x to -50 frees an explosion, power-up or diamond slot.
            explosionX[i] = -50;
            powerupX[i] = -50;
            diamondX[i] = -50;
            powerupSprite = new Sprite(powerupSheet);
            diamond = new Sprite(diamondSheet);
        }

        // Starts the events this scene relies on. Event 23 moves bullets, 25 resolves fist hits,
        // 29 handles collisions and pickups, 30 ticks the timers, and 31 flies the player in.
        game.startEvent(this, 23, 50);
        game.startEvent(this, 25, 200);
        game.startEvent(this, 29, 50);
        game.startEvent(this, 30, 50);
        game.startEvent(this, 31, 50);
    }

    /**
     * Release all resources used by the battle scene. This includes sprites and sprite images to free up graphics memory, and event resources to free up event memory.
     */
    public final void release() {
        // Clearing active stops render first. clearEvents then stops events 22 to 38, so no
        // handler runs on the references dropped below.
        active = false;
        clearEvents();
        game.enemies.removeSprites();
        game.background.removeSprites();
        game.enemies.releaseResources();
        game.background.releaseResources();
        player = null;
        reticle = null;
        // weaponSprites is created in enter, so release requires enter to have run at least once.
        weaponSprites[WPN_STANDARD] = null;
        weaponSprites[WPN_FIST] = null;
        weaponSprites[WPN_TRACKING] = null;
        impactSprite = null;
        powerupSprite = null;
        diamond = null;
        // Clearing playerSheet and player makes the next enter reload every image and rebuild
        // every sprite.
        playerSheet = null;
        weaponSheet = null;
        impactSheet = null;
        for (int i = 0; i < 3; i++) {
            this.bulletSheets[i] = null;
        }
        explosionSheet = null;
        powerupSheet = null;
        diamondSheet = null;
        lifeImage = null;
        hpImage = null;
        digitSheet = null;
        scoreImage = null;
    }

    /**
     * Clear all sprite references to free up memory
     */
    public final void releaseReferences() {
        // Drops the same sprite and image references as release. It leaves active, the scheduled
        // events and the enemy and background data untouched, so render must not run again until
        // enter rebuilds them.
        player = null;
        reticle = null;
        weaponSprites[WPN_STANDARD] = null;
        weaponSprites[WPN_FIST] = null;
        weaponSprites[WPN_TRACKING] = null;
        impactSprite = null;
        powerupSprite = null;
        diamond = null;
        playerSheet = null;
        weaponSheet = null;
        impactSheet = null;
        for (int i = 0; i < 3; i++) {
            bulletSheets[i] = null;
        }
        explosionSheet = null;
        powerupSheet = null;
        diamondSheet = null;
        lifeImage = null;
        hpImage = null;
        digitSheet = null;
        scoreImage = null;
    }

    /** Hold all events of this scene (used when the game is paused). */
    private void holdEvents() {
        // Event numbers 22 to 38 cover every case in handleEvent. The flag true holds an event,
        // and resumeEvents passes false to lift the hold.
        for (int i = 22; i <= 38; i++) {
            game.holdEvent(this, i, true);
        }
    }

    /** Release the hold on all events of this scene. */
    public final void resumeEvents() {
        for (int i = 22; i <= 38; i++) {
            game.holdEvent(this, i, false);
        }
    }

    /** Stop all events of this scene. */
    public final void clearEvents() {
        for (int i = 22; i <= 38; i++) {
            game.stopEvent(this, i);
        }
    }

    /**
     * Render the battle scene: player, bullets, effects, and UI.
     *
     * @param gx the graphics context to draw to
     * @param tick the current game tick
     */
    public final void render(Graphics gx, int tick) {
        // Drawing runs only between enter and release.
        if (!active) {
            return;
        }
        // Animate the player unless the game is paused
        if (game.mode != 2) {
            player.nextFrame();
        }
        // Normal frames stay in 0 to 2. Frames 3 to 5 are used only for the blink below.
        player.frameIndex = player.frameIndex % 3;

        // Movement is handled here, so it runs once per rendered frame at 10 px a step, and only
        // when not paused, alive and past the fly-in. Each bound is tested before the step, so
        // posX can go past 1 by up to 9: from 7, one left step gives -3.
        if (game.mode != 2 && hp > 0 && state != 1) {
            // Move left
            if (((game.keyStates & 4) != 0 || (game.keyStates & 0x400000) != 0) && player.posX > 1) {
                player.posX = player.posX - 10;
            }
            // Move up
            if (((game.keyStates & 2) != 0 || (game.keyStates & 0x100000) != 0) && player.posY > 28) {
                player.posY = player.posY - 10;
            }
            // Move right
            if (((game.keyStates & 0x20) != 0 || (game.keyStates & 0x1000000) != 0) && player.posX < GameCanvas.width - 28) {
                player.posX = player.posX + 10;
            }
            // Move down
            if (((game.keyStates & 0x40) != 0 || (game.keyStates & 0x4000000) != 0) && player.posY < GameCanvas.height - 30) {
                player.posY = player.posY + 10;
            }
            // Rotate the aiming direction
            if ((game.keyStates & 0x80000) != 0) {
                angleIndex = (angleIndex + 1) % 16;
            }
            if ((game.keyStates & 0x200000) != 0) {
                // Adding 15 modulo 16 steps back one angle without going negative: 0 becomes 15.
                angleIndex = (angleIndex + 15) % 16;
            }
        }

        // Blink while invulnerable
        if (invulnerableTimer > 0 && invulnerableTimer % 2 == 0 && player.frameIndex < 3) {
            player.frameIndex = player.frameIndex + 3;
        }

        // Draw player
        player.draw(gx, tick);

        // Draw weapon, aiming line and bullets
        if (weaponType == WPN_STANDARD) {
            gx.setColor(12632256);
            gx.drawLine(player.posX + 18, player.posY + 12, (player.posX + 18) - aimLineLength[0] + aimOffsetX[angleIndex + 0], (player.posY + 12) - aimLineLength[0] + aimOffsetY[angleIndex + 0]);
            gx.setColor(2105376);
            gx.drawLine(player.posX + 18, player.posY + 12 + 1, (player.posX + 18) - aimLineLength[0] + aimOffsetX[angleIndex + 0], (player.posY + 12) - aimLineLength[0] + aimOffsetY[angleIndex + 0] + 1);

            reticle.setPosition((player.posX + 18) - aimLineLength[0] + aimOffsetX[angleIndex + 0] - muzzleDx[weaponType], (player.posY + 12) - aimLineLength[0] + aimOffsetY[angleIndex + 0] - muzzleDy[weaponType]);
            reticle.draw(gx, tick);
            if (game.mode != 2) {
                reticle.nextFrame();
            }
            // Keeps the reticle animation in frames 0 to 2.
            if (reticle.frameIndex > 2) {
                reticle.frameIndex = 0;
            }

            // Only bullets inside the play area are drawn. A bullet outside it stays live until
            // event 23 frees it at distance 300.
            for (int i = 0; i < maxBullets; i++) {
                // Only draw bullets inside the play area
                if (bulletDistance[i] > 0 && bulletX[i] > 0 && bulletX[i] < GameCanvas.width - 10 && bulletY[i] > 20 && bulletY[i] < GameCanvas.height - 10) {
                    // The standard sprite is placed even for tracking bullets. Tracking bullets
                    // get their own sprite placed just before their draw.
                    weaponSprites[WPN_STANDARD].setPosition(bulletX[i], bulletY[i]);
                    if (game.mode != 2) {
                        if (bulletType[i] == WPN_TRACKING) {
                            // The tracking sprite is shared, so its frame advances once for each
                            // tracking bullet drawn in a frame.
                            weaponSprites[WPN_TRACKING].nextFrame();
                        } else if (bulletType[i] == WPN_STANDARD) {
                            // Set the sprite frame based on the bullet's stored frame index
                            weaponSprites[WPN_STANDARD].frameIndex = bulletFrame[i];
                        }
                    }
                    if (bulletType[i] == WPN_TRACKING) {
                        weaponSprites[WPN_TRACKING].setPosition(bulletX[i], bulletY[i]);
                        weaponSprites[WPN_TRACKING].draw(gx, tick);
                    } else if (bulletType[i] == WPN_STANDARD) {
                        weaponSprites[WPN_STANDARD].draw(gx, tick);
                    }
                }
            }
        } else if (weaponType == WPN_FIST) {
            gx.setColor(12632256);
            // The fist's line uses row aimIndex + 1. With aimIndex 2 at angle 0, row 3 has length
            // 46 and offset 92, so the end is 46 px right of the origin.
            gx.drawLine(player.posX + 18, player.posY + 12, (player.posX + 18) - aimLineLength[aimIndex + 1] + aimOffsetX[angleIndex + (aimIndex + 1) * 16],
                (player.posY + 12) - aimLineLength[aimIndex + 1] + aimOffsetY[angleIndex + (aimIndex + 1) * 16]);
            gx.setColor(2105376);
            gx.drawLine(player.posX + 18, player.posY + 12 + 1, (player.posX + 18) - aimLineLength[aimIndex + 1] + aimOffsetX[angleIndex + (aimIndex + 1) * 16],
                (player.posY + 12) - aimLineLength[aimIndex + 1] + aimOffsetY[angleIndex + (aimIndex + 1) * 16] + 1);
            reticle.setPosition((player.posX + 18) - aimLineLength[aimIndex + 1] + aimOffsetX[angleIndex + (aimIndex + 1) * 16] - muzzleDx[weaponType],
                (player.posY + 12) - aimLineLength[aimIndex + 1] + aimOffsetY[angleIndex + (aimIndex + 1) * 16] - muzzleDy[weaponType]);
            reticle.draw(gx, tick);

            // The ring appears only while the fist is extended (aimIndex 0 or more).
            if (aimIndex >= 0) {
                // Draw the ring of fists around the reticle
                ringBaseX = reticle.posX - ringOffsetY[aimIndex * 8];
                ringBaseY = reticle.posY - ringOffsetY[aimIndex * 8];
                for (int i = 0; i < 8; i++) {
                    // The reticle sprite is reused to draw each of the 8 points, and it is left at
                    // the last point.
                    reticle.setPosition(ringBaseX + ringOffsetX[aimIndex * 8 + i],
                        ringBaseY + ringOffsetY[aimIndex * 8 + i]);
                    reticle.draw(gx, tick);
                }
            }

            for (int i = 0; i < maxBullets; i++) {
                if (bulletDistance[i] > 0 && bulletX[i] > 0 && bulletX[i] < GameCanvas.width - 10 && bulletY[i] > 20 && bulletY[i] < GameCanvas.height - 10) {
                    weaponSprites[WPN_FIST].setPosition(bulletX[i], bulletY[i]);
                    if (game.mode != 2) {
                        // Fist bullets show frame powerLevel + 3, as stored by spawnBullet.
                        weaponSprites[WPN_FIST].frameIndex = bulletFrame[i];
                    }
                    weaponSprites[WPN_FIST].draw(gx, tick);
                }
            }
        }

        // Draw impact effects
        for (int i = 0; i < maxBullets; i++) {
            // Impacts advance here, once per render. The increment comes before the draw, so a new
            // effect shows frames 1 to 4 and its slot is freed on the fifth render.
            if (impactFrame[i] != -1) {
                impactFrame[i]++;
                if (impactFrame[i] < 5) {
                    impactSprite.setPosition(impactX[i], impactY[i]);
                    impactSprite.frameIndex = impactFrame[i];
                    impactSprite.draw(gx, tick);
                } else {
                    impactFrame[i] = -1;
                }
            }
        }

        // Draw explosions and items
        for (int i = 0; i < 20; i++) {
            if (explosionX[i] != -50) {
                // Only the draw happens here. The frame is advanced by event 30.
                explosionSheet.drawFrame(gx, explosionFrame[i], explosionX[i], explosionY[i]);
            }

            // Draw power-ups
            if (powerupX[i] != -50) {
                powerupSprite.setPosition(powerupX[i], powerupY[i]);
                // The pickup in event 29 reads powerupFrame, which this copy refreshes from
                // powerupKind on every draw.
                powerupFrame[i] = powerupKind[i];
                powerupSprite.frameIndex = powerupFrame[i];
                powerupSprite.draw(gx, tick);
                if (game.mode != 2) {
                    powerupSprite.nextFrame();
                }
            }

            // Draw diamonds
            if (diamondX[i] != -50) {
                diamond.setPosition(diamondX[i], diamondY[i]);
                // Refreshes diamondFrame for the weapon switch in event 29.
                diamondFrame[i] = diamondKind[i];
                diamond.frameIndex = diamondFrame[i];
                diamond.draw(gx, tick);
            }
        }

        // Draw HUD
        game.hud.drawFrame(gx, 2, 0, 0);

        // Draw lives
        if (lives > 1) {
            gx.drawImage(lifeImage, 35, 6, 0);
        }
        if (lives > 2) {
            gx.drawImage(lifeImage, 45, 6, 0);
        }

        // Draw the score label and the score digits
        gx.drawImage(scoreImage, 63, 6, 0);
        // Splits the score into five digits drawn 7 px apart. For 12345 the digits are 1, 2, 3, 4
        // and 5. A score of 100000 or more makes scoreTenThousands 10 or more.
        scoreTenThousands = score / 10000;
        scoreRemainder = score % 10000;
        digitSheet.drawFrame(gx, scoreTenThousands, 82, 6);
        scoreThousands = scoreRemainder / 1000;
        scoreRemainder %= 1000;
        digitSheet.drawFrame(gx, scoreThousands, 89, 6);
        scoreHundreds = scoreRemainder / 100;
        scoreRemainder %= 100;
        digitSheet.drawFrame(gx, scoreHundreds, 96, 6);
        scoreTens = scoreRemainder / 10;
        scoreRemainder %= 10;
        digitSheet.drawFrame(gx, scoreTens, 103, 6);
        scoreUnits = scoreRemainder;
        digitSheet.drawFrame(gx, scoreUnits, 110, 6);

        // Draw health
        if (hp > 0) {
            gx.drawImage(hpImage, 124, 6, 0);
        }
        if (hp > 100) {
            gx.drawImage(hpImage, 128, 6, 0);
        }
        if (hp > 200) {
            gx.drawImage(hpImage, 132, 6, 0);
        }
        if (hp > 300) {
            gx.drawImage(hpImage, 136, 6, 0);
        }
        if (hp > 400) {
            gx.drawImage(hpImage, 140, 6, 0);
        }

        // Draw charge gauge frame
        gx.setColor(16776960);
        gx.drawRect(4, GameCanvas.height - 12, 60, 8);

        // While charging and not paused, the gauge grows by 1 per unfrozen render up to 59, so it
        // fills after 59 renders. The reticle animates faster during the charge.
        if (charging) {
            gx.setColor(16711680);
            if (!paused) {
                // Increase chargeGauge
                if (game.mode != 2) {
                    chargeGauge = chargeGauge >= 59 ? 59 : chargeGauge + 1;
                    reticle.nextFrame();
                }
                if (weaponType == WPN_STANDARD) {
                    if (chargeGauge < 59) {
                        // One status string per weapon is shown while the gauge is still filling.
                        gx.drawString("\u8ffd\u8e2a\u5f39\u51c6\u5907", 65, GameCanvas.height - 16, 0);
                    }
                } else if (weaponType == WPN_FIST) {
                    if (chargeGauge < 59) {
                        gx.drawString("\u94c1\u62f3\u84c4\u529b", 65, GameCanvas.height - 16, 0);
                    }
                }
            }
            gx.fillRect(5, GameCanvas.height - 11, chargeGauge, 7);

            // At 59, a second fill in another colour covers the gauge and a different status
            // string replaces the filling one.
            if (chargeGauge >= 59) {
                gx.setColor(16711935);
                gx.fillRect(5, GameCanvas.height - 11, chargeGauge, 7);
                if (weaponType == WPN_STANDARD) {
                    gx.drawString("\u9884\u5907\u53d1\u5c04", 65, GameCanvas.height - 16, 0);
                    return;
                }
                if (weaponType == WPN_FIST) {
                    gx.drawString("\u6700\u5f3a\u4e00\u51fb", 65, GameCanvas.height - 16, 0);
                }
                return;
            }
        }
    }

    /**
     * Handle input: firing the charged shot, charging, aiming and pausing.
     */
    public final void update() {
        // Release the charged shot
        if (((game.keyStates & 0x100) != 0 || (game.keyStates & 0x800000) != 0) && state != 1 && aimIndex == -1) {
            if (chargeGauge >= 59) {
                game.startEvent(this, 38, 90);
            }
            if (chargeGauge < 59 && chargeGauge > 0 && weaponType == WPN_FIST) {
                game.startEvent(this, 38, 90);
            }
        }
        // Start charging, or toggle between charging and rapid fire
        if ((game.keyStates & 0x40000) != 0 && state != 1 && aimIndex == -1) {
            if (charging) {
                if (!paused) {
                    paused = true;
                    fireMode = true;
                    reticle.frameIndex = 0;
                } else {
                    paused = false;
                    fireMode = false;
                }
            } else {
                charging = true;
                paused = false;
                fireMode = false;
                if (weaponType == WPN_FIST) {
                    // For the fist, event 34 counts chargeCount up while charging lasts. That
                    // count sets how far event 38 extends the fist.
                    game.startEvent(this, 34, 500);
                }
            }

            // fireMode true starts the rapid-fire event for the current weapon (24 or 35), and
            // false stops it.
            if (fireMode) {
                if (weaponType == WPN_STANDARD) {
                    game.startEvent(this, 24, 300);
                } else if (weaponType == WPN_FIST) {
                    game.startEvent(this, 35, 410);
                }
            } else if (weaponType == WPN_STANDARD) {
                game.stopEvent(this, 24);
            } else if (weaponType == WPN_FIST) {
                game.stopEvent(this, 35);
            }
        }

        // Rotate the aiming direction
        if (game.mode != 2 && hp > 0 && state != 1) {
            if ((game.keyStates & 0x80000) != 0) {
                angleIndex = (angleIndex + 1) % 16;
            }
            if ((game.keyStates & 0x200000) != 0) {
                angleIndex = (angleIndex + 15) % 16;
            }
        }

        // Pause the game
        if ((game.keyStates & 0x2000) != 0) {
            holdEvents();
            game.enemies.pause();
            game.background.pause();
            game.mode = 2;
            game.pauseMenu.open();
        }
    }

    /**
     * Handle battle events such as shooting, collisions, and game over.
     *
     * @param event the event code
     * @param time the event time
     */
    public final void handleEvent(int event, int time) {
        // Cases 22, 27 and 28 do nothing. A case that ends in break behaves like return, since
        // nothing follows the switch.
        switch (event) {
            case 22:
                return;
            case 23:
                // Move bullets
                for (int i = 0; i < maxBullets; i++) {
                    if (bulletDistance[i] > 0 && bulletDistance[i] < 300) {
                        if (bulletType[i] == WPN_FIST) {
                            bulletDistance[i] = bulletDistance[i] + 7;
                            // The position is rebuilt from the origin each run instead of
                            // stepping, so rounding does not build up along the path.
                            bulletX[i] = bulletOriginX[i] + bulletDistance[i] * MathUtil.cos(bulletAngle[i], 100) / 100;
                            bulletY[i] = bulletOriginY[i] + bulletDistance[i] * MathUtil.sin(bulletAngle[i], 100) / 100;
                        } else if (bulletType[i] == WPN_STANDARD) {
                            bulletDistance[i] = bulletDistance[i] + 7;
                            bulletX[i] = bulletOriginX[i] + bulletDistance[i] * MathUtil.cos(bulletAngle[i], 100) / 100;
                            bulletY[i] = bulletOriginY[i] + bulletDistance[i] * MathUtil.sin(bulletAngle[i], 100) / 100;
                        } else if (bulletType[i] == WPN_TRACKING) {
                            // For tracking bullets the distance only measures lifetime: 6 per run
                            // from 5 gives 50 moves before the slot is freed. Their position comes
                            // from the steering below.
                            bulletDistance[i] = bulletDistance[i] + 6;
                            // bulletTarget 100 means launched but unassigned. The bullet follows
                            // the reticle and claims the first on-screen enemy whose claimed is
                            // 0; claimed 1 marks an enemy that another bullet has taken.
                            if (bulletTarget[i] == 100) {
                                // Tracking bullet without a target waits at the reticle and looks for one
                                bulletX[i] = reticle.posX - 14;
                                bulletY[i] = reticle.posY - 16;
                                for (int j = 0; j < game.enemies.entityCount; j++) {
                                    if (game.enemies.claimed[j] == 0 && game.enemies.xPos[j] > 50 && game.enemies.xPos[j] < GameCanvas.width && game.enemies.yPos[j] > -30
                                            && game.enemies.yPos[j] < GameCanvas.height - 16) {
                                        bulletTarget[i] = j;
                                        game.enemies.claimed[j] = 1;
                                        break;
                                    }
                                }
                                continue;
                            }
                            // Steer towards the target
                            if (bulletTarget[i] != -1 && game.enemies.yPos[bulletTarget[i]] + StageScene.enemyHeights[game.enemies.typeIds[bulletTarget[i]]] / 2 < bulletY[i] + 24) {
                                bulletY[i] = bulletY[i] - 3;
                            }
                            if (bulletTarget[i] != -1 && game.enemies.yPos[bulletTarget[i]] > bulletY[i] + 24) {
                                bulletY[i] = bulletY[i] + 3;
                            }
                            if (bulletTarget[i] != -1 && game.enemies.xPos[bulletTarget[i]] + StageScene.enemyWidths[game.enemies.typeIds[bulletTarget[i]]] / 2 < bulletX[i] + 24) {
                                bulletX[i] = bulletX[i] - 3;
                            }
                            if (bulletTarget[i] != -1 && game.enemies.xPos[bulletTarget[i]] > bulletX[i] + 24) {
                                bulletX[i] = bulletX[i] + 3;
                            }
                        }
                    } else {
                        // Reached for free slots and for bullets at distance 300 or more. Setting
                        // x to 0 also hides the slot from drawing, which requires x above 0.
                        bulletDistance[i] = 0;
                        bulletX[i] = 0;
                    }
                }
                return;
            case 24:
                // Rapid fire of the standard weapon: five bullets in a fan
                if (weaponType == WPN_STANDARD) {
                    // Five bullets fan out at 0, ±10 and ±20 from 360 - angleIndex * 22.5, with
                    // integer division. Angle index 1 gives 338, and index 4 gives 270, so the fan
                    // is 250 to 290. Each bullet takes the next free slot at distance 5.
                    spawnBullet(WPN_STANDARD, -8, -7, 360 - angleIndex * 225 / 10, 5);
                    spawnBullet(WPN_STANDARD, -8, -7, 360 - angleIndex * 225 / 10 + 10, 5);
                    spawnBullet(WPN_STANDARD, -8, -7, 360 - angleIndex * 225 / 10 - 10, 5);
                    spawnBullet(WPN_STANDARD, -8, -7, 360 - angleIndex * 225 / 10 + 20, 5);
                    spawnBullet(WPN_STANDARD, -8, -7, 360 - angleIndex * 225 / 10 - 20, 5);
                    return;
                }
                break;
            case 25:
                // Fist hits on enemies
                for (int i = 0; i < game.enemies.entityCount; i++) {
                    if (game.enemies.xPos[i] > -50 && game.enemies.xPos[i] < GameCanvas.width - 20 && game.enemies.yPos[i] > -30 && game.enemies.yPos[i] < GameCanvas.height - 20) {
                        game.enemies.enemyActors[game.enemies.typeIds[i]].setPosition(game.enemies.xPos[i], game.enemies.yPos[i]);
                        if (game.enemies.enemyActors[game.enemies.typeIds[i]].collidesWith(reticle, false) && lives > 0 && weaponType == WPN_FIST) {
                            // A reticle hit deals 20. A survivor gets an impact at the reticle
                            // plus 10. A kill goes to destroyEnemy, and continue skips the ring
                            // check for that enemy.
                            game.enemies.health[i] = game.enemies.health[i] - 20;
                            if (game.enemies.health[i] > 0) {
                                // Create an impact effect
                                for (int j = 0; j < maxBullets; j++) {
                                    if (impactFrame[j] == -1) {
                                        impactX[j] = reticle.posX + 10;
                                        impactY[j] = reticle.posY + 10;
                                        impactFrame[j] = 0;
                                        break;
                                    }
                                }
                            } else {
                                destroyEnemy(i);
                                continue;
                            }
                        }
                        if (aimIndex >= 0) {
                            // Check the ring of fists around the reticle
                            ringBaseX = reticle.posX - ringOffsetY[aimIndex * 8];
                            ringBaseY = reticle.posY - ringOffsetY[aimIndex * 8];
                            // The first ring point that touches the enemy deals 40 and ends the
                            // ring loop, so each enemy takes at most one ring hit per run.
                            for (int j = 0; j < 8; j++) {
                                reticle.setPosition(ringBaseX + ringOffsetX[aimIndex * 8 + j], ringBaseY + ringOffsetY[aimIndex * 8 + j]);
                                if (game.enemies.enemyActors[game.enemies.typeIds[i]].collidesWith(reticle, false) && lives > 0 && weaponType == WPN_FIST) {
                                    game.enemies.health[i] = game.enemies.health[i] - 40;
                                    if (game.enemies.health[i] <= 0) {
                                        destroyEnemy(i);
                                        break;
                                    }
                                    // hitTimer is counted down by event 30.
                                    game.enemies.hitTimer[i] = 5;
                                    for (int k = 0; k < maxBullets; k++) {
                                        if (impactFrame[k] == -1) {
                                            impactX[k] = ringBaseX + ringOffsetX[aimIndex * 8 + j];
                                            impactY[k] = ringBaseY + ringOffsetY[aimIndex * 8 + j];
                                            impactFrame[k] = 0;
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                return;
            case 26:
                // Started by reloadWeapon for the fist. It unpauses the charge once, then stops
                // itself.
                paused = false;
                game.stopEvent(this, 26);
                return;
            case 27:
                return;
            case 28:
                return;
            case 29:
                // Enemies colliding with the player
                for (int i = 0; i < game.enemies.entityCount; i++) {
                    if (game.enemies.xPos[i] > -50 && game.enemies.xPos[i] < GameCanvas.width - 20 && game.enemies.yPos[i] > -30 && game.enemies.yPos[i] < GameCanvas.height - 20) {
                        game.enemies.enemyActors[game.enemies.typeIds[i]].setPosition(game.enemies.xPos[i], game.enemies.yPos[i]);
                        if (game.enemies.enemyActors[game.enemies.typeIds[i]].collidesWith(player, false) && lives > 0 && state == 0) {
                            int enemyHealth = game.enemies.health[i];
                            game.enemies.health[i] = game.enemies.health[i] - hp;
                            hp -= enemyHealth;
                            if (hp <= 0) {
                                loseLife();
                            } else {
                                invulnerableTimer = 5;
                            }
                            if (game.enemies.health[i] <= 0) {
                                destroyEnemy(i);
                            } else {
                                game.enemies.hitTimer[i] = 5;
                            }
                        }
                    }
                }
                // Boss parts 0-1 colliding with the player
                for (int i = 0; i < 2; i++) {
                    if (game.enemies.attachX[i] > 0 && game.enemies.attachX[i] < GameCanvas.width && game.enemies.partActive[i] && game.enemies.partActors[i].collidesWith(player, false) && lives > 0 && state == 0) {
                        int partHealth = game.enemies.partHealth[i];
                        game.enemies.partHealth[i] = game.enemies.partHealth[i] - hp;
                        game.enemies.health[findEnemyType(12)] = game.enemies.health[findEnemyType(12)] - hp;
                        hp -= partHealth;
                        if (hp <= 0) {
                            loseLife();
                        } else {
                            invulnerableTimer = 5;
                        }
                        if (game.enemies.partHealth[i] <= 0) {
                            // A part index is passed as a negative code: part 0 becomes -1 and
                            // part 3 becomes -4. onEnemyKilled turns it back with 0 - object - 1.
                            onEnemyKilled(-i - 1);
                            game.enemies.partActive[i] = false;
                        } else {
                            game.enemies.partHitTimer[i] = 5;
                        }
                    }
                }
                // Boss parts 2-3 colliding with the player
                for (int i = 2; i < 4; i++) {
                    if (game.enemies.attachX[i] > 0 && game.enemies.attachX[i] < GameCanvas.width && game.enemies.partActive[i] && game.enemies.partActors[i].collidesWith(player, false) && lives > 0 && state == 0) {
                        int partHealth = game.enemies.partHealth[i];
                        game.enemies.partHealth[i] = game.enemies.partHealth[i] - hp;
                        game.enemies.health[findEnemyType(13)] = game.enemies.health[findEnemyType(13)] - hp;
                        hp -= partHealth;
                        if (hp <= 0) {
                            loseLife();
                        } else {
                            invulnerableTimer = 5;
                        }
                        if (game.enemies.partHealth[i] <= 0) {
                            onEnemyKilled(-i - 1);
                            game.enemies.partActive[i] = false;
                        } else {
                            game.enemies.partHitTimer[i] = 5;
                        }
                    }
                }

                // Player bullets hitting enemies
                for (int i = 0; i < game.enemies.entityCount; i++) {
                    if (game.enemies.xPos[i] > -50 && game.enemies.xPos[i] < GameCanvas.width - 20 && game.enemies.yPos[i] > -30 && game.enemies.yPos[i] < GameCanvas.height - 20) {
                        game.enemies.enemyActors[game.enemies.typeIds[i]].setPosition(game.enemies.xPos[i], game.enemies.yPos[i]);
                        for (int j = 0; j < maxBullets; j++) {
                            if (bulletDistance[j] > 0 && bulletX[j] > 0 && bulletX[j] < GameCanvas.width - 20 && bulletY[j] > 20 && bulletY[j] < GameCanvas.height - 20) {
                                weaponSprites[bulletType[j]].setPosition(bulletX[j], bulletY[j]);
                                if (game.enemies.enemyActors[game.enemies.typeIds[i]].collidesWith(weaponSprites[bulletType[j]], false)) {
                                    game.enemies.health[i] = game.enemies.health[i] - (baseDamage[bulletType[j]] + damagePerLevel[bulletType[j]] * (powerLevel + 1));
                                    bulletDistance[j] = 0;
                                    // Free the target of a tracking bullet
                                    if (bulletType[j] == WPN_TRACKING && bulletTarget[j] != -1 && bulletTarget[j] != 100 && game.enemies.claimed[bulletTarget[j]] == 1) {
                                        game.enemies.claimed[bulletTarget[j]] = 0;
                                    }
                                    if (game.enemies.health[i] > 0) {
                                        game.enemies.hitTimer[i] = 5;
                                        // Create an impact effect
                                        for (int k = 0; k < maxBullets; k++) {
                                            if (impactFrame[k] == -1) {
                                                impactX[k] = bulletX[j];
                                                impactY[k] = bulletY[j];
                                                impactFrame[k] = 0;
                                                break;
                                            }
                                        }
                                        // A surviving enemy keeps being tested against the
                                        // remaining bullets.
                                        continue;
                                    }
                                    // Health is at or below zero here; the rest of the volley
                                    // leaves this enemy alone.
                                    destroyEnemy(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Player bullets hitting boss parts
                for (int i = 0; i < game.enemies.entityCount; i++) {
                    if (game.enemies.typeIds[i] == 12 && game.enemies.xPos[i] > -50 && game.enemies.xPos[i] < GameCanvas.width - 20 && game.enemies.yPos[i] > -30
                            && game.enemies.yPos[i] < GameCanvas.height - 20) {
                        game.enemies.enemyActors[game.enemies.typeIds[i]].setPosition(game.enemies.xPos[i], game.enemies.yPos[i]);
                        for (int j = 0; j < maxBullets; j++) {
                            if (bulletDistance[j] > 0 && bulletX[j] > 0 && bulletX[j] < GameCanvas.width - 20 && bulletY[j] > 20 && bulletY[j] < GameCanvas.height - 20) {
                                weaponSprites[bulletType[j]].setPosition(bulletX[j], bulletY[j]);
                                for (int k = 0; k < 2; k++) {
                                    if (game.enemies.partActive[k] && game.enemies.partActors[k].collidesWith(weaponSprites[bulletType[j]], false)) {
                                        // The damage formula is the same as for enemies, applied
                                        // to the part's health.
                                        game.enemies.partHealth[k] = game.enemies.partHealth[k] - (baseDamage[bulletType[j]] + damagePerLevel[bulletType[j]] * (powerLevel + 1));
                                        bulletDistance[j] = 0;
                                        if (game.enemies.partHealth[k] <= 0) {
                                            // onEnemyKilled marks the part inactive and places an
                                            // explosion at its attach point.
                                            onEnemyKilled(-k - 1);
                                        } else {
                                            game.enemies.partHitTimer[k] = 5;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (game.enemies.typeIds[i] == 13 && game.enemies.xPos[i] > -50 && game.enemies.xPos[i] < GameCanvas.width - 20 && game.enemies.yPos[i] > -30
                            && game.enemies.yPos[i] < GameCanvas.height - 20) {
                        game.enemies.enemyActors[game.enemies.typeIds[i]].setPosition(game.enemies.xPos[i], game.enemies.yPos[i]);
                        for (int j = 0; j < maxBullets; j++) {
                            if (bulletDistance[j] > 0 && bulletX[j] > 0 && bulletX[j] < GameCanvas.width - 20 && bulletY[j] > 20 && bulletY[j] < GameCanvas.height - 20) {
                                weaponSprites[bulletType[j]].setPosition(bulletX[j], bulletY[j]);
                                for (int k = 2; k < 4; k++) {
                                    if (game.enemies.partActive[k] && game.enemies.partActors[k].collidesWith(weaponSprites[bulletType[j]], false)) {
                                        game.enemies.partHealth[k] = game.enemies.partHealth[k] - (baseDamage[bulletType[j]] + damagePerLevel[bulletType[j]] * (powerLevel + 1));
                                        bulletDistance[j] = 0;
                                        if (game.enemies.partHealth[k] <= 0) {
                                            onEnemyKilled(-k - 1);
                                        } else {
                                            game.enemies.partHitTimer[k] = 5;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Fist destroying enemy shots
                for (int i = 0; i < game.enemies.poolSize; i++) {
                    if (game.enemies.ballX[i] > -50) {
                        game.enemies.ballActors[game.enemies.ballType[i]].setPosition(game.enemies.ballX[i], game.enemies.ballY[i]);
                        if (game.enemies.ballActors[game.enemies.ballType[i]].collidesWith(reticle, false) && lives > 0 && weaponType == WPN_FIST) {
                            for (int j = 0; j < maxBullets; j++) {
                                if (impactFrame[j] == -1) {
                                    impactX[j] = game.enemies.ballX[i];
                                    impactY[j] = game.enemies.ballY[i];
                                    impactFrame[j] = 0;
                                    break;
                                }
                            }
                            game.enemies.ballX[i] = -50;
                            continue;
                        }
                        if (aimIndex >= 0) {
                            ringBaseX = reticle.posX - ringOffsetY[aimIndex * 8];
                            ringBaseY = reticle.posY - ringOffsetY[aimIndex * 8];
                            for (int j = 0; j < 8; j++) {
                                reticle.setPosition(ringBaseX + ringOffsetX[aimIndex * 8 + j], ringBaseY + ringOffsetY[aimIndex * 8 + j]);
                                if (game.enemies.ballActors[game.enemies.ballType[i]].collidesWith(reticle, false) && lives > 0 && weaponType == WPN_FIST) {
                                    game.enemies.ballX[i] = -50;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Enemy shots hitting the player
                for (int i = 0; i < game.enemies.poolSize; i++) {
                    if (game.enemies.ballX[i] > -50) {
                        game.enemies.ballActors[game.enemies.ballType[i]].setPosition(game.enemies.ballX[i], game.enemies.ballY[i]);
                        if (game.enemies.ballActors[game.enemies.ballType[i]].collidesWith(player, false) && lives > 0 && state == 0) {
                            // Shot damage is looked up by shot type.
                            hp -= game.enemies.shotDamage[game.enemies.ballType[i]];
                            // Create impact effect
                            for (int j = 0; j < maxBullets; j++) {
                                if (impactFrame[j] == -1) {
                                    impactX[j] = game.enemies.ballX[i];
                                    impactY[j] = game.enemies.ballY[i];
                                    impactFrame[j] = 0;
                                    break;
                                }
                            }
                            game.enemies.ballX[i] = -50;
                            if (hp <= 0) {
                                loseLife();
                            } else {
                                invulnerableTimer = 5;
                            }
                        }
                    }
                }

                // Item collection
                for (int i = 0; i < 20; i++) {
                    if (powerupX[i] != -50) {
                        powerupSprite.setPosition(powerupX[i], powerupY[i]);
                        if (powerupSprite.collidesWith(player, false)) {
                            score += 30 * game.enemies.level;
                            powerupX[i] = -50;
                            if (weaponType == WPN_STANDARD) {
                                powerLevel = powerupFrame[i];
                                // Bullet hit box per power level
                                switch (powerupFrame[i]) {
                                    case 0:
                                        weaponSprites[WPN_STANDARD].setHitBox(0, 0, 6, 6);
                                        break;
                                    case 1:
                                        weaponSprites[WPN_STANDARD].setHitBox(0, 0, 4, 4);
                                        break;
                                    case 2:
                                        weaponSprites[WPN_STANDARD].setHitBox(0, 0, 5, 5);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (weaponType == WPN_FIST) {
                                powerLevel = powerupFrame[i];
                                switch (powerupFrame[i]) {
                                    case 0:
                                        weaponSprites[WPN_FIST].setHitBox(0, 0, 10, 10);
                                        break;
                                    case 1:
                                        weaponSprites[WPN_FIST].setHitBox(0, 0, 4, 4);
                                        break;
                                    case 2:
                                        weaponSprites[WPN_FIST].setHitBox(0, 0, 16, 16);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // Diamond collection switches the weapon
                    if (diamondX[i] != -50) {
                        diamond.setPosition(diamondX[i], diamondY[i]);
                        if (diamond.collidesWith(player, false)) {
                            diamondX[i] = -50;
                            if (weaponType == WPN_STANDARD) {
                                switch (diamondFrame[i]) {
                                    case 1:
                                        weaponType = WPN_FIST;
                                        reloadWeapon();
                                        break;
                                    default:
                                        break;
                                }
                            } else if (weaponType == WPN_FIST) {
                                switch (diamondFrame[i]) {
                                    case 0:
                                        weaponType = WPN_STANDARD;
                                        reloadWeapon();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (fireMode) {
                                if (weaponType == WPN_STANDARD) {
                                    game.startEvent(this, 24, 300);
                                    game.stopEvent(this, 35);
                                } else if (weaponType == WPN_FIST) {
                                    game.startEvent(this, 35, 410);
                                    game.stopEvent(this, 24);
                                }
                            }
                        }
                    }
                }
                return;
            case 30:
                // Advance explosions
                for (int i = 0; i < 20; i++) {
                    if (explosionX[i] != -50) {
                        explosionFrame[i]++;
                        if (explosionFrame[i] >= 8) {
                            explosionX[i] = -50;
                        }
                    }
                }

                // Invincibility timer
                if (invulnerableTimer > 0) {
                    invulnerableTimer--;
                }

                // Counts down the hit timers that the collision code sets to 5, for enemies and
                // for the four boss parts.
                for (int i = 0; i < game.enemies.entityCount; i++) {
                    if (game.enemies.hitTimer[i] > 0) {
                        game.enemies.hitTimer[i]--;
                    }
                }
                for (int i = 0; i < 4; i++) {
                    if (game.enemies.partHitTimer[i] > 0) {
                        game.enemies.partHitTimer[i]--;
                    }
                }
                // Scroll items to the left
                for (int i = 0; i < 20; i++) {
                    if (powerupX[i] != -50) {
                        powerupX[i]--;
                    }
                    if (diamondX[i] != -50) {
                        diamondX[i]--;
                    }
                }
                return;
            case 31:
                // Player flies in from the left
                player.posX = player.posX + 2;
                // Once past x 5, the entry ends. state 2 allows movement and firing, event 33
                // later enables damage, and the current weapon's rapid fire starts. Until then,
                // break keeps this event running.
                if (player.posX > 5) {
                    state = 2;
                    chargeCount = 0;
                    aimIndex = -1;
                    charging = false;
                    angleIndex = 0;
                    game.startEvent(this, 33, 2000);
                    if (weaponType == WPN_STANDARD) {
                        game.startEvent(this, 24, 300);
                    } else if (weaponType == WPN_FIST) {
                        game.startEvent(this, 35, 410);
                    }
                    game.stopEvent(this, 31);
                    return;
                }
                break;
            case 32:
                // Ends the battle after loseLife or destroyEnemy set game.result (1 for a lost
                // game, 2 for a cleared stage). It stops itself after release.
                release();
                game.setScreen(4);
                game.stopEvent(this, 32);
                return;
            case 33:
                // Ends the entry. State 0 is the only state in which contact and shots hurt the
                // player.
                invulnerableTimer = 0;
                state = 0;
                game.stopEvent(this, 33);
                return;
            case 34:
                // Adds one charge step per run, capped at CHARGE_MAX (12). Once charging ends, a
                // non-zero count starts event 38 to swing the fist, and this event stops itself.
                if (charging && chargeCount < CHARGE_MAX) {
                    chargeCount++;
                }
                if (!charging) {
                    if (chargeCount > 0) {
                        game.startEvent(this, 38, 150);
                    }
                    aimIndex = -1;
                    game.stopEvent(this, 34);
                    return;
                }
                break;
            case 35:
                if (weaponType == WPN_FIST) {
                    // One fist bullet per run at the current angle, using the same angle formula
                    // as event 24.
                    spawnBullet(WPN_FIST, -8, -7, 360 - angleIndex * 225 / 10, 5);
                    return;
                }
                break;
            case 38:
                // The standard shot clears every claim, then makes two passes. Each pass turns the
                // first free slot into a tracking bullet at distance 5, with a claimed target if
                // one is in range, or else target 100 (waiting). A waiting bullet met earlier in a
                // pass is cancelled and its slot reused.
                chargeGauge = 0;
                if (weaponType == WPN_STANDARD) {
                    // Release all enemy targets
                    for (int i = 0; i < game.enemies.entityCount; i++) {
                        if (game.enemies.claimed[i] == 1) {
                            game.enemies.claimed[i] = 0;
                        }
                    }
                    // Launch the first tracking bullet from a free slot
                    for (int i = 0; i < maxBullets; i++) {
                        if (bulletTarget[i] == 100) {
                            bulletDistance[i] = 0;
                            bulletTarget[i] = -1;
                        }
                        if (bulletDistance[i] == 0) {
                            bulletTarget[i] = 100;
                            bulletX[i] = reticle.posX - 14;
                            bulletY[i] = reticle.posY - 16;
                            bulletDistance[i] = 5;
                            bulletType[i] = WPN_TRACKING;
                            for (int j = 0; j < game.enemies.entityCount; j++) {
                                if (game.enemies.claimed[j] == 0 && game.enemies.xPos[j] > 50 && game.enemies.xPos[j] < GameCanvas.width && game.enemies.yPos[j] > -30
                                        && game.enemies.yPos[j] < GameCanvas.height - 16) {
                                    bulletTarget[i] = j;
                                    game.enemies.claimed[j] = 1;
                                    bulletX[i] = reticle.posX - 14;
                                    bulletY[i] = reticle.posY - 16;
                                    bulletDistance[i] = 5;
                                    bulletType[i] = WPN_TRACKING;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // Launch the second tracking bullet; the first one, still at its start distance
                    // of 5, keeps its slot
                    for (int i = 0; i < maxBullets; i++) {
                        // A distance of 5 marks the bullet launched by the first pass, so the
                        // second pass leaves it alone.
                        if (bulletTarget[i] == 100 && bulletDistance[i] != 5) {
                            bulletDistance[i] = 0;
                            bulletTarget[i] = -1;
                        }
                        if (bulletDistance[i] == 0) {
                            bulletTarget[i] = 100;
                            bulletX[i] = reticle.posX - 14;
                            bulletY[i] = reticle.posY - 16;
                            bulletDistance[i] = 5;
                            bulletType[i] = WPN_TRACKING;
                            for (int j = 0; j < game.enemies.entityCount; j++) {
                                if (game.enemies.claimed[j] == 0 && game.enemies.xPos[j] > 50 && game.enemies.xPos[j] < GameCanvas.width && game.enemies.yPos[j] > -30
                                        && game.enemies.yPos[j] < GameCanvas.height - 16) {
                                    bulletTarget[i] = j;
                                    game.enemies.claimed[j] = 1;
                                    bulletX[i] = reticle.posX - 14;
                                    bulletY[i] = reticle.posY - 16;
                                    bulletDistance[i] = 5;
                                    bulletType[i] = WPN_TRACKING;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    game.stopEvent(this, 38);
                    chargeGauge = 0;
                    return;
                }
                if (weaponType == WPN_FIST) {
                    // Extend the fist up to the charged length, then pull it back
                    if (chargeDir == 1) {
                        if (aimIndex < chargeCount) {
                            aimIndex++;
                        } else {
                            chargeDir = -1;
                        }
                    }
                    if (chargeDir == -1) {
                        if (aimIndex > -1) {
                            aimIndex--;
                            return;
                        }
                        chargeDir = 1;
                        chargeCount = 0;
                        aimIndex = -1;
                        // Clear the tracking bullets
                        for (int i = 0; i < maxBullets; i++) {
                            if (bulletType[i] == WPN_TRACKING) {
                                bulletDistance[i] = 0;
                                bulletX[i] = 0;
                            }
                        }
                        game.stopEvent(this, 38);
                        chargeGauge = 0;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handle the destruction of an enemy or boss part.
     *
     * @param object the object code (negative for boss parts, positive for enemies)
     */
    private void onEnemyKilled(int object) {
        // A negative code names a boss part: part index = -object - 1. The part is removed from
        // attachX only when an explosion slot is free.
        if (object < 0) {
            game.enemies.partActive[0 - object - 1] = false;
            // Spawn an explosion at the boss part
            for (int i = 0; i < 20; i++) {
                if (explosionX[i] == -50) {
                    explosionX[i] = game.enemies.attachX[0 - object - 1];
                    explosionY[i] = game.enemies.attachY[0 - object - 1];
                    explosionFrame[i] = 0;
                    game.enemies.attachX[0 - object - 1] = -50;
                    return;
                }
            }
            return;
        }
        destroyEnemy(object);
    }

    /**
     * Find the first enemy of a given type
     *
     * @param type the enemy type to find
     * @return the index of the enemy, or -1 if not found
     */
    private int findEnemyType(int type) {
        // Returns the first index in the enemy list whose type matches, or -1 when none does.
        for (int idx = 0; idx < game.enemies.entityCount; idx++) {
            if (game.enemies.typeIds[idx] == type) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Spawn a new bullet from the object pool
     *
     * @param type the bullet type
     * @param x the spawn X offset
     * @param y the spawn Y offset
     * @param angle the bullet angle
     * @param distance the initial travel distance
     */
    private void spawnBullet(int type, int x, int y, int angle, int distance) {
        // Takes the first slot with distance 0. If all maxBullets slots are busy, no bullet is
        // spawned. The frame follows weaponType, not the type argument. Callers pass offsets (-8,
        // -7), so bullets start at the reticle plus (2, 3).
        for (int i = 0; i < maxBullets; i++) {
            if (bulletDistance[i] == 0) {
                bulletType[i] = type;
                if (weaponType == WPN_STANDARD) {
                    bulletFrame[i] = powerLevel;
                } else {
                    bulletFrame[i] = powerLevel + 3;
                }
                bulletOriginX[i] = reticle.posX + 10 + x;
                bulletOriginY[i] = reticle.posY + 10 + y;
                bulletAngle[i] = angle;
                bulletDistance[i] = distance;
                return;
            }
        }
    }

    /** Handle player death: lose a life and respawn or end the game. This is called when the player's hp reaches 0 or less. */
    private void loseLife() {
        // Create the explosion effect
        for (int idx = 0; idx < 20; idx++) {
            if (explosionX[idx] == -50) {
                explosionX[idx] = player.posX;
                explosionY[idx] = player.posY;
                explosionFrame[idx] = 0;
                break;
            }
        }
        // Dying cancels the fist swing and both rapid-fire events, and resets the charge and aim.
        game.stopEvent(this, 38);
        game.stopEvent(this, 24);
        game.stopEvent(this, 35);
        chargeCount = 0;
        aimIndex = -1;
        charging = false;
        angleIndex = 0;
        invulnerableTimer = 0;
        player.frameIndex = 0;

        // Reduce lives
        lives--;

        // On the last life, the player is parked at x -155 with state 1. Result 1 is stored, and
        // event 32 ends the battle.
        if (lives <= 0) {
            // Game over
            player.posX = -155;
            player.posY = 108;
            state = 1;
            game.result = 1;
            game.startEvent(this, 32, 2000);
            return;
        }

        // Player still has lives: respawn
        hp = 500;
        reticle.frameIndex = 0;
        player.posX = -55;
        player.posY = 108;
        state = 1;
        invulnerableTimer = 200;
        chargeCount = 0;
        aimIndex = -1;
        charging = false;
        angleIndex = 0;
        paused = false;
        game.startEvent(this, 31, 50);
        game.startEvent(this, 30, 50);
        chargeGauge = 0;
    }

    /**
     * Handle enemy destruction: add score, spawn explosion, diamonds and power-ups
     *
     * @param enemyId the enemy index to destroy
     */
    private void destroyEnemy(int enemyId) {
        // Score is 10 × (type + 1), so a type-1 enemy gives 20. The score is added before the
        // explosion slot search, and the enemy is removed only if a free explosion slot is found.
        score += 10 * (game.enemies.typeIds[enemyId] + 1);

        for (int i = 0; i < 20; i++) {
            if (explosionX[i] == -50) {
                explosionX[i] = game.enemies.xPos[enemyId];
                explosionY[i] = game.enemies.yPos[enemyId];
                explosionFrame[i] = 0;

                // Enemies of type 1 drop a diamond
                if (game.enemies.typeIds[enemyId] == 1) {
                    for (int j = 0; j < 20; j++) {
                        if (diamondX[j] == -50) {
                            diamondX[j] = game.enemies.xPos[enemyId];
                            diamondY[j] = game.enemies.yPos[enemyId] + 5;
                            diamond.setPosition(diamondX[j], diamondY[j]);
                            diamondKind[j] = game.enemies.states[enemyId] % 2;
                            break;
                        }
                    }
                }

                // Every 10th enemy (excluding the first) drops a power-up
                if (enemyId != 0 && enemyId % 10 == 0) {
                    for (int j = 0; j < 20; j++) {
                        if (powerupX[j] == -50) {
                            powerupX[j] = game.enemies.xPos[enemyId];
                            powerupY[j] = game.enemies.yPos[enemyId] + 5;
                            powerupKind[j] = (enemyId / 10 + 3) % 3;
                            break;
                        }
                    }
                }

                // If this is the last enemy, the stage is cleared
                if (enemyId == game.enemies.entityCount - 1) {
                    game.result = 2;
                    game.startEvent(this, 32, 2000);
                }

                // An x of -50 takes the enemy out of every on-screen check, because those checks
                // need x above -50.
                game.enemies.xPos[enemyId] = -50;
                return;
            }
        }
    }

    /** Reload weapon sprite sheets after a weapon switch */
    private void reloadWeapon() {
        // Loads only the sheets for the new weapon. A failed load is printed and the sprites are
        // still built from whatever sheets are set.
        try {
            if (weaponType == WPN_STANDARD) {
                Image image = Image.createImage("/res/images/wuqi0.png");
                weaponSheet = new SpriteSheet(image, 3, 2);
                Image image1 = Image.createImage("/res/images/zidan.png");
                this.bulletSheets[WPN_STANDARD] = new SpriteSheet(image1, 6, 1);
                Image image2 = Image.createImage("/res/images/zidan2.png");
                this.bulletSheets[WPN_TRACKING] = new SpriteSheet(image2, 4, 1);
            } else if (weaponType == WPN_FIST) {
                Image image = Image.createImage("/res/images/wuqi1.png");
                weaponSheet = new SpriteSheet(image, 2, 1);
                Image image1 = Image.createImage("/res/images/zidan.png");
                this.bulletSheets[WPN_FIST] = new SpriteSheet(image1, 6, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new reticle sprite replaces the old one. render places it again on the next frame.
        reticle = new Sprite(weaponSheet);
        if (weaponType == WPN_STANDARD) {
            weaponSprites[WPN_STANDARD] = new Sprite(this.bulletSheets[WPN_STANDARD]);
            weaponSprites[WPN_TRACKING] = new Sprite(this.bulletSheets[WPN_TRACKING]);
            // A standard weapon cancels any charge and resumes rapid fire through event 24.
            if (charging) {
                charging = false;
                paused = false;
                fireMode = true;
                chargeGauge = 0;
                game.startEvent(this, 24, 300);
            }
        } else if (weaponType == WPN_FIST) {
            weaponSprites[WPN_FIST] = new Sprite(this.bulletSheets[WPN_FIST]);
            // A fist weapon cancels any charge and starts event 26 to clear the pause, instead of
            // restarting event 35.
            if (charging) {
                charging = false;
                paused = false;
                fireMode = true;
                chargeGauge = 0;
                game.startEvent(this, 26, 410);
            }
        }
        // Setting x to 0 hides every bullet from drawing and collision until event 23 recomputes
        // it. The slots are not freed, because bulletDistance is kept.
        for (int i = 0; i < maxBullets; i++) {
            bulletX[i] = 0;
        }
    }

}
