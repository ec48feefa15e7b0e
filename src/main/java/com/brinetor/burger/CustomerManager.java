package com.brinetor.burger;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

/**
 * Sends the level's customers to the four counter slots, takes the food they ordered and lets them
 * pay or leave.
 */
public class CustomerManager extends CanPauseGroup implements Constant {
    public int totalCustomer;
    public int servedCustomer;
    public int totalServedCustomer;
    ArrayList<String[]> orders;
    int nextCustomer = 0;
    boolean isAllOut = false;
    /**
     * The customers now at a slot; leave takes them out.
     */
    ArrayList<Customer> customers = new ArrayList<Customer>();
    // The customer and dish found by the last check, handed over by receiveFood.
    Customer target;
    String targetName;

    class Customer {
        int slot;
        int gold;
        float waitTime;
        // seconds each mood lasts: longer for a longer order
        float patience;
        PersonActor person;
        Group order = new Group();
    }

    public CustomerManager(GameScreen gameScreen) {
        super(gameScreen);
        orders = gameScreen.levelData.orders;
        totalCustomer = orders.size();
    }

    /**
     * One customer comes now, the next a few seconds later as long as a slot is free. Patience runs
     * with the level clock.
     */
    public void start() {
        addAction(new Action() {
            float nextTime = 0;

            @Override
            public boolean act(float delta) {
                // nextTime starts at 0, so the first customer comes on the first frame.
                nextTime -= delta;
                int slot = getEmptyPlace();
                // With every slot taken, nextTime keeps falling, so a customer comes as soon as a
                // slot frees once the delay is over.
                if (nextTime <= 0 && !isAllOut && nextCustomer < totalCustomer && slot != -1) {
                    comeIn(slot, orders.get(nextCustomer++));
                    nextTime = MathUtils.random(3f, 6f);
                }
                // Nobody loses patience during the first level's tutorial or the burn guide.
                if (!gameScreen.isFirstLevel && !gameScreen.isBurnGuide) {
                    // Walks backwards because leave removes the customer from this list.
                    for (int i = customers.size() - 1; i >= 0; i--) {
                        Customer customer = customers.get(i);
                        customer.waitTime += delta;
                        // happy, normal, unhappy, angry, then gone
                        int mood = (int) (customer.waitTime / customer.patience);
                        if (mood > 3) {
                            leave(customer, false);
                        } else if (mood != customer.person.getExpIndex()) {
                            customer.person.changeExp(mood);
                        }
                    }
                }
                // Never done: the action runs for the whole level.
                return false;
            }
        });
    }

    /**
     * npc_place holds 1 for a taken slot and 0 for a free one; -1 means all are taken.
     */
    int getEmptyPlace() {
        for (int i = 0; i < gameScreen.npc_place.length; i++) {
            if (gameScreen.npc_place[i] == 0) return i;
        }
        return -1;
    }

    void comeIn(int slot, String[] items) {
        final Customer customer = new Customer();
        customer.slot = slot;
        // A two-item order gives 10 + 4 * 2 = 18 s a mood, so the customer leaves after 72 s
        // unserved.
        customer.patience = 10 + 4 * items.length;
        // Taken at once so the next arrival cannot get the same slot.
        gameScreen.npc_place[slot] = 1;
        customer.person = new PersonActor(MathUtils.random(5));
        // Starts 150 below its place and slides up in half a second; leave slides it back down.
        customer.person.setPosition(Position.CustomerPosition[slot][0], Position.CustomerPosition[slot][1] - 150);
        customer.person.addAction(Actions.moveBy(0, 150, 0.5f));
        addActor(customer.person);
        customer.order.setTouchable(Touchable.disabled);
        customer.order.setScale(0.5f);
        customer.order.setPosition(customer.person.getX() + customer.person.getWidth() - 15,
                Position.CustomerPosition[slot][1] + 55);
        for (int i = 0; i < items.length; i++) {
            Actor item = getItem(customer, items[i]);
            // Items stack upwards 90 apart before the group's half scale, so they are 45 apart on
            // screen.
            item.setPosition(0, i * 90);
            customer.order.addActor(item);
        }
        addActor(customer.order);
        customers.add(customer);
    }

