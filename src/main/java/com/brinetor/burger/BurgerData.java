package com.brinetor.burger;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Items by id from data/items.txt (id, num, time, price, unlock level; 0 where it has none).
 */
public class BurgerData {
    HashMap<Integer, Item> items = new HashMap<Integer, Item>();
    /**
     * The items that unlock at a level, in id order.
     */
    public ArrayList<Item> itemsList = new ArrayList<Item>();

    public BurgerData() {
        // The first line is a header. split drops trailing empty strings, so a final newline is
        // harmless, but a blank line in between makes parseInt throw.
        String[] lines = Gdx.files.internal("data/items.txt").readString("UTF-8").split("\r?\n");
        for (int i = 1; i < lines.length; i++) {
            String[] cells = lines[i].split("\t");
            Item item = new Item();
            item.id = Integer.parseInt(cells[0]);
            item.num = Integer.parseInt(cells[1]);
            item.time = Integer.parseInt(cells[2]);
            item.price = Integer.parseInt(cells[3]);
            item.unlock_level = Integer.parseInt(cells[4]);
            // A repeated id replaces the earlier item in the map, but both stay in itemsList.
            items.put(item.id, item);
            if (item.unlock_level > 0) {
                itemsList.add(item);
            }
        }
    }

    /**
     * getNum, getTime, getPrice and isUnlock throw NullPointerException for an id that is not in
     * the file.
     */
    public int getNum(int id) {
        return items.get(id).num;
    }

    public int getTime(int id) {
        return items.get(id).time;
    }

    public int getPrice(int id) {
        return items.get(id).price;
    }

    /**
     * Open when its unlock level is at most the highest open level, counted from 1.
     */
    public boolean isUnlock(int id) {
        // The current level counts from 0. At current level 2, items with unlock level up to 3 are
        // open; unlock level 0 is always open.
        return items.get(id).unlock_level <= Settings.getCurrentLevel() + 1;
    }

    public class Item {
        int id, num, time, price;
        public int unlock_level;

        /**
         * True until the hint of this newly opened item has been shown.
         */
        public boolean isFirstUnlock() {
            // The flag defaults to true, so an item unLock never marked counts as new; items with
            // unlock level 0 never do.
            return unlock_level > 0 && Settings.prefs.getBoolean(Settings.FIRST_UNLOCK + id, true);
        }

        public void unLock() {
            Settings.prefs.putBoolean(Settings.FIRST_UNLOCK + id, false).flush();
        }
    }

    /**
     * Sorts the parts by their place in Constant.structure, the bottom first and the top last.
     */
    public static void sortDes2(ArrayList<MaterialsActor> list) {
        final List<String> structure = Arrays.asList(Constant.structure);
        Collections.sort(list, new Comparator<MaterialsActor>() {
            @Override
            public int compare(MaterialsActor a, MaterialsActor b) {
                // Sorts by descending index in Constant.structure; a name not in it has index -1
                // and goes last.
                return structure.indexOf(b.getName()) - structure.indexOf(a.getName());
            }
        });
    }

    /**
     * A dish's name: its parts' names in list order.
     */
    public static String getString(ArrayList<MaterialsActor> list) {
        // Two dishes get the same name only when their parts were first put in the same order, as
        // sortDes2 does.
        StringBuilder name = new StringBuilder();
        for (MaterialsActor m : list) {
            name.append(m.getName());
        }
        return name.toString();
    }
}
