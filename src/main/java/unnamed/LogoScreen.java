/*
 * Shows the logo and a loading bar while run performs the game's loading in stages. Progress rises
 * by 20, 20, 20, 20 and 10 and is then set to 100, with a 400 ms pause after each of the first
 * four stages. paint draws a bar whose shown width trails progress by 2 pixels per call. Once that
 * width has caught up with a progress of 100, the logo is released, the game moves to state 3 and
 * music starts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoScreen extends BaseScreen implements Runnable {
    public GameCanvas game;
    public Image logo;
    public int shownProgress;
    public int progress;

    public LogoScreen(GameCanvas game) {
        this.game = game;
        this.logo = GameUtil.loadImage("/tBAA/logo.png");
    }

    private void releaseLogo() {
        GameUtil.releaseImage("/tBAA/logo.png");
        this.logo = null;
    }

    // Loads the game in stages, raising the target progress after each one.
    public final void run() {
        this.progress += 20;
        try {
            Thread.sleep(400);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.game.loadBasics();
        this.game.loadTexts();
        this.progress += 20;
        try {
            Thread.sleep(400);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.game.loadGraphics();
        this.game.loadAnimations();
        this.progress += 20;
        try {
            Thread.sleep(400);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        this.game.loadAudio();
        this.game.createWorld();
        this.progress += 20;
        try {
            Thread.sleep(400);
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        this.game.createActors();
        this.progress += 10;
        this.game.saveData.load();
        // Setting 100 directly, rather than adding, reaches the value paint waits for. The running
        // total before this line is 90.
        this.progress = 100;
    }

    public final void paint(Graphics g, int frameTime) {
        g.setColor(16777215);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        synchronized (this) {
            if (this.logo != null) {
                g.drawImage(this.logo, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The shown bar catches up with the loading progress step by step.
        if (this.shownProgress < this.progress) {
            // Every progress value is even, so steps of 2 land exactly on it and the bar never
            // grows past the 100-pixel inner width.
            this.shownProgress += 2;
        } else if (this.progress == 100) {
            // This runs only after the shown bar has caught up and loading has finished.
            releaseLogo();
            this.game.setState(3);
            this.game.playMusic(this.game.currentMusic);
        }
        g.setColor(11326323);
        // The 104x8 outer box sits 2 pixels above and left of the 100-wide bar, framing it. On a
        // 176-wide screen the box starts at x 36 and the bar at x 38.
        g.fillRect((GameCanvas.screenWidth - 104) / 2, (GameCanvas.screenHeight - 25) - 2, 104, 8);
        g.setColor(15885602);
        g.fillRect((GameCanvas.screenWidth - 100) / 2, GameCanvas.screenHeight - 25, this.shownProgress, 4);
    }
}
