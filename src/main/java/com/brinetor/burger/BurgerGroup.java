/*
 * Builds a draggable tray that holds one burger for a numbered slot and keeps its list of parts,
 * its price and its name in step. The constructor places the tray at the slot's centre from the
 * Position tables, starts it with bottom and top parts and calls chuli, which sorts the parts,
 * stacks and offsets them and derives the group's name from the list. Dragging tests the customer
 * area and the trash can on each move. On release the burger is handed to customerManager, dumped
 * with its price through the trash can, or slid back to its start point. Both removal paths also
 * clear the slot in gameScreen.burgerGroups.
 */
package com.brinetor.burger;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

import java.util.ArrayList;

public class BurgerGroup extends Group implements Constant {
    /**
     * Every part in the burger, bottom and top included; the name, the part checks and the
     * stacking all read this list, though the constructor adds only burgerBottom as a child actor.
     */
    ArrayList<MaterialsActor> MatList = new ArrayList<MaterialsActor>();
    /**
     * Set by active and cleared by inActive; CookerMachine reads it while dragging so it does not
     * enlarge the same burger twice.
     */
    boolean isActive = false;//是否选中
    /**
     * Reused by every getBounds call, so the returned rectangle changes on the next call.
     */
    Rectangle rectangle = new Rectangle();
    GameScreen gameScreen;
    /**
     * Indexes the four-entry tables DiscEndPositionCenter and BurgerScale and the
     * gameScreen.burgerGroups slot, so it must be 0 to 3.
     */
    int burger_index;
    /**
     * Home position, saved after placement and used by the slide-back on release.
     */
    float start_x;
    float start_y;

    MaterialsActor burgerBottom;//汉堡底部
    MaterialsActor burgerTop;//汉堡顶部

