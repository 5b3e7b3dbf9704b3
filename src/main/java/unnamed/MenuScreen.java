/*
 * Music on/off menu: activate places the cursor on the current setting, update moves it with the
 * up and down keys and applies or cancels, and render draws the logo, frame, background and a pair
 * of icons chosen by the cursor. Cursor 0 means music on and 1 means music off, both in activate
 * and when an option is selected. Every way of leaving the menu hides it and, when the game is in
 * state 3, shows the game menu again. load must run before render, which uses all four images
 * unchecked; unload releases them by the same paths.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 描述：音乐设置菜单类，用来显示菜单并处理选择消息
public final class MenuScreen extends BaseScreen {
    // ============ 界面结构定义 ============
    public GameCanvas game;           // 游戏主画布引用
    /**
     * Drawn in pairs that depend on the cursor: frames 2 and 1 for cursor 0, frames 0 and 3 for
     * cursor 1.
     */
    public SpriteSheet musicIcon;                   // 音乐开/关图标
    /**
     * Frames 0 and 1 are drawn side by side as the left and right halves.
     */
    public SpriteSheet frame;                       // 界面边框
    public Image menuBackground;                      // 菜单背景图片
    public Image logo;                 // 游戏Logo图片

    // ============ 界面状态 ============
    public int mode = 1;           // 界面模式：1=音乐设置
    public int cursor = 0;       // 当前选中的菜单项
    /**
     * Bounds the cursor wrap in update; the two values match the on and off options.
     */
    public int itemCount = 2;      // 菜单项数量

    // ======================== 构造函数 ========================
    public MenuScreen(GameCanvas game) {
        super();
        this.game = game;
        this.visible = false;
        this.cursor = 0;
    }

    // ======================== 停用 ========================
    private void deactivate() {
        super.visible = false;
    }

    // ======================== 资源加载 ========================
    public void load() {
        // ---------- 加载音乐开关图标 ----------
        Image image = GameUtil.loadImage("/tBAA/music.png");
        this.musicIcon = new SpriteSheet(image, 1, 4);

        // ---------- 加载菜单外框 ----------
        Image frameImage = GameUtil.loadImage("/tBAA/menukuang.png");
        this.frame = new SpriteSheet(frameImage, 2, 1);

        // ---------- 加载菜单底纹 ----------
        this.menuBackground = GameUtil.loadImage("/tBAA/menudi.png");
        // ---------- 加载游戏Logo ----------
        this.logo = GameUtil.loadImage("/tBAA/logo.png");
    }

    // ======================== 卸载资源 ========================
    public void unload() {
        // 卸载音乐图标
        GameUtil.releaseImage("/tBAA/music.png");

        // 卸载Logo
        GameUtil.releaseImage("/tBAA/logo.png");

        // 卸载菜单边框
        GameUtil.releaseImage("/tBAA/menukuang.png");

        // 卸载菜单背景
        GameUtil.releaseImage("/tBAA/menudi.png");

        // 释放数据
        this.musicIcon = null;
        this.logo = null;
        this.frame = null;
        this.menuBackground = null;
    }

    // ======================== 激活 ========================
    public void activate() {
        // Unlike the constructor, which starts at 0, the cursor here follows game.musicOn, so the
        // menu opens on the current setting.
        super.visible = true;

        // 恢复音乐设置对应的光标位置
        this.cursor = game.musicOn ? 0 : 1;
    }

    // ======================== 绘制 ========================
    public void render(Graphics g, int layer) {
        if (!super.visible || layer != 4) {
            return;
        }

        g.drawImage(logo, 0, 0, 0);
        // Both halves share y = screenHeight - frameHeight - 10, leaving 10 pixels below them; the
        // second half starts at half the screen width.
        frame.drawFrame(g, 0, 0, GameCanvas.screenHeight - frame.frameHeight - 10);
        frame.drawFrame(g, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - frame.frameHeight - 10);
        // y is 95 plus one image height, so the background begins one of its own heights below 95.
        g.drawImage(menuBackground, 52, 95 + menuBackground.getHeight() * 1, 0);

        // Only mode 1 draws icons; any other mode draws just the logo, frame and background.
        if (mode == 1) {
            // ---------- 绘制音乐设置界面 ----------
            if (this.cursor == 0) {
                // 当前为“打开音乐”选项
                musicIcon.drawFrame(g, 2, 54, 126);
                musicIcon.drawFrame(g, 1, 73, 141);
            } else if (this.cursor == 1) {
                // 当前为“关闭音乐”选项
                musicIcon.drawFrame(g, 0, 54, 126);
                musicIcon.drawFrame(g, 3, 73, 141);
            }
        }
    }

    // ======================== 事件处理 ========================
    public void update(int tick) {
        // 非激活状态下不处理
        if (!super.visible) {
            return;
        }

        // ---------- 取当前按键状态 ----------
        int keys = game.keyStates;

        // Only one branch runs per call, checked in the order up, down, select, back, so with
        // several keys held the first match wins.
        if (this.mode == 1) {
            // ========== Music settings mode - Navigate up ==========
            if ((keys & (2 | 0x100000)) != 0) {
                // Wraps upward: from 0 it goes to itemCount - 1, which is 1 here.
                this.cursor = this.cursor > 0 ? this.cursor - 1 : this.itemCount - 1;
            }
            // ========== Music settings mode - Navigate down ==========
            else if ((keys & (0x40 | 0x4000000)) != 0) {
                // Wraps downward: with itemCount 2, cursor 1 becomes (1 + 1) % 2 = 0.
                this.cursor = (this.cursor + 1) % this.itemCount;
            }
            // ========== Fire/Select ==========
            else if ((keys & (0x100 | 0x800000 | 0x2000)) != 0) {
                selectOption();
            }
            // ========== 返回键：返回上一界面 ==========
            else if ((keys & 0x4000) != 0 && this.mode == 1) {
                // Back leaves without changing the music setting.
                leaveMenu();
            }
        }
    }

    // ======================== 菜单选择 ========================
    private void selectOption() {
        // ---------- 打开音乐 ----------
        if (this.cursor == 0) {
            game.setMusic(true);
            // The setting is applied before the menu hides, so the game menu shown next already
            // sees the new value.
            deactivate();  // 返回上一界面
            // 游戏状态为3时重新显示游戏菜单
            if (game.state == 3) {
                game.gameMenu.show();
            }
        }

        // ---------- 关闭音乐 ----------
        if (this.cursor == 1) {
            game.setMusic(false);
            deactivate();  // 返回上一界面
            // 游戏状态为3时重新显示游戏菜单
            if (game.state == 3) {
                game.gameMenu.show();
            }
        }
    }

    // ======================== 退出菜单 ========================
    private void leaveMenu() {
        // Same exit path as selectOption, but without any music change.
        deactivate();  // 返回上一界面
        // 游戏状态为3时重新显示游戏菜单
        if (game.state == 3) {
            game.gameMenu.show();
        }
    }
}
