/*
 * Wraps a Spine skeleton as a scene2d actor that shows a character's facial expression and idles
 * with random blinks and eye movements. A constructor loads or receives skeleton data and calls
 * init. init builds the renderer, skeleton and animation state, starts the first expression on
 * track 0 and schedules two self-repeating idle timers on track 1. Each frame, act advances the
 * animation state and poses the skeleton, and draw renders it. The position, colour and scale
 * overrides keep the skeleton in step with the actor's own properties.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.game.theflash.MyUtils;

public class PersonActor extends Actor {
	public SkeletonRenderer renderer;

	public AnimationStateData animationStateData;
	public AnimationState animationState;
	public Skeleton skeleton;

	float scale = 1;

	Rectangle bounds = new Rectangle();
	int boundsOffset = 15;
	
	SkeletonData skeletonData;
	
	/**
	 * Track-0 expression names indexed by changeExp; index 4 is the animation blink() plays on
	 * track 1.
	 */
	final String[] animString = { "happy", "normal", "unhappy", "angry", "eyeball"};
	/**
	 * Sound name prefixes indexed by role_index; changeExp appends "1" or "2" to pick the clip.
	 */
	final String[] soundsName = { "little_boy","little_girl","man","old_man","girl","woman"};
	final String EYE = "eye";
	
	int exp_index = 0;
	/**
	 * Set only by the int constructor; the other constructors leave it 0, so their sounds use the
	 * first prefix.
	 */
	int role_index;
	
	public PersonActor() {

	}
	
	/**
	 * Takes its skeleton data from the preloaded Assets array, so role_index must be a valid index
	 * into both that array and soundsName.
	 */
	public PersonActor(int role_index){
		scale = 1f;
		this.role_index = role_index;
		skeletonData = Assets.skeletonData[this.role_index];
		init(skeletonData);
	}

	public PersonActor(SkeletonData skeletonData, float scale) {
		this.scale = scale;
		init(skeletonData);
	}

	public PersonActor(String atlasFileName, String skeletonFileName,
			float scale) {
		this.scale = scale;
		SkeletonJson skeletonJson = new SkeletonJson(new TextureAtlas(
				Gdx.files.internal(atlasFileName)));
		skeletonJson.setScale(scale);
		skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal(skeletonFileName));
		init(skeletonData);
	}

	public PersonActor(String atlasFileName, String skeletonFileName) {
		this(atlasFileName, skeletonFileName, 1);
	}

	/**
	 * Index -1 skips the animation change but still plays the role's "2" clip, and index 2 plays
	 * the "1" clip; for example, role 3 with index 2 plays "old_man1". Indices 0 to 4 set track 0
	 * without looping, so the face holds the animation's last frame.
	 */
	public void changeExp(int index){
		this.exp_index = index;
		if(exp_index>=0)
		animationState.setAnimation(0, animString[index], false);
		if(exp_index==2)
			MyUtils.playSound(soundsName[role_index] + "1");
		else if(exp_index==-1)
			MyUtils.playSound(soundsName[role_index] + "2");			
	}
	
	public int getExpIndex(){
		return exp_index;
	}
	
	public void init(SkeletonData skeletonData) {
		renderer = new SkeletonRenderer();
		renderer.setPremultipliedAlpha(false);
		this.skeletonData = skeletonData;

		skeleton = new Skeleton(skeletonData);
		animationStateData = new AnimationStateData(skeletonData);
		animationState = new AnimationState(animationStateData);
		// Starts with the first expression so the face has a pose before any changeExp call.
		animationState.setAnimation(0, animString[0], false);
		skeleton.setToSetupPose();
		// The skeleton's x is half the scaled width, which puts its origin at the horizontal
		// centre of the actor's box.
		skeleton.setPosition(skeletonData.getWidth() * scale / 2, 0);
		setSize(skeletonData.getWidth() * scale, skeletonData.getHeight()
				* scale);
		
		blink();
		changeEyeballPos();
		
	}

	/**
	 * Queues a 3 to 6 second delay that plays the blink on track 1 and then queues the next blink,
	 * so blinking repeats for the actor's life. It shares track 1 with changeEyeballPos, so
	 * whichever fires later replaces the other.
	 */
	private void blink() {
		addAction(Actions.delay(getRanTime(), new Action() {
			public boolean act(float delta) {
				animationState.setAnimation(1, animString[4], false);
				blink();
				return true;
			}
		}));
	}
	
	private void changeEyeballPos(){
		addAction(Actions.delay(getRanTime(), new Action() {
			
			@Override
			public boolean act(float delta) {
				// Picks one of eye1 to eye7; MathUtils.random with int arguments includes both
				// ends.
				animationState.setAnimation(1, EYE + MathUtils.random(1,7), false);
				changeEyeballPos();
				return true;
			}
		}));
	}
	
	public int getRanTime(){
		// Whole seconds, 3 to 6 inclusive.
		return MathUtils.random(3, 6);
	}
	
	/**
	 * Hides the actor on the first completion of an animation on any track; once hidden, act stops
	 * advancing the skeleton.
	 */
	public void setPlayOnce() {
		animationState.addListener(new AnimationState.AnimationStateAdapter() {

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				PersonActor.this.setVisible(false);
			}
		});
	}

	/**
	 * Sets a crossfade on the given state data, which need not be this actor's, and does nothing
	 * if either name is missing from that skeleton.
	 */
	public void setMix(AnimationStateData sd, String from, String to,
			float mixtime) {
		Animation fromAnimation = sd.getSkeletonData().findAnimation(from);
		Animation toAnimation = sd.getSkeletonData().findAnimation(to);
		if (fromAnimation == null || toAnimation == null)
			return;
		sd.setMix(fromAnimation, toAnimation, mixtime);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!isVisible())
			return;
		// Caps each step at 1/30 s, so a 0.2 s frame hitch advances the animation only 0.033 s
		// instead of jumping ahead.
		animationState.update(Math.min(delta, 1 / 30f));
		animationState.apply(skeleton);
		skeleton.updateWorldTransform();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		// The stage's batch must be a PolygonSpriteBatch; any other Batch makes this cast throw
		// ClassCastException.
		renderer.draw((PolygonSpriteBatch) batch, skeleton);
	}

	protected void positionChanged() {
		// Keeps the same half-width offset as init. For example, width 200 at scale 1 with the
		// actor at x 100 puts the skeleton at 200.
		skeleton.setPosition(getX() + skeletonData.getWidth() * scale / 2,
				getY());
	}

	/**
	 * Returns the same Rectangle on every call, in the grandparent's coordinates, with the bottom
	 * 15 units cut off. For example, a parent at (10,20), the actor at (5,5) and size 100x150 give
	 * (15,40,100,135). A parent is required.
	 */
	public Rectangle getBounds() {
		return bounds.set(getParent().getX() + getX(), getParent().getY()
				+ getY() + boundsOffset, getWidth(), getHeight() - boundsOffset);
	}

	/**
	 * Also overwrites every slot's colour, so the tint the skeleton draws with replaces any slot
	 * colours from the skeleton data.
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
	 * Scales the root bone as well, because draw renders the skeleton from its own bones and does
	 * not apply the actor's transform.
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
