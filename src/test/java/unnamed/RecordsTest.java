/*
 * Checks the ranking table and saved progress, both through their own objects and through full
 * mission clears on one shared Controller. Tests run in name order because storage carries over
 * between them: the records added in b_ and the clears of c_ and d_ decide what e_ expects. clear
 * ends mission 1 by shooting its command ship, then replaces the battle score, so the result
 * screen ranks exactly the given value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Saved progress, the ranking and ResultScreen's name entry. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RecordsTest {
    static Controller c;
    static BattleScene b;

    @BeforeClass
    public static void start() throws Exception {
        c = Game.startQuiet();
        b = c.battle;
    }

    // Ends a mission 1 battle by destroying its command ship with the given score.
    static void clear(int score) {
        c.missionMap.currentMission = 1;
        c.setState(1);
        StageScene s = c.enemies;
        int last = s.entityCount - 1;
        s.xPos[last] = 100;
        s.yPos[last] = 80;
        // Health 1, so the single bullet kills the ship.
        s.health[last] = 1;
        Game.bullet(b, 110, 90);
        b.handleEvent(29, c.time);
        // The score is set after the kill event, overwriting the points that kill gave, and before
        // the 2000 ms advance lets the result screen read it.
        b.score = score;
        c.time += 2000;
        c.runEvents();
    }

    @Test
    public void a_emptyRankingGetsDefaultsAndChecksAgainstTheLowest() {
        Ranking ranking = new Ranking();
        ranking.open();
        ranking.close();
        assertEquals(500, ranking.getScore(0));
        assertEquals(100, ranking.getScore(4));
        assertEquals("无名", ranking.getName(4));
        // 99 and 100 both give 0 and 101 gives 1, so a score must beat the lowest default of 100,
        // not merely equal it.
        assertEquals(0, ranking.checkScore(99));
        assertEquals(0, ranking.checkScore(100));
        assertEquals(1, ranking.checkScore(101));
    }

    @Test
    public void b_addRecordKeepsOrderDropsTheSixthAndIsReadBack() {
        Ranking ranking = new Ranking();
        ranking.open();
        // 350 and 600 push out the two lowest defaults; a fresh Ranking reading storage finds 600,
        // 500, 400, 350, 300, with the names in matching places.
        ranking.addRecord(350, "甲");
        ranking.addRecord(600, "乙");
        ranking.close();
        Ranking reopened = new Ranking();
        reopened.open();
        reopened.close();
        int[] scores = {600, 500, 400, 350, 300};
        for (int i = 0; i < 5; i++) {
            assertEquals(scores[i], reopened.getScore(i));
        }
        assertEquals("乙", reopened.getName(0));
        assertEquals("甲", reopened.getName(3));
    }

    @Test
    public void c_recordIsEnteredUnderANameAndShownInTheTable() throws Exception {
        c.setMusic(true);
        c.missionMap.maxMission = 1;
        // 450 qualifies, so resultState 3 shows the name form, with music off and a default name
        // filled in. Confirming the form gives resultState 4, shows the canvas again, turns music
        // back on and places 450 third: 600, 500, 450, 400, 350.
        clear(450);
        assertEquals(3, c.resultState);
        assertSame(c.resultScreen.resultForm, Game.shown(c, Form.class));
        assertFalse(c.musicOn);
        assertEquals("匿名", c.resultScreen.nameField.getString());
        c.resultScreen.nameField.setString("王");
        c.resultScreen.commandAction(c.resultScreen.okCommand, c.resultScreen.resultForm);
        assertEquals(4, c.resultState);
        assertSame(c, Game.shown(c, Controller.class));
        assertTrue(c.musicOn);
        assertEquals("王", c.resultScreen.names[2]);
        assertEquals(450, c.resultScreen.scores[2]);
        assertEquals(350, c.resultScreen.scores[4]);
        Game.press(c, Game.action(c, Canvas.FIRE));
        assertEquals(2, c.state);
        assertEquals(2, c.missionMap.maxMission);
    }

    @Test
    public void d_namesAreTrimmedAndEmptyOnesAnonymous() {
        // Each pair holds an input and the name it stores: outer spaces are trimmed, and empty or
        // punctuation-only input stores the default name. Scores 10000 to 10003 each take first
        // place, so getName(0) reads the entry just made.
        String[][] names = {{" 丙 ", "丙"}, {"", "匿名"}, {"...", "匿名"}, {"。。。", "匿名"}};
        for (int i = 0; i < names.length; i++) {
            clear(10000 + i);
            c.resultScreen.nameField.setString(names[i][0]);
            c.resultScreen.commandAction(c.resultScreen.okCommand, c.resultScreen.resultForm);
            assertEquals(names[i][1], c.ranking.getName(0));
            assertEquals(10000 + i, c.ranking.getScore(0));
        }
    }

    @Test
    public void e_clearWithoutARecordSaysSoAndGoesOn() throws Exception {
        c.missionMap.maxMission = 2;
        c.missionMap.currentMission = 1;
        // After d_ the lowest stored score is 600, so 0 sets no record and the result goes
        // straight to resultState 2 on the canvas.
        clear(0);
        assertEquals(2, c.resultState);
        assertSame(c, Game.shown(c, Controller.class));
        Game.press(c, -7);
        assertEquals(2, c.state);
        // Mission 1 again: nothing new unlocks.
        assertEquals(2, c.missionMap.maxMission);
    }

    @Test
    public void f_progressIsSavedAndReadBack() {
        c.missionMap.maxMission = 3;
        c.setState(2);
        SaveData saved = new SaveData(c);
        c.missionMap.maxMission = 1;
        // load brings back 3 although the field was lowered to 1 in between, so it reads stored
        // data, not the live field.
        saved.load();
        assertEquals(3, c.missionMap.maxMission);
        // 继续游戏 keeps it, 开始游戏 puts it back to mission 1.
        Game.title(c);
        // Entry 1 carries the saved mission onto the map. Entry 0 resets the stored progress,
        // which a new SaveData then loads as 1.
        c.gameMenu.selected = 1;
        Game.press(c, Game.action(c, Canvas.FIRE));
        assertEquals(3, c.missionMap.currentMission);
        Game.title(c);
        c.gameMenu.selected = 0;
        Game.press(c, Game.action(c, Canvas.FIRE));
        new SaveData(c).load();
        assertEquals(1, c.missionMap.maxMission);
    }
}
