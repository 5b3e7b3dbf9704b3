/*
 * Drives one shared Controller through the mission map, battles, both endings and the pause menu
 * by feeding key codes, frames and scene events. It then reads the public fields of the
 * controller, its BattleScene and its StageScene. The controller is built once in start and JUnit
 * runs these tests in no fixed order, so each test first calls battle or moves to the screen it
 * needs, instead of relying on what another test left. Enemies live in StageScene's parallel
 * arrays indexed by slot. enemy writes those arrays directly, so a bullet placed by Game.bullet
 * lands on a known target before the scene handles the event.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Mission map, battle, pause menu and both endings, with the rules they rest on. */
public class BattleTest {
    /**
     * Shared by every test in the class; no test here may depend on another having run first.
     */
    static Controller c;
    static BattleScene b;
    static StageScene s;

    @BeforeClass
    public static void start() throws Exception {
        c = Game.startQuiet();
        b = c.battle;
        s = c.enemies;
    }

    // A new battle of mission 1, its timers not yet run.
    static void battle() {
        // A still-active battle is released first, so setState(1) starts from a released battle
        // rather than one a previous test left running; hiding the result screen keeps an earlier
        // ending from staying on show.
        if (b.active) {
            b.release();
        }
        c.resultScreen.visible = false;
        c.missionMap.currentMission = 1;
        c.setState(1);
    }

    // Enemy i of the given type and health at 100, 100.
    static void enemy(int i, int type, int health) {
        // Only position, type and health are written; the slot's other arrays keep whatever the
        // battle gave that slot.
        s.xPos[i] = 100;
        s.yPos[i] = 100;
        s.typeIds[i] = type;
        s.health[i] = health;
    }

    @Test
    public void missionMapRefusesLockedMissionsAndStartsTheChosenOne() {
        Game.title(c);
        c.missionMap.maxMission = 1;
        c.gameMenu.selected = 0;
        Game.press(c, Game.action(c, Canvas.FIRE));
        assertEquals(2, c.state);
        // With only mission 1 unlocked, RIGHT cannot move the map past 1, and -6 leaves the map
        // for state 3.
        Game.press(c, Game.action(c, Canvas.RIGHT));
        assertEquals(1, c.missionMap.currentMission);
        Game.press(c, -6);
        assertEquals(3, c.state);
        c.missionMap.maxMission = 3;
        c.setState(2);
        // Three presses of KEY_NUM4 from mission 1 leave it at 1, so the map stops at its first
        // mission; one KEY_NUM6 then reaches 2, and -7 starts that mission with enemies.level 2.
        Game.press(c, Canvas.KEY_NUM4);
        Game.press(c, Canvas.KEY_NUM4);
        Game.press(c, Canvas.KEY_NUM4);
        assertEquals(1, c.missionMap.currentMission);
        Game.press(c, Canvas.KEY_NUM6);
        Game.press(c, -7);
        assertEquals(1, c.state);
        assertEquals(2, c.enemies.level);
        assertTrue(b.active);
    }

    @Test
    public void playerFliesInFiresMovesAndCharges() {
        // Music is on only to check that a battle selects track 1, then turned off before any
        // frames run.
        c.setMusic(true);
        battle();
        assertEquals(1, c.currentMusic);
        assertNotNull(c.player);
        c.setMusic(false);
        int firstX = s.xPos[0];
        Game.frames(c, 40);
        assertEquals(2, b.state);
        // After 40 frames the battle is in state 2, the first enemy has moved left and the
        // background has scrolled.
        assertTrue(s.xPos[0] < firstX);
        assertTrue(c.background.scroll > 0);
        boolean firing = false;
        // Some bullet slot has a positive distance, so the player fires without any key being
        // pressed.
        for (int i = 0; i < b.maxBullets; i++) {
            firing |= b.bulletDistance[i] > 0;
        }
        assertTrue(firing);
        int x = b.player.posX;
        Game.press(c, Game.action(c, Canvas.RIGHT));
        // One RIGHT press moves the player exactly 10 pixels.
        assertEquals(x + 10, b.player.posX);
        Game.press(c, Canvas.KEY_NUM1);
        assertTrue(b.angleIndex != 0);
        // 0 charges; at full charge fire releases two tracking shots.
        Game.press(c, Canvas.KEY_NUM0);
        assertTrue(b.charging);
        Game.frames(c, 60);
        assertEquals(59, b.chargeGauge);
        Game.press(c, Canvas.KEY_NUM5);
        Game.frames(c, 2);
        // Only type 2 slots with a positive distance are counted; exactly two are expected, and
        // firing them takes the gauge below 59.
        int tracking = 0;
        for (int i = 0; i < b.maxBullets; i++) {
            if (b.bulletType[i] == 2 && b.bulletDistance[i] > 0) {
                tracking++;
            }
        }
        assertEquals(2, tracking);
        assertTrue(b.chargeGauge < 59);
    }

