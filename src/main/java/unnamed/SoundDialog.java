/*
 * A form that asks whether to play music; setState(3) shows it while soundMode is 0. Either
 * command calls setMusic, which sets soundMode to 1 or 2 so the prompt is not shown again. It then
 * puts the canvas back and opens the title menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// 开启音乐提示：回答后设置音乐，回到游戏画面并打开主菜单
public final class SoundDialog implements CommandListener {
    public GameCanvas game;
    public Form screen;
    public Command yesCommand = new Command("是", Command.OK, 1);
    public Command noCommand = new Command("否", Command.BACK, 1);

    public SoundDialog(GameCanvas game) {
        this.game = game;
        this.screen = new Form("");
        this.screen.append("开启音乐?");
        this.screen.addCommand(this.yesCommand);
        this.screen.addCommand(this.noCommand);
        this.screen.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        this.game.setMusic(command == this.yesCommand);
        // The canvas has to be current again before the title menu opens.
        this.game.display.setCurrent(this.game);
        this.game.gameMenu.open();
    }
}
