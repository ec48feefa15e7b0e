/*
 * Builds a draggable copy of an ingredient from a dish image. On touchDown it clones the held
 * MaterialsActor, puts the clone in the dish's parent under the finger, and keeps it in current.
 * Each drag moves the clone by the finger's movement since the last event and calls its onDrag. On
 * release, the clone's onTouchUp decides the drop.
 */
package com.brinetor.burger;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

/**
 * A dish of one ingredient: every touch takes a copy of it and drags that copy.
 */
public class Dish extends TImage {
    MaterialsActor materialsActor;
    /**
     * Holds the copy of the latest touch from touchDown until touchUp; it is replaced on each new
     * touch.
     */
    MaterialsActor current;

    public Dish(TextureRegion region, MaterialsActor materialsActor) {
        super(region);
        this.materialsActor = materialsActor;
        addListener(new InputListener() {
            // The last touch point in the dish's own coordinates, which stay fixed because the
            // dish itself never moves.
            float startX, startY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                MyUtils.playSound("pick_product");
                current = Dish.this.materialsActor.clone();
                // The copy's bottom centre goes under the finger, in the dish's parent.
                current.setPosition(getX() + x - current.getWidth() / 2, getY() + y);
                getParent().addActor(current);
                startX = x;
                startY = y;
                // Returning true makes scene2d send this pointer's touchDragged and touchUp here.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // The clone moves by the change since the last event: a finger going from (10, 20)
                // to (14, 25) moves it by (4, 5).
                current.moveBy(x - startX, y - startY);
                startX = x;
                startY = y;
                current.onDrag();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The dish does nothing on release; what happens to the copy is up to its
                // onTouchUp.
                current.onTouchUp();
            }
        });
    }
}
