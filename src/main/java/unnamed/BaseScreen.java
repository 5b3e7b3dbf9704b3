package unnamed;

/**
 * Base of every screen and sprite: place and size, the visible (menus) and active (battle) flags,
 * and the callback that the timers started through EventBus call.
 */
public class BaseScreen {
    public boolean visible;
    public boolean active;
    /**
     * This is the top-left corner in pixels; ScrollPanel sets it from a centre.
     */
    public int posX;
    public int posY;
    public int width;
    public int height;

    // Timer callback: event is the code the timer was started with, time the loop's clock.
    public void handleEvent(int event, int time) {
    }
}
