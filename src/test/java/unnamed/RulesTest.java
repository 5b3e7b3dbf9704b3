/*
 * Tests the pieces the screens are built on, using one Controller started once. Key codes map to
 * bits in keyStates and pendingKeys, and frame clears them. startEvent, holdEvent and stopEvent
 * schedule callbacks against c.time. Sprite boxes collide, SpriteSheet cuts and draws frames, and
 * ScrollPanel wraps, places, clips and scrolls text. Pixel checks read mutable images, which MIDP
 * fills with white on creation, so any non-white pixel was drawn by the code under test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the screens stand on: key bits, timers, sprites, sprite sheets and the scroll panel. */
public class RulesTest {
    static Controller c;

    @BeforeClass
    public static void start() throws Exception {
        c = Game.start();
        c.setMusic(false);
    }

    /**
     * Counts how often the controller's timer calls it, and keeps the time passed on the last
     * call.
     */
    static final class Recorder extends BaseScreen {
        int calls;
        int lastTime;

        public void handleEvent(int event, int time) {
            this.calls++;
            this.lastTime = time;
        }
    }

    @Test
    public void keysSetTheirBits() {
        int[][] keys = {{Game.action(c, Canvas.UP), 2}, {Game.action(c, Canvas.LEFT), 4}, {Game.action(c, Canvas.RIGHT), 0x20},
            {Game.action(c, Canvas.DOWN), 0x40}, {Game.action(c, Canvas.FIRE), 0x100}, {Canvas.KEY_NUM0, 0x40000},
            {Canvas.KEY_NUM3, 0x200000}, {Canvas.KEY_NUM8, 0x4000000}, {-7, 0x2000}, {-6, 0x4000}};
        for (int i = 0; i < keys.length; i++) {
            // Both words are zeroed before each key, so each assertion sees exactly that key's
            // bit.
            c.keyStates = c.pendingKeys = 0;
            c.keyPressed(keys[i][0]);
            assertEquals(keys[i][1], c.keyStates);
            assertEquals(keys[i][1], c.pendingKeys);
        }
        // keyStates is not cleared here, so the 0x4000 left by -6 remains; KEY_NUM5 adds 0x800000
        // on top, ORed into the same word.
        c.keyRepeated(Canvas.KEY_NUM5);
        assertEquals(0x800000 | 0x4000, c.keyStates);
    }

    @Test
    public void frameBitsClearButPendingWaitsForTheTitle() {
        // frame zeroes keyStates on every frame, while pendingKeys keeps a key until the title
        // list takes it; once gameMenu.close has run, the same key is consumed within one frame.
        c.setState(3);
        c.pendingKeys = 0;
        c.keyPressed(Canvas.KEY_NUM8);
        c.frame();
        assertEquals(0, c.keyStates);
        // The title list is in its intro: the key waits for it.
        assertEquals(0x4000000, c.pendingKeys);
        c.gameMenu.close();
        c.keyPressed(Canvas.KEY_NUM8);
        c.frame();
        assertEquals(0, c.pendingKeys);
    }

    @Test
    public void timersFireOnTheLoopClockAndHoldAndStop() {
        Recorder screen = new Recorder();
        c.time = 1000;
        // Started at 1000 with interval 100, the event is not due at 1050 and fires at 1100 with
        // that time. Held, it misses 1300; released, the overdue call happens on the next run.
        // Restarted at 1350 it is not due at 1400, and after stopEvent even 2000 calls nothing.
        c.startEvent(screen, 7, 100);
        c.time = 1050;
        c.runEvents();
        assertEquals(0, screen.calls);
        c.time = 1100;
        c.runEvents();
        assertEquals(1, screen.calls);
        assertEquals(1100, screen.lastTime);
        c.holdEvent(screen, 7, true);
        c.time = 1300;
        c.runEvents();
        assertEquals(1, screen.calls);
        c.holdEvent(screen, 7, false);
        c.runEvents();
        assertEquals(2, screen.calls);
        // A restart counts the interval from now.
        c.time = 1350;
        c.startEvent(screen, 7, 100);
        c.time = 1400;
        c.runEvents();
        assertEquals(2, screen.calls);
        c.stopEvent(screen, 7);
        c.time = 2000;
        c.runEvents();
        assertEquals(2, screen.calls);
    }

