/*
 * Mission selection between mission 1 and the highest unlocked one. open selects the highest.
 * update reads this frame's keys: left or 4 and right or 6 step the selection, fire, 5 or the
 * right soft key start the battle, and the left soft key returns to the title. maxMission is
 * filled by SaveData and reset by a new game, and setState(1) reads currentMission as the enemies'
 * level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 任务地图：选择任务1~3，只能选择已开放的任务
public final class MissionMap extends BaseScreen {
    public GameCanvas game;
    // 已开放的最高任务
    public int maxMission = 1;
    // 当前选中的任务
    public int currentMission = 1;

    public MissionMap(GameCanvas game) {
        this.game = game;
    }

    // 打开时选中最高的已开放任务
    public final void open() {
        this.currentMission = this.maxMission;
    }

    public final void update() {
        int keys = this.game.keyStates;
        // 4 is the LEFT game action bit and 0x400000 the key 4 bit; the else chain handles one
        // action per frame.
        if ((keys & (4 | 0x400000)) != 0) {
            if (this.currentMission > 1) {
                this.currentMission--;
            }
        } else if ((keys & (0x20 | 0x1000000)) != 0) {
            // 未开放的任务不能选择
            if (this.currentMission < this.maxMission) {
                this.currentMission++;
            }
        } else if ((keys & (0x100 | 0x800000 | 0x2000)) != 0) {
            // Starts the battle for currentMission.
            this.game.setState(1);
        } else if ((keys & 0x4000) != 0) {
            this.game.setState(3);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0x102040);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0xFEE95E);
        g.drawString("选择任务", (GameCanvas.screenWidth - 64) / 2, 30, 0);
        for (int i = 1; i <= 3; i++) {
            // The boxes are 46 wide at a 52 pitch across 150 px; a 240 screen gives x 45, 97 and
            // 149.
            int x = (GameCanvas.screenWidth - 150) / 2 + (i - 1) * 52;
            // 已开放的任务为蓝色，未开放的为灰色，选中的加黄框
            g.setColor(i <= this.maxMission ? 0x3070C0 : 0x606060);
            g.fillRect(x, 80, 46, 46);
            g.setColor(0xFFFFFF);
            g.drawString("任务" + i, x + 4, 95, 0);
            if (i == this.currentMission) {
                g.setColor(0xFEE95E);
                // The frame sits 2 px outside the selected box.
                g.drawRect(x - 2, 78, 49, 49);
            }
        }
        g.setColor(0xBFBFBF);
        g.drawString("左右键选择", (GameCanvas.screenWidth - 80) / 2, 150, 0);
        g.drawString("确定或5键开始", (GameCanvas.screenWidth - 112) / 2, 170, 0);
        g.drawString("返回", 2, GameCanvas.screenHeight - 20, 0);
    }
}
