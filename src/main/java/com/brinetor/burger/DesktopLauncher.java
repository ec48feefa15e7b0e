package com.brinetor.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.game.theflash.IActivityRequestHandler;

import java.util.Locale;

/**
 * Desktop start. It is also the platform handler: there is no ad network or app store here, so
 * showAds and comment are stand-ins that only log.
 */
public class DesktopLauncher implements IActivityRequestHandler {

    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Burger");
        // The window opens at the game's own width and height.
        config.setWindowedMode(Settings.WIDTH, Settings.HEIGHT);
        new Lwjgl3Application(new MyGame(new DesktopLauncher()), config);
    }

    @Override
    public boolean isChinese() {
        // Compares only the language, so any Chinese region gets the Chinese texts.
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    @Override
    public void exit() {
        Gdx.app.exit();
    }

    @Override
    public void showAds() {
        Gdx.app.log("Ads", "stand-in: no ad network, no ad shown");
    }

    @Override
    public String getCommentKey() {
        // PopWindows stores true under this key once the player chooses to rate.
        return Settings.COMMENT;
    }

    @Override
    public void comment() {
        Gdx.app.log("Comment", "stand-in: the store's rating page would open here");
    }
}
