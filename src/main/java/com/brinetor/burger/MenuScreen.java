/*
 * Shows the title menu: a background, the localized title and a play button that opens the level
 * screen, with menu music running while it is shown. Its stage takes input, and a key press exits
 * the app through the platform handler. Leaving the screen disposes the stage and stops the music.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

public class MenuScreen implements Screen {
    /**
     * Created in show, so render and dispose need show to have run first.
     */
    MyStage stage;

    @Override
    public void show() {
        stage = new MyStage();
        Gdx.input.setInputProcessor(stage);
        new TImage(Assets.menuAtlas.findRegion("menu_bg")).add(stage);
        // The suffix picks the Chinese or English version of the art.
        new TImage(Assets.menuAtlas.findRegion("title" + MyGame.getSuffix())).add(stage).pos(427,172,Align.center);
        new TImage(Assets.menuAtlas.findRegion("play"+MyGame.getSuffix())).pos(427,52,Align.center).origonCenter()
                .add(stage)
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(TImage img) {
                        MyGame.mGame.setScreen(new LevelScreen());
                    }


                },Align.center);
        MyUtils.playBgMusic(Assets.music_menu);
        // Exits on whatever keycode reaches this callback, without checking which key was pressed.
        stage.setMyKeyAction(new MyStage.MyKeyAction() {
            @Override
            public void keyDownAction(int keycode) {
                MyGame.mHandler.exit();
            }
        });

    }

    @Override
    public void render(float f) {
        // act with no argument uses the frame's delta time.
        stage.act();
        stage.draw();

    }

    @Override
    public void resize(int i, int i2) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // The screen is torn down whenever it is replaced, so coming back to the menu needs a
        // fresh show to build a new stage.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        MyUtils.stopMusic(Assets.music_menu);
    }
}
