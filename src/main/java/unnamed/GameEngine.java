package unnamed;

/**
 * The battle's pieces: the mission's enemies (StageScene), background, HUD sheet, pause menu and
 * result screen.
 */
public abstract class GameEngine extends GameCanvas {
    // 2 while the pause menu is open.
    public int mode;
    // 1 mission failed, 2 mission cleared.
    public int result;
    public StageScene enemies;
    public Background background;
    public SpriteSheet hud;
    public PauseMenu pauseMenu;
    public ResultScreen resultScreen;

    // Screen 4 is the result of the battle that just ended.
    public final void setScreen(int screen) {
        // Other screen numbers do nothing here.
        if (screen == 4) {
            // The outcome is copied before the screen opens so it shows this battle's result.
            this.resultState = this.result;
            this.resultScreen.activate();
        }
    }
}
