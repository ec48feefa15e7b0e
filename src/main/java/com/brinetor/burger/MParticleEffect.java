package com.brinetor.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * A particle effect from particle/, its images taken from the game atlas; it can follow an actor.
 */
public class MParticleEffect extends ParticleEffect {
    Actor followActor;

    public MParticleEffect(String fileName) {
        // Needs Assets.gameAtlas loaded; the effect's images are found by name in it.
        load(Gdx.files.internal("particle/" + fileName), Assets.gameAtlas);
    }

    public void setFollowActor(Actor actor) {
        followActor = actor;
    }

    @Override
    public void update(float delta) {
        if (followActor != null) {
            // Moved to the actor's centre before the update, so new particles start where the
            // actor is this frame.
            setPosition(followActor.getX(Align.center), followActor.getY(Align.center));
        }
        super.update(delta);
    }
}
