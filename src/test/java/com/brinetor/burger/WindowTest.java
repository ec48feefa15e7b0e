/*
 * Tests the windows laid over a level: the tutorial guide on level 0, the finish window's stars
 * and progress, the pause window, and the rating prompt. Each test sets realExpense against
 * targetScore before showing a window, so its outcome does not depend on play.
 */
package com.brinetor.burger;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.TImage;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WindowTest extends GameHarness {

    @Test
    void tutorialFollowsThePlayerAndEndsAtStepSeven() {
        GameScreen screen = play(0);
        assertEquals(1, screen.guide_step);
        // The guide advances only on the expected action: tapping (614,34) first places no cooker,
        // but after (454,34) the same tap moves it to step 3.
        tap(screen.stage, 614, 34);
        assertNull(KitchenTest.cooker(screen));
        tap(screen.stage, 454, 34);
        assertEquals(2, screen.guide_step);
        tap(screen.stage, 614, 34);
        assertEquals(3, screen.guide_step);
        // 15 s does not burn the egg here, though level 1 in KitchenTest burns by about 12.2 s.
        run(screen, 15);
        assertFalse(KitchenTest.cooker(screen).isBurn);
        drag(screen.stage, 807, 115, 468, 121);
        assertEquals(4, screen.guide_step);
        drag(screen.stage, 468, 136, 150, 300);
        assertEquals(5, screen.guide_step);
        tap(screen.stage, 163, 283);
        assertEquals(6, screen.guide_step);
        drag(screen.stage, 83, 150, 320, 300);
        assertEquals(7, screen.guide_step);
        // At step 7 the hand hides and the clock is still 90. The tap at (600,200) removes the
        // guide, clears the first-level flag in the screen and in Settings, and starts the clock,
        // which reads 84 six seconds later.
        assertFalse(screen.guideGroup.hand.isVisible());
        assertEquals("90", clock(screen));
        tap(screen.stage, 600, 200);
        assertNull(screen.guideGroup.getParent());
        assertFalse(screen.isFirstLevel);
        assertFalse(Settings.isFirstLevel());
        run(screen, 6);
        assertEquals("84", clock(screen));

        // A second run of level 0 shows no guide.
        screen = open(new GameScreen(0));
        assertNull(screen.guideGroup.getParent());
    }

    @Test
    void finishWindowPassesStoresBetterStarsAndOpensNextLevel() {
        GameScreen screen = play(2);
        // 1.2 times the target, rounded up, earns 2 stars, moves the current level to 3, and
        // stores the expense under levelexpense_2.
        screen.realExpense = (int) Math.ceil(1.2f * screen.targetScore);
        PopWindows.showFinishWindow(screen.frontGroup, screen);
        assertEquals(2, Settings.getLevelStar(2));
        assertEquals(3, Settings.getCurrentLevel());
        assertEquals(screen.realExpense, Settings.prefs.getInteger("levelexpense_2"));

        screen = open(new GameScreen(2));
        // Replaying at exactly the target leaves the stored 2 stars in place, and the button at
        // (527,160) opens level 3.
        screen.realExpense = screen.targetScore;
        PopWindows.showFinishWindow(screen.frontGroup, screen);
        assertEquals(2, Settings.getLevelStar(2));
        tap(screen.stage, 527, 160);
        assertEquals(3, ((GameScreen) game.getScreen()).level);

        screen = open(new GameScreen(5));
        // One below the target on level 5 gives 0 stars and leaves the current level at 3.
        screen.realExpense = screen.targetScore - 1;
        PopWindows.showFinishWindow(screen.frontGroup, screen);
        assertEquals(0, Settings.getLevelStar(5));
        assertEquals(3, Settings.getCurrentLevel());
    }

    @Test
    void pauseFreezesPlayAndKeepsTheMusicSwitch() {
        Settings.setFirstLevel(false);
        GameScreen screen = play(1);
        tap(screen.stage, 614, 34);
        run(screen, 0.1f);
        // Paused at (816,452), 10 s of frames move neither the cooker, nor the clock from 75, nor
        // the customer's wait from 0.1 s.
        tap(screen.stage, 816, 452);
        assertTrue(screen.isPause);
        run(screen, 10);
        assertFalse(KitchenTest.cooker(screen).isCooked);
        assertEquals("75", clock(screen));
        assertEquals(0.1f, screen.customerManager.customers.get(0).waitTime, 0.01f);
        // (427,307) in the pause window turns music off, and (327,160) resumes play. Cooking then
        // completes within 5.2 s and the clock reads 70.
        tap(screen.stage, 427, 307);
        assertFalse(Settings.getMusic());
        tap(screen.stage, 327, 160);
        run(screen, 5.2f);
        assertTrue(KitchenTest.cooker(screen).isCooked);
        assertEquals("70", clock(screen));
    }

    /**
     * Passes the level; true when the rating window came, which is then answered.
     */
    boolean passAndPrompt(int level, boolean rate) {
        GameScreen screen = open(new GameScreen(level));
        // Scoring exactly the target is enough to pass.
        screen.realExpense = screen.targetScore;
        screen.showFinishDialog();
        // The newest child of the front group is taken to be the window just shown.
        Group window = (Group) screen.frontGroup.getChildren().peek();
        for (Actor actor : window.getChildren()) {
            if (actor instanceof TImage && ((TextureRegionDrawable) ((TImage) actor).getDrawable()).getRegion() == PopWindows.getRegion("btn_rate")) {
                // both answers go on to the finish window
                tap(screen.stage, rate ? 367 : 487, 170);
                assertTrue(Settings.getCurrentLevel() > level);
                return true;
            }
        }
        return false;
    }

    @Test
    void ratingIsAskedOnPassesFromLevelFiveUntilRated() {
        boot();
        assertFalse(passAndPrompt(3, false));
        assertTrue(passAndPrompt(4, false));
        assertFalse(Settings.prefs.getBoolean(Settings.COMMENT));
        // Index 3 never prompts but index 4 does. After a decline, the next four passes skip the
        // prompt and the fifth asks again. Rating sets COMMENT, and no later pass asks, even with
        // left_count reset to 0.
        for (int i = 0; i < 4; i++) assertFalse(passAndPrompt(4, false));
        assertTrue(passAndPrompt(4, true));
        assertTrue(Settings.prefs.getBoolean(Settings.COMMENT));
        Settings.prefs.putInteger("left_count", 0);
        assertFalse(passAndPrompt(4, false));
    }
}
