/*
 * Tests the customer flow on level index 1 with the tutorial off: the level starting once its
 * target window closes, serving a right item and refusing a wrong one, a waiting customer growing
 * angry, and the level ending on time-out. Each test drives a GameScreen through the harness's
 * taps, drags and simulated seconds, then reads the screen's fields directly.
 */
package com.brinetor.burger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CustomerTest extends GameHarness {

    /**
     * The first-level flag must be cleared before boot so the tutorial is not set up. The screen
     * is built but not yet shown.
     */
    GameScreen level2() {
        Settings.setFirstLevel(false);
        boot();
        return new GameScreen(1);
    }

    @Test
    void levelStartsWhenItsTargetWindowCloses() {
        GameScreen screen = level2();
        game.setScreen(screen);
        run(screen, 1);
        // Before the tap at (427,170), the screen stays paused with no customers and the clock at
        // 76.
        assertTrue(screen.isPause);
        assertEquals(0, screen.customerManager.customers.size());
        assertEquals("76", clock(screen));
        tap(screen.stage, 427, 170);
        run(screen, 0.1f);
        assertEquals(1, screen.customerManager.customers.size());
        // The first drink is still filling 0.1 s in and is full 3.2 s in.
        assertFalse(screen.drinkMachine.get(0).isFulled);
        run(screen, 3.1f);
        assertTrue(screen.drinkMachine.get(0).isFulled);
        run(screen, 3.5f);
        assertTrue(screen.customerManager.customers.size() > 1);
    }

    @Test
    void rightItemIsTakenAndPaidWithATipWrongOneIsRefused() {
        GameScreen screen = open(level2());
        run(screen, 3.2f);
        CustomerManager.Customer first = screen.customerManager.customers.get(0);
        // an empty bowl is not the tea this customer wants
        tap(screen.stage, 454, 34);
        // The first drag is refused: the plate in burgerGroups[0] stays and the customer keeps
        // waiting.
        drag(screen.stage, 468, 136, 150, 300);
        run(screen, 0.5f);
        assertNotNull(screen.burgerGroups[0]);
        assertTrue(screen.customerManager.customers.contains(first));

        // The second drag serves the customer, who leaves; realExpense becomes 3, realFee becomes
        // 1, and the served count reads 1/3.
        drag(screen.stage, 83, 150, 150, 300);
        assertFalse(screen.customerManager.customers.contains(first));
        assertEquals(3, screen.realExpense);
        assertEquals(1, screen.realFee);
        assertEquals("1/3", screen.leftCustomer.getText().toString());
        // Collecting the reward lifts the gold label to 4, which is 3 plus the tip of 1.
        tap(screen.stage, 163, 283);
        run(screen, 2.1f);
        assertEquals("4", screen.goldLabel.getText().toString());
    }

    @Test
    void customerLeftWaitingGetsAngryAndLeavesUnpaid() {
        GameScreen screen = open(level2());
        run(screen, 0.1f);
        CustomerManager.Customer first = screen.customerManager.customers.get(0);
        // The expression index is 1 after 15 s and 3 after 43 s. By 57 s the customer has left
        // with no serve, reward or payment.
        run(screen, 15);
        assertEquals(1, first.person.getExpIndex());
        run(screen, 28);
        assertEquals(3, first.person.getExpIndex());
        run(screen, 14);
        assertFalse(screen.customerManager.customers.contains(first));
        assertEquals(0, screen.customerManager.servedCustomer);
        assertNull(screen.rewardGold[0]);
        assertEquals(0, screen.realExpense);
    }

    @Test
    void timeOutSendsEveryoneOutAndEndsTheLevel() {
        GameScreen screen = level2();
        // Time is cut to 5 s before open, so 5.5 s sets isTimeOut and empties the counter, and 2.5
        // s more marks the level finished.
        screen.levelData.time = 5;
        open(screen);
        run(screen, 5.5f);
        assertTrue(screen.isTimeOut);
        assertTrue(screen.customerManager.isAllCustomerLeave());
        run(screen, 2.5f);
        assertTrue(screen.isFinish);

        screen = new GameScreen(1);
        // With no orders, the level finishes within 7.5 s having served no one, and the front
        // group still holds a window.
        screen.levelData.orders.clear();
        open(screen);
        run(screen, 7.5f);
        assertEquals(0, screen.customerManager.totalServedCustomer);
        assertTrue(screen.isFinish);
        assertTrue(screen.frontGroup.hasChildren());
    }
}
