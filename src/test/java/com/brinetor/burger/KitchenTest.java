/*
 * Tests the kitchen stations: building a burger that matches an order, an egg that cooks and then
 * burns with its hint, the trash can's opening and its charge, and drinks, fryer and desserts.
 * openLevel marks the tutorial done and the level reached before play boots, so the screen is
 * built with that level's items unlocked.
 */
package com.brinetor.burger;

import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KitchenTest extends GameHarness {

    /**
     * Returns the first CookerMachine among the food group's children, or null before any is
     * placed.
     */
    static CookerMachine cooker(GameScreen screen) {
        for (Actor actor : screen.foodGroup.getChildren()) {
            if (actor instanceof CookerMachine) return (CookerMachine) actor;
        }
        return null;
    }

    GameScreen openLevel(int level) {
        Settings.setFirstLevel(false);
        Settings.setCurrentLevel(level);
        return play(level);
    }

    @Test
    void burgerBuiltByTapsAndDragsIsWhatTheCustomerOrdered() {
        GameScreen screen = openLevel(2);
        tap(screen.stage, 454, 34);
        // The second tap at the same point adds a second plate, shown by burgerGroups[1] being
        // set.
        tap(screen.stage, 454, 34);
        assertNotNull(screen.burgerGroups[1]);
        tap(screen.stage, 614, 34);
        // 5.2 s gives the cooker time to finish; the egg test shows cooking completes between 4.8
        // s and 5.2 s.
        run(screen, 5.2f);
        drag(screen.stage, 807, 115, 468, 121);
        drag(screen.stage, 690, 124, 468, 121);
        BurgerGroup burger = screen.burgerGroups[0];
        // Four parts, and a price equal to items 2 and 7 combined, show that both drags were
        // accepted.
        assertEquals(4, burger.MatList.size());
        assertEquals(MyGame.burgerData.getPrice(2) + MyGame.burgerData.getPrice(7), burger.price);
        // a second lettuce is refused
        drag(screen.stage, 690, 124, 468, 121);
        assertEquals(4, burger.MatList.size());
        // The finished burger's name must equal the name on the first child of the customer's
        // order display.
        String order = screen.customerManager.customers.get(0).order.getChildren().get(0).getName();
        assertEquals(order, burger.getName());
    }

    @Test
    void eggCooksThenBurnsAndShowsTheBurnHintOnce() {
        GameScreen screen = openLevel(1);
        tap(screen.stage, 454, 34);
        tap(screen.stage, 614, 34);
        CookerMachine cooker = cooker(screen);
        // an egg still cooking stays in its pan under a drag
        drag(screen.stage, 807, 115, 468, 121);
        // An x of 0 shows the item never left its pan.
        assertEquals(0, cooker.cream_ball.getX());
        // Cooked flips between 4.8 s and 5.2 s. Burnt flips between 6.5 s and 7.0 s after that.
        run(screen, 4.8f);
        assertFalse(cooker.isCooked);
        run(screen, 0.4f);
        assertTrue(cooker.isCooked);
        run(screen, 6.5f);
        assertFalse(cooker.isBurn);
        run(screen, 0.5f);
        assertTrue(cooker.isBurn);
        // Burning moves the guide to step 8 and raises the burn hint.
        assertEquals(8, screen.guide_step);
        assertTrue(screen.isBurnGuide);
        // the burnt egg goes to the trash only, which ends the hint for good
        drag(screen.stage, 807, 115, 468, 121);
        // The burger keeps its two parts, so it refuses the burnt item.
        assertEquals(2, screen.burgerGroups[0].MatList.size());
        drag(screen.stage, 807, 115, 150, 25);
        assertFalse(screen.isBurnGuide);
        assertNull(screen.guideGroup.getParent());
        // The flag is read with a default of true, so false here proves it was written to the
        // preferences.
        assertFalse(Settings.prefs.getBoolean("guide_first_burn", true));
    }

    @Test
    void trashOpensUnderADragAndCostsMoneyFromCoinsFirst() {
        GameScreen screen = openLevel(2);
        // Both totals are set to 5 so the charge is visible. A bare touchDown and touchDragged
        // leave the item hovering, so isOpen can be checked before the release.
        screen.expense = screen.realExpense = 5;
        screen.stage.touchDown(690, Settings.HEIGHT - 124, 0, 0);
        screen.stage.touchDragged(150, Settings.HEIGHT - 25, 0);
        assertTrue(screen.trashCan.isOpen);
        screen.stage.touchUp(150, Settings.HEIGHT - 25, 0, 0);
        assertFalse(screen.trashCan.isOpen);
        assertNull(screen.foodGroup.findActor("lettuce"));
        // Trashing the lettuce takes expense from 5 to 4, and the gold label follows.
        assertEquals(4, screen.expense);
        assertEquals("4", screen.goldLabel.getText().toString());

        // Expense goes from 4 to 1 for an argument of 5. With fee at 4, an argument of 10 empties
        // expense and fee, and the real totals sum to 0.
        screen.dumpGarbage(5);
        assertEquals(1, screen.expense);
        screen.fee = screen.realFee = 4;
        screen.dumpGarbage(10);
        assertEquals(0, screen.expense);
        assertEquals(0, screen.fee);
        assertEquals(0, screen.realExpense + screen.realFee);
    }

    @Test
    void drinksFillAndRefillTheFryerMakesChipsDessertsComeFromDishes() {
        // Level 79 is used because it places six drinks.
        GameScreen screen = openLevel(79);
        assertEquals(6, screen.drinkMachine.size());
        run(screen, 6.5f);
        for (MaterialsActor drink : screen.drinkMachine) assertTrue(drink.isFulled);
        MaterialsActor tea = screen.drinkMachine.get(0);
        // Dropping the first drink at the trash point empties it; it refills within 3.2 s.
        drag(screen.stage, 83, 150, 150, 25);
        assertFalse(tea.isFulled);
        run(screen, 3.2f);
        assertTrue(tea.isFulled);

        // The tap sets isFrying and hides the first chips until 6.2 s later.
        tap(screen.stage, 275, 49);
        assertTrue(screen.isFrying);
        assertFalse(screen.chips[0].isVisible());
        run(screen, 6.2f);
        assertTrue(screen.chips[0].isVisible());

        tap(screen.stage, 461, 228);
        tap(screen.stage, 536, 228);
        // The two taps put a cake and a pie in the food group; the cake has lost its parent within
        // 0.5 s.
        Actor cake = screen.foodGroup.findActor("cake");
        assertNotNull(screen.foodGroup.findActor("pie"));
        run(screen, 0.5f);
        assertNull(cake.getParent());
    }
}
