/*
 * Tests the level select screen, item unlocking and its one-time hint, dish naming, and the
 * parsing of level lines. count scans the level screen's stage for images drawing a given
 * PopWindows region; part builds bare ingredients by name for the naming test.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.TImage;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LevelTest extends GameHarness {

    /**
     * Returns the screen the game now shows, which is the one just set.
     */
    LevelScreen openLevels() {
        game.setScreen(new LevelScreen());
        return (LevelScreen) game.getScreen();
    }

    int count(LevelScreen screen, String region) {
        int n = 0;
        for (Actor actor : screen.stage.getActors()) {
            // Regions are compared by identity, so a match needs getRegion to return the same
            // object for a name each time. The cast assumes every TImage here draws a
            // TextureRegionDrawable.
            if (actor instanceof TImage && ((TextureRegionDrawable) ((TImage) actor).getDrawable()).getRegion() == PopWindows.getRegion(region)) n++;
        }
        return n;
    }

    @Test
    void levelScreenStartsOpenLevelsOnlyAndShowsStars() {
        boot();
        LevelScreen levels = openLevels();
        // With fresh preferences only the first slot is open, so max_level - 1 locks show. A tap
        // on the second slot at (147,445) does nothing; the first slot at (67,445) opens level 0.
        assertEquals(Settings.max_level - 1, count(levels, "level_lock"));
        tap(levels.stage, 147, 445);
        assertSame(levels, game.getScreen());
        tap(levels.stage, 67, 445);
        assertEquals(0, ((GameScreen) game.getScreen()).level);

        // Reaching level 1 with 2 stars on level 0 shows two gold_star0 images and lets the second
        // slot open level 1.
        Settings.setCurrentLevel(1);
        Settings.setLevelStar(0, 2);
        levels = openLevels();
        assertEquals(2, count(levels, "gold_star0"));
        tap(levels.stage, 147, 445);
        assertEquals(1, ((GameScreen) game.getScreen()).level);

        levels = openLevels();
        // BACK on the level screen returns to the menu.
        levels.stage.keyDown(Input.Keys.BACK);
        assertInstanceOf(MenuScreen.class, game.getScreen());
    }

    @Test
    void itemOpensAtItsLevelAndItsHintShowsOnce() {
        boot();
        BurgerData.Item lettuce = MyGame.burgerData.itemsList.get(0);
        // Lettuce, the first item, has unlock_level 3. Item 7 opens when the current level moves
        // from 1 to 2, while item 6 is already open at 1.
        assertEquals(3, lettuce.unlock_level);
        Settings.setCurrentLevel(1);
        assertFalse(MyGame.burgerData.isUnlock(7));
        assertTrue(MyGame.burgerData.isUnlock(6));
        Settings.setCurrentLevel(2);
        assertTrue(MyGame.burgerData.isUnlock(7));
        assertTrue(lettuce.isFirstUnlock());

        Settings.setFirstLevel(false);
        GameScreen screen = play(2);
        // The first play of level 2 attaches the guide to the front group and clears the pending
        // hint; the second play shows no guide.
        assertSame(screen.frontGroup, screen.guideGroup.getParent());
        assertFalse(lettuce.isFirstUnlock());
        screen = play(2);
        assertNull(screen.guideGroup.getParent());
    }

    MaterialsActor part(String name) {
        return new MaterialsActor(name, new TextureRegion());
    }

    @Test
    void dishNameIgnoresOrderButNotParts() {
        ArrayList<MaterialsActor> a = new ArrayList<MaterialsActor>(Arrays.asList(
                part("hamburgTop"), part("lettuce"), part("hamburgBottom"), part("beef")));
        ArrayList<MaterialsActor> b = new ArrayList<MaterialsActor>(Arrays.asList(
                part("beef"), part("hamburgBottom"), part("hamburgTop"), part("lettuce")));
        ArrayList<MaterialsActor> c = new ArrayList<MaterialsActor>(Arrays.asList(
                part("beef"), part("hamburgBottom"), part("hamburgTop")));
        // Sorting puts hamburgBottom first and hamburgTop last whatever the input order. So a and
        // b get the same name, and c, which lacks lettuce, gets a different one.
        BurgerData.sortDes2(a);
        BurgerData.sortDes2(b);
        BurgerData.sortDes2(c);
        assertEquals("hamburgBottom", a.get(0).getName());
        assertEquals("hamburgTop", a.get(3).getName());
        assertEquals(BurgerData.getString(a), BurgerData.getString(b));
        assertNotEquals(BurgerData.getString(a), BurgerData.getString(c));
    }

    @Test
    void levelLinesGiveTimeTargetAndOrders() {
        // Fields are split on tabs: time 60, target 20, then one order per non-empty field, each
        // split on '+'. The empty field and the trailing tab add nothing, leaving two orders.
        LevelData.Level level = new LevelData.Level("60\t20\ta,4,6+7\t\t13\t");
        assertEquals(60, level.time);
        assertEquals(20, level.target);
        assertEquals(2, level.orders.size());
        assertArrayEquals(new String[]{"a,4,6", "7"}, level.orders.get(0));
        assertArrayEquals(new String[]{"13"}, level.orders.get(1));

        LevelData shipped = new LevelData();
        // The bundled data has max_level + 1 entries. Entry 0 has no orders, and entry 1 starts
        // with the orders a and 7.
        assertEquals(Settings.max_level + 1, shipped.levelList.size());
        assertEquals(0, shipped.levelList.get(0).orders.size());
        assertArrayEquals(new String[]{"a"}, shipped.levelList.get(1).orders.get(0));
        assertArrayEquals(new String[]{"7"}, shipped.levelList.get(1).orders.get(1));
    }
}
