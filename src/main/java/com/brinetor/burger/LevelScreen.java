/*
 * Builds a fresh stage each time it is shown. The stage has the menu background, then one cell for
 * each level up to Settings.getMaxLevel(). Locked levels get a lock icon. Open levels get a button
 * that starts a GameScreen for that level, with a number label and three stars. The menu music
 * plays while it is open. Hiding the screen disposes the stage and stops that music.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

/**
 * Every level in a grid of ten columns: open ones show their stars and start, locked ones do not.
 */
public class LevelScreen implements Screen {
    MyStage stage;

    @Override
    public void show() {
        stage = new MyStage();
        Gdx.input.setInputProcessor(stage);
        new TImage(Assets.menuAtlas.findRegion("menu_bg")).add(stage);
        for (int i = 0; i < Settings.getMaxLevel(); i++) {
            // A final copy, so each click listener starts its own level rather than whatever the
            // loop variable holds later.
            final int level = i;
            // Column i % 10 steps 80 right from x 67, and row i / 10 steps 56 down from y 445;
            // level index 12 lands at (227, 389).
            float x = 67 + (i % 10) * 80, y = 445 - (i / 10) * 56;
            // Indices up to and including getCurrentLevel() are open; any higher one shows only
            // the lock and takes no click.
            if (i > Settings.getCurrentLevel()) {
                new TImage(PopWindows.getRegion("level_lock")).pos(x, y, Align.center).add(stage);
                continue;
            }
            new TImage(PopWindows.getRegion("level_bg")).pos(x, y, Align.center).add(stage).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage img) {
                    MyGame.mGame.setScreen(new GameScreen(level));
                }
            }, Align.center);
            // Level indices count from 0, so the label shows i + 1.
            Label label = new Label("" + (i + 1), Assets.fz24Style);
            label.setPosition(x, y + 6, Align.center);
            label.setTouchable(Touchable.disabled);
            stage.addActor(label);
            for (int j = 0; j < 3; j++) {
                // Star j is filled when the stored star count is above j: two stars give two
                // gold_star0 images and one gold_star1.
                new TImage(PopWindows.getRegion(Settings.getLevelStar(i) > j ? "gold_star0" : "gold_star1")).scale(0.5f)
                        .pos(x - 20 + j * 14, y - 22).disableTouch().add(stage);
            }
        }
        MyUtils.playBgMusic(Assets.music_menu);
        // A key handled by MyStage returns to the menu screen.
        stage.setMyKeyAction(new MyStage.MyKeyAction() {
            @Override
            public void keyDownAction(int keycode) {
                MyGame.mGame.setScreen(new MenuScreen());
            }
        });
    }

    @Override
    public void render(float delta) {
        // With no argument, act uses the frame's delta time from Gdx.graphics.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Hiding disposes the stage, so this screen is not shown again after it is replaced; each
        // caller builds a new LevelScreen.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        MyUtils.stopMusic(Assets.music_menu);
    }
}