    // 构造函数，用于创建一个汉堡，根据汉堡的序号确定初始位置
    public BurgerGroup(final GameScreen gameScreen, int burgerIdx) {

        // 当前游戏的gameScreen赋值给类中定义的gameScreen属性
        this.gameScreen = gameScreen;
        this.burger_index = burgerIdx;
        // The empty bowl image only supplies the tray size and is never added as a child.
        TImage bowl = new TImage(PopWindows.getRegion("bowl_empty"));
        setSize(bowl.getWidth(), bowl.getHeight());
        // Centres the tray on its slot: for index 0 and a width of 100, x = 468 - 50 = 418.
        setPosition(Position.DiscEndPositionCenter[this.burger_index][0] - getWidth() / 2f,
            Position.DiscEndPositionCenter[this.burger_index][1] - getHeight() / 2f);
        start_x = getX();
        start_y = getY();
        burgerBottom = new MaterialsActor(structure[structure.length - 1], PopWindows.getRegion("noodle_bowl"));
        burgerTop = new MaterialsActor(structure[0], PopWindows.getRegion("noodle_bowl"));
        addActor(burgerBottom);
        MatList.add(burgerBottom);
        MatList.add(burgerTop);
        // Runs before any drag so a new burger already has a name for customerManager.check.
        chuli();
        MyUtils.setCenterOrigin(this);
        // Slots 2 and 3 are drawn at 0.9 scale and slots 0 and 1 at full size; inActive restores
        // this value.
        setScale(Position.BurgerScale[this.burger_index]);
        // 为汉堡添加点击监听器
        addListener(new ClickListener() {
            // Local grab point, fixed at bottom-centre after the snap in touchDown.
            float startX, startY;
            int zIndex;


            // 点击时的处理
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                MyUtils.playSound("pick_product");
                // Snaps the tray so its bottom-centre sits under the finger: with width 100 and a
                // touch at (70, 30), it moves by (20, 30).
                moveBy(x - getWidth() / 2f, y);
                startX = getWidth() / 2f;
                startY = 0;
                // The old z-index is kept so the slide-back can restore it after the tray has been
                // raised to 100 above its siblings.
                zIndex = getZIndex();
                BurgerGroup.this.setZIndex(100);
                return super.touchDown(event, x, y, pointer, button);
            }

            // 拖动时的处理
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // Moving by the offset from the grab point keeps bottom-centre under the finger on
                // every drag event.
                moveBy(x - startX, y - startY);

                // 检查拖动的汉堡是否在客户的范围内
                gameScreen.customerManager.check(getBounds(), getName());
                // 检查是否在垃圾桶范围内，是的话就打开垃圾桶
                if (gameScreen.trashCan.isInTrashcan(BurgerGroup.this)) {
                    gameScreen.trashCan.openTrashcan();
                } else {
                    gameScreen.trashCan.closeTrashcan();
                }
            }

            // 松开时的处理
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // On release, the same customer check that ran during the drag decides delivery.
                super.touchUp(event, x, y, pointer, button);
                // 如果拖动的汉堡在客户范围内，那么移除这个汉堡，同时更新盘子的状态
                if (gameScreen.customerManager.check(getBounds(), BurgerGroup.this.getName())) {
                    int grade = gameScreen.customerManager.receiveFood();
                    BurgerGroup.this.remove();
                    // Clearing the slot makes CookerMachine's loops over burgerGroups skip this
                    // burger.
                    gameScreen.burgerGroups[burger_index] = null;
                    if (gameScreen.isFirstLevel) {
                        gameScreen.guide(5, grade);
                    }
                }
                // 如果打开了垃圾桶，并且汉堡已经被扔进垃圾桶，那么移除这个汉堡，同时更新盘子的状态
                if (gameScreen.trashCan.isOpen) {
                    MyUtils.playSound("rubbish");
                    BurgerGroup.this.remove();
                    gameScreen.burgerGroups[burger_index] = null;
                    gameScreen.trashCan.closeTrashcan();
                    // The amount passed to the trash can is the accumulated price: the start price
                    // plus every added part.
                    gameScreen.dumpGarbage(price);
                } else {
                    // 否则将汉堡移动回原来的位置
                    float between = MyUtils.getDistance(BurgerGroup.this.getX(), BurgerGroup.this.getY(), start_x, start_y);
                    BurgerGroup.this.addAction(Actions.sequence(
                        Actions.moveTo(start_x, start_y, between / Position.MoveSpeed),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                BurgerGroup.this.setZIndex(zIndex);
                                return true;
                            }
                        })
                    );
                }
            }
        });

        // The start price comes from burgerData; addMat adds each part's price to it.
        price = MyGame.burgerData.getPrice(2);

    }

    // 获取一个Rectangle，代表了这个汉堡的边界
    public Rectangle getBounds() {
        // Bounds include the parent's offset, so a tray must still be attached: a removed actor
        // has no parent.
        rectangle.set(getParent().getX() + getX(), getParent().getY() + getY(), getWidth(), getHeight());
        return rectangle;
    }

    // 这个汉堡的价格
    int price;

    // 向汉堡添加配料
    public void addMat(MaterialsActor mat) {
        // 移除配料的所有监听器
        mat.clearListeners();
        // 增加配料的价格
        price += mat.price;
        // 播放音效
        MyUtils.playSound("put_on_sandwich");

        // 将配料添加到配料列表
        MatList.add(mat);

        // 将配料添加为这个汉堡的一部分
        this.addActor(mat);
        // 进行一些内部处理（如重排配料）
        chuli();
        // 将汉堡状态设置为非活跃
        inActive();
    }

    // 激活汉堡的功能
    public void active() {
        // 将汉堡状态设置为激活
        isActive = true;
        // 放大汉堡的尺寸
        this.addAction(Actions.scaleBy(0.1f, 0.1f));
    }

    // 停用汉堡的功能
    public void inActive() {
        // 将汉堡状态设置为非活跃
        isActive = false;
        // 恢复汉堡的尺寸
        this.setScale(Position.BurgerScale[burger_index]);
    }

    // 检查汉堡是否包含特定的配料
    public boolean isHaveThePart(MaterialsActor mat) {
        // Parts are matched by name only, and the first match ends the search.
        for (MaterialsActor m : MatList) {
            if (m.getName().equals(mat.getName())) {
                return true;
            }
        }
        return false;
    }

    // 检查汉堡是否包含特定的配料
    public boolean isHaveThePart(String matName) {
        for (MaterialsActor m : MatList) {
            if (m.getName().equals(matName)) {
                return true;
            }
        }
        return false;
    }

    // 在汉堡中查找特定的配料
    public MaterialsActor findMaterialsActor(String matName) {
        // Returns null when no part has that name.
        for (MaterialsActor m : MatList) {
            if (m.getName().equals(matName)) {
                return m;
            }
        }
        return null;
    }

    // 对汉堡的配料进行一些处理
    private void chuli() {
        // 对配料列表进行排序
        BurgerData.sortDes2(MatList);
        // After sorting, each part is brought to the front in list order, so later entries are
        // drawn over earlier ones.
        for (int i = 0; i < MatList.size(); i++) {
            MaterialsActor ma = MatList.get(i);
            // 将配料移到前面
            ma.toFront();
            String matName = ma.getName();
            // 根据配料的种类设置其在汉堡中的位置
            if (matName.equals(structure[8])) {//牛肉饼

                // Only these four parts get fixed local offsets; other parts keep their position.
                ma.setPosition(12, 32);
            } else if (matName.equals(structure[6])) {//生菜

                ma.setPosition(38, 30);
            } else if (matName.equals(structure[1])) {//番茄

                ma.setPosition(7, 37);
            } else if (matName.equals(structure[7])) {//芝士

                ma.setPosition(26, 49);
            }
        }
        // The name is built from the whole sorted list, and customerManager.check receives it to
        // compare orders.
        this.setName(BurgerData.getString(MatList));
    }

    // 判断一个Actor是否在汉堡中
    public boolean isInBurger(Actor m) {
        // The test box is a fixed 90 by 78 from the tray's x and y: a tray at (400, 100) contains
        // a centre at (450, 150), since 400 ≤ 450 ≤ 490 and 100 ≤ 150 ≤ 178.
        return getX() <= m.getX(Align.center) &&
            getX() + 90 >= m.getX(Align.center) &&
            getY() <= m.getY(Align.center) &&
            getY() + 78 >= m.getY(Align.center);
    }

}
