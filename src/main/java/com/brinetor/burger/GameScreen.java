/*
 * Runs one level of a cooking and serving game on a scene2d stage. show builds layered groups
 * (customers, desk, food, UI, particles, front) and reads each item's unlock flag, count, cook
 * time and price from burgerData. It then sets up click areas that place plates and start pans,
 * plus the drink, dish and fryer stations. When a customer pays, addRewardGold leaves a coin;
 * collecting it flies the coin to the gold bar and credits updateGoldLabel, while dumpGarbage
 * takes coins away. The level ends when every customer has been handled, or when time runs out and
 * all have left; gameFinished then collects any leftover coins and opens the finish or rating
 * window.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.BezierMoveAction;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.ParticleActor;
import com.game.theflash.T;
import com.game.theflash.TImage;

import java.util.ArrayList;

/**
 * The names structure, drinks and dessert used in initWorktop are not declared here, so they come
 * from the Constant interface.
 */
public class GameScreen implements Screen, Constant {
    MyStage stage;
    /**
     * There is one effect per drink machine slot, placed in show at each CokeStartPosition offset
     * by (18, 63).
     */
    public MParticleEffect[] cokeEffect = new MParticleEffect[3];
    public MParticleEffect[] coneEffect = new MParticleEffect[3];
    /**
     * Four pans with three effects each; cookEffect[i][j] uses file cook(j+1).p and sits at pan
     * i's position plus cookEffectPos[j].
     */
    public MParticleEffect[][] cookEffect = new MParticleEffect[4][3];
    /**
     * There is one effect per coin slot. It has no fixed position, because collecting a coin makes
     * it follow the coin actor.
     */
    public MParticleEffect[] goldEffect = new MParticleEffect[4];
    /**
     * Has three rows to match cookEffect's second dimension; for example, pan i at (x, y) gets its
     * first effect at (x+27, y+34).
     */
    public final int[][] cookEffectPos = {{27, 34}, {14, 38}, {14, 38}};
    public MParticleEffect orangeEffect;
    public MParticleEffect coffeeEffect;
    public MParticleEffect iceEffect;
    public MParticleEffect fryEffect;

    /**
     * Fills its first chips_num entries in initWorktop. Those entries stay hidden until a fry
     * finishes, and the array's three entries bound chips_num.
     */
    public MaterialsActor[] chips = new MaterialsActor[3];
    /**
     * Holds one plate per slot, and null means the slot is free. getBreadEmptyPlace scans this
     * array rather than a flag array.
     */
    BurgerGroup[] burgerGroups = new BurgerGroup[4];
    /**
     * A non-null entry is a coin the player has not yet collected; collecting it sets the entry
     * back to null, and gameFinished scans for leftovers.
     */
    TImage[] rewardGold = new TImage[4];
    public TrashCan trashCan;
    /**
     * getChipEmptyPlace treats 0 as free, and only the first chips_num entries are ever scanned.
     */
    int[] chip_empty_place = new int[]{0, 0, 0};
    /**
     * getBeefEmptyPlace treats 0 as a free pan, scanning only the first unlock_pan entries.
     */
    int[] beef_empty_place = new int[]{0, 0, 0, 0};
    int[] npc_place = new int[]{0, 0, 0, 0};
    /**
     * Draw order follows the order show adds the groups to the stage: desk, food, UI, particles,
     * then front, which holds guides and pop-up windows.
     */
    CanPauseGroup deskGroup = new CanPauseGroup(this);
    CanPauseGroup foodGroup = new CanPauseGroup(this);
    CanPauseGroup particleGroup = new CanPauseGroup(this);
    CanPauseGroup uIGroup = new CanPauseGroup(this);
    Group frontGroup = new Group();
    /**
     * isFinish makes showFinishDialog run only once, and it also ends the countdown action from
     * initTop.
     */
    boolean isPause = false;
    boolean isStart = false;
    boolean isFrying = false;
    boolean isFinish = false;
    boolean isTimeOut = false;
    /**
     * expense and fee form the balance shown to the player and change only when coins are
     * collected or garbage is dumped. realExpense and realFee change as soon as a coin is issued.
     * The finish check compares the real pair against targetScore, so a coin still on the counter
     * counts toward the score.
     */
    int expense;
    int fee;
    int realExpense;
    int realFee;
    ParticleActor particleActor;
    public TImage oven;
    public TImage corn_oven;
    MParticleEffect soapEffect, soapEffect2;
    ArrayList<MaterialsActor> drinkMachine = new ArrayList<MaterialsActor>();
    ArrayList<CookerMachine> iceCreamMachine = new ArrayList<CookerMachine>();
    Label goldLabel;
    Label leftCustomer;
    ScoreProgressBar scoreProgressBar;
    //first game
    GuideGroup guideGroup;
    boolean isFirstLevel;
    /**
     * Holds the tutorial step most recently set by guide.
     */
    int guide_step = 0;
    TImage[] cooker_top = new TImage[3];
    int level;
    LevelData.Level levelData;
    /**
     * Set by tutorial step 8; while it is true the level timer in initTop stops counting down.
     */
    boolean isBurnGuide;
    CustomerManager customerManager;
    //propertity
    int coke_time, beef_time, juice_time, cream_time, coffee_time, fry_time;
    int coke_price, beef_price, lettuce_price, tomato_price, cheese_price, pie_price, cake_price, cream_price,
            juice_price, coffee_price, chips_price;
    /**
     * unlock_plate and unlock_pan bound the slot scans, and cokeNum and chips_num set how many
     * machines and chips initWorktop creates.
     */
    int cokeNum, chips_num, unlock_plate, unlock_pan;
    /**
     * The score the level needs, compared with realExpense + realFee in showFinishDialog.
     */
    int targetScore;
    /**
     * The balance at which the progress bar fills; updateGoldLabel divides by it.
     */
    float maxScore;
    boolean lettuce_unlock, tomato_unlock, cheese_unlock, juice_unlock, cream_unlock, chips_unlock, coffee_unlock, cake_unlock, pie_unlock;