    /**
     * An item's image, named as the dish that serves it; a burger is drawn as its parts.
     */
    Actor getItem(Customer customer, String code) {
        String[] parts = code.split(",");
        if (!parts[0].equals("a")) {
            // Item codes count from 1; IDs, AllMat and regionName count from 0.
            int n = Integer.parseInt(parts[0]) - 1;
            customer.gold += MyGame.burgerData.getPrice(IDs[n]);
            return getPart(n);
        }
        // The bread counts once for the top and the bottom.
        customer.gold += MyGame.burgerData.getPrice(IDs[1]) + MyGame.burgerData.getPrice(IDs[2]);
        ArrayList<MaterialsActor> mats = new ArrayList<MaterialsActor>();
        mats.add(getPart(0));
        mats.add(getPart(1));
        mats.add(getPart(2));
        for (int i = 1; i < parts.length; i++) {
            int n = Integer.parseInt(parts[i]) - 1;
            customer.gold += MyGame.burgerData.getPrice(IDs[n]);
            mats.add(getPart(n));
        }
        // Sorted so the name matches a plate's stack, whatever the order of the codes.
        BurgerData.sortDes2(mats);
        Group burger = new Group();
        // As on a plate, the top is part of the name but is not drawn.
        for (int i = 0; i < mats.size() - 1; i++) {
            // Each part sits 6 right and 8 up from the one below.
            mats.get(i).setPosition(i * 6, i * 8);
            burger.addActor(mats.get(i));
        }
        burger.setName(BurgerData.getString(mats));
        return burger;
    }

    MaterialsActor getPart(int n) {
        return new MaterialsActor(AllMat[n], PopWindows.getRegion(regionName[n]));
    }

    /**
     * True when the rectangle is over a waiting customer who still wants a dish of that name; that
     * customer is remembered for receiveFood.
     */
    public boolean check(Rectangle rectangle, String name) {
        for (Customer customer : customers) {
            // When a dish overlaps two customers, the one who came first gets it.
            if (rectangle.overlaps(customer.person.getBounds()) && findItem(customer, name) != null) {
                target = customer;
                targetName = name;
                return true;
            }
        }
        return false;
    }

    Actor findItem(Customer customer, String name) {
        for (Actor item : customer.order.getChildren()) {
            if (name.equals(item.getName())) return item;
        }
        return null;
    }

    /**
     * Gives the dish found by the last check to its customer and returns the customer's slot; a
     * complete order pays.
     */
    public int receiveFood() {
        // Precondition: the last check returned true for this dish, and its customer has not left
        // since.
        Customer customer = target;
        // Only the first matching item is removed, so an order for two of the same dish needs two
        // deliveries.
        findItem(customer, targetName).remove();
        if (customer.order.getChildren().size == 0) {
            leave(customer, true);
        }
        return customer.slot;
    }

    /**
     * A served customer pays the order and a tip that falls with the mood; an unserved one pays
     * nothing.
     */
    void leave(Customer customer, boolean served) {
        customers.remove(customer);
        gameScreen.npc_place[customer.slot] = 0;
        int gold = 0, fee = 0;
        if (served) {
            gold = customer.gold;
            // Integer tip: half the order when happy, a quarter when normal, nothing otherwise. A
            // 42-gold order pays 42 + 21 happy and 42 + 10 normal.
            if (customer.person.getExpIndex() == 0) fee = gold / 2;
            else if (customer.person.getExpIndex() == 1) fee = gold / 4;
        } else {
            customer.person.changeExp(-1);
        }
        customer.order.remove();
        customer.person.addAction(Actions.sequence(Actions.moveBy(0, -150, 0.5f), Actions.removeActor()));
        // Also called for an unserved customer, with 0 and 0.
        gameScreen.addRewardGold(customer.slot, gold, fee);
        gameScreen.leftCustomer.setText(servedCustomer + "/" + totalCustomer);
    }

    /**
     * Time is up: nobody else comes and everyone waiting leaves.
     */
    public void allOut() {
        isAllOut = true;
        // Only an empty counter ends the level here; with customers waiting, this method does not
        // call gameFinished.
        if (customers.isEmpty()) {
            gameScreen.gameFinished();
        }
        // leave removes from the list, so index 0 is always the next customer still waiting.
        while (!customers.isEmpty()) {
            leave(customers.get(0), false);
        }
    }

    public boolean isAllCustomerLeave() {
        return customers.isEmpty();
    }
}
