/*
 * Holds game-wide constants and reads and writes the player's saved values in one libGDX
 * Preferences store. Each setter writes its key and flushes at once. Each getter supplies a
 * default when its key is absent, so a fresh store reports 1000 gold, 5 diamonds, sound and music
 * on, and level 0.
 */
package com.brinetor.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

public class Settings {

	static boolean DEBUG = false;
	public static final int WIDTH = 854, HEIGHT = 480;

	
    public static final String COMMENT = "comment";  
	public static String pref_file = "ramen";
	/**
	 * Created when the class loads, so Gdx.app must exist before any Settings member is first
	 * used.
	 */
	public static Preferences prefs = Gdx.app.getPreferences(pref_file);
	
	public final static String  ENDLESS_UNLOCK = "endless_unlock";
	public final static String  CHALLENGE_UNLOCK = "challenge_unlock";
	public final static String  LEFT_COUNT = "left_count";
	public final static String  DIAMOND = "diamond";
	public final static String  BURGER = "burger_";
	public final static String CURRENT_LEVEL = "current_level";
	
	public final static String LAST_LOGIN_TIME = "last_login_time";
	public final static String CONTINUE_LOGIN_DAYS = "CONTINUE_LOGIN_DAYS";
	public final static String LAST_REWARD_NUM = "LAST_REWARD_NUM";
	
	public final static String FIRST_LOGIN = "first_login";
	
	public static Color bgColor = Color.valueOf("#F080BA");

	public final static String MUSIC_ON = "music_on";
	public final static String SOUND_ON = "sound_on";
	public final static String GOLD = "gold";
	public final static String FIRST_UNLOCK = "burger_first_";

	/**
	 * Distinct bit values, so they can be combined with the | operator.
	 */
	public final static int GAME_PAUSE = 1, GAME_PASS = 2, GAME_FAIL = 4;
	public final static String SCORE_1min = "score_1min", SCORE_5min = "score_5min", SCORE_10min = "score_10min",
			SCORE_ENDLESS = "score_endless",BEST_SCORE = "best_score";
	public static final int[] RewardGolds = {500,1000,1500,2000,2500};
	
	public static int getGold() {
		return prefs.getInteger(GOLD, 1000);
	}
	
	public static int getDiamond(){
		return prefs.getInteger(DIAMOND, 5);
	}

	public static boolean getSound() {
		return prefs.getBoolean(SOUND_ON, true);
	}
	
	public static void setSound(boolean b){
		prefs.putBoolean(SOUND_ON, b).flush();
	}

	public static boolean getMusic() {
		return prefs.getBoolean(MUSIC_ON, true);
	}

	public static void setMusic(boolean b) {
		prefs.putBoolean(MUSIC_ON, b).flush();		
	}
	
	public static void setGold(int n) {
		 prefs.putInteger(GOLD, n).flush();
	}
	
	public static boolean isFirstLevel() {
		// Reads true until something has stored this key.
		return prefs.getBoolean("guide_first_level", true);
	}

	public static void setFirstLevel(boolean b) {
		prefs.putBoolean("guide_first_level", false).flush();
	}
	
	/**
	 * Read-modify-write: adds n to the stored gold (1000 if unset) and flushes. A negative n
	 * subtracts, and the sum is not clamped.
	 */
	public static void addGold(int n){
		 prefs.putInteger(GOLD, n + getGold()).flush();
	}
	
	public static void setDiamond(int n){
		prefs.putInteger(DIAMOND, n).flush();
	}
	
	public static void addDiamond(int n){
		// Same pattern as addGold, with 5 as the unset base.
		prefs.putInteger(DIAMOND, n+getDiamond()).flush();
	}
	
	/**
	 * With DEBUG set, this reports max_level (80) without reading prefs; otherwise it reads the
	 * key burger_current_level, defaulting to 0.
	 */
	public static int getCurrentLevel(){
		if(DEBUG)
			return max_level;
		return prefs.getInteger(BURGER + CURRENT_LEVEL, 0);
	}
	
	public static void setCurrentLevel(int level){
		 prefs.putInteger(BURGER + CURRENT_LEVEL, level).flush();
	}
	
	public static int getLevelStar(int level) {
		// Per-level keys append the level number; for example, level 7 uses levelstar_7.
		return prefs.getInteger("levelstar_" + level, 0);
	}

	public static void setLevelStar(int level, int star) {
		prefs.putInteger("levelstar_" + level, star).flush();
	}
	
	public static void setLevelExpense(int level, int expense) {
		prefs.putInteger("levelexpense_" + level, expense).flush();
	}
	
	public static void setLevelFee(int level, int fee) {
		prefs.putInteger("levelfee_" + level, fee).flush();
	}


	public final static String LEVEL = "level";
	
	public static final int hpNeedTimes = 900;

	public static final int max_level = 80;
	public static final int piggyTime [] = {0,2,4,6};
	public static int getMaxLevel(){
		return max_level;
	}
	
	public static final float [] ScoreRate = {1,1.2f,1.5f};
	/**
	 * Inclusive day ranges, one for each row of damonds.
	 */
	public static final int [][] days = {{1,3},{4,6},{7,9}};
	/**
	 * Rows match the ranges in days, and columns are indexed by star count, 0 to 3.
	 */
	public static final int [][] damonds = {{15,30,65,90},{50,70,120,160},{120,160,220,300}};
	/**
	 * Caps day at 9, finds the range holding it and returns that row's entry for star. For
	 * example, day 12 with star 2 caps to 9, matches the third range and gives 220, while day 5
	 * with star 0 gives 50. A day below 1 or a star above 3 gives 0.
	 */
	public static int getDamonds(int day,int star){
		if (star<=3) {
			int cappedDay=day>=9?9:day;
			for (int i = 0; i < days.length; i++) {
				if (cappedDay >= days[i][0] && cappedDay <= days[i][1])
					return damonds[i][star];
			}
		}
		return 0;
	}
	public static final float [] starNumRate = {1,1.5f,2.2f};
	
	public static final String GoldShopWindow = "Gold_Shop";
	public static final String DiamondShopWindow = "Diamond_Shop";
	
    
    public final static String  SHARED = "share";
    public final static String  HAS_BUY = "has_buy";
    
}
