/*
 * Image whose setters return the image itself, so creating, placing and wiring it can be chained,
 * as in new TImage(region).pos(x, y).add(stage). isButton adds press feedback and a click callback
 * through a single ClickListener.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Image with fluent setters.
 */
public class TImage extends Image {

    public interface TClickListener {
        void onClicked(TImage img);
    }

    public TImage() {
    }

    public TImage(TextureRegion region) {
        super(region);
    }

    public TImage add(Stage stage) {
        stage.addActor(this);
        return this;
    }

    public TImage add(Group group) {
        group.addActor(this);
        return this;
    }

    public TImage pos(float x, float y) {
        setPosition(x, y);
        return this;
    }

    /**
     * align picks which point of the image lands on (x, y); Align.center puts its middle there.
     */
    public TImage pos(float x, float y, int align) {
        setPosition(x, y, align);
        return this;
    }

    /**
     * Scale and rotation then act about the middle instead of the lower-left corner.
     */
    public TImage origonCenter() {
        setOrigin(Align.center);
        return this;
    }

    public TImage scale(float scale) {
        setScale(scale);
        return this;
    }

    /**
     * The stage's hit test then skips this image, so none of its listeners receive touches.
     */
    public TImage disableTouch() {
        setTouchable(Touchable.disabled);
        return this;
    }

    public TImage listener(EventListener listener) {
        addListener(listener);
        return this;
    }

    /**
     * A press shrinks the image about the align point, the release restores it and a click calls
     * the listener.
     */
    public TImage isButton(final TClickListener clickListener, int align) {
        // Shrinking happens about this origin, so with Align.center the image shrinks toward its
        // middle.
        setOrigin(align);
        addListener(new ClickListener() {
            // Scale at the moment of the press, so a scale other than 1 set earlier comes back on
            // release.
            float scaleX, scaleY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                scaleX = getScaleX();
                scaleY = getScaleY();
                // A scale of 1.2 becomes 1.08 while held.
                setScale(scaleX * 0.9f, scaleY * 0.9f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restores the scale even when the finger is released outside the image.
                setScale(scaleX, scaleY);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // ClickListener calls this only when the release is over the image. A press
                // dragged off the image shrinks and restores it without a click.
                clickListener.onClicked(TImage.this);
            }
        });
        return this;
    }

    /**
     * Object's shallow copy.
     */
    @Override
    public TImage clone() {
        try {
            return (TImage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
