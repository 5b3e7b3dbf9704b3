/*
 * Two-item pause overlay. Controller calls update only while mode is 2. Up, down, 2 or 8 switch
 * the item, and fire, 5 or the right soft key confirm it. Continuing releases the held battle,
 * enemy and background timers; the other item releases the battle and returns to the title.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 暂停菜单：继续游戏或返回主菜单
public final class PauseMenu extends BaseScreen {
    public GameEngine game;
    public int selected;

    public PauseMenu(GameEngine game) {
        this.game = game;
    }

    public final void open() {
        this.visible = true;
        this.selected = 0;
    }

    public final void update() {
        int keys = this.game.keyStates;
        if ((keys & (2 | 0x100000 | 0x40 | 0x4000000)) != 0) {
            // With two items, 1 - selected flips between 0 and 1.
            this.selected = 1 - this.selected;
        } else if ((keys & (0x100 | 0x800000 | 0x2000)) != 0) {
            this.visible = false;
            // With mode 0, the next frame calls battle.update again.
            this.game.mode = 0;
            if (this.selected == 0) {
                // 继续游戏：解除战斗、敌人和背景的全部暂停
                this.game.battle.resumeEvents();
                this.game.enemies.resume();
                this.game.background.resume();
            } else {
                // 返回主菜单：结束本次战斗
                this.game.battle.release();
                this.game.setState(3);
            }
        }
    }

    public final void paint(Graphics g) {
        int x = (GameCanvas.screenWidth - 100) / 2;
        int y = (GameCanvas.screenHeight - 60) / 2;
        g.setColor(0x202020);
        g.fillRect(x, y, 100, 60);
        g.setColor(0xFEE95E);
        g.drawRect(x, y, 100, 60);
        // The highlight drops 24 px per item, starting 8 px below the top.
        g.drawRect(x + 6, y + 8 + this.selected * 24, 88, 20);
        g.drawString("继续游戏", x + 18, y + 10, 0);
        g.drawString("返回主菜单", x + 10, y + 34, 0);
    }
}