    /**
     * The level list is read at level + 1. For example, a stored target of 100 gives targetScore
     * 95 and maxScore equal to ScoreRate[2] × 95.
     */
    public GameScreen(int level) {
        this.level = level;
        this.levelData = MyGame.levelData.levelList.get(level + 1);
        this.targetScore = levelData.target - 5;
        this.maxScore = Settings.ScoreRate[2] * targetScore;
    }

    @Override
    public void show() {
        MyGame.mHandler.showAds();
        MyGame.inGame = true;
        MyUtils.playBgMusic(Assets.music_bgmain);
        stage = new MyStage(new PolygonSpriteBatch());
        initData();
        new TImage(PopWindows.getRegion("game_bg2")).add(stage).pos(0, 480, Align.topLeft);
        // The customer manager is added between the two backgrounds, so customers draw over
        // game_bg2 and under game_bg.
        customerManager = new CustomerManager(this);
        stage.addActor(customerManager);
        new TImage(PopWindows.getRegion("game_bg")).add(stage);
        //desk part
        stage.addActor(deskGroup);
        // An invisible hit area over the plate stack; each tap puts a new plate in the lowest free
        // slot, and does nothing when every unlocked slot is full.
        Actor leftEnv = new Actor();
        leftEnv.setBounds(388, 7, 132, 55);
        deskGroup.addActor(leftEnv);
        leftEnv.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int pos = getBreadEmptyPlace();
                if (pos != -1) {
                    if (isFirstLevel) guide(2, 0);
                    MyUtils.playSound("pick_product");
                    BurgerGroup burgerGroup = new BurgerGroup(GameScreen.this, pos);
                    burgerGroups[pos] = burgerGroup;
                    foodGroup.addActor(burgerGroup);
                    // Plates in slots 2 and 3 move two places back in foodGroup's draw order, or
                    // to the very back when their index is 2 or less, so they draw behind actors
                    // added earlier.
                    if (pos > 1) {
                        if (burgerGroup.getZIndex() > 2) burgerGroup.setZIndex(burgerGroup.getZIndex() - 2);
                        else burgerGroup.toBack();
                    }
                }
            }
        });
        // An invisible hit area that starts cooking on the lowest free pan, using beef_time and
        // beef_price from initData.
        Actor rightEnv = new Actor();
        rightEnv.setBounds(553, 6, 123, 57);
        deskGroup.addActor(rightEnv);
        rightEnv.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int pos = getBeefEmptyPlace();
                if (pos != -1) {
                    if (isFirstLevel) guide(3, 0);
                    CookerMachine beefActor = new CookerMachine(pos, PopWindows.getRegion("cooker"), GameScreen.this).setTime(beef_time).setPrice(beef_price).putInPan();
                    beefActor.setPosition(Position.BeefPanPosition[pos][0], Position.BeefPanPosition[pos][1]);
                    foodGroup.addActor(beefActor);
                    // The lid comes down over the pan, in front of it.
                    cooker_top[pos].toFront();
                    beefActor.start();
                }
            }
        });
        // The rectangle passed in is separate from the can's own position set on the next line.
        trashCan = new TrashCan(this, new Rectangle(105, 0, 91, 79));
        trashCan.setPosition(98, 35);
        deskGroup.addActor(trashCan);
        //food part
        stage.addActor(foodGroup);
        // This single actor draws every effect passed to startEffect. particleGroup is added after
        // uIGroup, so effects show above the UI and below frontGroup.
        particleActor = new ParticleActor();
        particleGroup.addActor(particleActor);
        //ui part
        stage.addActor(uIGroup);
        //particle part
        stage.addActor(particleGroup);
        //front
        stage.addActor(frontGroup);
        // Every effect is created once per show, and appears only while startEffect has it
        // registered.
        orangeEffect = new MParticleEffect("orange.p");
        orangeEffect.setPosition(147, 143);
        coffeeEffect = new MParticleEffect("coffee.p");
        coffeeEffect.setPosition(266, 155);
        iceEffect = new MParticleEffect("bee.p");
        iceEffect.setPosition(32, 68);
        fryEffect = new MParticleEffect("fry.p");
        fryEffect.setPosition(252, 35);
        for (int i = 0; i < 3; i++) {
            cokeEffect[i] = new MParticleEffect("coke.p");
            cokeEffect[i].setPosition(Position.CokeStartPosition[i][0] + 18, Position.CokeStartPosition[i][1] + 63);
        }
        for (int i = 0; i < 3; i++) {
            coneEffect[i] = new MParticleEffect("cone.p");
            coneEffect[i].setPosition(Position.ChipsStartPosition[i][0] + 17, Position.ChipsStartPosition[i][1] + 57);
        }
        // Loops over 4 pans × 3 effect kinds, using the lengths of cookEffect and cookEffect[0].
        for (int i = 0; i < cookEffect.length; i++) {
            for (int j = 0; j < cookEffect[0].length; j++) {
                cookEffect[i][j] = new MParticleEffect("cook" + (j + 1) + ".p");
                cookEffect[i][j].setPosition(Position.BeefPanPosition[i][0] + cookEffectPos[j][0], Position.BeefPanPosition[i][1] + cookEffectPos[j][1]);
            }
        }
        for (int i = 0; i < 4; i++) {
            goldEffect[i] = new MParticleEffect("gold.p");
        }

        // initWorktop runs before initTop; initTop ends by opening the target window, so that
        // window is the last thing added to frontGroup.
        Gdx.input.setInputProcessor(stage);
        initWorktop();
        initTop();
    }

    /**
     * Sets guide_step and moves the guide's character, hand, text and focus window for that step.
     * The argument i matters only in step 5, where it points at coin slot i. The text depends on
     * isChinese. Any step number not listed only updates guide_step. guideGroup is created in
     * startGame, so this must be called after it.
     */
    public void guide(int step, int i) {
        this.guide_step = step;
        switch (guide_step) {
            case 1:
                guideGroup.setFlip(true);
                guideGroup.personPos(74, 6).handPos(438, -26).
                        text(MyGame.mHandler.isChinese() ? "首先我来教你做鸡蛋拉面,先倒一碗汤面放到桌面上." : "Now I will teach you how to make egg noodle," +
                                "put a bowl of noodles on the table at first.");
                guideGroup.guideActor.focusCenter(449, 40).focusSize(170, 86);
                break;
            case 2://guide to cooker egg
                guideGroup.personPos(195, 7).handPos(595, -28).
                        text(MyGame.mHandler.isChinese() ? "然后把鸡蛋放到煎锅上" : "Then put the egg on the pan.");
                guideGroup.guideActor.focusCenter(610, 28).focusSize(170, 116);
                break;
            case 3:
                guideGroup.personPos(120, -23).handPos(804, 33).
                        text(MyGame.mHandler.isChinese() ? "等待鸡蛋煎熟了之后,将鸡蛋放到拉面上" :
                                "put the egg on the noodle when the egg has been cooked");
                guideGroup.guideActor.focusCenter(803, 80).focusSize(107, 77);
                break;
            case 4:
                guideGroup.personPos(103, -15).handPos(491, 62).
                        text(MyGame.mHandler.isChinese() ? "把鸡蛋拉面递给顾客" : "hand the noodle to the customer");
                guideGroup.guideActor.focusCenter(466, 132).focusSize(122, 101);
                break;
            case 5:
                guideGroup.personPos(112, -56).handPos(Position.RewardGoldPosition[i][0] + 30, Position.RewardGoldPosition[i][1] - 35).
                        text(MyGame.mHandler.isChinese() ? "记得把钱收了" : "take the money");
                guideGroup.guideActor.focusCenter(Position.RewardGoldPosition[i][0] + 24, Position.RewardGoldPosition[i][1] + 20).focusSize(77, 59);
                break;
            case 6:
                guideGroup.personPos(363, -8).handPos(63, 90).
                        text(MyGame.mHandler.isChinese() ? "顾客想要红茶" : "customer want red tea");
                guideGroup.setFlip(false);
                guideGroup.guideActor.focusCenter(78, 143).focusSize(65, 71);
                break;
            case 7:
                // This step hides the pointing hand and lets the guide close itself through
                // setShowOnce.
                guideGroup.personPos(363, -8).handPos(63, 90).
                        text(MyGame.mHandler.isChinese() ? "时间就是金钱,尽快完成顾客的需求可以获得更多小费哦" : "time is money,complete customers' needs as soon as possible to get more tips");
                guideGroup.guideActor.focusCenter(429, 459).focusSize(95, 56);
                guideGroup.hand.setVisible(false);
                guideGroup.setShowOnce(this);
                break;
            case 8:
                // Adds the guide back to the front layer, and by setting isBurnGuide it freezes
                // the countdown. touchThrough and cleared listeners let taps reach the burnt food
                // under the focus window.
                frontGroup.addActor(guideGroup);
                isBurnGuide = true;
                guideGroup.setFlip(true);
                guideGroup.guideActor.touchThrough = true;
                guideGroup.clearListeners();
                guideGroup.personPos(250, -23).handPos(804, 33).
                        text(MyGame.mHandler.isChinese() ? "不小心煎糊了,把它扔到垃圾桶吧.扔掉食物将会损失金钱哦." : "the egg is burnt,throw it to the trash.This will lost your coins.");
                guideGroup.guideActor.focusCenter(803, 80).focusSize(107, 77);
                break;
        }
    }

    /**
     * Shows the unlock hint whose case matches unlock_level, in drag mode. setShowOnce runs for
     * every value, including levels with no case, in which case the guide keeps its previous
     * layout.
     */
    public void newItemGuide(int unlock_level) {
        switch (unlock_level) {
            case 3:
                guideGroup.setFlip(true);
                guideGroup.personPos(76, -7).handPos(671, 57).
                        text(MyGame.mHandler.isChinese() ? "解锁了新食物:小青菜" : "Unlock new item:Pakchoi").drag();
                guideGroup.guideActor.focusCenter(676, 115).focusSize(107, 66).drag();
                break;
            case 8:
                guideGroup.setFlip(true);
                guideGroup.personPos(76, -7).handPos(655, 112).
                        text(MyGame.mHandler.isChinese() ? "解锁了新食物:玉米粒" : "Unlock new item:Niblet").drag();
                guideGroup.guideActor.focusCenter(652, 165).focusSize(95, 60).drag();
                break;
            case 13:
                guideGroup.setFlip(true);
                guideGroup.personPos(76, -7).handPos(636, 156).
                        text(MyGame.mHandler.isChinese() ? "解锁了新食物:番茄" : "Unlock new item:Tomato").drag();
                guideGroup.guideActor.focusCenter(633, 210).focusSize(95, 63).drag();
                break;
            case 20:
                guideGroup.personPos(540, -11).handPos(198, 83).
                        text(MyGame.mHandler.isChinese() ? "解锁了新食物:烤鸡翅" : "Unlock new item:BBQ chicken").drag();
                guideGroup.guideActor.focusCenter(192, 138).focusSize(116, 81).drag();
                break;
            case 66:
                guideGroup.personPos(354, -45).handPos(49, -13).
                        text(MyGame.mHandler.isChinese() ? "解锁了新物品:蜂蜜柠檬机" : "Unlock new item:Lemon Machine").drag();
                guideGroup.guideActor.focusCenter(36, 58).focusSize(116, 162).drag();
                break;
            case 56:
                guideGroup.setFlip(true);
                guideGroup.personPos(-30, -12).handPos(562, 176).
                        text(MyGame.mHandler.isChinese() ? "解锁了新食物:煎饺" : "Unlock new item:Dumplings").drag();
                guideGroup.guideActor.focusCenter(544, 223).focusSize(110, 63).drag();
                break;
            case 46:
                guideGroup.personPos(584, -12).handPos(302, 71).
                        text(MyGame.mHandler.isChinese() ? "解锁了新食物:煎饼" : "Unlock new item:Pancake").drag();
                guideGroup.guideActor.focusCenter(297, 129).focusSize(104, 75).drag();
                break;
            case 36:
                guideGroup.setFlip(true);
                guideGroup.personPos(18, 116).handPos(464, 175).
                        text(MyGame.mHandler.isChinese() ? "解锁了新食物:包子" : "Unlock new item:Steam Stuff").drag();
                guideGroup.guideActor.focusCenter(458, 232).focusSize(101, 78).drag();
                break;
            case 27:
                guideGroup.personPos(439, -20).handPos(276, -26).
                        text(MyGame.mHandler.isChinese() ? "解锁了新物品:章鱼丸子机" : "Unlock new item:Frying Machine").drag();
                guideGroup.guideActor.focusCenter(288, 29).focusSize(182, 102).drag();
                break;
        }
        guideGroup.setShowOnce(this);
    }

    /**
     * Copies unlock flags, counts, cook times and prices from burgerData by item index. Some items
     * use different indices for their time and their price (beef time 3, price 4; coke time 5,
     * price 6), so moving one lookup does not move the other.
     */
    private void initData() {
        lettuce_unlock = MyGame.burgerData.isUnlock(7);
        tomato_unlock = MyGame.burgerData.isUnlock(8);
        cheese_unlock = MyGame.burgerData.isUnlock(9);
        juice_unlock = MyGame.burgerData.isUnlock(10);
        chips_unlock = MyGame.burgerData.isUnlock(12);
        cake_unlock = MyGame.burgerData.isUnlock(14);
        coffee_unlock = MyGame.burgerData.isUnlock(15);
        pie_unlock = MyGame.burgerData.isUnlock(17);
        cream_unlock = MyGame.burgerData.isUnlock(18);
        unlock_plate = MyGame.burgerData.getNum(1);
        unlock_pan = MyGame.burgerData.getNum(3);
        cokeNum = MyGame.burgerData.getNum(5);
        chips_num = MyGame.burgerData.getNum(13);
        coke_time = MyGame.burgerData.getTime(5);
        beef_time = MyGame.burgerData.getTime(3);
        juice_time = MyGame.burgerData.getTime(11);
        coffee_time = MyGame.burgerData.getTime(16);
        cream_time = MyGame.burgerData.getTime(19);
        fry_time = MyGame.burgerData.getTime(13);
        coke_price = MyGame.burgerData.getPrice(6);
        beef_price = MyGame.burgerData.getPrice(4);
        lettuce_price = MyGame.burgerData.getPrice(7);
        tomato_price = MyGame.burgerData.getPrice(8);
        cheese_price = MyGame.burgerData.getPrice(9);
        pie_price = MyGame.burgerData.getPrice(17);
        cake_price = MyGame.burgerData.getPrice(14);
        cream_price = MyGame.burgerData.getPrice(18);
        juice_price = MyGame.burgerData.getPrice(10);
        coffee_price = MyGame.burgerData.getPrice(15);
        chips_price = MyGame.burgerData.getPrice(12);
    }

    /**
     * Every call counts one handled customer, but only a payment with gold > 0 counts as served
     * and leaves a coin in slot index. A coin with a tip (fee > 0) uses the reward0 art and one
     * without uses reward1. The real totals grow at once, while the shown balance waits for
     * collection.
     */
    public void addRewardGold(final int index, final int gold, final int fee) {
        customerManager.totalServedCustomer++;
        if (gold > 0) {
            MyUtils.playSound("client_pays");
            customerManager.servedCustomer++;
            TImage image;
            if (fee > 0) {
                image = new TImage(PopWindows.getRegion("reward0"));
            } else {
                image = new TImage(PopWindows.getRegion("reward1"));
            }
            realExpense += gold;
            realFee += fee;
            final TImage reward = image;
            image.pos(Position.RewardGoldPosition[index][0], Position.RewardGoldPosition[index][1]).add(uIGroup)
                    .listener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            super.touchDown(event, x, y, pointer, button);
                            return true;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            super.touchUp(event, gold, y, pointer, button);
                            MyUtils.playSound("get_coins");
                            if (isFirstLevel) guide(6, 0);
                            goldEffect[index].setFollowActor(event.getListenerActor());
                            startEffect(goldEffect[index]);
                            rewardGold[index] = null;
                            BezierMoveAction bezierMoveAction = new BezierMoveAction();
                            ArrayList<Vector2> vector2s = new ArrayList<Vector2>();
                            vector2s.add(new Vector2(reward.getX(), reward.getY()));
                            vector2s.add(new Vector2(reward.getX() + 100, 363));
                            vector2s.add(new Vector2(25, 432));
                            bezierMoveAction.setBezierPoints(vector2s);
                            bezierMoveAction.setDuration(2f);
                            event.getListenerActor().setVisible(false);
                            event.getListenerActor().addAction(Actions.sequence(bezierMoveAction, new Action() {
                                @Override
                                public boolean act(float delta) {
                                    reward.remove();
                                    stopEffect(goldEffect[index]);
                                    updateGoldLabel(gold, fee);
                                    return true;
                                }
                            }));
                        }
                    });
            rewardGold[index] = image;
        }
        // With totalCustomer 10, the tenth call ends the level even if some customers paid
        // nothing; after a timeout the level can also end once everyone has left.
        if (customerManager.totalServedCustomer >= customerManager.totalCustomer
                || (isTimeOut && customerManager.isAllCustomerLeave())) {
            gameFinished();
        }
    }

    /**
     * Schedules a synthetic tap on each still-uncollected coin at 2.0, 2.1, 2.2 and 2.3 seconds.
     * The dialog then opens after 2 seconds when no coin was pending when this was called, and
     * after 4 seconds otherwise, which leaves time for the collect animations. Repeated calls are
     * harmless, because showFinishDialog returns early once isFinish is set.
     */
    public void gameFinished() {
        boolean isGoldComplete = true;
        for (int i = 0; i < rewardGold.length; i++) {
            if (rewardGold[i] != null) isGoldComplete = false;
            final int custom_index = i;
            foodGroup.addAction(Actions.delay(2f + i * 0.1f, new Action() {
                @Override
                public boolean act(float delta) {
                    if (rewardGold[custom_index] != null) {
                        // Firing a touchUp event runs the coin listener's touchUp, the same
                        // collect path as a tap.
                        rewardGold[custom_index].fire(getInputEvent(rewardGold[custom_index]));
                    }
                    return true;
                }
            }));
        }
        foodGroup.addAction(Actions.delay(isGoldComplete ? 2f : 4f, new Action() {
            @Override
            public boolean act(float delta) {
                showFinishDialog();
                return true;
            }
        }));
    }


    /**
     * The rating prompt replaces the finish window only after a win on level index 4 or higher,
     * and only while the comment key is unset. LEFT_COUNT starts at 0, so the first such win
     * prompts and resets the count to 4. The next four wins count it down 4→3→2→1→0, and the win
     * after that prompts again, so prompts come on qualifying wins 1, 6, 11 and so on.
     */
    public void showFinishDialog() {
        if (isFinish) return;
        // guideGroup is only created in startGame, so this line assumes the game has started.
        if (guideGroup.getParent() != null) guideGroup.remove();
        isFinish = true;
        boolean showCommentView = false;
        if (realExpense + realFee >= targetScore) {
            if (level >= 4) {
                if (!Settings.prefs.getBoolean(MyGame.mHandler.getCommentKey(), false)) {
                    if (Settings.prefs.getInteger(Settings.LEFT_COUNT, 0) == 0) {
                        showCommentView = true;
                        PopWindows.showCommentWindow(frontGroup, this);
                        Settings.prefs.putInteger(Settings.LEFT_COUNT, 4).flush();
                    } else {
                        int left_count = Settings.prefs.getInteger(Settings.LEFT_COUNT, 4);
                        if (left_count > 0) left_count--;
                        else left_count = 0;
                        Settings.prefs.putInteger(Settings.LEFT_COUNT, left_count).flush();
                    }
                }
            }
        }
        if (!showCommentView) {
            PopWindows.showFinishWindow(frontGroup, this);
        }
    }

    /**
     * Only the event type is set; when the event is fired, Actor.fire fills in the stage, the
     * target and the listener actor that the coin listener uses.
     */
    public InputEvent getInputEvent(Actor actor) {
        InputEvent inputEvent = new InputEvent();
        inputEvent.setType(InputEvent.Type.touchUp);
        return inputEvent;
    }

    /**
     * The penalty grows with state: below 4 it costs 1, from 4 to 7 it costs 3, and from 8 up it
     * costs state / 2 (state 12 costs 6). It is taken from expense first, then from fee, and never
     * drives either below zero. The real totals drop only by what was actually taken.
     */
    public void dumpGarbage(int state) {
        int discout = 0;
        if (state < 4) discout = 1;
        else if (state < 8) discout = 3;
        else discout = state / 2;
        if (expense >= discout) {
            expense -= discout;
            realExpense -= discout;
        } else if (expense + fee >= discout) {
            fee -= discout - expense;
            realExpense -= expense;
            realFee -= discout - expense;
            expense = 0;
        } else {
            realExpense -= expense;
            realFee -= fee;
            expense = 0;
            fee = 0;
        }
        // A call with zero amounts only redraws the label and the progress bar after the deduction
        // above.
        updateGoldLabel(0, 0);
        // Shows the full penalty even when less was deducted. The label is right-aligned 5 px left
        // of the trash can, rises 30 px over 0.3 seconds, and then removes itself.
        Label removeLabel = new Label("-" + discout, Assets.fz24Style);
        removeLabel.setPosition(trashCan.getX() - removeLabel.getPrefWidth() - 5, trashCan.getY() + 10);
        uIGroup.addActor(removeLabel);
        removeLabel.addAction(Actions.sequence(Actions.moveBy(0, 30, 0.3f), Actions.removeActor()));
    }

    /**
     * Adds the amounts to the shown balance and sets the progress to balance / maxScore. For
     * example, a balance of 100 against a maxScore of 150 gives about 0.667, which lights one
     * star.
     */
    public void updateGoldLabel(int gold, int fee) {
        this.expense += gold;
        this.fee += fee;
        goldLabel.setText("" + (this.expense + this.fee));
        scoreProgressBar.setProgress((this.expense + this.fee) / maxScore);
    }

    /**
     * Builds the top bar: money bar, score bar, icons, pause button, countdown, balance and
     * customer count. It must run after customerManager exists, because the count label reads it.
     */
    private void initTop() {
        new TImage(PopWindows.getRegion("money_bar")).pos(39, 434).add(uIGroup);
        scoreProgressBar = new ScoreProgressBar(PopWindows.getRegion("gold_progress"));
        scoreProgressBar.setPosition(59, 441);
        uIGroup.addActor(scoreProgressBar);
        new TImage(PopWindows.getRegion("gold_icon")).pos(28, 434).add(uIGroup);
        new TImage(PopWindows.getRegion("custom_bar")).pos(548, 434).add(uIGroup);
        new TImage(PopWindows.getRegion("time_bar")).pos(349, 429).add(uIGroup);
        new TImage(PopWindows.getRegion("btn_pause")).pos(792, 428).add(uIGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage timage) {
                // Pausing is not offered during the first-level tutorial.
                if (!isFirstLevel) PopWindows.showPauseWindow(frontGroup, GameScreen.this);
            }
        }, Align.center);
        final Label leftTimeLabel = new Label("" + levelData.time, Assets.fz24Style);
        leftTimeLabel.setAlignment(Align.center);
        leftTimeLabel.setPosition(415, 443);
        // The countdown lives in this action's own start_time and stays frozen during the first
        // level or the burn guide. The label shows the whole seconds, truncated, and turns red
        // once at 10 or less. When it reaches 0, the action sets isTimeOut, sends all customers
        // away, and returns true to remove itself, so allOut runs only once. It also removes
        // itself once the level is finished.
        leftTimeLabel.addAction(new Action() {
            float start_time = levelData.time;
            boolean isRed = false;

            @Override
            public boolean act(float delta) {
                if (!isFirstLevel && !isBurnGuide) start_time -= delta;
                if (start_time < 0) {
                    start_time = 0;
                }
                leftTimeLabel.setText("" + (int) start_time);
                if (!isRed && start_time <= 10) {
                    isRed = true;
                    leftTimeLabel.setColor(Color.RED);
                }
                if (start_time <= 0) {
                    isTimeOut = true;
                    customerManager.allOut();
                    return true;
                } else if (isFinish) return true;
                else return false;
            }
        });
        goldLabel = new Label("0", Assets.fz24Style);
        goldLabel.setPosition(70, 443);
        leftCustomer = new Label(customerManager.servedCustomer + "/" + customerManager.totalCustomer, Assets.fz24Style);
        leftCustomer.setAlignment(Align.center);
        leftCustomer.setPosition(606, 441);
        uIGroup.addActor(leftTimeLabel);
        uIGroup.addActor(goldLabel);
        uIGroup.addActor(leftCustomer);
        PopWindows.showTargetWindow(frontGroup, GameScreen.this);
    }

    /**
     * Locks plate slots from unlock_plate upward. It draws all four pans, covering locked ones
     * with a lock and giving each open one a hidden lid. It then adds the dishes and machines
     * whose flags initData set. Each machine goes into drinkMachine so that startGame can start
     * charging it.
     */
    private void initWorktop() {
        for (int i = 0; i < 4; i++) {
            if (i >= unlock_plate) {
                new TImage(PopWindows.getRegion("item_lock")).origonCenter().scale(Position.BurgerScale[i]).
                        pos(Position.DiscEndPositionCenter[i][0] - 21, Position.DiscEndPositionCenter[i][1] - 35).add(foodGroup);
            }
        }
        for (int i = 0; i < 4; i++) {
            new TImage(PopWindows.getRegion("fry_pan")).origonCenter().scale(Position.BeefScale[i]).pos(Position.BeefPanPosition[i][0], Position.BeefPanPosition[i][1]).
                    add(foodGroup);
            if (i >= unlock_pan) {
                new TImage(PopWindows.getRegion("item_lock")).origonCenter().scale(Position.BeefScale[i]).pos(Position.BeefPanPosition[i][0] + 26, Position.BeefPanPosition[i][1] + 20).
                        add(foodGroup);
            } else {
                // An open pan's lid waits raised 50 and transparent until the pan cooks.
                cooker_top[i] = new TImage(PopWindows.getRegion("cooker_top")).pos(Position.BeefPanPosition[i][0], Position.BeefPanPosition[i][1] + 50)
                        .disableTouch().add(foodGroup);
                cooker_top[i].getColor().a = 0;
            }
        }
        if (lettuce_unlock)
            T.at(new Dish(PopWindows.getRegion("lettuce_dish"), new MaterialsActor(structure[6],
                    PopWindows.getRegion("lettuce_piece"), this).setPrice(lettuce_price))).pos(640,94).addTo(foodGroup);

        // The tomato flag and tomato price drive the dish drawn from the corn regions, placed at
        // (615, 137).
        if (tomato_unlock)
            T.at(new Dish(PopWindows.getRegion("corn_dish"), new MaterialsActor(structure[1],
                    PopWindows.getRegion("corn_piece"), this).setPrice(tomato_price))).pos(640-25,231-94).addTo(foodGroup);

        // The cheese flag and cheese price drive the dish drawn from the tomato regions, placed at
        // (596, 183).
        if (cheese_unlock)
        T.at(new Dish(PopWindows.getRegion("tomato_dish"), new MaterialsActor(structure[7],
                PopWindows.getRegion("tomato_piece"), this).setPrice(cheese_price))).pos(640-44,277-94).addTo(foodGroup);

        if (cake_unlock)
        T.at(new Dish(PopWindows.getRegion("steam_stuff"), new MaterialsActor(dessert[2],
                PopWindows.getRegion("steam_stuff"), this).setPrice(cake_price))).pos(431,203).addTo(foodGroup);
        if (pie_unlock)
        T.at(new Dish(PopWindows.getRegion("dumpling"), new MaterialsActor(dessert[1],
                PopWindows.getRegion("dumpling"), this).setPrice(pie_price))).pos(506,203).addTo(foodGroup);
        // There is one tea machine per unit of cokeNum; cokeEffect holds three entries, which
        // bounds cokeNum. Its backing image goes to the back of foodGroup behind every other food
        // actor.
        for (int i = 0; i < cokeNum; i++) {
            new TImage(PopWindows.getRegion("tea_machine")).add(foodGroup).pos(Position.CokeStartPosition[i][0] - 64, Position.CokeStartPosition[i][1] - 5).disableTouch().toBack();
            MaterialsActor coke = new MaterialsActor(drinks[0], i, PopWindows.getRegion("tea_empty"), this)
                    .setTime(coke_time).setPrice(coke_price);
            coke.setPosition(Position.CokeStartPosition[i][0], Position.CokeStartPosition[i][1]);
            foodGroup.addActor(coke);
            drinkMachine.add(coke);
        }
        // The oven, the pan and their soup effects exist only when their items are unlocked, so
        // oven, corn_oven, soapEffect and soapEffect2 stay null otherwise.
        if (juice_unlock) {
            oven = new TImage(PopWindows.getRegion("oven")).add(foodGroup).pos(164, 163).disableTouch();
            MaterialsActor wings = new MaterialsActor(drinks[1], PopWindows.getRegion("wings_empty"), this)
                    .setTime(juice_time).setPrice(juice_price);
            wings.setPosition(Position.JuiceStartPosition[0], Position.JuiceStartPosition[1]);
            foodGroup.addActor(wings);
            drinkMachine.add(wings);
            soapEffect = new MParticleEffect("soup.p");
            soapEffect.setPosition(189, 199);
        }
        if (coffee_unlock) {
            corn_oven = new TImage(PopWindows.getRegion("pan")).add(foodGroup).pos(275, 162).disableTouch();
            MaterialsActor cake = new MaterialsActor(drinks[2], PopWindows.getRegion("cake_empty"), this)
                    .setTime(coffee_time).setPrice(coffee_price);
            cake.setPosition(Position.CoffeeStartPosition[0], Position.CoffeeStartPosition[1]);
            foodGroup.addActor(cake);
            drinkMachine.add(cake);
            soapEffect2 = new MParticleEffect("soup.p");
            soapEffect2.setPosition(305, 208);
        }
        if (cream_unlock) {
            new TImage(PopWindows.getRegion("bee_machine")).add(foodGroup).pos(-5, -1);
            MaterialsActor bee = new MaterialsActor(drinks[3], PopWindows.getRegion("bee_empty"), this)
                    .setTime(cream_time).setPrice(cream_price);
            bee.setPosition(Position.IceStartPosition[0], Position.IceStartPosition[1]);
            foodGroup.addActor(bee);
            drinkMachine.add(bee);
        }
        // A tap on an idle fryer starts one batch lasting fry_time seconds. isFrying ignores
        // further taps until the batch ends, when the fryer art is restored and every chip slot
        // becomes visible again.
        if (chips_unlock) {
            final TImage chipActor = new TImage(PopWindows.getRegion("zhaguo0")).pos(205, -1).add(foodGroup);
            chipActor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!isFrying) {
                        startEffect(fryEffect);
                        MyUtils.playSound("chips_frying");
                        chipActor.setDrawable(new TextureRegionDrawable(PopWindows.getRegion("zhaguo1")));
                        isFrying = true;
                        chipActor.addAction(Actions.delay(fry_time, new Action() {
                            @Override
                            public boolean act(float delta) {
                                stopEffect(fryEffect);
                                MyUtils.playSound("product_finish");
                                chipActor.setDrawable(new TextureRegionDrawable(PopWindows.getRegion("zhaguo0")));
                                isFrying = false;
                                for (int i = 0; i < chips_num; i++) {
                                    chips[i].setVisible(true);
                                }
                                return true;
                            }
                        }));
                    }
                }
            });
            for (int i = 0; i < chips_num; i++) {
                MaterialsActor materialsActor = new MaterialsActor(dessert[0], i, PopWindows.getRegion("oct_ball"), this).setPrice(chips_price);
                T.at(materialsActor).pos(Position.ChipsStartPosition[i][0], Position.ChipsStartPosition[i][1]).setVisiable(false).addTo(foodGroup);
                chips[i] = materialsActor;
            }
        }
    }

    /**
     * Returns the lowest free plate slot below unlock_plate, or -1 when all are taken or none are
     * unlocked. For example, with unlock_plate 2 and slot 0 in use, it returns 1.
     */
    public int getBreadEmptyPlace() {
        int index = -1;
        for (int i = 0; i < unlock_plate; i++) {
            if (burgerGroups[i] == null) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Works the same way over pans, using the beef_empty_place flags instead of the plate array.
     */
    public int getBeefEmptyPlace() {
        int index = -1;
        for (int i = 0; i < unlock_pan; i++) {
            if (beef_empty_place[i] == 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Works the same way over the first chips_num chip slots.
     */
    public int getChipEmptyPlace() {
        int index = -1;
        for (int i = 0; i < chips_num; i++) {
            if (chip_empty_place[i] == 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Starts customers and every drink machine, then creates guideGroup. guide, newItemGuide and
     * showFinishDialog all use guideGroup, so they depend on this having run. A new-item hint is
     * shown only when the first newly unlocked item unlocks at level + 1, and that item is then
     * marked unlocked so the hint does not repeat.
     */
    public void startGame() {
        isStart = true;
        customerManager.start();
        for (int i = 0; i < drinkMachine.size(); i++) {
            drinkMachine.get(i).charging();
        }
        guideGroup = new GuideGroup();
        isFirstLevel = Settings.isFirstLevel();
        if (isFirstLevel) {
            guide(1, 0);
            frontGroup.addActor(guideGroup);
        }
        int newItemIndex = isGuideLevel();
        if (newItemIndex != -1 && MyGame.burgerData.itemsList.get(newItemIndex).unlock_level == level + 1) {
            frontGroup.addActor(guideGroup);
            newItemGuide(MyGame.burgerData.itemsList.get(newItemIndex).unlock_level);
            MyGame.burgerData.itemsList.get(newItemIndex).unLock();
        }
    }

    /**
     * Returns the index of the first item reporting isFirstUnlock, or -1 when none does.
     */
    private int isGuideLevel() {
        for (int i = 0; i < MyGame.burgerData.itemsList.size(); i++) {
            if (MyGame.burgerData.itemsList.get(i).isFirstUnlock()) return i;
        }
        return -1;
    }

    @Override
    public void render(float delta) {
        // Caps each step at 1/30 second, so a 0.2 second hitch advances the timers and actions by
        // only about 0.033 seconds.
        stage.act(Math.min(delta, 1 / 30f));
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Leaving this screen releases its stage and batch right away.
        dispose();
    }

    @Override
    public void dispose() {
        // The stage was made with its own batch, which Stage.dispose leaves open.
        stage.getBatch().dispose();
        stage.dispose();
        // Clears the flag show set, so other code sees that play has stopped.
        MyGame.inGame = false;
        MyUtils.stopMusic(Assets.music_bgmain);
    }

    /**
     * Registers the effect with the shared particle actor. It then sets a 100000 ms duration, so
     * the effect keeps emitting for up to 100 seconds unless stopEffect removes it first.
     */
    public void startEffect(MParticleEffect mParticleEffect) {
        particleActor.addParticle(mParticleEffect);
        mParticleEffect.setDuration(100000);
    }

    public void stopEffect(ParticleEffect pe) {
        particleActor.removeEffect(pe);
    }

    /**
     * Shows the balance as a bar cropped to the progress fraction, with three stars. A star lights
     * once progress reaches 2/3, 0.8 or 1 of maxScore.
     */
    public class ScoreProgressBar extends Actor {
        TextureRegion textureRegion;
        float progress;
        TextureRegion[] star = new TextureRegion[2];
        int starNum = 0;
        /**
         * These are the x offsets of the three stars from the bar's left edge.
         */
        final int[] starOffset = new int[]{101, 124, 158};
        /**
         * starNum counts how many of these thresholds progress has reached.
         */
        final float[] progressRate = new float[]{2f / 3f, 0.8f, 1f};

        public ScoreProgressBar(TextureRegion region) {
            // The region is copied so that cropping its width does not change the shared atlas
            // region. setSize must come before setProgress, because setProgress crops against
            // getWidth.
            textureRegion = new TextureRegion(region);
            setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
            setProgress(0);
            star[0] = PopWindows.getRegion("gold_star0");
            star[1] = PopWindows.getRegion("gold_star1");
        }

        /**
         * Finds the first threshold still above progress, and that index is the star count; at 1
         * or more the count is 3. For example, 0.5 gives 0 stars, 0.7 gives 1, and 0.85 gives 2.
         * Progress is clamped to 1 only after the stars are counted. The region then keeps that
         * fraction of the bar's width, so 0.5 on a 200 px bar keeps 100 px.
         */
        public void setProgress(float progress) {
            this.progress = progress;
            int state = -1;
            for (int i = 0; i < progressRate.length; i++) {
                if (this.progress < progressRate[i]) {
                    state = i;
                    break;
                }
            }
            if (state == -1) {
                state = 3;
            }
            if (starNum != state) {
                starNum = state;
            }
            if (this.progress > 1) this.progress = 1;
            textureRegion.setRegionWidth((int) (this.getWidth() * this.progress));
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            batch.draw(textureRegion, getX(), getY());
            // Star i uses the lit texture when starNum is greater than i, so two stars light the
            // first and second positions.
            for (int i = 0; i < 3; i++) {
                batch.draw(starNum > i ? star[0] : star[1], getX() + starOffset[i], getY());
            }
        }
    }
}