    @Test
    public void spritesCollideByBoxesAndAlternativeBoxes() {
        Sprite a = new Sprite(new SpriteSheet(Image.createImage(20, 20), 1, 1));
        Sprite b = new Sprite(new SpriteSheet(Image.createImage(20, 20), 1, 1));
        a.setPosition(0, 0);
        // Two 20 by 20 boxes at 0,0 and 19,19 share one pixel and collide; at 20,0 they only touch
        // and do not, so a box covers x up to x + width - 1.
        b.setPosition(19, 19);
        assertTrue(a.collidesWith(b, false));
        b.setPosition(20, 0);
        assertFalse(a.collidesWith(b, false));
        b.setPosition(10, 10);
        assertTrue(a.collidesWith(b, true));
        // The finer test uses the alternative boxes where a sprite has them.
        a.altHitBoxes = new int[][]{{0, 0, 5, 5}, {15, 0, 5, 5}};
        assertFalse(a.collidesWith(b, true));
        a.altHitBoxes = new int[][]{{0, 0, 5, 5}, {15, 15, 5, 5}};
        assertTrue(a.collidesWith(b, true));
        // The main box still decides first.
        a.setHitBox(0, 0, 5, 5);
        // A 5 by 5 main box at the origin misses b, so the finer test is false even though an
        // alternative box still overlaps.
        assertFalse(a.collidesWith(b, true));
    }

    @Test
    public void sheetCutsFramesAndDrawsOnlyTheFrame() {
        Image source = Image.createImage(60, 20);
        Graphics sg = source.getGraphics();
        // Frame f is filled with 0x100000 × (f + 1) in cell column f % 3, row f / 3, of 20 by 10
        // pixels, so frame 4 is 0x500000 at 20, 10.
        for (int f = 0; f < 6; f++) {
            sg.setColor(0x100000 * (f + 1));
            sg.fillRect((f % 3) * 20, (f / 3) * 10, 20, 10);
        }
        SpriteSheet sheet = new SpriteSheet(source, 3, 2);
        assertEquals(20, sheet.frameWidth);
        assertEquals(10, sheet.frameHeight);
        assertEquals(6, sheet.frameCount);
        Image target = Image.createImage(40, 30);
        // Drawn at 5, 7, frame 4 covers 5..24 by 7..16. The pixels at 25,16 and 24,17 stay white,
        // so no neighbouring frame is drawn.
        sheet.drawFrame(target.getGraphics(), 4, 5, 7);
        assertEquals(0x500000, Game.pixel(target, 5, 7));
        assertEquals(0x500000, Game.pixel(target, 24, 16));
        assertEquals(0xFFFFFF, Game.pixel(target, 25, 16));
        assertEquals(0xFFFFFF, Game.pixel(target, 24, 17));
    }

    @Test
    public void panelWrapsToItsWidthAndDrawsInsideIt() {
        Font font = Font.getFont(0, 0, 8);
        String text = "一二三四五六七八九十一二三四五六七八九十";
        ScrollPanel panel = new ScrollPanel(text + "\n短", font, 60, 40);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < panel.lines.size(); i++) {
            // Every wrapped line must fit 60 pixels, and joining all lines but the last must
            // rebuild the long text.
            assertTrue(font.stringWidth((String) panel.lines.elementAt(i)) <= 60);
            if (i < panel.lines.size() - 1) {
                joined.append(panel.lines.elementAt(i));
            }
        }
        // The long line is cut in several without losing a character; '\n' starts a new line.
        assertTrue(panel.lines.size() > 2);
        assertEquals(text, joined.toString());
        assertEquals("短", panel.lines.lastElement());
        panel.setSpacing(3);
        // Each line takes the font height plus the spacing of 3.
        assertEquals(panel.lines.size() * (font.getHeight() + 3), panel.contentHeight);
        panel.setPosition(50, 50);
        // setPosition takes the centre: 50 - 60/2 = 20 and 50 - 40/2 = 30.
        assertEquals(20, panel.posX);
        assertEquals(30, panel.posY);
        panel.textColor = 0x000000;
        Image target = Image.createImage(100, 100);
        Graphics g = target.getGraphics();
        panel.render(g, 4);
        int inside = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                if (Game.pixel(target, x, y) != 0xFFFFFF) {
                    // Every drawn pixel falls inside 20..79 by 30..69, and after render the clip
                    // width is back to the full 100.
                    assertTrue(x >= 20 && x < 80 && y >= 30 && y < 70);
                    inside++;
                }
            }
        }
        assertTrue(inside > 0);
        assertEquals(100, g.getClipWidth());
        // Scrolled past its end, the text has left the panel.
        panel.scrollBy(panel.contentHeight);
        // Scrolling by the whole content height leaves column 40 white throughout the panel.
        Image scrolled = Image.createImage(100, 100);
        panel.render(scrolled.getGraphics(), 4);
        for (int y = 30; y < 70; y++) {
            assertEquals(0xFFFFFF, Game.pixel(scrolled, 40, y));
        }
    }
}
