package unnamed;

import javax.microedition.lcdui.Display;

/**
 * The game's state and the screens read through the controller: 0 loading, 1 battle, 2 mission
 * map, 3 title.
 */
public abstract class GameController extends EventBus {
    public int state;
    public Display display;
    // The result being shown: 1 failed, 2 cleared, 3 name entry, 4 ranking.
    public int resultState;
    public BattleScene battle;
    public MissionMap missionMap;

    /**
     * This runs the setup of the new state; Controller also switches the music here.
     */
    public abstract void setState(int state);
}
