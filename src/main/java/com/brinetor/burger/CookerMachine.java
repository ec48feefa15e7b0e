/*
 * Runs one cooking spot as a timed state machine: start marks the slot as used and puts it in the
 * pan, and act counts frame time until the cook time is reached, then until burn_time more has
 * passed. Once cooked, a touch lifts a floating image into the parent: cream_ball if unburnt,
 * cream_melt if burnt. Dragging that image highlights a burger that has no beef yet and opens the
 * trash can. Release adds a beef part to the first burger it lands on, discards it into the trash,
 * or slides it back to the pan and resumes the timer. Shared state on gameScreen
 * (beef_empty_place, the three cookEffect entries per index and cooker_top) is keyed by index.
 * setTime must be called before start, or a time of 0 finishes cooking on the first frame.
 */
package com.brinetor.burger;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

// 定义一个炉子类
public class CookerMachine extends TImage {
    /**
     * index selects this cooker's row in the gameScreen arrays and BeefPanPosition; price goes to
     * dumpGarbage; time is the cooking length in seconds.
     */
    int index, price, time;
    final String MatName = "beef";
    /**
     * Seconds counted after cooking ends, since deltaTime is reset to 0 once the food is cooked.
     */
    int burn_time = 7;
    public boolean isCooked = false;
    public boolean isBurn = false;
    /**
     * One counter serves both phases: cooking, then burning.
     */
    float deltaTime = 0;
    /**
     * The timer runs only while this is true; it is false while a piece is held.
     */
    boolean inPan = false;
    GameScreen gameScreen;
    /**
     * Created once in the constructor and reused for every pickup; each is added to the parent
     * only while held.
     */
    TImage cream_ball, cream_melt;

