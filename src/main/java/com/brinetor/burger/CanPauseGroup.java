package com.brinetor.burger;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that stands still while its game screen is paused.
 */
public class CanPauseGroup extends Group {
    GameScreen gameScreen;

    public CanPauseGroup(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void act(float delta) {
        // While paused, no action runs on the group or its children, so timers and moves freeze.
        if (!gameScreen.isPause) {
            super.act(delta);
        }
    }
}