    @Test
    public void bulletHitCostsDamageAndKillScores() {
        battle();
        enemy(0, 2, 100);
        b.powerLevel = 1;
        // With powerLevel 1 on a type 2 enemy, health goes from 100 to 80, the bullet is spent
        // (distance 0) and the enemy's hit timer is set to 5.
        Game.bullet(b, 102, 102);
        b.handleEvent(29, c.time);
        assertEquals(100 - (10 + 5 * 2), s.health[0]);
        assertEquals(0, b.bulletDistance[0]);
        assertEquals(5, s.hitTimer[0]);
        // A volley on one enemy: the first bullet kills it, the kill scores once.
        s.health[0] = 10;
        Game.bullet(b, 102, 102);
        // Slots 1 and 2 hold type 0 bullets on the same point. The score of 10 × (2 + 1) = 30
        // holds only if the earlier non-lethal hit added nothing and the three bullets together
        // scored a single kill.
        for (int j = 1; j < 3; j++) {
            b.bulletDistance[j] = 5;
            b.bulletType[j] = 0;
            b.bulletX[j] = 102;
            b.bulletY[j] = 102;
        }
        b.handleEvent(29, c.time);
        // A killed enemy is parked at x = -50.
        assertEquals(-50, s.xPos[0]);
        assertEquals(10 * (2 + 1), b.score);
    }

    @Test
    public void waitingTrackingShotHitsAnEnemy() {
        battle();
        enemy(0, 2, 1000);
        Game.bullet(b, 102, 102);
        // A type 2 bullet with a target set, at power level 0, takes 400 from 1000 and leaves 600;
        // it is spent on the hit like an ordinary bullet.
        b.bulletType[0] = 2;
        b.bulletTarget[0] = 100;
        b.powerLevel = 0;
        b.handleEvent(29, c.time);
        assertEquals(1000 - (300 + 100 * 1), s.health[0]);
        assertEquals(0, b.bulletDistance[0]);
    }

    @Test
    public void fistContactKillScoresOnce() {
        battle();
        enemy(0, 0, 20);
        // With weaponType 1 and the reticle on a type 0 enemy of 20 health, event 25 kills it and
        // adds 10, the same 10 × (type + 1) form the bullet test expects for type 2.
        b.weaponType = 1;
        b.aimIndex = 0;
        b.reticle.setPosition(102, 102);
        int score = b.score;
        b.handleEvent(25, c.time);
        assertEquals(score + 10, b.score);
        assertEquals(0, s.health[0]);
    }

    @Test
    public void dropsArePickedUp() {
        battle();
        // A type 1 enemy drops a diamond of its kind; kind 1 switches to the fist.
        enemy(1, 1, 1);
        // The diamond is expected at the dead enemy's x of 100, with kind 1.
        s.states[1] = 1;
        Game.bullet(b, 102, 102);
        b.handleEvent(29, c.time);
        assertEquals(100, b.diamondX[0]);
        assertEquals(1, b.diamondKind[0]);
        // Every tenth enemy drops a power-up.
        s.xPos[10] = 60;
        // This kill uses slot 10 at 60, 60, away from the diamond, so each pickup can be reached
        // on its own.
        s.yPos[10] = 60;
        s.health[10] = 1;
        Game.bullet(b, 62, 62);
        b.handleEvent(29, c.time);
        assertEquals(1, b.powerupKind[0]);
        b.render(Image.createImage(GameCanvas.width, GameCanvas.height).getGraphics(), 0);
        // Moving the player onto the diamond switches weaponType to 1 and parks the diamond at
        // -50; moving onto the power-up then raises powerLevel to 1 and adds 30 points.
        b.player.setPosition(100, 100);
        b.handleEvent(29, c.time);
        assertEquals(1, b.weaponType);
        assertEquals(-50, b.diamondX[0]);
        b.player.setPosition(60, 60);
        int score = b.score;
        b.handleEvent(29, c.time);
        assertEquals(1, b.powerLevel);
        assertEquals(score + 30, b.score);
    }

