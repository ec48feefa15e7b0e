/*
 * Holds the shared part names and screen-layout numbers; BurgerGroup implements the interface so
 * it can use structure without qualification. The nested Position class groups coordinates, scales
 * and the slide speed. All arrays are public, mutable statics, so a write anywhere is seen by
 * every reader.
 */
package com.brinetor.burger;

public interface Constant {
    /**
     * BurgerGroup reads this array by index: the first entry is the top, the last is the bottom,
     * and indices 1, 6, 7 and 8 choose the stacking offsets, so reordering it changes the layout.
     */
    public static String[] structure = {
            "hamburgTop",
            "tomato",
            "chicken",
            "onionSlices",
            "bacon",
            "egg",
            "lettuce",
            "cheese",
            "beef",
            "hamburgBottom"};
    public static String[] drinks = {"coke", "orange", "coffee", "icecream"};
    public static String[] dessert = {"chips", "pie", "cake"};
    public static String[] AllMat = {"hamburgTop", "hamburgBottom",
            "beef",
            "lettuce",
            "tomato", "cheese", "coke", "orange", "pie", "cake", "icecream", "coffee", "chips"};

    /**
     * Has 13 entries, the same count as AllMat and regionName.
     */
    public static int[] IDs = new int[]{2, 2, 4, 7, 8, 9, 6, 10, 17, 14, 18, 15, 12};
    public static String[] regionName = {
        "bowl_empty", "noodle_bowl", "egg_cooked",
            "lettuce_piece",
            "corn_piece", "tomato_piece", "tea", "wings",
            "dumpling", "steam_stuff", "bee", "cake", "oct_ball"};
    final static int[] BURGER_INDEX = new int[]{0, 1, 2, 3};

    static class Position {
        /**
         * Pixels per second: slide durations are distance divided by this, so 750 px takes 0.5 s.
         */
        public static float MoveSpeed = 1500;
        public static int trayX = 210;
        public static int trayY = 255;
        public static float[] DiscStartPosition = new float[]{405, -2};
        /**
         * One centre per burger slot, read with the same index as BurgerScale.
         */
        public static float[][] DiscEndPositionCenter = new float[][]{
                {468, 136}, {573, 136}, {473, 182}, {564, 184}};
        public static float[] BurgerScale = {1, 1, 0.9f, 0.9f};
        public static float[] BurgerTopStartPosition = new float[]{532, 10};
        public static float[] BurgerBottomStartPosition = new float[]{532, 1};

        /**
         * One resting spot per cooker index, where a lifted piece slides back; BeefScale has the
         * same four entries.
         */
        public static float[][] BeefPanPosition = new float[][]{
                {762, 49}, {727, 101}, {693, 149}, {662, 194}
        };
        public static float[] BeefScale = new float[]{1, 0.96f, 0.92f, 0.88f};


        public static float[] CheeseStartPosition = new float[]{640, 209};

        public static float[] LettuceStartPosition = new float[]{656, 100};
        public static float[] TomatoStartPosition = new float[]{658, 158};

        public static float[] CakeStartPosition = new float[]{450, 216};
        public static float[] PieStartPosition = new float[]{528, 225};

        public static float[] JuiceStartPosition = new float[]{158, 111};
        public static float[] CoffeeStartPosition = new float[]{261, 100};
        public static float[][] ChipsStartPosition = new float[][]{
            {349, 96}, {353, 148}, {357, 197}
        };
        public static float[] IceStartPosition = new float[]{16, 15};


        public static float[][] CokeStartPosition = new float[][]{
            {61, 119}, {96, 147}, {131, 175}

        };
        public static int[] HamburgPosition = new int[]{244, 278};
        public static float[][] NpcPosition = new float[][]{
            {-15, 180}, {245, 180}, {520, 180}
        };

        public final static int[][] CustomerPosition = new int[][]{
                {90, 265}, {260, 265}, {434, 265}, {611, 265}
        };
        public static float[] panziPosition = new float[]{223, 263};

        public static int[][] RewardGoldPosition = new int[][]{
                {138, 263}, {308, 263}, {482, 263}, {659, 263}
        };
    }
}
