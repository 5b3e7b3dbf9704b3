/*
 * Shows a scrolling help text over a background with two decorative strips, and lets the player
 * scroll it or close it. The constructor passes the text, a small system font and a display area
 * 51 by 65 pixels smaller than the screen to ScrollPanel, and the panel starts hidden. load must
 * run before render, because render draws background and sprite without null checks; unload drops
 * both so the next load fetches them again. render draws only while visible and only for layer 4,
 * and then calls handleKeys itself, so input is handled once per drawn frame rather than from a
 * separate update.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 帮助界面
public final class HelpScreen extends ScrollPanel {
    /**
     * Static so the constructor can pass it to the superclass constructor, where no instance field
     * can be used yet.
     */
    public static String helpContent =
            "游戏帮助：\n" + "西斯帝国妄想称霸世界，奴役人类，为了保卫共和国的安全，人类重新启动了雷电战神。\n" +
                    "游戏开始时，你可以选择作战任务地点，但只有完成低难度的任务才能选择高难度的任务，游戏共有3个任务。消灭敌人指挥舰后算完成任务。\n" +
                    "游戏有两种可供选择的武器，分别为：1.“轮子”武器：射程能覆盖宽广的区域，它能摧毁你近处所有的敌人。开始发射普通武器（散弹），按下0键后可切换到特殊武器，当畜力条达到最大时按下确定键，可发射特殊武器（导弹）。2.“锤子”武器：缓慢但是强大。在敌机的射击中，可用锤子保护你的飞船。开始时发射带刺的“锤子子弹”，按下0键后可切换到特殊武器，当畜力条达到最大时按下确定键可发射特殊武器（伸长的变成多个的锤子）。\n" +
                    "按键说明\n" +
                    "键0： 普通武器和特殊武器之间的切换\n" +
                    "键1： 武器逆时针转动\n" +
                    "键3： 武器顺时针转动\n" +
                    "上或键2： 飞船上移或菜单上移\n" +
                    "下或键8： 飞船下移或菜单下移\n" +
                    "左或键4： 飞船左移或任务的切换\n" +
                    "右或键6： 飞船右移或任务的切换\n" +
                    "确定或键5： 确定或选定当前任务或发射特殊武器\n" +
                    "左软键： 返回\n" +
                    "右软键： 确定或菜单";

    // ============ 界面结构定义 ============
    public GameCanvas game;            // 游戏主画布引用
    public Image background;                // 界面背景图片
    public SpriteSheet sprite;                    // 装饰条序列帧图片

    // -------------------- 构造函数 --------------------
    public HelpScreen(GameCanvas game) {
        // 初始化父类：帮助文本、小号字体及显示区域的宽高
        super(helpContent, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), GameCanvas.screenWidth - 51, GameCanvas.screenHeight - 65);

        setSpacing(3);

        // 设置滚动区域位置
        super.setPosition(GameCanvas.screenWidth / 2 + 5, GameCanvas.screenHeight / 2);

        // 设置文本颜色
        super.textColor = 0xFEE95E;

        // 保存游戏主画布引用
        this.game = game;

        // 设置初始状态为不活动
        super.visible = false;
    }

    // ======================== 激活 ========================
    public void activate() {
        super.visible = true;
    }

    // ======================== 资源加载 ========================
    public void load() {
        try {
            // 已有背景图时跳过加载
            if (background != null) {
                // background is the guard for both images, so sprite is only loaded together with
                // it.
                return;
            }

            // 加载游戏界面背景
            background = GameUtil.loadImage("/tBAA/back.png");

            // 加载装饰条图片
            Image image = GameUtil.loadImage("/images/show.png");
            sprite = new SpriteSheet(image, 1, 3);
        } catch (Exception e) {
            // Errors are printed here and not rethrown to the caller.
            e.printStackTrace();
        }
    }

    // ======================== 资源释放 ========================
    public void unload() {
        // 释放背景图资源
        GameUtil.releaseImage("/tBAA/back.png");

        // 释放装饰条图片
        GameUtil.releaseImage("/images/show.png");

        // Clearing the fields lets the null check in load fetch the images again next time.
        background = null;
        sprite = null;
    }

    // ======================== 停用 ========================
    private void deactivate() {
        super.visible = false;
    }

    // ======================== 绘制 ========================
    public void render(Graphics g, int layer) {
        // 仅激活状态且在第4层时绘制
        if (!super.visible || layer != 4) {
            return;
        }

        g.drawImage(background, 0, 0, 0);

        // ========== 绘制顶部和底部的装饰条 ==========
        sprite.drawFrame(g, 1, 0, 0);
        // Subtracting frameHeight puts this strip's bottom edge on the screen's bottom edge, while
        // frame 1 above sits at the top.
        sprite.drawFrame(g, 0, 0, GameCanvas.screenHeight - sprite.frameHeight);
        // 绘制滚动区域内容
        super.render(g, layer);
        // 处理按键事件
        handleKeys();
    }

    // ======================== 按键处理 ========================
    public void handleKeys() {
        // 非激活状态下不处理
        if (!super.visible) {
            return;
        }

        // ---------- 取当前按键状态 ----------
        int keys = this.game.keyStates;

        // ========== 上键：向上滚动 ==========
        if ((keys & (2 | 0x100000)) != 0) {
            // 已滚动到顶部时不再滚动
            if (super.scrollY > 0) {
                // Each press moves 10 pixels, and scrolling up is allowed only while scrollY is
                // above 0.
                super.scrollBy(-10);
            }
        }
        // ========== 下键：向下滚动 ========
        else if ((keys & (0x40 | 0x4000000)) != 0) {
            // 已滚动到底部时不再滚动
            if (super.scrollY + GameCanvas.screenHeight - 70 < super.contentHeight) {
                // Example: with screenHeight 320 and contentHeight 400, scrolling is allowed while
                // scrollY + 250 < 400, so the last step goes from 140 to 150.
                super.scrollBy(10);
            }
        }
        // ========== 返回键：关闭帮助 ========
        else if ((keys & 0x4000) != 0) {
            // Closing only hides the panel; the loaded images stay until unload is called.
            deactivate();
            // 游戏状态为3时重新显示游戏菜单
            if (game.state == 3) {
                // The game menu is shown again only in state 3; in any other state nothing else is
                // shown from here.
                game.gameMenu.show();
            }
        }
    }
}
