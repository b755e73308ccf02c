import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared settings of the game: record-store names, the item and recipe tables, the day clock and
 * the text drawing used by every screen.
 */
public final class GameSettings {

	// Record stores
	public static final String gameStore = "SushiGame";

	public static final String achievementStore = "SushiAchievements";

	/** One record: the day as a byte and hard mode as a boolean. */
	public static final String settingsStore = "SushiSettings";

	/** A record here means the sound is off. */
	public static final String soundStore = "SushiSound";

	/**
	 * Items 0-11: 0 rice, 1 seaweed, 2 avocado, 3 cucumber, 4 crab, 5 fish roe, 6 tuna, 7 spicy
	 * mayo, 8 salmon, 9 cream cheese, 10 shrimp, 11 eel. Keys 1-9, *, 0 and # are slots 0-11, and
	 * slot n holds item n.
	 */
	public static byte[] buttonItems = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	/** An item is unlocked on the days whose rawMaterialLimit is at least its level. */
	public static byte[] itemLevels = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	/** Order button to item id. */
	public static byte[] buttonToPhone = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	/** Slot to cell of the 6x2 raw material strip. */
	public static byte[] rawFrames = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	/** The recipe book's ingredient order and each one's cell of the raw material strip. */
	public static byte[] ingredientIds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	public static byte[] ingredientFrames = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	/** Customer image folders; spawnCharacter picks one of the first 8. */
	public static String[] characterNames = { "anna", "ben", "carla", "dan", "emi", "frank", "gina", "hiro" };

	/** Order kind to cell of the 5x4 recipe icon strip. */
	public static byte[] orderFrames = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };

	/** Dish kind 0-20 to cell of the 7x3 topping strip; 20 is a roll of no recipe. */
	public static byte[] sushiFrames = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

	/** Dish kind 0-20 to price. */
	public static short[] sushiPrices = { 20, 30, 35, 60, 40, 50, 70, 60, 60, 100, 90, 100, 80, 110, 110, 150, 120, 160, 200, 250, 0 };

	/**
	 * Sorted ingredient lists of the recipes 0 Onigiri, 1 Avocado Roll, 2 Cucumber Roll, 3
	 * California Roll, 4 Fish Roe Sushi, 5 Tuna Roll, 6 Spider Roll, 7 Dynamite Roll, 8 Salmon
	 * Nigiri, 9 Rainbow Roll, 10 Philadelphia Roll, 11 Alaska Roll, 12 Shrimp Nigiri, 13 Hawaiian
	 * Roll, 14 Crunch Roll, 15 Godzilla Roll, 16 Eel Nigiri, 17 Caterpillar Roll, 18 Dragon Roll
	 * and 19 Hot Lover's Roll.
	 */
	public static String[] recipeIngredients = { "0,1", "0,1,2", "0,1,3", "0,1,2,3,4", "0,1,5", "0,1,6", "0,1,2,4,4",
			"0,1,6,7", "0,8", "0,1,2,6,8", "0,1,8,9", "0,1,2,3,8", "0,10", "0,1,6,10", "0,1,7,10", "0,1,4,7,10", "0,11",
			"0,1,2,3,11", "0,1,2,10,11", "0,1,6,7,7" };

	/** Recipe to cell of the 7x3 recipe picture sheet. */
	public static byte[] recipeImageIndex = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };

	/** Pixels per frame of both conveyors. */
	public static byte scrollSpeed = 2;

	/** Shows the main menu's fifth entry, Achievements. */
	public static boolean extendedMenu = true;

	public static boolean newGameRequested = false;

	/** Set while a paused day can be resumed from the continue menu. */
	public static boolean continueAvailable = false;

	public static boolean timerReset = true;

	public static Image timerWarning = null;

	/** Drawn over a customer who has no hearts left. */
	public static Image emptyPatienceImage = null;

	private static long startTime = 0L;

	private static long pausedAt = -1L;

	public static void init() throws IOException {
		emptyPatienceImage = Image.createImage("/no_patience.png");
	}

	/** The kind of the recipe with exactly this sorted ingredient list, else 20. */
	public static byte findRecipe(String sortedList) {
		for (byte i = 0; i < recipeIngredients.length; i++) {
			if (recipeIngredients[i].equals(sortedList))
				return i;
		}
		return 20;
	}

	/** Seconds of the day played so far; paused time does not count. */
	public static long getTime() {
		long now = System.currentTimeMillis();
		if (timerReset) {
			timerReset = false;
			startTime = now;
			pausedAt = -1L;
		}
		return ((pausedAt < 0 ? now : pausedAt) - startTime) / 1000;
	}

	/**
	 * Pausing stops the clock and marks the day as one that Continue resumes; resuming starts the
	 * clock again and clears the mark.
	 */
	public static void setPaused(boolean paused) {
		long now = System.currentTimeMillis();
		if (paused && pausedAt < 0) {
			pausedAt = now;
		} else if (!paused && pausedAt >= 0) {
			startTime += now - pausedAt;
			pausedAt = -1L;
		}
		continueAvailable = paused;
	}

	public static void drawText(Graphics g, String text, short x, short y) {
		draw(g, FontHolder.getTextFont(), 0x000000, text, x, y);
	}

	public static void drawSoftKey(Graphics g, String text, short x, short y) {
		draw(g, FontHolder.getTextFont(), 0x000000, text, x, y);
	}

	public static void drawLabel(Graphics g, String text, short x, short y) {
		draw(g, FontHolder.getButtonFont(), 0xffffff, text, x, y);
	}

	private static void draw(Graphics g, FontHolder font, int colour, String text, short x, short y) {
		g.setFont(font.font);
		g.setColor(colour);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