    public CookerMachine(int index, TextureRegion region, final GameScreen gameScreen) {
        super(region);
        this.gameScreen = gameScreen;
        cream_ball = new TImage(PopWindows.getRegion("rice_touch0"));
        cream_melt = new TImage(PopWindows.getRegion("rice_touch1"));
        setIndex(index);
        // 为炉子添加点击、拖动和放开的监听器
        addListener(new InputListener() {
            float startX, startY;

            // 监听器对象的重写方法，当有触摸事件按下时触发
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // 检查是否已经烹调完毕
                if (isCooked) {
                    MyUtils.playSound("pick_product");
                    // 取出后不再处于锅中
                    inPan = false;
                    // 将材质设置为CookerMachine类定义的普通状态
                    CookerMachine.this.setDrawable(new TextureRegionDrawable(PopWindows.getRegion("cooker")));

                    // 根据是否被烧焦选择是正常还是焦黑的资源
                    if (isBurn) {
                        // Centres the image horizontally on the touch with its bottom at the touch
                        // point, in parent coordinates (cooker x plus local x).
                        cream_melt.setPosition(CookerMachine.this.getX() + x - cream_melt.getWidth() / 2, CookerMachine.this.getY() + y);
                        CookerMachine.this.getParent().addActor(cream_melt);

                        // The burnt effect is paused while the piece is carried; the slide-back
                        // restarts it.
                        gameScreen.stopEffect(gameScreen.cookEffect[index][2]);
                    } else {

                        cream_ball.setPosition(CookerMachine.this.getX() + x - cream_ball.getWidth() / 2, CookerMachine.this.getY() + y);
                        CookerMachine.this.getParent().addActor(cream_ball);

                        gameScreen.stopEffect(gameScreen.cookEffect[index][1]);
                    }
                    // 记录开始位置

                    startX = x;
                    // The cooker itself does not move, so these hold the last touch point and each
                    // drag moves the image by the difference.
                    startY = y;
                }
                // Returning true even when nothing is cooked keeps touchUp and touchDragged coming
                // to this listener.
                return true;
            }

            // 监听器对象的重写方法，当有触摸事件弹起时触发
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // 检查是否已经烹调完毕
                if (isCooked) {
                    // 检查是否还没有被烧焦
                    if (!isBurn) {
                        // 检查是否有汉堡可以添加材料
                        for (int i = 0; i < gameScreen.burgerGroups.length; i++) {
                            BurgerGroup burgerGroup = gameScreen.burgerGroups[i];
                            if (burgerGroup != null) {
                                // 检查是否在汉堡内
                                if (burgerGroup.isInBurger(cream_ball)) {
                                    // 如果汉堡中还没有这种材料，就添加它
                                    if (!burgerGroup.isHaveThePart(MatName)) {
                                        burgerGroup.addMat(new MaterialsActor(MatName, PopWindows.getRegion("rice_touch0")));
                                        // Marks this cooker's slot as free again; start sets it to
                                        // 1.
                                        gameScreen.beef_empty_place[index] = 0;
                                        if (gameScreen.isFirstLevel) {
                                            gameScreen.guide(4, 0);
                                        }
                                        CookerMachine.this.cream_ball.remove();
                                        reset();
                                        // Returning skips the trash and slide-back paths below.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // 检查是否在垃圾桶内
                    if (gameScreen.trashCan.isOpen) {
                        MyUtils.playSound("rubbish");
                        // Removes whichever image is held, burnt or not.
                        CookerMachine.this.getCurrentTarget().remove();
                        gameScreen.beef_empty_place[index] = 0;
                        gameScreen.trashCan.closeTrashcan();
                        gameScreen.dumpGarbage(price);
                        reset();
                        if (gameScreen.isBurnGuide) {

                            gameScreen.guideGroup.remove();
                            gameScreen.isBurnGuide = false;
                            // Stores the preference so act no longer shows the first-burn guide.
                            Settings.prefs.putBoolean("guide_first_burn", false).flush();
                        }
                    } else {
                        // The held piece slides back to its pan and is put back there.
                        getCurrentTarget().addAction(Actions.sequence(
                               Actions.moveBy(Constant.Position.BeefPanPosition[index][0] - getCurrentTarget().getX(), Constant.Position.BeefPanPosition[index][1] - getCurrentTarget().getY(),
                                        MyUtils.getDistance(Constant.Position.BeefPanPosition[index][0],
                                                Constant.Position.BeefPanPosition[index][1], getCurrentTarget().getX(), getCurrentTarget().getY()) / Constant.Position.MoveSpeed),
                                new Action() {
                                    // Runs once when the slide ends: it restarts the matching
                                    // effect and sets inPan so the timer resumes, and since
                                    // deltaTime was not reset the burn countdown continues from
                                    // where it paused.
                                    @Override
                                    public boolean act(float delta) {
                                        // 根据是否被烧焦重新播放对应的效果
                                        if (isBurn) {
                                            gameScreen.startEffect(gameScreen.cookEffect[index][2]);

                                        } else {
                                            gameScreen.startEffect(gameScreen.cookEffect[index][1]);
                                        }
                                        inPan = true;
                                        getCurrentTarget().remove();
                                        CookerMachine.this.setDrawable(new TextureRegionDrawable(PopWindows.getRegion(isBurn ? "cooker_over" : "cooker_done")));
                                        return true;
                                    }
                                })
                        );
                    }
                }
            }


            // 监听器对象的重写方法，当有触摸点移动时触发
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Only a piece picked up in touchDown follows the finger.
                if (!isCooked || inPan) return;
                // 移动拿起的材料（正常或焦黑的）
                if (isBurn) {
                    // Moves only the image that touchDown added, matching getCurrentTarget.
                    cream_melt.moveBy(x - startX, y - startY);
                } else {
                    cream_ball.moveBy(x - startX, y - startY);
                }
                // 检查是否可以吸附到汉堡上
                if (!isBurn) {

                    // Makes sure at most one burger is highlighted: the first match is activated
                    // and every other active burger is deactivated.
                    boolean isinburger = false;
                    for (int i = 0; i < gameScreen.burgerGroups.length; i++) {
                        BurgerGroup burgerGroup = gameScreen.burgerGroups[i];
                        if (burgerGroup != null) {
                            // 如果在汉堡内且汉堡中还没有这种材料，就激活汉堡
                            if (!isinburger && burgerGroup.isInBurger(cream_ball) &&
                                    !burgerGroup.isHaveThePart(MatName)
                            ) {
                                if (!burgerGroup.isActive) {
                                    burgerGroup.active();
                                }
                                isinburger = true;
                            } else {
                                // 否则，如果汉堡已经被激活，就取消激活
                                if (burgerGroup.isActive) {
                                    burgerGroup.inActive();
                                }
                            }
                        }
                    }
                }
                // 检查是否在垃圾桶内
                if (gameScreen.trashCan.isInTrashcan(CookerMachine.this.getCurrentTarget())) {
                    // The trash test uses the held image, so a burnt piece can still be discarded.
                    gameScreen.trashCan.openTrashcan();
                } else {
                    gameScreen.trashCan.closeTrashcan();
                }
                // 更新开始位置

                startX = x;
                startY = y;
            }
        });
    }

    // 只响应炉子上方区域的点击
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Only touches above local y 45 hit the cooker; lower touches return null and pass to
        // actors behind it.
        if (y > 45) {
            return super.hit(x, y, touchable);
        }
        return null;
    }

    // 设置炉子的价格
    public CookerMachine setPrice(int price) {
        this.price = price;
        return this;
    }

    // 获取当前的烹调材料（正常或焦黑的）
    private TImage getCurrentTarget() {
        return isBurn ? cream_melt : cream_ball;
    }

    // 开始烹调
    public void start() {
        // Marks this cooker's slot as used until the piece is delivered or trashed.
        gameScreen.beef_empty_place[index] = 1;
        inPan = true;
        // The working effect (index 0) is stopped by act when cooking finishes.
        gameScreen.startEffect(gameScreen.cookEffect[index][0]);
        MyUtils.playSound("beef_cook");
        this.setDrawable(new TextureRegionDrawable(PopWindows.getRegion("cooker_working")));
        // The lid drops 50 px and fades in over 0.3 s; act reverses both when the food is cooked.
        gameScreen.cooker_top[index].addAction(Actions.parallel(Actions.moveBy(0, -50, 0.3f),
                Actions.alpha(1, 0.3f)));
    }

    // 重置炉子
    public void reset() {
        // Clears only the cooker's own state; callers update beef_empty_place and remove the
        // image.
        inPan = false;
        deltaTime = 0;
        isCooked = false;
        isBurn = false;
        this.setDrawable(new TextureRegionDrawable(PopWindows.getRegion("cooker")));
    }

    // 设置炉子的索引
    public void setIndex(int index) {
        this.index = index;
    }

    // 设置烹调时间
    public CookerMachine setTime(int time) {
        this.time = time;
        return this;
    }

    // 将材料放入锅中
    public CookerMachine putInPan() {
        // Starts the timer without start's effects, sound or lid animation.
        this.inPan = true;
        return this;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // 检查材料是否在锅中
        if (inPan) {
            // 检查材料是否已经烹调完毕
            if (!isCooked) {
                // With time 5, cooking ends once frame deltas add up to 5 s; deltaTime then goes
                // back to 0 for the burn phase.
                deltaTime += delta;
                if (deltaTime >= time) {
                    deltaTime = 0;
                    isCooked = true;
                    this.setDrawable(new TextureRegionDrawable(PopWindows.getRegion("cooker_done")));

                    gameScreen.stopEffect(gameScreen.cookEffect[index][0]);
                    // 播放正常的喷洒效果
                    gameScreen.startEffect(gameScreen.cookEffect[index][1]);
                    MyUtils.playSound("product_finish");
                    gameScreen.cooker_top[index].addAction(Actions.parallel(Actions.moveBy(0, 50, 0.3f),
                            Actions.alpha(0f, 0.3f)));
                }
            } else {
                // 检查材料是否已经被烧焦
                if (!isBurn) {
                    if (gameScreen.isFirstLevel) {

                        // In the first level the food never burns: the return comes before
                        // deltaTime grows, so the burn timer stays frozen.
                        return;
                    }
                    deltaTime += delta;
                    // With time 5 and burn_time 7, a piece left in the pan burns 12 s after start,
                    // not counting time it was held.
                    if (deltaTime >= burn_time) {
                        MyUtils.playSound("beef_burn");
                        isBurn = true;
                        this.setDrawable(new TextureRegionDrawable(PopWindows.getRegion("cooker_over")));
                        gameScreen.stopEffect(gameScreen.cookEffect[index][1]);
                        gameScreen.startEffect(gameScreen.cookEffect[index][2]);

                        // The burn guide appears only if the preference has not been cleared, time
                        // has not run out and customers are still to be served.
                        if (Settings.prefs.getBoolean("guide_first_burn", true) &&
                                !gameScreen.isTimeOut &&
                                gameScreen.customerManager.totalServedCustomer< gameScreen.customerManager.totalCustomer) {
                            gameScreen.guide(8, 0);
                        }
                    }

                }
            }
        }
    }

}