    @Test
    public void losingAllHpCostsALifeAndTheLastLifeFailsTheMission() {
        battle();
        // Each pass sets state 0, puts ball 0 inside the player at hp 40, and one event costs a
        // life, so lives go 2, 1, 0. Until the last life the player respawns at hp 500 and x =
        // -55, and c.result stays 0.
        for (int life = 3; life > 0; life--) {
            b.state = 0;
            b.player.setPosition(60, 100);
            b.hp = 40;
            s.ballX[0] = 62;
            s.ballY[0] = 105;
            s.ballType[0] = 0;
            b.handleEvent(29, c.time);
            assertEquals(life - 1, b.lives);
            if (life > 1) {
                // Respawned: full HP, flying in again.
                assertEquals(500, b.hp);
                assertEquals(-55, b.player.posX);
                assertEquals(0, c.result);
            }
        }
        // The last life sets result 1. Moving the clock on by 2000 ms lets the pending timer end
        // the battle and show the result screen in resultState 1; FIRE there leads to state 3.
        assertEquals(1, c.result);
        c.time += 2000;
        c.runEvents();
        assertFalse(b.active);
        assertTrue(c.resultScreen.visible);
        assertEquals(1, c.resultState);
        Game.press(c, Game.action(c, Canvas.FIRE));
        assertEquals(3, c.state);
    }

    @Test
    public void destroyingTheCommandShipClearsTheMission() {
        // A full ranking: the clear sets no record.
        c.ranking.open();
        // Five records of 100000 fill the table, so the clear's score cannot enter it and no name
        // entry follows.
        for (int i = 0; i < 5; i++) {
            c.ranking.addRecord(100000, "满");
        }
        c.ranking.close();
        c.missionMap.maxMission = 1;
        battle();
        int last = s.entityCount - 1;
        // The last entity slot holds type 12, the ship whose kill sets result 2.
        assertEquals(12, s.typeIds[last]);
        s.xPos[last] = 100;
        s.yPos[last] = 80;
        s.health[last] = 5;
        // The bullet at 110, 90 lies inside the ship placed at 100, 80 with 5 health.
        Game.bullet(b, 110, 90);
        b.handleEvent(29, c.time);
        assertEquals(2, c.result);
        c.time += 2000;
        c.runEvents();
        assertEquals(2, c.resultState);
        Game.press(c, -7);
        // -7 leads back to the map (state 2), with mission 2 now unlocked.
        assertEquals(2, c.state);
        assertEquals(2, c.missionMap.maxMission);
    }

    @Test
    public void commandShipPartsTakeDamageAndDie() {
        battle();
        int last = s.entityCount - 1;
        s.xPos[last] = 100;
        s.yPos[last] = 80;
        // With the ship in place, event 1 on the stage activates parts 0 and 1 and leaves parts 2
        // and 3 inactive.
        s.handleEvent(1, c.time);
        assertTrue(s.partActive[0] && s.partActive[1]);
        assertFalse(s.partActive[2] || s.partActive[3]);
        int health = s.partHealth[0];
        Game.bullet(b, s.attachX[0] + 1, s.attachY[0] + 1);
        b.handleEvent(29, c.time);
        // A bullet on part 0's attach point takes 15 and sets its hit timer to 5. At 10 health the
        // next bullet destroys it and parks it at x = -50, and a later stage event does not bring
        // it back while part 1 stays active.
        assertEquals(health - 15, s.partHealth[0]);
        assertEquals(5, s.partHitTimer[0]);
        s.partHealth[0] = 10;
        Game.bullet(b, s.attachX[0] + 1, s.attachY[0] + 1);
        b.handleEvent(29, c.time);
        assertFalse(s.partActive[0]);
        assertEquals(-50, s.attachX[0]);
        s.handleEvent(1, c.time);
        assertFalse(s.partActive[0]);
        assertTrue(s.partActive[1]);
    }

    @Test
    public void pauseHoldsEverythingUntilContinueAndCanReturnToTheTitle() {
        c.setMusic(true);
        battle();
        Game.frames(c, 3);
        // -7 during a battle sets mode 2 and opens the pause menu; ten frames then change neither
        // the player, the enemy nor the scroll.
        Game.press(c, -7);
        assertEquals(2, c.mode);
        assertTrue(c.pauseMenu.visible);
        int x = b.player.posX;
        int enemyX = s.xPos[0];
        int scroll = c.background.scroll;
        Game.frames(c, 10);
        assertEquals(x, b.player.posX);
        assertEquals(enemyX, s.xPos[0]);
        assertEquals(scroll, c.background.scroll);
        // FIRE continues the battle in mode 0, and two frames move all three again.
        Game.press(c, Game.action(c, Canvas.FIRE));
        assertEquals(0, c.mode);
        Game.frames(c, 2);
        assertTrue(b.player.posX > x);
        assertTrue(s.xPos[0] < enemyX);
        assertTrue(c.background.scroll > scroll);
        // Pausing again, then DOWN and FIRE in the pause menu, returns to state 3. The battle is
        // released, the title menu is visible and track 0 plays.
        Game.press(c, -7);
        Game.press(c, Game.action(c, Canvas.DOWN));
        Game.press(c, Game.action(c, Canvas.FIRE));
        assertEquals(3, c.state);
        assertFalse(b.active);
        assertTrue(c.gameMenu.visible);
        assertEquals(0, c.currentMusic);
    }
}
