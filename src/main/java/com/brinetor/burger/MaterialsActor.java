/*
 * Drives one draggable food or ingredient piece on the cooking screen, deciding at construction
 * from its name whether it is a burger part, a drink, chips or a cake/pie. Drinks and chips get a
 * touch listener whose drag and release feed onDrag and onTouchUp, which test overlap with the
 * screen's burgers, the customers and the trash can through getBounds. A drop either joins a
 * burger, is handed to a customer and reset, is thrown away, or glides back to its start spot.
 * Drinks and chips keep their slot through index, and reset refills drinks by calling charging,
 * which marks them full after a delay.
 */
package com.brinetor.burger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

/**
 * Constant supplies the structure, drinks and dessert name lists and the start positions used
 * below.
 */
public class MaterialsActor extends TImage implements Cloneable,Constant {

    /**
     * Drinks can only be picked up once this is true, and it is set by charging's delayed action.
     */
    public boolean isFulled = false; // 饮料是否装满
    public boolean isDrinks = false; // 是否是饮料
    /**
     * Starts true and is cleared in init only when the name appears in structure, so burger parts
     * skip the drink, chip and dessert checks.
     */
    private boolean isEndProduct = true; // 刚生成的原材料-false
    /**
     * Picks the row in the coke and chip start-position and effect arrays, so it must be a valid
     * slot for those kinds.
     */
    int index; // 用来记录饮料在数组中的序号
    // 漂浮层-防止将原材料拖动到饮料上面时,原材料又掉到了饮料下面
    int zindex = 0;
    boolean isChip = false; // 是否是薯条
    boolean isCakeOrPie = false; // 是否是蛋糕派
    /**
     * getBounds overwrites this same object on every call, so a caller must not keep the result
     * across a later call.
     */
    Rectangle rectangle = new Rectangle(); // 材料Rect的复用，减少内存分配
    boolean debug = false;
    int price;
    int time;
    /**
     * Null is allowed for act, but onDrag, onTouchUp, charging and reset read its fields and need
     * it set.
     */
    GameScreen gameScreen;

    /**
     * @param index
     *            - 在数组中的位置,判断饮料或薯条是哪个位置的
     */
    public MaterialsActor(String name, int index, TextureRegion textureRegion,
                          GameScreen gameScreen) {
        this.index = index;
        setGameScreen(gameScreen);
        init(name, textureRegion);
    }

    public MaterialsActor(String name, TextureRegion textureRegion) {
        init(name, textureRegion);
    }

    public MaterialsActor(String name, TextureRegion textureRegion,
                          GameScreen gameScreen) {
        setGameScreen(gameScreen);
        init(name, textureRegion);
    }

    /**
     * Name and region must be non-null, because the region size becomes the actor size and the
     * name is compared against every list.
     */
    private void init(String name, TextureRegion textureRegion) {
        setName(name);
        setDrawable(new TextureRegionDrawable(textureRegion));
        setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
        MyUtils.setCenterOrigin(this);
        for (int i = 0; i < structure.length; i++) {
            if (structure[i].equals(name)) {
                isEndProduct = false;
                break;
            }
        }
        if (isEndProduct) {
            for (int i = 0; i < drinks.length; i++) {
                if (drinks[i].equals(name)) {
                    isDrinks = true;
                    break;
                }
            }
            if (name.equals(dessert[0])) {
                isChip = true;
            } else if (name.equals(dessert[1]) || name.equals(dessert[2])) {
                isCakeOrPie = true; // 蛋糕和派都是这个
            }
            // 只有饮料和薯条才有以下手势监听
            if (isDrinks || isChip) {
                addListener(new InputListener() {
                    float startX, startY;

                    @Override
                    public boolean touchDown(InputEvent event, float x,
                                             float y, int pointer, int button) {
                        // Returning false refuses the touch so no drag starts; chips skip the fill
                        // check and can always be picked up.
                        if (!isFulled && !isChip) {// 拖动前判断前一个有没有用完
                            return false;
                        }
                        MyUtils.playSound("pick_product");
                        zindex = getZIndex();
                        toFront();
                        // Shifts the actor so the touch point sits under its horizontal centre at
                        // the bottom edge; for a width of 60 and a touch at (10, 20) it moves by
                        // (-20, 20).
                        moveBy(x - getWidth() / 2, y);
                        // Records that grab point in local coordinates, so each drag step moves by
                        // the finger's offset from it and the piece stays pinned to the finger.
                        startX = getWidth() / 2;
                        startY = 0;
                        return true;
                    }

                    public void touchUp(InputEvent event, float x, float y,
                                        int pointer, int button) {
                        onTouchUp();
                    }

                    public void touchDragged(InputEvent event, float x,
                                             float y, int pointer) {
                        moveBy(x - startX, y - startY);
                        onDrag();
                    }
                });
            }
        }
    }

