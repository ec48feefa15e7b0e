/*
 * Fluent wrapper around one actor, so its position, visibility and parent can be set in one chain.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Fluent setters for any actor.
 */
public class T {
    Actor actor;

    public static T at(Actor actor) {
        // Each call makes a new wrapper; the wrapper holds nothing but the actor.
        T t = new T();
        t.actor = actor;
        return t;
    }

    public T pos(float x, float y) {
        actor.setPosition(x, y);
        return this;
    }

    public T setVisiable(boolean visible) {
        actor.setVisible(visible);
        return this;
    }

    public T addTo(Group group) {
        group.addActor(actor);
        return this;
    }
}
