/*
 * Builds a two-row toggle panel, music above sound, where each row shows an icon, an "on" bar and
 * a knob. The knob's x sits at 125 when the setting is on and at 60 when it is off. A click flips
 * the stored preference and slides the knob to the other end over 0.15 s, and each draw trims the
 * bar to follow the knob. Toggling music also starts or stops the menu or in-game track, chosen by
 * MyGame.inGame.
 */
package com.brinetor.burger;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

public class SoundSetting extends Group {

	private Group soundGroup = new Group(), musicGroup = new Group();
	private TImage soundImage = new TImage(PopWindows.getRegion("sound" + MyGame.getSuffix()));
	private TImage musicImage = new TImage(PopWindows.getRegion("music" + MyGame.getSuffix()));
	private MusicProgressBar soundOn, musicOn;
	private TImage soundBar, musicBar;

	public SoundSetting() {

		soundGroup.setSize(soundImage.getWidth(),soundImage.getHeight());
		musicGroup.setSize(musicImage.getWidth(),musicImage.getHeight());
		
		// Each bar gets its own copy of the region, so trimming one bar's width leaves the other
		// bar and the atlas region unchanged.
		soundOn = new MusicProgressBar(new TextureRegion(PopWindows.getRegion("on" + MyGame.getSuffix())));
		musicOn = new MusicProgressBar(new TextureRegion(PopWindows.getRegion("on" + MyGame.getSuffix())));
		
		soundOn.setPosition(60, 0);
		musicOn.setPosition(60, 0);
		
		soundGroup.addActor(soundImage);
		soundGroup.addActor(soundOn);

		musicGroup.addActor(musicImage);
		musicGroup.addActor(musicOn);

		// The knob starts at getOffset of the inverted flag: 125 when sound is on, 60 when it is
		// off.
		soundBar = new TImage(PopWindows.getRegion("btn_knod")).disableTouch()
				.pos(getOffset(!Settings.getSound()), -1).add(soundGroup);

		musicBar = new TImage(PopWindows.getRegion("btn_knod")).disableTouch()
				.pos(getOffset(!Settings.getMusic()), -1).add(musicGroup);
		
		soundGroup.setPosition(0,0);
		musicGroup.setPosition(0,65);
		addActor(musicGroup);
		addActor(soundGroup);
		// The height reaches the music row's top, which is 65 plus the music icon's height.
		setSize(musicGroup.getWidth(),musicGroup.getTop());
		soundGroup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The target x is read before the toggle, so a setting that is on sends the knob
				// to 60. moveBy is given the distance from the knob's current x to that target.
				float dx = getOffset(Settings.getSound());
				Settings.setSound(!Settings.getSound());
				soundBar.addAction(Actions.moveBy(dx - soundBar.getX(), 0, 0.15f));
			}
		});

		musicGroup.addListener(new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				float dx = getOffset(Settings.getMusic());
				Settings.setMusic(!Settings.getMusic());
				musicBar.addAction(Actions.moveBy(dx - musicBar.getX(), 0, 0.15f));
				// Reads the value after the toggle, so music starts only when it has just been
				// turned on.
				if (Settings.getMusic()) {
					MyUtils.playBgMusic(MyGame.inGame ? Assets.music_bgmain : Assets.music_menu);
				} else {
					MyUtils.stopMusic(MyGame.inGame ? Assets.music_bgmain : Assets.music_menu);
				}
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The width is 123 minus (138 - knob x), truncated: a knob at 125 gives 110 and a knob at
		// 60 gives 45, so the bar widens as the knob moves right. It is set after drawing, so each
		// change shows on the next frame.
		soundOn.setRegionWidth(123 - (int) (123 - soundBar.getX() + 15));

		musicOn.setRegionWidth(123 - (int) (123 - musicBar.getX() + 15));
	}

	public int getOffset(boolean f){
		return f?60:125;
	}
	
	/**
	 * Draws its region at the region's own size, so setRegionWidth crops it from the right.
	 */
	public class MusicProgressBar extends Actor {

		TextureRegion mRegion;

		public MusicProgressBar(TextureRegion r) {
			mRegion = r;
		}

		public void draw(Batch batch, float parentAlpha) {
			batch.draw(mRegion, getX(), getY());
		}

		public void setRegionWidth(int n) {
			mRegion.setRegionWidth(n);
		}
	}

}
