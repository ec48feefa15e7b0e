/*
 * Builds the game's pop-ups on a given front group, from game atlas regions. window() lays down a
 * full-screen dimming mask and a background centred at (427, 240). label() adds centred text that
 * takes no touch. text() picks the Chinese or English string by the platform handler. The target
 * and pause windows set screen.isPause, which freezes any CanPauseGroup of that screen, such as
 * the customer manager. Their closing buttons clear it again. The finish window writes progress to
 * Settings before it draws. The rating window leads into the finish window. The other buttons
 * replace the screen through MyGame.mGame.setScreen.
 */
package com.brinetor.burger;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.TImage;

/**
 * The game's pop-up windows: level target, pause, finish and the rating prompt.
 */
public class PopWindows {

    /**
     * findRegion returns null for a name missing from the game atlas.
     */
    public static TextureRegion getRegion(String name) {
        return Assets.gameAtlas.findRegion(name);
    }

    /**
     * A window over a dimmed screen that takes every touch outside its buttons.
     */
    static Group window(Group front) {
        Group window = new Group();
        // Added first, so the background and buttons are drawn above it. The white region is
        // tinted black at 0.6 alpha.
        TImage mask = new TImage(getRegion("white")).add(window);
        mask.setSize(Settings.WIDTH, Settings.HEIGHT);
        mask.setColor(0, 0, 0, 0.6f);
        new TImage(getRegion("window_bg")).pos(427, 240, Align.center).add(window);
        front.addActor(window);
        return window;
    }

    static void label(Group window, String text, float x, float y) {
        Label label = new Label(text, Assets.fz24Style);
        label.setPosition(x, y, Align.center);
        label.setTouchable(Touchable.disabled);
        window.addActor(label);
    }

    /**
     * The language is chosen once, when the window is built.
     */
    static String text(String chinese, String english) {
        return MyGame.mHandler.isChinese() ? chinese : english;
    }

    /**
     * The level's number and goal; the level starts when it closes.
     */
    public static void showTargetWindow(Group front, final GameScreen screen) {
        // The clock waits until the player has read the goal.
        screen.isPause = true;
        final Group window = window(front);
        // screen.level counts from 0, so it is shown as level + 1.
        label(window, text("第" + (screen.level + 1) + "关", "Level " + (screen.level + 1)), 427, 310);
        label(window, text("目标: ", "Target: ") + screen.targetScore, 427, 260);
        new TImage(getRegion("btn_ok")).pos(427, 170, Align.center).add(window).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage img) {
                window.remove();
                screen.isPause = false;
                // startGame runs only after the pause is cleared, so the level clock starts from
                // the moment of this click.
                screen.startGame();
            }
        }, Align.center);
    }

    /**
     * While isPause stays true, the screen's pausable groups do not act; only Resume clears it.
     */
    public static void showPauseWindow(Group front, final GameScreen screen) {
        screen.isPause = true;
        final Group window = window(front);
        SoundSetting soundSetting = new SoundSetting();
        soundSetting.setPosition(427 - soundSetting.getWidth() / 2, 220);
        window.addActor(soundSetting);
        new TImage(getRegion("btn_resume")).pos(327, 160, Align.center).add(window).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage img) {
                window.remove();
                screen.isPause = false;
            }
        }, Align.center);
        new TImage(getRegion("btn_restart")).pos(427, 160, Align.center).add(window).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage img) {
                // Restart leaves this screen behind for a new GameScreen of the same level, so the
                // pause flag is not reset here.
                MyGame.mGame.setScreen(new GameScreen(screen.level));
            }
        }, Align.center);
        new TImage(getRegion("btn_menu")).pos(527, 160, Align.center).add(window).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage img) {
                MyGame.mGame.setScreen(new LevelScreen());
            }
        }, Align.center);
    }

    /**
     * Passes or fails the level; a pass keeps the better stars and opens the next level.
     */
    public static void showFinishWindow(Group front, final GameScreen screen) {
        // The score adds the order money and the tips.
        int score = screen.realExpense + screen.realFee;
        boolean pass = score >= screen.targetScore;
        int star = 0;
        // Each ScoreRate entry r adds a star when score >= r * target: with a target of 100, a
        // rate of 1.5 needs 150.
        for (int i = 0; i < Settings.ScoreRate.length; i++) {
            if (score >= Settings.ScoreRate[i] * screen.targetScore) star++;
        }
        if (pass) {
            // Stars are only raised, so a weaker replay keeps the old count.
            if (star > Settings.getLevelStar(screen.level)) Settings.setLevelStar(screen.level, star);
            // Expense and fee are written on every pass, even when lower than the ones stored
            // before.
            Settings.setLevelExpense(screen.level, screen.realExpense);
            Settings.setLevelFee(screen.level, screen.realFee);
            // Opens the next index, capped at max_level - 1, and never moves back. Passing the
            // last level (index max_level - 1) gives min(max_level, max_level - 1), so it stays
            // there.
            Settings.setCurrentLevel(Math.max(Settings.getCurrentLevel(), Math.min(screen.level + 1, Settings.max_level - 1)));
        }
        Group window = window(front);
        label(window, pass ? text("过关", "Level passed") : text("失败", "Level failed"), 427, 320);
        label(window, score + " / " + screen.targetScore, 427, 240);
        // Always three star images, whatever the length of ScoreRate.
        for (int i = 0; i < 3; i++) {
            new TImage(getRegion(star > i ? "gold_star0" : "gold_star1")).pos(387 + i * 40, 275, Align.center).add(window);
        }
        // Next shows only on a pass with a further level to go to.
        if (pass && screen.level + 1 < Settings.max_level) {
            new TImage(getRegion("btn_next")).pos(527, 160, Align.center).add(window).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage img) {
                    MyGame.mGame.setScreen(new GameScreen(screen.level + 1));
                }
            }, Align.center);
        }
        new TImage(getRegion("btn_retry")).pos(427, 160, Align.center).add(window).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage img) {
                MyGame.mGame.setScreen(new GameScreen(screen.level));
            }
        }, Align.center);
        new TImage(getRegion("btn_menu")).pos(327, 160, Align.center).add(window).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage img) {
                MyGame.mGame.setScreen(new LevelScreen());
            }
        }, Align.center);
    }

    /**
     * Asks for a rating; either answer goes on to the finish window.
     */
    public static void showCommentWindow(final Group front, final GameScreen screen) {
        final Group window = window(front);
        label(window, text("喜欢这个游戏吗? 给我们评分吧!", "Do you like the game? Rate it!"), 427, 290);
        new TImage(getRegion("btn_rate")).pos(367, 170, Align.center).add(window).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage img) {
                MyGame.mHandler.comment();
                // Only Rate stores the comment key as true; Later stores nothing.
                Settings.prefs.putBoolean(MyGame.mHandler.getCommentKey(), true).flush();
                window.remove();
                // This window is removed before the finish window is built on the same front
                // group.
                showFinishWindow(front, screen);
            }
        }, Align.center);
        new TImage(getRegion("btn_later")).pos(487, 170, Align.center).add(window).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage img) {
                window.remove();
                showFinishWindow(front, screen);
            }
        }, Align.center);
    }
}
