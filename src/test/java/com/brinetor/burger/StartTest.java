/*
 * Tests start-up: splash, then loading, then the menu. It also tests a start-up check against the
 * URL in the farmlegend.url system property, and the menu's play button and back key. A local JDK
 * HttpServer answers the check, so each test chooses the text served.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Input;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends GameHarness {

    @Test
    void startShowsSplashThenLoadingThenMenu() {
        // Clearing loaded assets makes the game load them again, so the splash and loading stages
        // actually run.
        Assets.assetManager.clear();
        game = new MyGame(new DesktopLauncher());
        game.create();
        for (int i = 0; i < 100; i++) game.render();
        // After 100 frames the splash is still up with no screen. Within 1000 more, the loading
        // bar exists and the menu shows.
        assertTrue(game.showSplash);
        assertNull(game.getScreen());
        for (int i = 0; i < 1000 && game.getScreen() == null; i++) game.render();
        assertNotNull(game.loadingProgressBar);
        assertInstanceOf(MenuScreen.class, game.getScreen());
        // a relaunch in the same process reaches the menu again
        boot();
        assertInstanceOf(MenuScreen.class, game.getScreen());
    }

    @Test
    void startUpCheckQuitsOnNoodleOnly() throws Exception {
        assertTrue(startWithServedText("noodle,shop"));
        // The app is restarted between the two checks so exited starts false again.
        stopApp();
        startApp();
        assertFalse(startWithServedText("burger,shop"));
    }

    private boolean startWithServedText(final String text) throws Exception {
        final AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = text.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            served.incrementAndGet();
        });
        server.start();
        System.setProperty("farmlegend.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/farmlegend.txt");
        try {
            new MyGame(new DesktopLauncher()).create();
            // Polls every 50 ms for up to 5 s. It stops early when the app exits, or once the text
            // has been served and at least 20 rounds (1 s) have passed, giving the game time to
            // act on it.
            for (int i = 0; i < 100 && (served.get() == 0 || i < 20) && !exited; i++) Thread.sleep(50);
            return exited;
        } finally {
            server.stop(0);
            // Points the property at a different local port so later starts in this process no
            // longer reach this server.
            System.setProperty("farmlegend.url", "http://127.0.0.1:9/farmlegend.txt");
        }
    }

    @Test
    void menuPlayOpensLevelsAndAKeyExits() throws Exception {
        boot();
        MenuScreen menu = (MenuScreen) game.getScreen();
        // Tapping (427,52) on the menu opens the level screen.
        tap(menu.stage, 427, 52);
        assertInstanceOf(LevelScreen.class, game.getScreen());

        game.setScreen(new MenuScreen());
        ((MenuScreen) game.getScreen()).stage.keyDown(Input.Keys.BACK);
        // Allows up to 2 s for the headless loop to dispose after BACK.
        for (int i = 0; i < 40 && !exited; i++) Thread.sleep(50);
        assertTrue(exited);
    }
}