    // 切换图片
    public void changeRegion(TextureRegion textureRegion) {
        setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
        setDrawable(new TextureRegionDrawable(textureRegion));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The batch has to be ended before the shape renderer begins and restarted afterwards,
        // since the two cannot draw at the same time.
        if (debug) {
            batch.end();
            MyGame.shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            MyGame.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            MyGame.shapeRenderer.setColor(Color.RED);
            Rectangle rect = getBounds();
            MyGame.shapeRenderer.rect(rect.x, rect.y, rect.width,
                    rect.height);
            MyGame.shapeRenderer.end();
            batch.begin();
        }
    }

    /**
     * Adds only the direct parent's position to get stage-level coordinates, so it needs a parent
     * and assumes that parent sits directly in the stage frame.
     */
    public Rectangle getBounds() {
        return rectangle.set(getParent().getX() + getX(),
                getParent().getY() + getY(), getWidth(), getHeight());
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns this so price and time can be chained right after construction.
     */
    public MaterialsActor setPrice(int price) {
        this.price = price;
        return this;
    }

    public MaterialsActor setTime(int time) {
        this.time = time;
        return this;
    }

    public int getPrice() {
        return price;
    }

    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    /**
     * While the screen is paused no actions run, so charging delays and return glides freeze and
     * resume where they stopped.
     */
    @Override
    public void act(float delta) {
        if (gameScreen != null) {
            if (!gameScreen.isPause) {
                super.act(delta);
            }
        } else {
            super.act(delta);
        }
    }

    /**
     * 判断原材料是否在汉堡包内,如果在则激活该汉堡,并改变垃圾桶的状态
     */
    public void onDrag() {
        // Burger parts light up at most one burger: the first one that overlaps and lacks this
        // part is activated, and every other burger is deactivated. If burgers 0 and 2 both
        // qualify, 0 is activated and 2 is switched off.
        if (!isEndProduct) {
            boolean flag = false;
            for (int i = 0; i < gameScreen.burgerGroups.length; i++) {
                BurgerGroup burgerGroup = gameScreen.burgerGroups[i];
                if (burgerGroup == null) {
                    continue;
                }
                if (!flag && burgerGroup.isInBurger(this)
                        && !burgerGroup.isHaveThePart(this)) {
                    if (!burgerGroup.isActive) {
                        burgerGroup.active();
                    }
                    flag = true;
                } else {
                    if (burgerGroup.isActive) {
                        burgerGroup.inActive();
                    }
                }
            }
        }
        // Lets the customer manager react to a deliverable hovering over a customer; the boolean
        // result is ignored here.
        if (isDrinks || isChip || isCakeOrPie) {
            gameScreen.customerManager.check(getBounds(), getName());
        }
        // The trash can's open state is what onTouchUp reads on release, so the last drag step
        // decides whether the drop counts as rubbish.
        if (gameScreen.trashCan.isInTrashcan(this)) {
            gameScreen.trashCan.openTrashcan();
        } else {
            gameScreen.trashCan.closeTrashcan();
        }
    }

    public void onTouchUp() {
        // A burger part is added to the first burger that overlaps and lacks it, and the early
        // return skips the customer, trash and return handling.
        if (!isEndProduct) {
            for (int i = 0; i < gameScreen.burgerGroups.length; i++) {
                BurgerGroup burgerGroup = gameScreen.burgerGroups[i];
                if (burgerGroup == null) {
                    continue;
                }
                if (burgerGroup.isInBurger(this)
                        && !burgerGroup.isHaveThePart(this)) {
                    burgerGroup.addMat(this);
                    return;
                }
            }
        }

        final String name = getName();
        if (isDrinks || isChip || isCakeOrPie) {
            // The same overlap test as onDrag is repeated on release; on success the piece is
            // reset at once, so a drink or chip is already back in its slot before the trash check
            // runs.
            if (gameScreen.customerManager.check(getBounds(), getName())) {
                gameScreen.customerManager.receiveFood();
                reset();
                if (gameScreen.isFirstLevel) {
                    gameScreen.guide(7, 0);
                }
            }
        }
        if (gameScreen.trashCan.isOpen) {// 是否落在trashcan
            MyUtils.playSound("rubbish");
            // Burger parts and cake or pie are removed, while drinks and chips are reset to their
            // slot and refilled.
            if (!isDrinks && !isChip)// 不是饮料category，是原料
            {
                remove();
            } else
                reset();
            gameScreen.trashCan.closeTrashcan();
            // Price is passed as the cost of the discarded item.
            gameScreen.dumpGarbage(price);
        } else {
            // A name matching none of the branches below keeps x and y at 0, so the piece glides
            // toward the parent's origin.
            float x = 0;
            float y = 0;
            if (name.equals(structure[7])) {
                x = Constant.Position.CheeseStartPosition[0];
                y = Constant.Position.CheeseStartPosition[1];
            } else if (name.equals(structure[6])) {
                x = Constant.Position.LettuceStartPosition[0];
                y = Constant.Position.LettuceStartPosition[1];
            } else if (name.equals(structure[1])) {
                x = Constant.Position.TomatoStartPosition[0];
                y = Constant.Position.TomatoStartPosition[1];
            } else if (name.equals(dessert[1])) {
                x = Constant.Position.PieStartPosition[0];
                y = Constant.Position.PieStartPosition[1];
            } else if (name.equals(dessert[2])) {
                x = Constant.Position.CakeStartPosition[0];
                y = Constant.Position.CakeStartPosition[1];
            } else if (name.equals(drinks[0])) {
                x = Constant.Position.CokeStartPosition[index][0];
                y = Constant.Position.CokeStartPosition[index][1];
            } else if (name.equals(drinks[1])) {
                x = Constant.Position.JuiceStartPosition[0];
                y = Constant.Position.JuiceStartPosition[1];
            } else if (name.equals(drinks[2])) {
                x = Constant.Position.CoffeeStartPosition[0];
                y = Constant.Position.CoffeeStartPosition[1];
            } else if (name.equals(drinks[3])) {
                x = Constant.Position.IceStartPosition[0];
                y = Constant.Position.IceStartPosition[1];
            } else if (name.equals(dessert[0])) {
                x = Constant.Position.ChipsStartPosition[index][0];
                y = Constant.Position.ChipsStartPosition[index][1];
            }
            if (isDrinks || isChip) {
                // Glide time is distance divided by MoveSpeed, giving a constant speed: a 300-unit
                // trip at a speed of 600 takes 0.5 seconds. Drinks and chips then get their saved
                // layer back.
                addAction(Actions.sequence(Actions.moveBy(x - getX(), y - getY(),
                        MyUtils.getDistance(x, y, getX(), getY())
                                / Constant.Position.MoveSpeed), new Action() {
                    public boolean act(float delta) {
                        setZIndex(zindex);
                        return true;
                    }
                }));
            } else {
                // Every other piece is removed from the stage once it arrives.
                addAction(Actions.sequence(Actions.moveBy(x - getX(), y - getY(),
                        MyUtils.getDistance(x, y, getX(), getY())
                                / Constant.Position.MoveSpeed), Actions.removeActor()));
            }
        }
    }

    // 充能 - 先动作一段时间,然后切换图片
    public void charging() {

        // Each kind starts its effect and sound, then after time seconds marks itself full, swaps
        // to its filled image and stops the effect. If time was never set it is 0, so filling
        // finishes on the next act.
        if (getName().equals(drinks[0])) {
            gameScreen.startEffect(gameScreen.cokeEffect[index]);
            MyUtils.playSound("coke");
            addAction(Actions.delay(time, new Action() {
                public boolean act(float delta) {
                    MyUtils.playSound("product_finish");
                    isFulled = true;
                    setDrawable(new TextureRegionDrawable(PopWindows
                            .getRegion("tea")));
                    gameScreen.stopEffect(gameScreen.cokeEffect[index]);
                    return true;
                }
            }));
        } else if (getName().equals(drinks[1])) {
            MyUtils.playSound("bananasplit");
            gameScreen.startEffect(gameScreen.soapEffect);
            gameScreen.oven.setDrawable(new TextureRegionDrawable(PopWindows
                    .getRegion("oven")));
            // Sequencing a delay with the action has the same effect as the delay-wrapped form
            // used in the other branches.
            addAction(Actions.sequence(Actions.delay(time), new Action() {
                public boolean act(float delta) {
                    MyUtils.playSound("product_finish");
                    isFulled = true;
                    setDrawable(new TextureRegionDrawable(PopWindows
                            .getRegion("wings")));
                    gameScreen.stopEffect(gameScreen.soapEffect);
                    gameScreen.oven.setDrawable(new TextureRegionDrawable(
                            PopWindows.getRegion("oven_empty")));
                    return true;
                }
            }));
        } else if (getName().equals(drinks[2])) {
            MyUtils.playSound("beef_cook");
            gameScreen.startEffect(gameScreen.soapEffect2);
            gameScreen.corn_oven
                    .setDrawable(new TextureRegionDrawable(PopWindows
                            .getRegion("pan")));
            addAction(Actions.delay(time, new Action() {
                public boolean act(float delta) {
                    MyUtils.playSound("product_finish");
                    isFulled = true;
                    setDrawable(new TextureRegionDrawable(PopWindows
                            .getRegion("cake")));
                    gameScreen.corn_oven
                            .setDrawable(new TextureRegionDrawable(PopWindows
                                    .getRegion("pan_empty")));
                    gameScreen.stopEffect(gameScreen.soapEffect2);
                    return true;
                }
            }));
        } else if (getName().equals(drinks[3])) {
            MyUtils.playSound("icecream");
            gameScreen.startEffect(gameScreen.iceEffect);
            addAction(Actions.delay(time, new Action() {
                public boolean act(float delta) {
                    MyUtils.playSound("product_finish");
                    isFulled = true;
                    setDrawable(new TextureRegionDrawable(PopWindows
                            .getRegion("bee")));
                    gameScreen.stopEffect(gameScreen.iceEffect);
                    return true;
                }
            }));
        } else if (getName().equals(dessert[0])) {
            MyUtils.playSound("icecream_cook");
            gameScreen.startEffect(gameScreen.coneEffect[index]);
            addAction(Actions.delay(time, new Action() {
                public boolean act(float delta) {
                    MyUtils.playSound("product_finish");
                    isFulled = true;
                    setDrawable(new TextureRegionDrawable(PopWindows
                            .getRegion("oct_ball")));
                    gameScreen.stopEffect(gameScreen.coneEffect[index]);
                    return true;
                }
            }));
        }
    }

    // 重置
    public void reset() {
        // Each drink branch empties the cup image, snaps it to its start spot and starts
        // refilling, so a served or discarded drink is always back in the cycle.
        if (getName().equals(drinks[0])) {
            isFulled = false;
            setDrawable(new TextureRegionDrawable(PopWindows
                    .getRegion("tea_empty")));
            setPosition(Constant.Position.CokeStartPosition[index][0],
                    Constant.Position.CokeStartPosition[index][1]);
            charging();
        } else if (getName().equals(drinks[1])) {
            isFulled = false;
            setDrawable(new TextureRegionDrawable(PopWindows
                    .getRegion("wings_empty")));
            setPosition(Constant.Position.JuiceStartPosition[0], Constant.Position.JuiceStartPosition[1]);
            charging();
        } else if (getName().equals(drinks[2])) {
            isFulled = false;
            setDrawable(new TextureRegionDrawable(PopWindows
                    .getRegion("cake_empty")));
            setPosition(Constant.Position.CoffeeStartPosition[0], Constant.Position.CoffeeStartPosition[1]);
            charging();
        } else if (getName().equals(drinks[3])) {
            isFulled = false;
            setDrawable(new TextureRegionDrawable(PopWindows
                    .getRegion("bee_empty")));
            setPosition(Constant.Position.IceStartPosition[0], Constant.Position.IceStartPosition[1]);
            charging();
        } else if (isChip) {
            setPosition(Constant.Position.ChipsStartPosition[index][0],
                    Constant.Position.ChipsStartPosition[index][1]);
            setVisible(false);
        } else if (isCakeOrPie) {
            this.remove();
            return;
        } else if (getName().equals(dessert[0])) {
            this.remove();
            gameScreen.chip_empty_place[index] = 0;
            return;
        }
        // Restores the layer saved on touchDown for drinks and chips.
        setZIndex(zindex);
    }

    @Override
    public MaterialsActor clone() {
        // The cast relies on the superclass clone returning an object of this runtime class.
        return (MaterialsActor) super.clone();
    }
}
