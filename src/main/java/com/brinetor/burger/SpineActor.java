/*
 * Wraps a Spine skeleton as a scene2d actor that plays named animations once on track 0. A
 * constructor loads or receives skeleton data and calls init, which builds the renderer, skeleton
 * and animation state but starts no animation, so the skeleton stays in its setup pose until
 * setAnimation is called. Each frame, act advances the animation and poses the skeleton while the
 * actor is visible, and draw renders it. The position, colour and scale overrides keep the
 * skeleton matching the actor.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;

public class SpineActor extends Actor {
	public SkeletonRenderer renderer;

	public AnimationStateData animationStateData;
	public AnimationState animationState;
	public Skeleton skeleton;

	float scale = 1;

	Rectangle bounds = new Rectangle();
	int boundsOffset = 15;
	
	SkeletonData skeletonData;

	/**
	 * Leaves every field null, so init must run before act, draw, setPosition or any setter that
	 * touches the skeleton.
	 */
	public SpineActor() {

	}

	public SpineActor(SkeletonData skeletonData, float scale) {
		this.scale = scale;
		init(skeletonData);
	}

	public SpineActor(String atlasFileName, String skeletonFileName,
			float scale) {
		this.scale = scale;
		// The atlas is shared through the asset manager, so each file's textures load once.
		Assets.assetManager.load(atlasFileName, TextureAtlas.class);
		// finishLoadingAsset blocks until the atlas is loaded, so the skeleton can be read
		// straight after.
		SkeletonJson skeletonJson = new SkeletonJson(Assets.assetManager.<TextureAtlas>finishLoadingAsset(atlasFileName));
		// Scales the bone and attachment data as it is read, before init sizes the actor.
		skeletonJson.setScale(scale);
		skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal(skeletonFileName));
		init(skeletonData);
	}

	public SpineActor(String atlasFileName, String skeletonFileName) {
		this(atlasFileName, skeletonFileName, 1);
	}

	public void init(SkeletonData skeletonData) {
		renderer = new SkeletonRenderer();
		renderer.setPremultipliedAlpha(false);
		this.skeletonData = skeletonData;
		skeleton = new Skeleton(skeletonData);		
		
		animationStateData = new AnimationStateData(skeletonData);
		animationState = new AnimationState(animationStateData);
	
		skeleton.setToSetupPose();
		// Puts the skeleton's origin at the horizontal centre of the actor's box, half the scaled
		// width in from its left edge.
		skeleton.setPosition(skeletonData.getWidth() * scale / 2, 0);
		setSize(skeletonData.getWidth() * scale, skeletonData.getHeight()
				* scale);
	}

	public void setAnimation(String animName){
		// Replaces track 0 without looping, so the animation holds its last frame; Spine throws if
		// the name is not in the skeleton data.
		animationState.setAnimation(0, animName, false);
	}

	public void setPlayOnce() {
		// Hides the actor on the first completion on any track; act then stops advancing the
		// skeleton.
		animationState.addListener(new AnimationState.AnimationStateAdapter() {

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				SpineActor.this.setVisible(false);
			}
		});
	}

	public void setMix(AnimationStateData sd, String from, String to,
			float mixtime) {
		Animation fromAnimation = sd.getSkeletonData().findAnimation(from);
		Animation toAnimation = sd.getSkeletonData().findAnimation(to);
		// An unknown name on either side leaves the mix table unchanged.
		if (fromAnimation == null || toAnimation == null)
			return;
		sd.setMix(fromAnimation, toAnimation, mixtime);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!isVisible())
			return;
		// Caps each step at 1/30 s, so a 0.1 s frame advances the animation only 0.033 s.
		animationState.update(Math.min(delta, 1 / 30f));
		animationState.apply(skeleton);
		skeleton.updateWorldTransform();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		// The stage's batch must be a PolygonSpriteBatch, or this cast throws.
		renderer.draw((PolygonSpriteBatch) batch, skeleton);
	}

	protected void positionChanged() {
		// For example, width 120 at scale 0.5 with the actor at x 40 puts the skeleton at 70.
		skeleton.setPosition(getX() + skeletonData.getWidth() * scale / 2,
				getY());
	}

	public Rectangle getBounds() {
		// Reuses one Rectangle, so callers must copy it to keep it. It adds the parent's position,
		// trims 15 units from the bottom and needs a parent.
		return bounds.set(getParent().getX() + getX(), getParent().getY()
				+ getY() + boundsOffset, getWidth(), getHeight() - boundsOffset);
	}

	/**
	 * Slot colours are overwritten too, replacing any tint from the skeleton data.
	 */
	public void setColor(Color color) {
		super.setColor(color);
		for (Slot slot : skeleton.getSlots())
			slot.getColor().set(color);
	}

	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		for (Slot slot : skeleton.getSlots())
			slot.getColor().set(r, g, b, a);
	}

	/**
	 * draw renders from the bone transforms rather than the actor's, so the root bone carries the
	 * scale.
	 */
	public void setScale(float scaleXY) {
		skeleton.getRootBone().setScale(scaleXY);
		super.setScale(scaleXY);
	}

	public void setScale(float scaleX, float scaleY) {
		skeleton.getRootBone().setScale(scaleX, scaleY);
		super.setScale(scaleX, scaleY);
	}

	public void setScaleX(float scaleX) {
		skeleton.getRootBone().setScaleX(scaleX);
		super.setScaleX(scaleX);
	}

	public void setScaleY(float scaleY) {
		skeleton.getRootBone().setScaleY(scaleY);
		super.setScaleY(scaleY);
	}

}
