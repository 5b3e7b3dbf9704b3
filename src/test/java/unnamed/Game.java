package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.DXMIDlet;

/** Starts the real MIDlet headless and drives its controller frame by frame. */
final class Game {
    static Controller start() throws Exception {
        // The system class loader makes the MIDlet's classes the ones used here, so the cast to
        // DXMIDlet holds. Records are kept in memory only.
        Headless.main(new String[]{"--appclassloader", "system", "--rms", "memory", "game.DXMIDlet"});
        Controller c = ((DXMIDlet) MIDletBridge.getCurrentMIDlet()).controller;
        // Loading runs on its own thread and the bar on the loop; both end in state 3.
        for (int i = 0; i < 400 && c.state != 3; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, c.state);
        // The loop thread ends; from here on the test runs the frames itself.
        c.running = false;
        // 200 ms lets the loop see the flag before it is raised again. Exit is checked by running
        // turning false.
        Thread.sleep(200);
        c.running = true;
        return c;
    }

    // Display.setCurrent takes effect on the emulator's event thread: waits for a screen of the type.
    static Displayable shown(Controller c, Class type) throws Exception {
        for (int i = 0; i < 50 && !type.isInstance(c.display.getCurrent()); i++) {
            Thread.sleep(20);
        }
        // Up to 50 * 20 ms = 1 s. If the type never appears, the current screen is returned anyway
        // and the caller's check fails.
        return c.display.getCurrent();
    }

    // Started, with the sound prompt answered 否.
    static Controller startQuiet() throws Exception {
        Controller c = start();
        c.dialog.commandAction(c.dialog.noCommand, c.dialog.screen);
        shown(c, Controller.class);
        return c;
    }

    // One of the player's standard bullets at x, y.
    static void bullet(BattleScene b, int x, int y) {
        b.bulletDistance[0] = 5;
        b.bulletType[0] = 0;
        b.bulletX[0] = x;
        b.bulletY[0] = y;
    }

    static void frames(Controller c, int count) {
        for (int i = 0; i < count; i++) {
            c.frame();
        }
    }

    static void press(Controller c, int keyCode) {
        c.keyPressed(keyCode);
        // One frame follows the key so its effect shows at once.
        c.frame();
    }

    static int action(Controller c, int gameAction) {
        return c.getKeyCode(gameAction);
    }

    // The title with its list open, as after the intro.
    static void title(Controller c) {
        c.setState(3);
        // Twelve frames run the title intro out, and the list opens after them.
        frames(c, 12);
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so plain 0xRRGGBB colours compare.
        return rgb[0] & 0xFFFFFF;
    }
}
