/*
 * Builds the game canvas and its screens, and runs the game loop on its own thread beside the logo
 * thread. The loading stages create objects that the later stages use: loadGraphics needs the
 * menus from loadBasics and the help screen from loadTexts. setState switches music and opens the
 * screen for a state. Each frame advances a fixed clock, fires timers, updates only the current
 * state's screens and repaints, and paint draws those same screens. Keys gathered by EventBus are
 * read during the update and cleared at the end of the frame.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game canvas: builds the screens, runs the game loop on its own thread and paints the screens
 * of the current state.
 */
public final class Controller extends GameEngine implements Runnable {
    // One frame of the loop, in milliseconds.
    private static final int FRAME = 50;

    public MIDlet midlet;
    public SoundDialog dialog;
    public LogoScreen logo;
    public MenuScreen menuScreen;
    public HelpScreen helpScreen;
    // The loop runs until the game is quit.
    public boolean running = true;

    public Controller(MIDlet midlet) {
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        setFullScreenMode(true);
        // Set after full-screen mode so the size includes the whole screen; the static fields are
        // read by every screen.
        screenWidth = width = getWidth();
        screenHeight = height = getHeight();
        this.logo = new LogoScreen(this);
        // The logo thread starts first, and frame paints it alone while state is 0.
        new Thread(this.logo).start();
        new Thread(this).start();
    }

    public final void loadBasics() {
        this.dialog = new SoundDialog(this);
        this.saveData = new SaveData(this);
        this.ranking = new Ranking();
        this.gameMenu = new MainMenu(this);
        this.menuScreen = new MenuScreen(this);
    }

    public final void loadTexts() {
        this.helpScreen = new HelpScreen(this);
    }

    /**
     * Must run after loadBasics and loadTexts, whose screens it loads.
     */
    public final void loadGraphics() {
        this.gameMenu.loadImages();
        this.menuScreen.load();
        this.helpScreen.load();
    }

    public final void loadAnimations() {
        this.hud = new SpriteSheet(GameUtil.loadImage("/res/images/hud.png"), 1, 3);
    }

    public final void loadAudio() {
        // The index is the track number used by currentMusic: 0 title, 1 battle.
        String[] tracks = {"/res/music/title.mid", "/res/music/battle.mid"};
        this.music = new byte[tracks.length][];
        for (int i = 0; i < tracks.length; i++) {
            try {
                InputStream in = getClass().getResourceAsStream(tracks[i]);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // A missing resource gives a null stream, so the exception is caught and that
                // track stays null.
                for (int b = in.read(); b != -1; b = in.read()) {
                    out.write(b);
                }
                in.close();
                this.music[i] = out.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void createWorld() {
        this.enemies = new StageScene(this);
        this.background = new Background(this);
    }

    public final void createActors() {
        this.battle = new BattleScene(this);
        this.missionMap = new MissionMap(this);
        this.pauseMenu = new PauseMenu(this);
        this.resultScreen = new ResultScreen(this);
    }

    public final void setState(int state) {
        this.state = state;
        // The mission map and title share track 0, so moving between them does not restart the
        // music.
        int track = state == 1 ? 1 : 0;
        if (track != this.currentMusic) {
            this.currentMusic = track;
            playMusic(track);
        }
        if (state == 3) {
            // The sound prompt comes once, after loading; later the title opens at once.
            if (this.soundMode == 0) {
                this.display.setCurrent(this.dialog.screen);
            } else {
                this.gameMenu.open();
            }
        } else if (state == 2) {
            // Progress is saved each time the map opens, for example after a battle; SaveData
            // writes only on a change.
            this.saveData.save();
            this.missionMap.open();
        } else if (state == 1) {
            this.mode = 0;
            // The level must be set before enemies.enter, which sizes the enemy list from it.
            this.enemies.level = this.missionMap.currentMission;
            this.background.enter();
            this.enemies.enter();
            this.battle.enter();
        }
    }

    /**
     * Item 0 is a new game, 1 continue, 2 the menu screen, 3 help, 4 about and 5 quit.
     */
    public final void menuSelected(int item) {
        if (item == 0 || item == 1) {
            this.gameMenu.close();
            // A new game starts again from mission 1; continuing keeps the saved progress.
            if (item == 0) {
                this.missionMap.maxMission = 1;
            }
            setState(2);
        } else if (item == 2) {
            this.gameMenu.close();
            this.menuScreen.activate();
        } else if (item == 3) {
            this.gameMenu.close();
            this.helpScreen.activate();
        } else if (item == 4) {
            // The text comes from the MIDlet's application properties; String.valueOf turns a
            // missing name into "null".
            Alert about = new Alert("关于", new StringBuffer(String.valueOf(this.midlet.getAppProperty("MIDlet-Name"))).append("\n版本 ").append(this.midlet.getAppProperty("MIDlet-Version")).append("\n").append(this.midlet.getAppProperty("MIDlet-Vendor")).toString(), null, AlertType.INFO);
            about.setTimeout(Alert.FOREVER);
            // When the alert is dismissed, the display returns to this canvas.
            this.display.setCurrent(about, this);
        } else if (item == 5) {
            // The loop exits after the current frame, and that frame skips its repaint.
            this.running = false;
            this.midlet.notifyDestroyed();
        }
    }

    public final void run() {
        while (this.running) {
            long start = System.currentTimeMillis();
            frame();
            // For example, a frame that took 35 ms sleeps 15; an overrun still sleeps 1 ms so the
            // other threads can run.
            long rest = FRAME - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // One frame: advance the clock, fire due timers, update the current screens, paint, then clear
    // this frame's keys.
    public final synchronized void frame() {
        // The title reads pending keys only when its list was already up as the frame began, so
        // keys meant for another screen do not reach it.
        boolean titleShown = this.state == 3 && this.gameMenu.visible;
        // The clock moves 50 per frame whatever the real time, so a 1000 ms timer fires every 20
        // frames.
        this.time += FRAME;
        runEvents();
        if (this.state == 3) {
            this.menuScreen.update(this.time);
            if (titleShown) {
                this.gameMenu.update(this.time);
            }
        } else if (this.state == 2) {
            this.missionMap.update();
        } else if (this.state == 1) {
            // The result screen takes the keys over the pause menu, and the pause menu over the
            // battle.
            if (this.resultScreen.visible) {
                this.resultScreen.update(this.time);
            } else if (this.mode == 2) {
                this.pauseMenu.update();
            } else {
                this.battle.update();
            }
        }
        // Nothing is painted once the game has been quit.
        if (this.running) {
            repaint();
            serviceRepaints();
        }
        // keyStates lasts one frame; pendingKeys is kept only while the title list read them.
        this.keyStates = 0;
        if (!titleShown) {
            this.pendingKeys = 0;
        }
    }

    public final void paint(Graphics g) {
        if (this.state == 0) {
            this.logo.paint(g, this.time);
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (this.state == 3) {
            // The title list, menu screen and help screen are drawn in turn, so the later ones
            // draw over the earlier ones.
            this.gameMenu.paint(g, 4);
            this.menuScreen.render(g, 4);
            this.helpScreen.render(g, 4);
        } else if (this.state == 2) {
            this.missionMap.paint(g);
        } else if (this.state == 1) {
            if (this.resultScreen.visible) {
                this.resultScreen.render(g, screenWidth);
            } else {
                this.background.paint(g);
                this.enemies.paint(g);
                this.battle.render(g, this.time);
                if (this.pauseMenu.visible) {
                    this.pauseMenu.paint(g);
                }
            }
        }
    }
}
