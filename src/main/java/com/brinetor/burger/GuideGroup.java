package com.brinetor.burger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.theflash.TImage;

/**
 * Tutorial overlay: dims the screen but for a focus rectangle, with a person, a text bubble and a
 * pointing hand.
 */
public class GuideGroup extends Group {
    public GuideActor guideActor = new GuideActor();
    public TImage hand = new TImage(PopWindows.getRegion("guide_hand")).disableTouch();
    TImage person = new TImage(PopWindows.getRegion("guide_person")).disableTouch();
    TImage bubble = new TImage(PopWindows.getRegion("guide_text")).disableTouch();
    /**
     * Reads Assets.fz24Style and the game atlas at construction, so build this only after
     * Assets.getGameAtlas.
     */
    Label label = new Label("", Assets.fz24Style);
    boolean isFlip;

    public GuideGroup() {
        // Added in draw order: the dim layer, person, bubble, text, and the hand on top.
        addActor(guideActor);
        addActor(person);
        addActor(bubble);
        label.setWrap(true);
        label.setColor(Color.BLACK);
        // Leaves a 10 px margin on each side and 5 px at top and bottom, matching the offsets in
        // personPos.
        label.setSize(bubble.getWidth() - 20, bubble.getHeight() - 10);
        label.setTouchable(Touchable.disabled);
        addActor(label);
        addActor(hand);
    }

    /**
     * Flipped, the person faces right and the bubble stands on its right.
     */
    public GuideGroup setFlip(boolean flip) {
        isFlip = flip;
        // Scaled about its centre so the flip does not move the person.
        person.origonCenter().setScaleX(flip ? -1 : 1);
        return personPos(person.getX(), person.getY());
    }

    public GuideGroup personPos(float x, float y) {
        person.setPosition(x, y);
        // The bubble's bottom sits 40 px below the person's top, on the left side, or on the right
        // side when flipped.
        bubble.setPosition(isFlip ? x + person.getWidth() : x - bubble.getWidth(), y + person.getHeight() - 40);
        label.setPosition(bubble.getX() + 10, bubble.getY() + 5);
        return this;
    }

    /**
     * The hand taps at (x, y).
     */
    public GuideGroup handPos(float x, float y) {
        // Clears a drag or an earlier tap first; otherwise the moves would stack.
        hand.clearActions();
        hand.setVisible(true);
        hand.setPosition(x, y);
        // Bobs 15 px up and back, 0.8 s a cycle.
        hand.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 15, 0.4f), Actions.moveBy(0, -15, 0.4f))));
        return this;
    }

    public GuideGroup text(String text) {
        label.setText(text);
        return this;
    }

    /**
     * The hand shows a drag away from where it points, not a tap.
     */
    public GuideGroup drag() {
        hand.clearActions();
        // Starts from where handPos put the hand, so call handPos first. Each loop jumps back
        // there, moves 120 left and 60 up in 1 s, then waits 0.3 s.
        final float x = hand.getX(), y = hand.getY();
        hand.addAction(Actions.forever(Actions.sequence(Actions.moveTo(x, y), Actions.moveBy(-120, 60, 1f),
                Actions.delay(0.3f))));
        return this;
    }

    /**
     * The next touch anywhere takes the guide away; after tutorial step 7 that ends the tutorial.
     */
    public void setShowOnce(final GameScreen gameScreen) {
        gameScreen.stage.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Removed first, so it acts on one touch only.
                gameScreen.stage.removeCaptureListener(this);
                remove();
                if (gameScreen.guide_step == 7) {
                    gameScreen.isFirstLevel = false;
                    Settings.setFirstLevel(false);
                }
                // The touch is not stopped and still reaches the actor under it.
                return false;
            }
        });
    }

    /**
     * Dims all but the focus rectangle and takes the touches outside it, unless touchThrough.
     */
    public class GuideActor extends Actor {
        public boolean touchThrough = false;
        Rectangle focus = new Rectangle();
        TextureRegion region = PopWindows.getRegion("white");

        public GuideActor() {
            setSize(Settings.WIDTH, Settings.HEIGHT);
        }

        public GuideActor focusCenter(float x, float y) {
            // Call this before focusSize; setCenter uses the current size.
            focus.setCenter(x, y);
            return this;
        }

        public GuideActor focusSize(float width, float height) {
            // Keeps the centre where focusCenter put it.
            float x = focus.x + focus.width / 2, y = focus.y + focus.height / 2;
            focus.setSize(width, height).setCenter(x, y);
            return this;
        }

        /**
         * A drag has to reach plates and customers outside the focus, so nothing is blocked.
         */
        public GuideActor drag() {
            touchThrough = true;
            return this;
        }

        @Override
        public Actor hit(float x, float y, boolean touchable) {
            // Returning null lets the touch fall through to the actors below; returning this takes
            // it.
            if (touchThrough || focus.contains(x, y)) return null;
            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Copied because the batch returns its own Color object, which setColor changes.
            Color color = batch.getColor().cpy();
            batch.setColor(0, 0, 0, 0.6f * parentAlpha);
            // Four strips around the focus, below, above, left and right, leave the focus
            // undimmed.
            batch.draw(region, 0, 0, getWidth(), focus.y);
            batch.draw(region, 0, focus.y + focus.height, getWidth(), getHeight() - focus.y - focus.height);
            batch.draw(region, 0, focus.y, focus.x, focus.height);
            batch.draw(region, focus.x + focus.width, focus.y, getWidth() - focus.x - focus.width, focus.height);
            batch.setColor(color);
        }
    }
}
