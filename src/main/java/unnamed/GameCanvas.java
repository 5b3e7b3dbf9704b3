package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Screen size, music, records, the title menu and the loading stages that LogoScreen runs.
 */
public abstract class GameCanvas extends GameController {
    /**
     * The width and height pairs hold the same canvas size. They are static so screens can read
     * them without a reference.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int width;
    public static int height;

    // 0 not asked yet, 1 off, 2 on.
    public int soundMode;
    public boolean musicOn;
    // Track of the current state: 0 title, 1 battle.
    public int currentMusic;
    // The MIDI bytes of each track, read once by loadAudio.
    public byte[][] music;
    public Player player;

    public SaveData saveData;
    public Ranking ranking;
    public MainMenu gameMenu;

    public abstract void loadBasics();

    public abstract void loadTexts();

    public abstract void loadGraphics();

    public abstract void loadAnimations();

    public abstract void loadAudio();

    public abstract void createWorld();

    public abstract void createActors();

    public abstract void menuSelected(int item);

    public final void setMusic(boolean on) {
        this.musicOn = on;
        // Any answer makes soundMode nonzero, so the sound prompt is not shown again.
        this.soundMode = on ? 2 : 1;
        if (on) {
            playMusic(this.currentMusic);
        } else {
            stopMusic();
        }
    }

    // Plays the track over and over in a new player while the music is on.
    public final void playMusic(int track) {
        // setState still records the track while music is off, so turning music on plays the right
        // one.
        if (!this.musicOn) {
            return;
        }
        // The old player is closed first so only one track plays.
        stopMusic();
        try {
            this.player = Manager.createPlayer(new ByteArrayInputStream(this.music[track]), "audio/midi");
            // A loop count of -1 repeats the track until the player stops.
            this.player.setLoopCount(-1);
            this.player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopMusic() {
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The player is closed and dropped even when stop throws.
            this.player.close();
            this.player = null;
        }
    }
}
