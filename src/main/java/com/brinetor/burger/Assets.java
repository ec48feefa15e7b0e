/*
 * Queues the menu and game atlases, every sound effect and both music tracks on one static asset
 * manager, then copies finished assets into static fields the rest of the game reads. load() must
 * run first. isLoadingAtlasReady() tells when the menu atlas can be taken. getLoading,
 * getGameAtlas and getMusic then pull assets out with AssetManager.get, which throws for a file
 * not yet loaded. getGameAtlas also builds the Spine skeletons against the game atlas and creates
 * the label style.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Everything is queued on the asset manager; the menu atlas comes first so the loading screen can
 * show while the rest loads.
 */
public class Assets {
    public static AssetManager assetManager = new AssetManager();
    public static TextureAtlas menuAtlas;
    public static TextureAtlas gameAtlas;
    /**
     * Six skeletons, filled by getGameAtlas from spine/person0.json through spine/person5.json, so
     * the array length sets how many files are read.
     */
    public static SkeletonData[] skeletonData = new SkeletonData[6];
    // libGDX's own default font stands in for the game's font.
    public static Label.LabelStyle fz24Style;
    public static Music music_menu, music_bgmain;
    /**
     * load() turns each name into sound/<name>.wav, so a new sound needs both its name here and
     * the file under that path.
     */
    static final String[] sounds = {"bananasplit", "beef_burn", "beef_cook", "chips_frying", "client_pays",
            "coke", "get_coins", "icecream", "icecream_cook", "pick_product", "product_finish",
            "put_on_sandwich", "rubbish", "little_boy1", "little_boy2", "little_girl1", "little_girl2",
            "man1", "man2", "old_man1", "old_man2", "girl1", "girl2", "woman1", "woman2"};

    /**
     * Only queues files; AssetManager loads them as its update or finishLoading runs.
     */
    public static void load() {
        assetManager.load("menu.atlas", TextureAtlas.class);
        assetManager.load("game.atlas", TextureAtlas.class);
        for (String name : sounds) {
            assetManager.load("sound/" + name + ".wav", Sound.class);
        }
        assetManager.load("music/music_menu.wav", Music.class);
        assetManager.load("music/music_bgmain.wav", Music.class);
    }

    /**
     * Can turn true well before the other queued files are done, because the menu atlas was queued
     * first.
     */
    public static boolean isLoadingAtlasReady() {
        return assetManager.isLoaded("menu.atlas");
    }

    public static void getLoading() {
        menuAtlas = assetManager.get("menu.atlas", TextureAtlas.class);
    }

    public static void getGameAtlas() {
        // Loading may end before the loading screen ever asked for the menu atlas.
        getLoading();
        gameAtlas = assetManager.get("game.atlas", TextureAtlas.class);
        // Skeleton attachments are looked up by name in the game atlas, so gameAtlas must be
        // fetched before the skeletons are read.
        SkeletonJson skeletonJson = new SkeletonJson(gameAtlas);
        for (int i = 0; i < skeletonData.length; i++) {
            skeletonData[i] = skeletonJson.readSkeletonData(Gdx.files.internal("spine/person" + i + ".json"));
        }
        fz24Style = new Label.LabelStyle(new BitmapFont(), Color.WHITE);
    }

    public static void getMusic() {
        // Both tracks must be loaded before this is called.
        music_menu = assetManager.get("music/music_menu.wav", Music.class);
        music_bgmain = assetManager.get("music/music_bgmain.wav", Music.class);
    }
}
