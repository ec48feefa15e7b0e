/*
 * Stage scaled to Settings.WIDTH by Settings.HEIGHT through a StretchViewport. It passes each key
 * press to an optional callback before the stage's normal key handling.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brinetor.burger.Settings;

/**
 * Stage with the game's 854x480 viewport and a hook for every key.
 */
public class MyStage extends Stage {

    public interface MyKeyAction {
        void keyDownAction(int keycode);
    }

    MyKeyAction myKeyAction;

    public MyStage() {
        super(new StretchViewport(Settings.WIDTH, Settings.HEIGHT));
    }

    public MyStage(Batch batch) {
        super(new StretchViewport(Settings.WIDTH, Settings.HEIGHT), batch);
    }

    public void setMyKeyAction(MyKeyAction myKeyAction) {
        this.myKeyAction = myKeyAction;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // The callback sees every key, including ones the focused actor then handles. The
        // callback's result never changes what keyDown returns.
        if (myKeyAction != null) {
            myKeyAction.keyDownAction(keyCode);
        }
        return super.keyDown(keyCode);
    }
}
