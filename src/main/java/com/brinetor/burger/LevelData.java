package com.brinetor.burger;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

/**
 * Levels from data/level.txt, in the codes of MyGame.levelMap: a header line, then one line a
 * level, time, target and one order a customer, its items joined by "+".
 */
public class LevelData {
    /**
     * Entry n is level n counted from 1; entry 0 is the header and has no customers.
     */
    public ArrayList<Level> levelList = new ArrayList<Level>();

    public LevelData() {
        // The first line is a header. split drops trailing empty strings, but a blank line in
        // between makes parseInt throw.
        String[] lines = Gdx.files.internal("data/level.txt").readString("UTF-8").split("\r?\n");
        // An empty level at index 0 keeps each real level at its line number.
        levelList.add(new Level());
        for (int i = 1; i < lines.length; i++) {
            levelList.add(new Level(lines[i]));
        }
    }

    public static class Level {
        public int time;
        public int target;
        /**
         * One entry a customer, its item codes such as "a,4" or "7".
         */
        public ArrayList<String[]> orders = new ArrayList<String[]>();

        Level() {
        }

        Level(String line) {
            String[] cells = line.split("\t");
            // trim allows spaces around the numbers.
            time = Integer.parseInt(cells[0].trim());
            target = Integer.parseInt(cells[1].trim());
            for (int i = 2; i < cells.length; i++) {
                // An empty cell is no customer.
                if (!cells[i].trim().isEmpty()) {
                    // The "+" is escaped because split takes a regular expression.
                    orders.add(cells[i].trim().split("\\+"));
                }
            }
        }
    }
}
