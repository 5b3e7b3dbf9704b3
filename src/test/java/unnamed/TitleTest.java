/*
 * Walks the start-up and title flow on one Controller, in name order, each test taking the screens
 * where the previous one left them. Loading ends on the sound prompt, the answer opens the title
 * list, and later tests pick list entries by setting selected and pressing keys. Most tests call
 * Game.title first. The MIDlet's pauseApp and startApp are called directly, to check that the
 * player and display are dropped and then rebuilt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import game.DXMIDlet;

/** Start, sound prompt, title menu, music settings, help, about, pause and resume, exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest {
    static Controller c;

    @BeforeClass
    public static void start() throws Exception {
        c = Game.start();
    }

    @Test
    public void a_loadingFillsTheBarThenAsksForMusic() throws Exception {
        // Loading has finished: the bar shows 100, the logo image is released, and each loaded
        // part is in place by the time the prompt form shows.
        assertEquals(100, c.logo.shownProgress);
        assertNull(c.logo.logo);
        // Each stage loaded its part.
        assertTrue(c.helpScreen.contentHeight > c.helpScreen.height);
        assertNotNull(c.gameMenu.titleSheet);
        assertEquals(20, c.hud.frameHeight);
        assertTrue(c.music[1].length > 0);
        assertNotNull(c.battle);
        assertEquals(1, c.missionMap.maxMission);
        assertSame(c.dialog.screen, Game.shown(c, Form.class));
    }

    @Test
    public void b_answeringThePromptOpensTheTitleAfterItsIntro() throws Exception {
        // Answering yes turns music on with soundMode 2, creates the player and shows the canvas
        // with the title list.
        c.dialog.commandAction(c.dialog.yesCommand, c.dialog.screen);
        assertTrue(c.musicOn);
        assertEquals(2, c.soundMode);
        assertNotNull(c.player);
        assertSame(c, Game.shown(c, Controller.class));
        assertTrue(c.gameMenu.visible);
        // Keys pressed during the intro wait for the list.
        Game.press(c, Game.action(c, Canvas.DOWN));
        assertFalse(c.gameMenu.submenuOpen);
        // After 11 frames the list is open, and the DOWN pressed during the intro has moved it to
        // entry 1.
        Game.frames(c, 11);
        assertTrue(c.gameMenu.submenuOpen);
        assertEquals(1, c.gameMenu.selected);
    }

    @Test
    public void c_listMovesAndWraps() {
        Game.title(c);
        c.gameMenu.selected = 0;
        // Six entries wrap: UP from 0 goes to 5, KEY_NUM8 goes down to 0 again, and KEY_NUM2 goes
        // up to 5.
        Game.press(c, Game.action(c, Canvas.UP));
        assertEquals(5, c.gameMenu.selected);
        Game.press(c, Canvas.KEY_NUM8);
        assertEquals(0, c.gameMenu.selected);
        Game.press(c, Canvas.KEY_NUM2);
        assertEquals(5, c.gameMenu.selected);
    }

    @Test
    public void d_musicSettingsTurnTheMusicOffAndOn() {
        Game.title(c);
        c.gameMenu.selected = 2;
        // Entry 2 opens the music settings at cursor 0. DOWN then KEY_NUM5 picks the second
        // option, which turns music off, drops the player and returns to the open list.
        Game.press(c, Game.action(c, Canvas.FIRE));
        assertTrue(c.menuScreen.visible);
        assertFalse(c.gameMenu.visible);
        assertEquals(0, c.menuScreen.cursor);
        Game.press(c, Game.action(c, Canvas.DOWN));
        Game.press(c, Canvas.KEY_NUM5);
        assertFalse(c.musicOn);
        assertNull(c.player);
        assertFalse(c.menuScreen.visible);
        assertTrue(c.gameMenu.visible && c.gameMenu.submenuOpen);
        // The key that closed the settings does not choose on the list again.
        Game.frames(c, 2);
        assertFalse(c.menuScreen.visible);
        // -7 on the list reopens the settings, now at cursor 1; UP then -7 picks the first option,
        // and music comes back with a new player.
        Game.press(c, -7);
        assertEquals(1, c.menuScreen.cursor);
        Game.press(c, Game.action(c, Canvas.UP));
        Game.press(c, -7);
        assertTrue(c.musicOn);
        assertNotNull(c.player);
        // The left soft key goes back without a change.
        Game.press(c, -7);
        Game.press(c, Game.action(c, Canvas.DOWN));
        Game.press(c, -6);
        assertTrue(c.musicOn);
        assertTrue(c.gameMenu.visible && !c.menuScreen.visible);
    }

    @Test
    public void e_helpScrollsAndGoesBack() {
        Game.title(c);
        c.gameMenu.selected = 3;
        Game.press(c, Game.action(c, Canvas.FIRE));
        assertTrue(c.helpScreen.visible);
        Game.press(c, Game.action(c, Canvas.DOWN));
        // DOWN and KEY_NUM8 each scroll 10 pixels, reaching 20; UP returns to 10.
        Game.press(c, Canvas.KEY_NUM8);
        assertEquals(20, c.helpScreen.scrollY);
        Game.press(c, Game.action(c, Canvas.UP));
        assertEquals(10, c.helpScreen.scrollY);
        // Scrolling down stops once the end of the text is in view.
        for (int i = 0; i < 100; i++) {
            Game.press(c, Game.action(c, Canvas.DOWN));
        }
        // After 100 presses, scrollY + screenHeight - 70 reaches contentHeight, while scrollY
        // itself stays below contentHeight.
        assertTrue(c.helpScreen.scrollY + GameCanvas.screenHeight - 70 >= c.helpScreen.contentHeight);
        assertTrue(c.helpScreen.scrollY < c.helpScreen.contentHeight);
        Game.press(c, -6);
        assertFalse(c.helpScreen.visible);
        assertTrue(c.gameMenu.visible);
    }

    @Test
    public void f_aboutShowsTheDescriptor() throws Exception {
        Game.title(c);
        c.gameMenu.selected = 4;
        // -7 chooses the highlighted entry 4 here and shows an Alert; setCurrent afterwards puts
        // the canvas back for the later tests.
        Game.press(c, -7);
        Alert about = (Alert) Game.shown(c, Alert.class);
        assertEquals("关于", about.getTitle());
        assertTrue(about.getString().indexOf("版本") > 0);
        c.display.setCurrent(c);
    }

    @Test
    public void g_pauseClosesThePlayerAndResumeAsksAgain() throws Exception {
        DXMIDlet midlet = (DXMIDlet) MIDletBridge.getCurrentMIDlet();
        c.setMusic(true);
        // pauseApp drops the player and the MIDlet's display. startApp shows the sound prompt
        // again with a player ready, and answering no leaves music off with soundMode 1.
        midlet.pauseApp();
        assertNull(c.player);
        assertNull(midlet.display);
        midlet.startApp();
        assertSame(c.dialog.screen, Game.shown(c, Form.class));
        assertNotNull(c.player);
        c.dialog.commandAction(c.dialog.noCommand, c.dialog.screen);
        assertFalse(c.musicOn);
        assertEquals(1, c.soundMode);
        assertSame(c, Game.shown(c, Controller.class));
    }

    @Test
    public void h_exitEndsTheLoop() {
        Game.title(c);
        // Entry 5 chosen with FIRE clears running.
        c.gameMenu.selected = 5;
        Game.press(c, Game.action(c, Canvas.FIRE));
        assertFalse(c.running);
    }
}
