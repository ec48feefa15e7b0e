/*
 * Base class for the game tests. Before each test it starts a headless libGDX application that
 * keeps preferences under .prefs-burger-test/. It installs graphics fixed at the game's size and a
 * Mockito GL20 whose shader compiles and links report success, then clears the preferences. Tests
 * boot MyGame as the desktop launcher does and open a GameScreen. They then call render with fixed
 * steps and feed touches straight to a stage, so no real input, timing or GPU is involved.
 */
package com.brinetor.burger;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.ArgumentMatchers;

import java.nio.IntBuffer;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Runs the game headless, OpenGL mocked, on fresh preferences; frames and touches are driven by the
 * test at 60 frames a simulated second.
 */
abstract class GameHarness {
    HeadlessApplication app;
    /**
     * Volatile because the headless application runs its loop, and so dispose, on its own thread
     * while tests poll this flag.
     */
    volatile boolean exited;
    MyGame game;

    @BeforeEach
    void startApp() {
        exited = false;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs-burger-test/";
        app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void dispose() {
                exited = true;
            }
        }, config);
        // Replaces the graphics the application installed. The width and height match Settings so
        // the stage's viewport has a defined screen size, and the delta is fixed for any code that
        // reads it.
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return Settings.WIDTH; }
            public int getHeight() { return Settings.HEIGHT; }
            public float getDeltaTime() { return 1 / 60f; }
        };
        GL20 gl = mock(GL20.class);
        // Nonzero handles, plus a status of 1 written into the IntBuffer, make ShaderProgram treat
        // compiling and linking as successful, so batches can be built without a GPU.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), ArgumentMatchers.any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), ArgumentMatchers.any());
        Gdx.gl = Gdx.gl20 = gl;
        // Cleared and flushed so every test starts with no level progress, stars, guide flags or
        // switches stored.
        Settings.prefs.clear();
        Settings.prefs.flush();
    }

    @AfterEach
    void stopApp() {
        // Ends the headless loop, which calls the adapter's dispose and so sets exited.
        app.exit();
    }

    /**
     * Starts the game as the launcher does and runs it until the menu shows.
     */
    void boot() {
        game = new MyGame(new DesktopLauncher());
        game.create();
        // Capped at 1000 frames so a start that never reaches the menu ends this loop instead of
        // hanging.
        for (int i = 0; i < 1000 && !(game.getScreen() instanceof MenuScreen); i++) {
            game.render();
        }
    }

    /**
     * Boots and opens a level behind its target window, which is closed so the level starts.
     */
    GameScreen play(int level) {
        boot();
        return open(new GameScreen(level));
    }

    /**
     * Does not boot, so game must already exist.
     */
    GameScreen open(GameScreen screen) {
        game.setScreen(screen);
        tap(screen.stage, 427, 170);
        return screen;
    }

    void run(GameScreen screen, float seconds) {
        // Each frame advances 1/30 s, and the loop runs seconds times 30 frames rounded up; 0.1 s
        // gives 3 frames and 3.2 s gives 96.
        for (int i = 0; i < seconds * 30; i++) {
            screen.render(1 / 30f);
        }
    }

    static String clock(GameScreen screen) {
        // Treats the first Label in the UI group as the clock; returns null when the group has
        // none.
        for (Actor actor : screen.uIGroup.getChildren()) {
            if (actor instanceof Label) return ((Label) actor).getText().toString();
        }
        return null;
    }

    // Stage coordinates, y up, as the code's positions are written.
    static void tap(Stage stage, int x, int y) {
        // stage.touchDown takes screen coordinates with y pointing down, so y=170 becomes
        // 480-170=310 at the 480 height.
        stage.touchDown(x, Settings.HEIGHT - y, 0, 0);
        stage.touchUp(x, Settings.HEIGHT - y, 0, 0);
    }

    static void drag(Stage stage, int x1, int y1, int x2, int y2) {
        stage.touchDown(x1, Settings.HEIGHT - y1, 0, 0);
        // Ten steps with integer division: a drag from (468,136) to (150,300) first moves to
        // x=468+(-318)/10=437. The steps let drag listeners see movement before the release.
        for (int i = 1; i <= 10; i++) {
            stage.touchDragged(x1 + (x2 - x1) * i / 10, Settings.HEIGHT - (y1 + (y2 - y1) * i / 10), 0);
        }
        stage.touchUp(x2, Settings.HEIGHT - y2, 0, 0);
    }
}
