/*
 * End-of-mission screen driven by controller.resultState: 1 failed, 2 cleared, 3 name input, 4
 * ranking. activate shows it and, for a cleared mission whose score checkScore accepts with 1,
 * mutes music, shows a form to enter a name and moves to stage 3. The form's OK command leads to
 * finishNameEntry, which saves the record, copies the first five entries into names and scores,
 * switches to stage 4 and puts the canvas back. update reacts to select keys: a failure sends the
 * controller to state 3, while a cleared mission or the ranking may unlock the next mission and
 * send it to state 2. The controller must be a GameCanvas, since the ranking, music and display
 * calls cast it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

// 任务结果界面
public final class ResultScreen extends BaseScreen implements CommandListener {
    // ============ 界面结构定义 ============
    public GameController controller;            // 游戏控制器

    // ============ 游戏数据 ============
    public String[] names = new String[5];   // 玩家名称数组
    /**
     * Filled index by index with names in finishNameEntry, and read only in the ranking stage.
     */
    public int[] scores = new int[5];    // 玩家分数数组

    /**
     * Restored by finishNameEntry after the name is saved.
     */
    public boolean musicOn;     // 显示输入框前的音乐开关状态

    // ======================== 输入组件 ========================
    public Form resultForm;
    public TextField nameField;     // 姓名输入框
    public String message;       // 提示信息
    public String playerName;           // 玩家姓名
    /**
     * Added to the form only when a name is requested, and removed again once the name is taken.
     */
    public Command okCommand = new Command("确定", Command.OK, 1);

    // 结果阶段常量
    private static final int STAGE_FAILED = 1;      // 任务失败
    private static final int STAGE_CLEARED = 2;     // 任务完成
    private static final int STAGE_NAME_INPUT = 3;  // 姓名输入阶段
    private static final int STAGE_RANKING = 4;     // 排行榜阶段

    // ======================== 构造函数 ========================
    public ResultScreen(GameController controller) {
        super();
        this.controller = controller;
        this.visible = false;
    }

    // ======================== 激活 ========================
    public void activate() {
        visible = true;
        // For a cleared mission the form is always built, but it is shown only when the score
        // qualifies.
        showNameForm();
    }

    // ======================== 停用 ========================
    private void deactivate() {
        visible = false;
    }

    // ======================== 绘制 ========================
    public void render(Graphics g, int width) {
        if (!visible) return;

        g.setColor(0xFEE95E);

        // Each text x is (screenWidth - w) / 2 for a fixed width w per line; with screenWidth 176
        // and w = 64, x is 56.
        if (controller.resultState == STAGE_FAILED) {
            // 游戏失败
            g.drawString("你失败了", (GameCanvas.screenWidth - 64) / 2, 80, 0);
            g.drawString("点击确定或5键", (GameCanvas.screenWidth - 112) / 2, 100, 0);
            g.drawString("（重玩本关）", (GameCanvas.screenWidth - 96) / 2, 120, 0);
        } else if (controller.resultState == STAGE_CLEARED) {
            // 游戏胜利
            g.drawString("本关得分" + controller.battle.score,
                    (GameCanvas.screenWidth - 96) / 2, 60, 0);
            g.drawString("恭喜你顺利过关", (GameCanvas.screenWidth - 112) / 2, 80, 0);
            g.drawString("可惜没有创造记录", (GameCanvas.screenWidth - 128) / 2, 100, 0);
            g.drawString("加油哦", (GameCanvas.screenWidth - 48) / 2, 120, 0);
        } else if (controller.resultState == STAGE_NAME_INPUT) {
            // 姓名输入
            controller.display.setCurrent(resultForm);
        } else if (controller.resultState == STAGE_RANKING) {
            // 排行榜
            g.setColor(0xBFBFBF);
            // Rows are 19 pixels apart from y 80 to 156, names at x 50 and scores at x 100; the
            // arrays must already have been filled by finishNameEntry.
            g.drawString("富人榜", 70, 37, 0);
            g.drawString("姓名", 50, 60, 0);
            g.drawString("金钱", 100, 60, 0);
            g.drawString(names[0], 50, 80, 0);
            g.drawString(names[1], 50, 99, 0);
            g.drawString(names[2], 50, 118, 0);
            g.drawString(names[3], 50, 137, 0);
            g.drawString(names[4], 50, 156, 0);
            g.drawString(scores[0] + "", 100, 80, 0);
            g.drawString(scores[1] + "", 100, 99, 0);
            g.drawString(scores[2] + "", 100, 118, 0);
            g.drawString(scores[3] + "", 100, 137, 0);
            g.drawString(scores[4] + "", 100, 156, 0);
        }
    }

    // ======================== 输入处理 ========================
    public void update(int tick) {
        // Only select keys are handled; in the name input stage they do nothing here, since the
        // form holds the display and its OK command moves on.
        int keys = controller.keyStates;

        // 确定类按键
        if ((keys & (0x100 | 0x800000 | 0x2000)) != 0) {
            // 游戏失败
            if (controller.resultState == STAGE_FAILED) {
                deactivate();
                // State 3 is entered without unlocking any mission.
                controller.setState(3);
            }
            // 游戏胜利
            else if (controller.resultState == STAGE_CLEARED) {
                deactivate();
                // 完成当前最高任务时解锁下一个任务
                if (controller.missionMap.maxMission < 3 && controller.missionMap.currentMission == controller.missionMap.maxMission) {
                    // Unlocks only when the finished mission is the highest unlocked one and that
                    // is below 3: maxMission 1 with currentMission 1 becomes 2, while replaying
                    // mission 1 at maxMission 2 leaves it at 2.
                    controller.missionMap.maxMission++;
                }
                controller.setState(2);
            } else if (controller.resultState == STAGE_RANKING) {
                deactivate();
                // 完成当前最高任务时解锁下一个任务
                if (controller.missionMap.maxMission < 3 && controller.missionMap.currentMission == controller.missionMap.maxMission) {
                    // Same unlock rule as the cleared stage, so setting a record does not skip the
                    // unlock.
                    controller.missionMap.maxMission++;
                }
                controller.setState(2);
            }
        }
    }

    // ======================== 显示输入窗口 ========================
    private void showNameForm() {
        if (controller.resultState == STAGE_CLEARED) {
            resultForm = new Form("恭喜您创造了新记录");
            nameField = new TextField("", "匿名", 3, TextField.ANY);
            message = "您的得分为" + controller.battle.score + "，请在上边的框中输入您的名字。";
            resultForm.append(nameField);
            resultForm.append(message);
            ((GameCanvas) controller).ranking.open();
            // When checkScore returns anything other than 1, the stage stays 2 and the form that
            // was built is never shown.
            if (((GameCanvas) controller).ranking.checkScore(controller.battle.score) == 1) {
                // Saved before muting so that finishNameEntry can restore the earlier setting.
                musicOn = ((GameCanvas) controller).musicOn;
                ((GameCanvas) controller).setMusic(false);

                // 显示输入窗口并添加确定命令
                controller.display.setCurrent(resultForm);
                resultForm.addCommand(okCommand);
                resultForm.setCommandListener(this);

                // From now on, render puts the form back on the display each time it runs in this
                // stage.
                controller.resultState = STAGE_NAME_INPUT;
            }

            ((GameCanvas) controller).ranking.close();
        }
    }

    // ======================== 命令处理 ========================
    public void commandAction(Command command, Displayable displayable) {
        // Only okCommand is handled; any other command is ignored.
        if (command == okCommand) {
            finishNameEntry();
        }
    }

    // ======================== 输入结束 ========================
    private void finishNameEntry() {
        // The stage check makes any OK that arrives after the name is saved do nothing.
        if (controller.resultState == STAGE_NAME_INPUT) {
            // 打开排行榜记录
            ((GameCanvas) controller).ranking.open();
            // 读取输入的玩家姓名
            playerName = nameField.getString();

            // 去掉两边的空格
            playerName = playerName.trim();

            // 如果长度超过3，截取第2~3个字符
            if (playerName.length() > 3) {
                // substring(1, 3) keeps the second and third characters, so "abcd" becomes "bc".
                playerName = playerName.substring(1, 3);
            }

            // 如果名字为空或为省略号，使用"匿名"
            if (playerName.length() == 0 || playerName.equals("...") || playerName.equals("。。。")) {
                // "匿名" is also the text field's initial value.
                playerName = "匿名";
            }

            // 保存排行数据
            ((GameCanvas) controller).ranking.addRecord(controller.battle.score, playerName);

            // 读取排行榜中的姓名和分数
            for (int index = 0; index < 5; ++index) {
                // Copies the first five ranking entries after the new record is added, so the
                // ranking stage shows the updated list.
                names[index] = ((GameCanvas) controller).ranking.getName(index);
                scores[index] = ((GameCanvas) controller).ranking.getScore(index);
            }
            ((GameCanvas) controller).ranking.close();

            // Detaching the command and listener stops the form from calling back after the
            // display leaves it.
            resultForm.removeCommand(okCommand);
            resultForm.setCommandListener(null);

            // The state is set once the entry is saved and the arrays are filled, and before the
            // canvas shows again, since a paint in name input would bring the form back.
            controller.resultState = STAGE_RANKING;

            // 切换回游戏画面显示排行榜
            controller.display.setCurrent(controller);

            // 恢复音乐设置
            ((GameCanvas) controller).setMusic(musicOn);
        }
    }
}
