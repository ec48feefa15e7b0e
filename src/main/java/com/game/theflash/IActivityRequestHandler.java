package com.game.theflash;

/**
 * What the game asks of the platform that runs it.
 */
public interface IActivityRequestHandler {
    boolean isChinese();

    void exit();

    void showAds();

    String getCommentKey();

    void comment();
}
