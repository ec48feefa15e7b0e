/*
 * Drop target for dragged items. It swaps between the closed and open textures from PopWindows and
 * tests whether an actor's centre lies inside a fixed rectangle. The isOpen flag follows the
 * texture, so callers can read the state without checking the drawable.
 */
package com.brinetor.burger;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.TImage;

/**
 * The can opens while a dragged item is over its area; whatever is dropped then is thrown away.
 */
public class TrashCan extends TImage {
    GameScreen gameScreen;
    Rectangle area;
    /**
     * Kept in step with the texture: each open or close call sets it and replaces the drawable.
     */
    public boolean isOpen = false;

    public TrashCan(GameScreen gameScreen, Rectangle area) {
        super(PopWindows.getRegion("trash_close"));
        this.gameScreen = gameScreen;
        this.area = area;
    }

    public void openTrashcan() {
        isOpen = true;
        setDrawable(new TextureRegionDrawable(PopWindows.getRegion("trash_open")));
    }

    public void closeTrashcan() {
        isOpen = false;
        setDrawable(new TextureRegionDrawable(PopWindows.getRegion("trash_close")));
    }

    /**
     * Uses the actor's centre, not its lower-left corner, so a 40-wide actor at x=100 is tested at
     * x=120. Both points are in the actor's parent coordinates, so the rectangle must be in the
     * same space.
     */
    public boolean isInTrashcan(Actor actor) {
        return area.contains(actor.getX(Align.center), actor.getY(Align.center));
    }
}
