/*
 * Static helpers for distance, actor origins and audio; the audio helpers check the sound and
 * music switches in Settings.
 */
package com.game.theflash;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brinetor.burger.Assets;
import com.brinetor.burger.Settings;

public class MyUtils {

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public static float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public static void setCenterOrigin(Actor actor) {
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
    }

    public static void playSound(String name) {
        if (Settings.getSound()) {
            // The file must already be loaded into Assets.assetManager, because AssetManager.get
            // looks a file up but does not load it.
            Assets.assetManager.get("sound/" + name + ".wav", Sound.class).play();
        }
    }

    public static void playBgMusic(Music music) {
        if (Settings.getMusic()) {
            // When music is off, the track is neither set to loop nor started.
            music.setLooping(true);
            music.play();
        }
    }

    public static void stopMusic(Music music) {
        music.stop();
    }
}
