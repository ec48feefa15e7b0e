/*
 * Runs the game: it shows a splash image, then loads assets with a progress bar on its own stage,
 * and only after loading hands rendering to the normal screen mechanism, starting with the menu.
 * Shared game data, the platform handler, the shape renderer and the game instance are kept in
 * static fields for the other classes. At start-up a background thread reads a remote text and may
 * exit the app. A name table converts level text into numeric codes.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.MyStage;
import com.game.theflash.TImage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class MyGame extends Game {
    public static LevelData levelData;
    /**
     * Static but assigned in the constructor, so getSuffix and any exit call need a MyGame to have
     * been built first.
     */
    public static IActivityRequestHandler mHandler;
    public static BurgerData burgerData;
    public static MyGame mGame;
    public static boolean inGame ;
    public static ShapeRenderer shapeRenderer;
    public MyGame(IActivityRequestHandler mHandler) {
        this.mHandler = mHandler;
        mGame = this;
    }

    /**
     * 整理关卡数据
     */
    private void convertLevelData(){
        // Replaces names in table order, which is why longer burger names come before the bare
        // burger name: "生菜汉堡" becomes "a,4", whereas replacing "汉堡" first would leave "生菜a".
        String s = Gdx.files.local("test.txt").readString();
        for(int i=0;i<levelMap.length;i++){
            s = s.replace(levelMap[i][0],levelMap[i][1]);
        }
        // Overwrites the output file instead of appending.
        Gdx.files.local("out.txt").writeString(s, false);
    }
    @Override
    public void create() {
        stage = new MyStage();
        burgerData = new BurgerData();
        Gdx.input.setCatchBackKey(true);
        levelData = new LevelData();
        shapeRenderer = new ShapeRenderer();
        final Texture splashTexture = new Texture("splash2.png");
        final Image splash = new Image(splashTexture);
        stage.addActor(splash);
        // The splash holds for 2 seconds and fades for 0.5; only then does asset loading begin and
        // the splash texture get freed.
        splash.addAction(
                Actions.sequence(Actions.delay(2.0f),
                        Actions.alpha(0,0.5f),
                        new Action() {
                    @Override
                    public boolean act(float delta) {
                        showSplash = false;
                        Assets.load();
                        splash.remove();
                        splashTexture.dispose();
                        return true;
                    }
                }));
        // Runs on a background thread so the network read does not block start-up. The address is
        // the system property farmlegend.url, or the one written here. If any
        // comma-separated piece of the fetched text contains "noodle", the app exits. Any failure
        // is silently ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(System.getProperty("farmlegend.url", "http://203.0.113.10/app/farmlegend.txt"));

                    BufferedReader in = new BufferedReader(new InputStreamReader(url
                            .openStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    // Lines are joined with no separator, so the comma split works across the
                    // whole text as a single string.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    String[] str = sb.toString().split(",");
                    if (str.length >= 0) {
                        for(int i =0;i<str.length;i++){
                            if(str[i].contains("noodle")){
                                Gdx.app.exit();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        }).start();

    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Until loading ends, this game's own stage is drawn and the current screen is never
        // rendered.
        if(!hasLoaded){//资源加载ing
            stage.act();
            stage.draw();
            // No loading progress is polled while the splash is showing, because loading has not
            // been started yet.
            if(showSplash){
                return;
            }
            // When update() returns true, loading is complete. The atlases and music are then
            // fetched and the menu replaces the loader. This happens once per MyGame instance.
            if(Assets.assetManager.update()&&!hasLoaded){
                hasLoaded = true;
                Assets.getGameAtlas();
                Assets.getMusic();
                setScreen(new MenuScreen());
            }else if(!loadingReady&&Assets.isLoadingAtlasReady()){
                loadingReady = true;
                Assets.getLoading();
                if(!progressReady){
                    progressReady = true;
                    new TImage(Assets.menuAtlas.findRegion("menu_bg")).add(stage);
                    new TImage(Assets.menuAtlas.findRegion("title" + getSuffix())).add(stage).pos(427,172,Align.center);
                    new TImage(Assets.menuAtlas.findRegion("loading0")).add(stage).pos(198,15);
                    loadingProgressBar = new LoadingProgressBar();
                    loadingProgressBar.setPosition(207,18);
                    stage.addActor(loadingProgressBar);
                }
            }
            // Null until the loading art exists, so earlier frames skip the progress update.
            if(loadingProgressBar!=null) {
                loadingProgressBar.setProgress(Assets.assetManager.getProgress());
            }
            return;
        }
        super.render();
    }
    /**
     * Draws the loading bar clipped to the loaded fraction of its full width.
     */
    public class LoadingProgressBar extends Actor{
        TextureRegion textureRegion ;
        public LoadingProgressBar(){
            textureRegion = Assets.menuAtlas.findRegion("loading_bar");
            setSize(textureRegion.getRegionWidth(),textureRegion.getRegionHeight());
            setProgress(0);
        }
        public void setProgress(float progress){
            // The actor width stays the full region width set in the constructor, so progress 0.5
            // on a 200-pixel bar draws 100 pixels.
            textureRegion.setRegionWidth((int) (getWidth()*progress));
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            batch.draw(textureRegion,getX(),getY());
        }
    }
    MyStage stage;
    boolean progressReady = false;
    boolean loadingReady = false;
    LoadingProgressBar loadingProgressBar;
    /**
     * Cleared by the splash's final action, which lets render start polling the asset manager.
     */
    boolean showSplash = true;
    /**
     * Set once when loading completes, after which render only delegates to the current screen.
     */
    boolean hasLoaded;
    /**
     * Pairs of level-text names and the codes that replace them; "空" maps to an empty string.
     */
    public static final String[][] levelMap;
    static {
         levelMap = new String[][]{
                {"可乐","7"},
                {"生菜番茄奶酪汉堡","a,4,5,6"},
                {"生菜番茄汉堡","a,4,5"},
                {"生菜奶酪汉堡","a,4,6"},
                {"番茄奶酪汉堡","a,5,6"},
                {"生菜汉堡","a,4"},
                {"番茄汉堡","a,5"},
                {"奶酪汉堡","a,6"},
                {"汉堡","a"},
                {"橙汁","8"},
                {"薯条","13"},
                {"蛋糕","10"},
                {"咖啡","12"},
                {"苹果派","9"},
                {"冰淇淋","11"},
                {"空",""}};
    }
    public static String getSuffix() {
        return mHandler.isChinese() ? "" : "_en";
    }
}
