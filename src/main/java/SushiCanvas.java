/*
 * Runs the sushi restaurant game on a fixed 176 by 208 off-screen buffer. A background thread
 * calls repaint every 50 ms, and paint copies the buffer to the screen before drawing the current
 * screenState into it, so each frame shows what the previous paint drew. During play (state 3)
 * each frame scrolls the conveyor, spawns customers, matches dishes to waiting customers and
 * advances the day marker, while keys put ingredients on a tray and roll them into a dish found by
 * GameSettings.findRecipe. When game time reaches dayLength, updateDayTimer grades the day,
 * loadLevel sets up the next or the same day, and resetDay snapshots the finished day for the
 * scoreboard (state 5). Progress, achievements, settings and the sound choice are kept in record
 * stores, and other screens are handed to GameScreens, RecipeRenderer and AchievementScreen, which
 * reach this canvas through static fields set in initGame.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Nearly all game state lives in public or static fields so the helper classes given this instance
 * in initGame can read and change it; screenState selects both what paint draws and how keyPressed
 * reacts.
 */
public final class SushiCanvas extends GameCanvas implements Runnable {
	/**
	 * Store wrapper used to read, add and replace records by store name; the save, sound and
	 * achievement code go through it, while saveSettings and the record counts open RecordStore
	 * directly.
	 */
	public RecordDatabase saveStore = new RecordDatabase();

	public static Sushi midlet;

	/**
	 * Fixed at 176 by 208 in initGame rather than read from the display; the back buffer has this
	 * size, and sizeChanged compares against these values to detect a rotated screen.
	 */
	public static short canvasWidth = 0;

	public static short canvasHeight = 0;

	/**
	 * Off-screen image that every state draws into through backGraphics; paint blits it to the
	 * screen before updating it.
	 */
	public Image backBuffer = null;

	public Image background = null;

	public Image grayPatch = null;

	public Image grayPatch1 = null;

	/**
	 * Net animation frames loaded from /net/1.png to /net/11.png; index 0 is the idle tray drawn
	 * while collecting, and the roll and drop animations step through indices 1 to 10.
	 */
	public Image[] netImages = new Image[11];

	/**
	 * Top-left corner of the tray, placed by loadImages at the right edge just above the bottom
	 * margin.
	 */
	public short trayX = 0;

	public short trayY = 0;

	public byte rollState = 0; // 0 = initial 1= rollItem to tray 2= Tray to
								// FoodContainer

	public byte dropState = 0;

	/**
	 * Button indices of the ingredients on the tray in the order pressed; only the first rollCount
	 * entries count, and a fresh array replaces it when the roll animation ends or a day resets.
	 */
	public byte[] rolledItems = new byte[12];

	/**
	 * Three ingredient indices shown by drawDropPanel; cleared when its animation finishes.
	 */
	public byte[] droppedItems = new byte[3];

	public Image rawStrip = null;

	public byte rollCount = 0;

	/**
	 * Comma-separated item values of the ingredients on the tray, built by addRollItem; null means
	 * nothing has been added since the last roll.
	 */
	public StringBuffer rollKeys = null;

	/**
	 * One-based frame counter shared by the roll and drop animations: each animated paint
	 * increments it, then draws netImages[animFrame - 1], and at 11 it returns to 1 and the
	 * animation ends.
	 */
	public byte animFrame = 1;

	/**
	 * Number of used slots at the front of sushiItems; spawnSushi appends at this index and
	 * resetDay sets it back to 0.
	 */
	public byte sushiCount = 0;

	/**
	 * Dishes on the belt; loadLevel allocates 20, 30 or 40 slots per day, and spawnSushi reuses or
	 * grows the array when it fills.
	 */
	public ScrollingSprite[] sushiItems;

	/**
	 * Set to 112 in initGame; the horizontal gray patch is drawn this far above the bottom and the
	 * tray sits on top of it.
	 */
	public short bottomMargin;

	public Image menuStrip = null;

	public Image emptyDish = null;

	public Image receipeStrip = null;

	/**
	 * Button index 0 to 11 last chosen on the keypad; drawItemCounters draws the selection frame
	 * over that grid cell.
	 */
	public byte selectedIndex = 0;

	public Image itemSelected;

	public Image phoneItemSelected = null;

	public Image itemDisabled = null;

	public Graphics backGraphics;

	/**
	 * Customers spawned during the current day; the pass check divides by it, and resetDay copies
	 * it to lastTotalCharacters before zeroing it.
	 */
	public byte totalCharacters = 0;

	public byte lastTotalCharacters = 0;

	/**
	 * Counts slots newly added to characters this day; the timed spawn branch needs it below
	 * maxCharacters, and reusing a slot does not raise it.
	 */
	public byte spawnCount = 0;

	/**
	 * Number of used slots at the front of characters; a slot stays counted after its customer
	 * leaves and spawnCharacter can reuse it.
	 */
	public byte activeCharacters = 0;

	/**
	 * Customers satisfied this day; updateDayTimer's pass check reads it and resetDay copies it to
	 * lastSatisfied before zeroing it.
	 */
	public static byte satisfiedCharacters = 0;

	public static byte lastSatisfied = 0;

	public CustomerSprite[] characters;

	/**
	 * Game time of the last spawn; stops the timed branch from spawning again on later frames
	 * while the time still equals the same multiple of spawnInterval.
	 */
	public long lastSpawnTime = 1L;

	public short spawnInterval = 6;

	/**
	 * Horizontal scroll offset of the bottom belt, from 0 up to canvasWidth.
	 */
	public short grayBarX = 0;

	/**
	 * Top of the vertical belt, set to 122 in initGame; new dishes start here and the belt offset
	 * wraps back to it.
	 */
	public short grayBarTopY = 0;

	/**
	 * Current wrap line of the vertical belt image, between grayBarTopY and canvasHeight -
	 * bottomBarHeight.
	 */
	public short grayBarY = 0;

	public Thread gameThread = null;

	public Random random;

	/**
	 * Gap kept between the vertical belt and the right edge of the canvas.
	 */
	public byte rightMargin = 5;

	public SoundPlayer sound;

	/**
	 * initGame sets it from whether the sound store holds any record, and toggleSound flips it.
	 */
	public boolean soundEnabled = true;

	public boolean firstRun = true;

	public Image starRed = null;

	public Image starYellow = null;

	public Image markTriangle = null;

	public Image scoreBoard = null;

	/**
	 * Day marker position; resetDay puts it back at 118 and updateDayTimer draws it no further
	 * right than 148.
	 */
	public short markerX = 118;

	public short markerY = 3;

	/**
	 * Seconds of game time between marker steps, set per day by loadLevel together with markerStep
	 * and dayLength.
	 */
	public short markerInterval = 0;

	public short markerStep = 0;

	/**
	 * Game time at which the day ends, set by loadLevel.
	 */
	public short dayLength = 0;

	/**
	 * Money on hand; each served dish adds its price and each phone order subtracts a cost.
	 * startCash keeps its value from the start of the day so a failed day can be undone.
	 */
	public int cash = 0;

	public int newScore = 0;

	/**
	 * Cash gained during the day, recomputed as cash - startCash; the scoreboard shows it and
	 * subtracts lastCost to get profit.
	 */
	public int revenue = 0;

	/**
	 * Stock cost charged for the day, computed in resetDay from itemCosts; lastCost keeps the
	 * previous day's figure for the scoreboard.
	 */
	public int cost = 0;

	public int startCash = 0;

	public int lastScore = 0;

	public int lastCost = 0;

	/**
	 * Price per item id. resetDay sums entries 0 to rawMaterialLimit as the day's cost (day 1,
	 * limit 2: 100 + 100 + 150 = 350), and addItemCount charges one entry per phone order of ten
	 * units.
	 */
	public short[] itemCosts = { 100, 100, 150, 250, 250, 150, 400, 0, 600, 0,
			800, 1000 };

	public long lastMarkerTick = 0L;

	/**
	 * Star rating from 0 to 5; the header draws this many yellow stars, then red ones up to five,
	 * and every increment of it here stops at 5.
	 */
	public byte reputation = 0;

	/**
	 * Strip of ten equal-width digit glyphs; the counters pick glyph n at x = n * width / 10.
	 */
	public static Image numbers = null;

	public Image scoreboardFace = null;

	public Image scoreboardFaceSad = null;

	/**
	 * Current screen: 1 splash, 3 play, 5 scoreboard, 6 recipes, 7 phone order grid, 8
	 * achievements, 9 handed to GameScreens, 10 the step after the final day, 11 phone or cookbook
	 * choice, 12 rotation notice.
	 */
	public byte screenState;

	/**
	 * Current day, starting at 1; it becomes 32 once day 31 is passed, which loadLevel and
	 * keyPressed treat as the end.
	 */
	public byte day = 1;

	/**
	 * Customers order dish kinds 0 to recipeLevel - 1.
	 */
	public byte recipeLevel = 3;

	/**
	 * Highest stocked item index; items above it start with no stock, are covered in the order
	 * grid and cannot go on the tray.
	 */
	public byte rawMaterialLimit = 3;

	/**
	 * Cap on spawnCount checked by the timed spawn branch.
	 */
	public byte maxCharacters = 5;

	/**
	 * Name of the recipe the scoreboard announces, or the empty string for none; keyPressed
	 * restores it from lastRecipe when play resumes.
	 */
	public String currentRecipe;

	public String lastRecipe;

	/**
	 * resetItemCounters fills both columns; stock stays within 0 to 99 because addItemCount adds
	 * 10 only while a count is below 90.
	 */
	public byte[][] itemCounters = new byte[12][2]; // First Dimension as
													// button id and second
													// as item_counter

	public byte[][] savedItemCounters = new byte[12][2]; // First Dimension as
															// button id and
															// second as
															// item_counter

	public boolean hardMode = false;

	public Image phoneImage = null;

	public Image orderImage = null;

	public byte phoneMode = 1; // 1 = Order Button 2 = Order Item

	/**
	 * Selected cell of the order grid (0 to 11) or, in state 11, the phone (0) or cookbook (1)
	 * button; paint clamps it to 0 or 1 there.
	 */
	public byte orderButtonIndex = 0;

	/**
	 * Fields 1 to 6 of a save record: score, day, hard mode, cash, reputation, and whether the
	 * game can continue; slot 0 is replaced by the id passed to packSaveRecord.
	 */
	public String[] saveFields = new String[7];

	/**
	 * Fields 1 to 5 of the achievement record; slot 0 is left unused.
	 */
	public String[] achieveFields = new String[6];

	public String rating;

	/**
	 * Set when a day is passed and cleared after the scoreboard saves, so the save runs once
	 * although the scoreboard repaints every frame.
	 */
	public boolean dayComplete = false;

	public Image splashImage = null;

	/**
	 * Frames the splash has been shown; paint moves on after 31 frames, roughly 1.5 seconds at one
	 * frame per 50 ms.
	 */
	public int splashTimer = 0;

	public Image cookbookImage = null;

	/**
	 * Height of the bottom soft-key strip; the item counter rows and the belt wrap are measured up
	 * from it.
	 */
	public byte bottomBarHeight = 17;

	/**
	 * Comma-separated rollIndexOf values of the special rolls already made, or null when none.
	 */
	public static String achievedRolls = null;

	/**
	 * Index 0 is set once day 31 is passed in easy mode, index 1 once it is passed in hard mode.
	 */
	public static byte[] achievementFlags = { 0, 0 };

	/**
	 * Units of button 11 ordered by phone, 10 per order; passing 999 earns the Eeel Hoarder
	 * achievement.
	 */
	public static short hoardedEels = 0;

	public static boolean hoarderAchieved = false;

	public static boolean legendaryAchieved = false;

	public static byte satisfiedStreak = 0;

	public static boolean satisfiedCustomerAchieved = false;

	/**
	 * While true, the header draws achievementMessage for about 31 frames and then clears it.
	 */
	public static boolean showAchievementPopup = false;

	public static byte popupTimer = 0;

	public static String achievementMessage = "";

	/**
	 * True while the most recently spawned customer ordered dish kind 19.
	 */
	public static boolean hotLoverServed = false;

	/**
	 * Stock each stocked item receives when a day starts.
	 */
	public byte maxItemCount = 10;

	public static Vector recordIds = new Vector();

	public static Vector records = new Vector();

	private static String[] recordFields = new String[7];

	/**
	 * Screen to return to when the display turns back to portrait.
	 */
	public byte previousScreenState = -1;

	public long currentTime;

	/**
	 * Game time read by spawnCharacter on the current frame.
	 */
	public long currentTick = 0L;

	/**
	 * Set by resetDay so the first customer of a day can arrive before the regular interval; the
	 * first spawn clears it.
	 */
	public boolean spawnPending = true;

	public byte orderY = 0;

	public byte orderVisibleLimit = 2;

	/**
	 * GameCanvas(false) keeps the key event callbacks active. initGame runs before the thread
	 * starts so every field paint reads is set before the first repaint.
	 */
	public SushiCanvas(Sushi parent) {
		super(false);
		this.setFullScreenMode(true);
		initGame(parent);
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Reacts only to sizes matching the fixed 176 by 208 canvas. Swapped dimensions mean
	 * landscape: sound is paused and the rotation notice (state 12) is shown, and the screenState
	 * != 12 test keeps a repeated call from saving 12 as the state to return to. The normal size
	 * while in state 12 resumes sound and restores the saved state; other sizes and 0 by 0 are
	 * ignored.
	 */
	public final void sizeChanged(int w, int h) {
		if (w != 0 || h != 0) {
			if (w == canvasHeight
					&& h == canvasWidth
					&& screenState != 12) {
				hideNotify();
				previousScreenState = screenState;
				screenState = 12;
				return;
			}
			if (w == canvasWidth && h == canvasHeight && screenState == 12) {
				showNotify();
				screenState = previousScreenState;
			}
		}
	}

	/**
	 * Runs when the canvas is hidden, from sizeChanged and after an interrupt in run. In play it
	 * sends -7 first, which pauses, frees the play images and switches to state 9, so the
	 * following -6 reaches GameScreens.handleKey rather than the tray. Both tracks are then
	 * paused.
	 */
	public final void hideNotify() {
		if (screenState == 3) {
			keyPressed(-7);
			keyPressed(-6);
		}

		if (soundEnabled) {
			stopSound(0);
			stopSound(1);
		}

	}

	public final void showNotify() {
		if (soundEnabled)
			playSound(0);
	}

	/**
	 * Each pass requests a repaint and sleeps 50 ms, so game logic inside paint runs about 20
	 * times a second at most. An interrupt pauses sound but does not end the loop.
	 */
	public final void run() {
		while (true) {
			this.repaint();

			try {
				Thread.sleep(50L);
			} catch (InterruptedException ie) {
				hideNotify();
			}
		}
	}

	/**
	 * The buffer is shown before this frame's drawing, so the screen trails the game state by one
	 * frame. Each case both draws and advances its part of the game.
	 */
	public final void paint(Graphics g) {
		g.drawImage(backBuffer, 0, 0, 0);
		switch (screenState) {
		case 1:
			backGraphics.drawImage(splashImage, 0, 0, 0);
			splashTimer += 1;

			// After 31 frames the splash image is dropped and GameScreens takes over at its state
			// 13.
			if (splashTimer > 30) {

				splashTimer = 0;
				splashImage = null;

				GameScreens.screenState = 13;
				screenState = 9;

			}
			break;
		// Reached after the final day; GameScreens restarts its intro frames at its state 14.
		case 10:
			if (background != null)
				background = null;

			GameScreens.introFrame = 0;

			GameScreens.screenState = 14;
			screenState = 9;
			break;

		// Order matters: the header paints the background over the last frame, customers are
		// spawned before they are drawn, drawSushi also serves matching customers, the tray covers
		// the belt, and updateDayTimer runs last because it can end the day and switch to the
		// scoreboard.
		case 3:
			drawHeader(backGraphics);
			drawGrayBar(backGraphics);
			drawItemCounters(backGraphics);
			spawnCharacter();
			drawCharacters(backGraphics);
			drawSushi(backGraphics);
			drawRollPanel(backGraphics);
			updateDayTimer(backGraphics);
			break;
		case 7:

			if (background != null)

				background = null;
			drawHeader(backGraphics);
			drawGrayBar(backGraphics);
			drawItemCounters(backGraphics);

			drawPhoneOrderScreen(backGraphics, phoneMode);
			break;

		case 11:
			drawHeader(backGraphics);
			drawGrayBar(backGraphics);
			drawItemCounters(backGraphics);

			// The cookbook menu has two buttons, but the index may still hold a grid cell from the
			// order screen.
			if (orderButtonIndex > 1 || orderButtonIndex < 0)
				orderButtonIndex = 0;

			drawCookbookMenu(backGraphics, orderButtonIndex);
			break;

		case 5:
			if (background != null)
				background = null;
			drawScoreboard(backGraphics);
			break;

		case 6:
			if (background != null)
				background = null;
			drawRecipeView(backGraphics);
			break;

		case 8:
			if (background != null)
				background = null;
			drawAchievementPage(backGraphics);
			break;

		case 9:
			// Except in GameScreens state 12, the play background is released while GameScreens
			// draws.
			if (GameScreens.screenState != 12)
				if (background != null)
					background = null;
			drawGameScreens(backGraphics);
			break;

		// The notice is centred with the real display size from getWidth and getHeight, and the
		// method returns without drawing anything else.
		case 12:

			backGraphics.setColor(255, 255, 255);
			backGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
			GameSettings.drawText(backGraphics,
					"The game is not supported in",
					(short) (getWidth() / 2 - FontHolder.getTextFont()
							.stringWidth("The game is not supported in") / 2),
					(short) (getHeight() / 2 - FontHolder.getTextFont().height - FontHolder.getTextFont().height / 2));
			GameSettings.drawText(
					backGraphics,
					"landscape mode.Please turn your",
					(short) (getWidth() / 2 - FontHolder.getTextFont().stringWidth(
							"landscape mode.Please turn your") / 2),
					(short) (getHeight() / 2 - FontHolder.getTextFont().height / 2));
			GameSettings
					.drawText(backGraphics, "phone to portrait mode",
							(short) (getWidth() / 2 - FontHolder.getTextFont()
									.stringWidth("phone to portrait mode") / 2),
							(short) (getHeight() / 2 + FontHolder.getTextFont().height / 2));

			return;
		}
	}

	// Screen States Draw Methods

	// Screen State Case 8
	private static void drawAchievementPage(Graphics g) {
		AchievementScreen.drawPage(g);
	}

	// Screen State Case 3
	private void updateDayTimer(Graphics g) {

		// Day timer. The marker moves markerStep pixels each time game time hits a multiple of
		// markerInterval. loadLevel keeps dayLength / markerInterval * markerStep at
		// 30, the span from 118 to the 148 clamp. Example: day 1 gives 45 / 3 * 2 = 30.
		currentTime = GameSettings.getTime();
		if (currentTime < dayLength) {
			// A step happens only on the first frame of a qualifying second; lastMarkerTick blocks
			// the rest of that second.
			if (currentTime % markerInterval == 0) {
				if (lastMarkerTick != currentTime) {
					markerX += markerStep;
					lastMarkerTick = currentTime;
				}
			}
		} else {

			System.out.println("SatisfiedCharacter " + satisfiedCharacters);
			System.out.println("TotalCharacter " + totalCharacters);

			// Passing needs strictly more than half satisfied: 6 of 10 gives 60 and passes, 5 of
			// 10 gives exactly 50 and fails.
			if (((satisfiedCharacters * 100) / totalCharacters) > 50) {
				// A pass moves on to the next day and keeps the cash earned.
				day++;
				dayComplete = true;

				checkDay31Complete(day);
				revenue = cash - startCash;

			} else {
				// A fail keeps the day number and sets cash back to its start-of-day value, so the
				// same day is loaded again.
				revenue = cash - startCash;
				cash = startCash;
				dayComplete = false;
			}
			System.out.println("SatisfiedCharacter " + satisfiedCharacters);
			System.out.println("TotalCharacter " + totalCharacters);
			// loadLevel calls resetDay, which copies this day's counts into the last* fields the
			// scoreboard shows, so it has to run after the pass check.
			loadLevel(day);
			// Both names come from string literals in loadLevel, so equal names are the same
			// reference. A passed day that brings the same recipe again announces nothing;
			// otherwise the name is remembered.
			if (lastRecipe == currentRecipe && dayComplete == true)
				currentRecipe = "";
			else
				lastRecipe = currentRecipe;
			// Day 1 has no recipe to announce.
			if (day==1)
				currentRecipe = "";

			System.out.println("SatisfiedCharacter " + satisfiedCharacters);
			System.out.println("TotalCharacter " + totalCharacters);

			screenState = 5;
		}

		// Clamped so the marker stops at 148 even if its steps overshoot.
		if (markerX > 148) {
			g.drawImage(markTriangle, 148, markerY, 0);
		} else {
			g.drawImage(markTriangle, markerX, markerY, 0);
		}
	}

	// Screen State Case 3
	private void drawRollPanel(Graphics g) {
		// State 1 draws the tray and its ingredients, each cut from a strip of 6 columns by 2 rows
		// (frame 7 is column 1, row 1), five per row. State 2 plays the net animation, then
		// empties the tray and returns to state 0.
		if (rollState == 1) {

			g.drawImage(netImages[0], trayX, trayY, 0);
			for (byte i = 0; i < rollCount; i++) {
				// Cell x is trayX + 16 plus one glyph width per column; y adds 16, the item index,
				// and a row step of the glyph height less 5.
				g.drawRegion(rawStrip, (rawStrip.getWidth() / 6)
						* (GameSettings.rawFrames[rolledItems[i]] % 6),
						(rawStrip.getHeight() / 2)
								* (GameSettings.rawFrames[rolledItems[i]] / 6),
						rawStrip.getWidth() / 6, rawStrip.getHeight() / 2, 0,
						(trayX + ((i % 5) * (rawStrip.getWidth() / 6))) + 16,
						(trayY + i) + 16
								+ ((i / 5) * (rawStrip.getHeight() / 2 - 5)), 0);

				if (!GameScreens.tutorialActive) {

					GameSettings.drawSoftKey(backGraphics, "Roll Sushi", (short) 0,
							(short) (canvasHeight - FontHolder.getTextFont().height));

				}

			}
		} else if (rollState == 2) {
			// Indices 1 to 10 show over ten paints, about half a second.
			animFrame++;
			g.drawImage(netImages[animFrame - 1], trayX, trayY, 0);
			if (animFrame == 11) {
				animFrame = 1;
				rolledItems = new byte[12]; // Remove Items from tray
				rollState = 0;// Update State
			}
		}
	}

	/**
	 * Same layout and animation as drawRollPanel for three items in one row, driven by dropState;
	 * it shares animFrame with the roll animation.
	 */
	public void drawDropPanel(Graphics g) {
		if (dropState == 1) {

			g.drawImage(netImages[0], trayX, trayY, 0);
			for (byte i = 0; i < 3; i++) {
				g.drawRegion(rawStrip, (rawStrip.getWidth() / 6)
						* (GameSettings.rawFrames[droppedItems[i]] % 6),
						(rawStrip.getHeight() / 2)
								* (GameSettings.rawFrames[droppedItems[i]] / 6),
						rawStrip.getWidth() / 6, rawStrip.getHeight() / 2, 0,
						(trayX + ((i % 5) * (rawStrip.getWidth() / 6))) + 16,
						(trayY + i) + 16
								+ (0 * (rawStrip.getHeight() / 2 - 5)), 0);
			}
		} else if (dropState == 2) {
			animFrame++;
			g.drawImage(netImages[animFrame - 1], trayX, trayY, 0);
			if (animFrame == 11) {
				animFrame = 1;
				droppedItems = new byte[3];
				dropState = 0;
			}
		}
	}

	// Screen State Case 6
	private void drawRecipeView(Graphics g) {
		// In detail mode the recipe for the current recipeLevel is drawn onto the back buffer;
		// otherwise the page list is drawn.
		if (RecipeRenderer.detailMode) {
			RecipeRenderer.paintDetail(recipeLevel, backGraphics);
		} else {
			RecipeRenderer.paintPages(g);
		}
	}

	// Screen State Case 9
	private static void drawGameScreens(Graphics g) {
		GameScreens.drawScreen(g);
	}

	/**
	 * Reloads the play background if another screen released it, then draws day, cash and the
	 * reputation stars, and outside the tutorial the Quit label and any achievement notice.
	 */
	private void drawHeader(Graphics g) {// Draw Header

		g.setColor(0, 0, 0);

		if (background == null) {
			try {
				background = Image.createImage("/fundal.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		g.drawImage(background, 0, 0, 0);

		GameSettings.drawText(g, ("Day " + day),
				(short) 1, (short) 4);
		GameSettings.drawText(g, ("$ " + cash),
				(short) 28, (short) 4);

		// Stars are 5 pixels wide with a 1 pixel gap: star i sits at x = 67 + 6i, so the fifth is
		// at 91.
		for (byte i = 0; i < reputation; i++) {
			g.drawImage(starYellow, 67 + i * 5 + (1 * i), 4, 0);
		}
		for (byte i = reputation; i < 5; i++) {
			g.drawImage(starRed, 67 + i * 5 + (1 * i), 4, 0);
		}

		if (!GameScreens.tutorialActive) {
			GameSettings.drawSoftKey(backGraphics, "Quit", (short) (canvasWidth - FontHolder
					.getTextFont().stringWidth("Quit")),
					(short) (canvasHeight - FontHolder.getTextFont().height));
			if (showAchievementPopup) {
				AchievementScreen.drawUnlockNotice(g, achievementMessage);

				// The notice stays for about 31 frames; the timer advances only while the notice
				// shows and the tutorial is off.
				if (popupTimer > 30) {
					popupTimer = 0;
					showAchievementPopup = false;
				}
				popupTimer += 1;
			}
		}
	}

	/**
	 * Same header as drawHeader with day and cash shown as 0.
	 */
	public void drawDefaultHeader(Graphics g) {// Draw Header

		g.setColor(0, 0, 0);

		if (background == null) {
			try {
				background = Image.createImage("/fundal.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		g.drawImage(background, 0, 0, 0);

		GameSettings.drawText(g, ("Day " + 0),
				(short) 1, (short) 4);
		GameSettings.drawText(g, ("$ " + 0),
				(short) 28, (short) 4);

		for (byte i = 0; i < reputation; i++) {
			g.drawImage(starYellow, 67 + i * 5 + (1 * i), 4, 0);
		}
		for (byte i = reputation; i < 5; i++) {
			g.drawImage(starRed, 67 + i * 5 + (1 * i), 4, 0);
		}

		if (!GameScreens.tutorialActive) {
			GameSettings.drawSoftKey(backGraphics, "Quit", (short) (canvasWidth - FontHolder
					.getTextFont().stringWidth("Quit")),
					(short) (canvasHeight - FontHolder.getTextFont().height));
			if (showAchievementPopup) {
				AchievementScreen.drawUnlockNotice(g, achievementMessage);

				if (popupTimer > 30) {
					popupTimer = 0;
					showAchievementPopup = false;
				}
				popupTimer += 1;
			}
		}
	}

	/**
	 * Scrolls both belts by GameSettings.scrollSpeed per frame. The vertical belt image is split
	 * at grayBarY: its first rows are drawn from grayBarY down and its last grayBarY - grayBarTopY
	 * rows at the top, so it loops; with top 122 and grayBarY 130 the final 8 rows appear at 122.
	 * The bottom belt is drawn twice, one canvas width apart, for the same effect.
	 */
	private void drawGrayBar(Graphics g) {
		// Draw Moving gray bar
		try {
			g.drawRegion(grayPatch1, 0, 0, grayPatch1.getWidth(), grayPatch1
					.getHeight()
					- (grayBarY - grayBarTopY), 0, canvasWidth
					- grayPatch1.getWidth() - rightMargin, grayBarY, 0);
			g.drawRegion(grayPatch1, 0, grayPatch1.getHeight()
					- (grayBarY - grayBarTopY), grayPatch1.getWidth(), grayBarY
					- grayBarTopY, 0, canvasWidth - grayPatch1.getWidth()
					- rightMargin, grayBarTopY, 0);
			g.drawImage(grayPatch, grayBarX, canvasHeight - bottomMargin, 0);
			g.drawImage(grayPatch, grayBarX - canvasWidth, canvasHeight
					- bottomMargin, 0);
			grayBarX += GameSettings.scrollSpeed;
			grayBarY += GameSettings.scrollSpeed;
			// With height 208 and bottomBarHeight 17 the vertical offset wraps at 191.
			if (grayBarY >= canvasHeight - bottomBarHeight)
				grayBarY = grayBarTopY;
			if (grayBarX >= canvasWidth)
				grayBarX = 0;
		} catch (Exception error) {
			// Drawing errors are only logged, so one bad frame does not stop paint.
			log("Error in Move Gray Bar : " + error.toString());
		}
	}

	/**
	 * Copy of drawGrayBar callable from other classes; it advances the same offsets.
	 */
	public void drawMovingGrayBar(Graphics g) {
		// Draw Moving gray bar
		try {
			g.drawRegion(grayPatch1, 0, 0, grayPatch1.getWidth(), grayPatch1
					.getHeight()
					- (grayBarY - grayBarTopY), 0, canvasWidth
					- grayPatch1.getWidth() - rightMargin, grayBarY, 0);
			g.drawRegion(grayPatch1, 0, grayPatch1.getHeight()
					- (grayBarY - grayBarTopY), grayPatch1.getWidth(), grayBarY
					- grayBarTopY, 0, canvasWidth - grayPatch1.getWidth()
					- rightMargin, grayBarTopY, 0);
			g.drawImage(grayPatch, grayBarX, canvasHeight - bottomMargin, 0);
			g.drawImage(grayPatch, grayBarX - canvasWidth, canvasHeight
					- bottomMargin, 0);
			grayBarX += GameSettings.scrollSpeed;
			grayBarY += GameSettings.scrollSpeed;
			if (grayBarY >= canvasHeight - bottomBarHeight)
				grayBarY = grayBarTopY;
			if (grayBarX >= canvasWidth)
				grayBarX = 0;

		} catch (Exception error) {
			log("Error in Move Gray Bar : " + error.toString());
		}
	}

	// Screen State Case 5
	private void drawScoreboard(Graphics g) {

		// Images are loaded on first use; the method then draws the finished day's figures and
		// rating and, after a passed day, saves the game once.
		try {
			if (scoreBoard == null) {
				scoreBoard = Image.createImage("/score_board.png");
			}

			if (scoreboardFace == null || scoreboardFaceSad == null) {

				scoreboardFace = Image.createImage("/scoreboard_face.png");
				scoreboardFaceSad = Image
						.createImage("/scoreboard_face_sad.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		g.drawImage(scoreBoard, 0, 0, 0);
		// The happy face sits two face heights above the bottom strip and the sad one directly
		// below it, each with its count beside it.
		g.drawImage(scoreboardFace, canvasWidth / 4, canvasHeight
				- bottomBarHeight - scoreboardFace.getHeight() * 2, 0);
		g.drawImage(scoreboardFaceSad, canvasWidth / 4, canvasHeight
				- bottomBarHeight - scoreboardFace.getHeight(), 0);

		if (currentRecipe != "") {
			GameSettings.drawText(g, "New Receipe : "
					+ currentRecipe, (short) 14, (short) 75);
		}

		GameSettings.drawText(g, "   New Score : "
				+ newScore, (short) 14, (short) 90);
		GameSettings.drawText(g, "      Revenue : "
				+ revenue, (short) 14, (short) 105);
		GameSettings.drawText(g, "          Cost : "
				+ lastCost, (short) 14, (short) 120);
		GameSettings.drawText(g, "        Profit : "
				+ (revenue - lastCost), (short) 14, (short) 135);

		GameSettings.drawText(g, ("    " + lastSatisfied),
				(short) (canvasWidth / 5 + scoreboardFace.getWidth() + 7),
				(short) (canvasHeight - bottomBarHeight
						- scoreboardFace.getHeight() * 2 + 5));
		// Unsatisfied customers are total minus satisfied, both from the snapshot taken by
		// resetDay.
		GameSettings.drawText(g, ("    " + (lastTotalCharacters - lastSatisfied)),
				(short) (canvasWidth / 5 + scoreboardFaceSad.getWidth() + 7),
				(short) (canvasHeight - bottomBarHeight
						- scoreboardFace.getHeight() + 5));

		System.out.println(lastSatisfied);
		System.out.println(lastTotalCharacters);

		// Ratings: exactly 100 % is Perfect, over 90 Excellent, over 75 Great, over 50 OK!,
		// otherwise Try Again. Example: 9 of 10 is 90, which gives Great. The over-50 cut matches
		// the pass rule in updateDayTimer, so Try Again coincides with a failed day.
		if (((lastSatisfied * 100) / lastTotalCharacters) == 100)
			rating = "Perfect";
		else if (((lastSatisfied * 100) / lastTotalCharacters) > 90)
			rating = "Excellent";
		else if (((lastSatisfied * 100) / lastTotalCharacters) > 75)
			rating = "Great";

		else if (((lastSatisfied * 100) / lastTotalCharacters) > 50)
			rating = "OK!";

		else
			rating = "Try Again";

		// A failed day did not advance day, so it is shown as is; a pass already incremented it,
		// so the finished day is day - 1.
		if (rating == "Try Again")
			GameSettings.drawText(g, "Day "
					+ day, (short) 105, (short) 30);
		else
			GameSettings.drawText(g, "Day "
					+ (day - 1), (short) 105, (short) 30);
		GameSettings.drawText(g, rating, (short) 105, (short) 45);
		GameSettings.drawText(g, "Game Saved", (short) 105, (short) 60);

		if (currentRecipe != "")
			GameSettings.drawSoftKey(backGraphics, "New Receipe", (short) 0,
					(short) (canvasHeight - FontHolder.getTextFont().height));

		GameSettings.drawSoftKey(backGraphics, "Proceed", (short) (canvasWidth - FontHolder
				.getTextFont().stringWidth("Proceed")),
				(short) (canvasHeight - FontHolder.getTextFont().height));

		// Saves only after a pass; dayComplete is cleared afterwards so later frames of this
		// screen skip the save.
		if (dayComplete && rating != "Try Again") {

			try {

				RecordStore store;

				// Saving Day Information
				if ((store = RecordStore.openRecordStore(
						GameSettings.gameStore, true)).getNumRecords() == 0) {

					// An empty store gets a first record built from saveFields, with the record
					// count plus one as its id.
					saveFields[1] = "" + lastScore;
					saveFields[2] = "" + day;
					saveFields[3] = "" + hardMode;
					saveFields[4] = "" + cash;
					saveFields[5] = "" + reputation;

					// Field 6 becomes "false" at day 32, marking the game finished so later saves
					// do not overwrite it.
					if (day == 32) {
						saveFields[6] = "false";
					} else {

						saveFields[6] = "true";

					}

					saveStore.addRecord(GameSettings.gameStore, packSaveRecord("" + (store.getNumRecords() + 1),
							saveFields));

					Vector records = saveStore.getRecords(GameSettings.gameStore);
					for (int k = 0; k < records.size(); k++) {
						unpackSaveRecord((byte[]) records.elementAt(k));
					}

					saveAchievements();

					store.closeRecordStore();

				} else {

					// Otherwise the first record whose field 6 is "true", an unfinished game, is
					// overwritten in place with the current figures.
					boolean flag = false;

					recordIds = saveStore.getRecordIds(GameSettings.gameStore);

					records = saveStore.getRecords(GameSettings.gameStore);

					for (byte i = 0; i < records.size(); i++) {

						recordFields = unpackSaveRecord((byte[]) records
								.elementAt(i));

						if (recordFields[6].equals("true")
								&& flag == false) {

							flag = true;

							recordFields[1] = "" + lastScore;
							recordFields[2] = "" + day;
							recordFields[3] = "" + hardMode;
							recordFields[4] = "" + cash;
							recordFields[5] = "" + reputation;

							if (day == 32) {
								recordFields[6] = "false";
							} else {

								recordFields[6] = "true";
							}

							saveStore.setRecord(GameSettings.gameStore, packSaveRecord("" + (store.getNumRecords() + 1),
									recordFields),
									Integer.parseInt(recordIds.elementAt(i)
											.toString()));

							saveAchievements();

							store.closeRecordStore();

						}

					}

					// When every stored game is finished, a new record is appended; recordFields
					// still holds the fields unpacked from the last record, and those are
					// overwritten here before packing.
					if (flag == false) {

						recordFields[1] = "" + lastScore;
						recordFields[2] = "" + day;
						recordFields[3] = "" + hardMode;
						recordFields[4] = "" + cash;
						recordFields[5] = "" + reputation;

						if (day == 32) {
							recordFields[6] = "false";
						} else {

							recordFields[6] = "true";

						}

						saveStore.addRecord(GameSettings.gameStore, packSaveRecord("" + (store.getNumRecords() + 1),
								recordFields));

						saveAchievements();

						store.closeRecordStore();

					}

				}

				dayComplete = false;

			} catch (Exception error) {
				log("Error in RecordStore : " + error.toString());
			}
		}
	}

	// Screen State Case 3
	public int randomRange(int min, int max) {
		// Returns a value from min up to but not including max, taking the shifted, nonnegative
		// random int modulo the span: randomRange(0, 8) gives 0 to 7. Equal bounds return min;
		// with max below min the span is made positive and results run upward from min.
		if (min == max)
			return min;
		else {
			return min + ((random.nextInt() >>> 1) % Math.abs(max - min));
		}
	}

	// Screen State Case 7
	private void drawPhoneOrderScreen(Graphics g, byte phoneMode) {
		// Mode 1 shows the phone picture centred. Mode 2 draws the order grid at the right edge,
		// highlights the selected cell and covers items above rawMaterialLimit; cells are 3 across
		// with a 1 pixel gap, so cell 4 (column 1, row 1) sits at grid x + width + 5 and y =
		// height + 15.
		if (phoneMode == 1) {
			g.drawImage(phoneImage, canvasWidth / 2 - phoneImage.getWidth()
					/ 2, canvasHeight / 2 - phoneImage.getHeight() / 2, 0);
		} else if (phoneMode == 2) {

			g.drawImage(orderImage, canvasWidth - orderImage.getWidth(),
					orderY, 0);

			g.drawRegion(phoneItemSelected, 0, 0, phoneItemSelected.getWidth(),
					phoneItemSelected.getHeight(), 0, canvasWidth
							- orderImage.getWidth()
							+ phoneItemSelected.getWidth()
							* (orderButtonIndex % 3) + 4
							+ (orderButtonIndex % 3), phoneItemSelected
							.getHeight()
							* (orderButtonIndex / 3) + 14 + orderButtonIndex
							/ 3, 0);

			for (byte i = 0; i < 12; i++) {

				if (GameSettings.itemLevels[i] > (rawMaterialLimit))
					g.drawRegion(itemDisabled,
							0,
							0,
							itemDisabled.getWidth() - 1,
							itemDisabled.getHeight() - 1,
							0,
							(canvasWidth - orderImage.getWidth())
									+ itemDisabled.getWidth() * (i % 3) + 4
									+ (i % 3),
							(itemDisabled.getHeight()) * (i / 3) + 14 + i / 3,
							0);
			}
		}
		// A white box is cleared under the Back label so it reads over the grid.
		if (!GameScreens.tutorialActive) {
			g.setColor(255, 255, 255);
			g.fillRect(canvasWidth - FontHolder.getTextFont().stringWidth("Back"), canvasHeight
					- FontHolder.getTextFont().height, FontHolder.getTextFont().stringWidth("Back"), FontHolder
					.getTextFont().height);

			GameSettings.drawSoftKey(backGraphics, "Back", (short) (canvasWidth - FontHolder
					.getTextFont().stringWidth("Back")),
					(short) (canvasHeight - FontHolder.getTextFont().height));
		}
	}

	/**
	 * Centred variant of the order screen: the highlight is drawn only while orderVisibleLimit is
	 * below 12, and cells 3 to 11 are always covered, leaving only the first row uncovered.
	 */
	public void drawPhoneMenu(Graphics g, byte phoneMode) {

		if (phoneMode == 1) {
			g.drawImage(phoneImage, canvasWidth / 2 - phoneImage.getWidth()
					/ 2, canvasHeight / 2 - phoneImage.getHeight() / 2, 0);
		} else if (phoneMode == 2) {
			g.drawImage(orderImage, canvasWidth / 2 - orderImage.getWidth() / 2,
					canvasHeight / 2 - orderImage.getHeight() / 2, 0);

			if (orderVisibleLimit < 12)
				g.drawRegion(phoneItemSelected, 0, 0, phoneItemSelected
						.getWidth(), phoneItemSelected.getHeight(), 0,
						(canvasWidth / 2 - orderImage.getWidth() / 2)
								+ phoneItemSelected.getWidth()
								* (orderButtonIndex % 3) + 4
								+ (orderButtonIndex % 3),
						(canvasHeight / 2 - orderImage.getHeight() / 2)
								+ phoneItemSelected.getHeight()
								* (orderButtonIndex / 3) + 14 + orderButtonIndex
								/ 3, 0);

			for (byte i = 0; i < 12; i++) {

				if ((i > 2))
					g
							.drawRegion(
									itemDisabled,
									0,
									0,
									itemDisabled.getWidth() - 1,
									itemDisabled.getHeight() - 1,
									0,
									(canvasWidth / 2 - orderImage.getWidth()
											/ 2)
											+ phoneItemSelected.getWidth()
											* (i % 3) + 4 + (i % 3),
									(canvasHeight / 2 - orderImage.getHeight()
											/ 2)
											+ phoneItemSelected.getHeight()
											* (i / 3) + 14 + i / 3, 0);
			}
		}

		if (!GameScreens.tutorialActive) {
			g.setColor(255, 255, 255);
			g.fillRect(canvasWidth - FontHolder.getTextFont().stringWidth("Back"), canvasHeight
					- FontHolder.getTextFont().height, FontHolder.getTextFont().stringWidth("Back"), FontHolder
					.getTextFont().height);

			GameSettings.drawSoftKey(backGraphics, "Back", (short) (canvasWidth - FontHolder
					.getTextFont().stringWidth("Back")),
					(short) (canvasHeight - FontHolder.getTextFont().height));

		}
	}

	// Screen State Case 3
	private void drawSushi(Graphics g) {
		// Matching runs right after each dish is drawn, so a dish can be served on the frame it
		// reaches a customer.
		for (byte i = 0; i < sushiCount; i++) {
			sushiItems[i].draw(g);
			matchSushiToCharacter(sushiItems[i]);
		}
	}

	// Screen State Case 3
	private void drawCharacters(Graphics g) {

		for (byte i = 0; i < activeCharacters; i++) {
			characters[i].draw(g);
		}

	}

	// Screen State Case 3
	private void spawnCharacter() {
		// Spawns at most one customer per call. With spawnPending set, the first comes when time +
		// 1 is a multiple of 3, e.g. at time 2; after that one comes on each new multiple of
		// spawnInterval (6, 12, ...) while spawnCount is below maxCharacters. Since && binds
		// tighter than ||, the cap applies only to the timed branch.
		currentTick = GameSettings.getTime();
		if (spawnPending && (currentTick + 1L) % 3L == 0L
				|| lastSpawnTime != currentTick && currentTick % spawnInterval == 0L
				&& spawnCount < maxCharacters) {
			spawnPending = false;
			byte slot = -1;
			// reuse the slot of a customer that has already left
			for (byte i = 0; i < activeCharacters; i++) {
				if (characters[i].state == 3 || characters[i].state == 4) {
					slot = i;
					// Setting i to the limit ends the loop at the first free slot.
					i = activeCharacters;
					characters[slot].reset();
				}
			}
			// randomRange excludes its upper bound, so the name comes from indices 0 to 7.
			String name = GameSettings.characterNames[randomRange(0, 8)];
			// With no free slot a new one is appended and counted toward the cap.
			if (slot == -1) {
				slot = activeCharacters;
				activeCharacters++;
				spawnCount++;
				characters[slot] = new CustomerSprite();
			}
			// Both images follow the prefix /characters/<name>/character-<name>, with 1 for the
			// idle picture and 2 for the happy one.
			characters[slot].imagePrefix = "/characters/" + name + "/character-" + name;
			try {
				characters[slot].idleImage = Image.createImage("/characters/" + name
						+ "/character-" + name + "1.png");
				characters[slot].happyImage = Image.createImage("/characters/" + name
						+ "/character-" + name + "2.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Customers stand side by side from the left edge, one image width per slot.
			characters[slot].x = (short) (slot * characters[slot].idleImage.getWidth());
			// The customer orders dish kind 0..recipeLevel-1, the only kind it accepts.
			characters[slot].orderKind = (byte) randomRange(0, recipeLevel);
			System.out.println(characters[slot].orderKind);
			hotLoverServed = characters[slot].orderKind == 19;
			characters[slot].iconIndex = GameSettings.orderFrames[characters[slot].orderKind];
			characters[slot].y = 32;
			lastSpawnTime = currentTick;
			if (hardMode) {
				// Hard mode starts each customer with 0 to 3 hearts, which lowers the score factor
				// in matchSushiToCharacter.
				characters[slot].remainingHearts = (byte) randomRange(0, 4);
			}
			// Every spawn counts toward the pass check, including reused slots.
			totalCharacters++;
		}
	}

	// Screen State Case 3
	private void matchSushiToCharacter(ScrollingSprite s) {

		// A dish serves the first waiting customer whose order equals its kind once its x lies
		// between the customer's centre minus one dish width and the customer's right edge. The
		// dish is then parked centred under the customer, 15 pixels higher, and its placed flag
		// keeps later customers in this loop from taking it.
		for (byte i = 0; i < (activeCharacters); i++) {
			CustomerSprite cs = characters[i];
			if (s.kind == cs.orderKind && !s.entering && !s.placed)
				if (cs.state == 1) // is waiting
					if (s.x >= cs.x + (cs.idleImage.getWidth() / 2 - emptyDish.getWidth()))
						if (s.x <= (cs.x + cs.idleImage.getWidth())) {
							s
									.place(
											(short) ((cs.x + (cs.idleImage
													.getWidth() / 2 - emptyDish
													.getWidth() / 2))),
											(short) (s.y - 15));

							cs.serve();

							// Score is the dish price times a heart factor times a
							// reputation multiplier. Heart factors: 4 hearts x2, 3 x1, 2 x3/4, 1
							// x1/2, 0 x1/4, with integer division on the price. Multipliers:
							// reputation 0-1 gives 1, 2-3 gives 2, 4 gives 3, higher gives 5.
							// Example: price 100, 2 hearts, reputation 4 gives 75 * 3 = 225.
							if (characters[i].remainingHearts == 4)
								newScore += s.price
										* 2
										* (reputation == 0 ? 1
												: reputation == 1 ? 1
														: reputation == 2 ? 2
																: reputation == 3 ? 2
																		: reputation == 4 ? 3
																				: 5); // Multiplier for
																						// each
																						// heart
							else if (characters[i].remainingHearts == 3)
								newScore += s.price
										* 1
										* (reputation == 0 ? 1
												: reputation == 1 ? 1
														: reputation == 2 ? 2
																: reputation == 3 ? 2
																		: reputation == 4 ? 3
																				: 5); // Multiplier for
																						// each
																						// heart
							else if (characters[i].remainingHearts == 2)
								newScore += (s.price * 3 / 4) // 75% of the price
										* (reputation == 0 ? 1
												: reputation == 1 ? 1
														: reputation == 2 ? 2
																: reputation == 3 ? 2
																		: reputation == 4 ? 3
																				: 5);
							else if (characters[i].remainingHearts == 1)
								newScore += (s.price / 2)
										* (reputation == 0 ? 1
												: reputation == 1 ? 1
														: reputation == 2 ? 2
																: reputation == 3 ? 2
																		: reputation == 4 ? 3
																				: 5);
							else if (characters[i].remainingHearts == 0)
								newScore += (s.price / 4)
										* (reputation == 0 ? 1
												: reputation == 1 ? 1
														: reputation == 2 ? 2
																: reputation == 3 ? 2
																		: reputation == 4 ? 3
																				: 5);

							// Cash rises by the full price whatever the hearts; only the score is
							// scaled.
							cash += s.price;
							revenue = cash - startCash;
						}
		}

	}

	/**
	 * Handles one tray input; nothing happens for key -1 or while the roll animation (state 2)
	 * runs. Item keys 0 to 11 need an item within rawMaterialLimit with stock left, and once 12
	 * items are on the tray further presses add nothing. Key -5 rolls whatever is on the tray.
	 */
	private void addRollItem(int key) {
		if (key != -1 && (rollState == 1 || rollState == 0)) {
			if (key != -5) {
				if (key >= 0 && GameSettings.buttonItems[key] <= rawMaterialLimit
						&& itemCounters[key][1] != 0) {
					rollState = 1;
					if (rollCount < 12) {
						rolledItems[rollCount] = (byte) key;
						rollCount++;
						if (rollKeys == null) {
							rollKeys = new StringBuffer();
							rollKeys.append(GameSettings.buttonItems[key]);
						} else {
							rollKeys.append("," + GameSettings.buttonItems[key]);
						}
						// In easy mode, taking the last unit refills the stock to 10 instead of
						// reaching 0.
						if (itemCounters[key][1] == 1 && !hardMode) {
							itemCounters[key][1] = 10;
							return;
						}
						itemCounters[key][1]--;
					}
				}
			} else if (key == -5) {
				// roll the collected items into a sushi
				if (rollKeys != null) {
					// Sorting first makes the lookup independent of the order of presses: "3,0,1"
					// becomes "0,1,3".
					spawnSushi(GameSettings.findRecipe(sortCsv(rollKeys.toString(), ",")));
				}
				rollCount = 0;
				rollKeys = null;
				// The net animation plays only if items were on the tray; an empty roll just
				// clears the state.
				if (rollState == 1) {
					rollState = 2;
				}
			}
		}
	}

	// Screen State Case 3
	private void drawItemCounters(Graphics g) {

		// Each counter is drawn as digit glyphs in a 3 by 4 grid matching the keypad. Column c
		// puts a single digit at x = 33 + 41c, or two digits at 28 + 41c and 33 + 41c; row r is
		// 16(4 - r) above canvasHeight - bottomBarHeight, so row 0 is at y 127 and row 3 at 175. A
		// three-digit count matches neither branch and is not drawn.
		for (byte z = 0; z < 12; z++) {
			if ((itemCounters[z][1] + "").length() == 2) {
				// Subtracting 48 turns the character of a decimal digit into its value.
				g.drawRegion(numbers, (((byte) (itemCounters[z][1] + "")
						.charAt(0)) - 48) * (numbers.getWidth() / 10), 0,
						numbers.getWidth() / 10, numbers.getHeight(), 0,
						(26 * ((z % 3) + 1) + 8 * (z % 3) + 2 + (z % 3) * 7),
						((canvasHeight - bottomBarHeight - 13
								* (4 - z / 3) - 3 * (4 - z / 3))), 0);

				g.drawRegion(numbers, (((byte) (itemCounters[z][1] + "")
						.charAt(1)) - 48) * (numbers.getWidth() / 10), 0,
						numbers.getWidth() / 10, numbers.getHeight(), 0,
						(26 * ((z % 3) + 1) + 8 * (z % 3) + 7 + (z % 3) * 7),
						(canvasHeight - bottomBarHeight - 13 * (4 - z / 3)
								- 3 * (4 - z / 3)), 0);

			} else if ((itemCounters[z][1] + "").length() == 1) {

				g.drawRegion(numbers, itemCounters[z][1]
						* (numbers.getWidth() / 10), 0,
						numbers.getWidth() / 10, numbers.getHeight(), 0,
						(26 * ((z % 3) + 1) + 8 * (z % 3) + 7 + (z % 3) * 7),
						(canvasHeight - bottomBarHeight - 13
								* (4 - z / 3) - 3 * (4 - z / 3)), 0);

			}

		}

		// The frame goes over the cell of selectedIndex: x = 3 + (width + 7) * column, and y steps
		// up by height + 2 per row from the bottom strip.
		g.drawRegion(
				itemSelected,
				0,
				0,
				itemSelected.getWidth(),
				itemSelected.getHeight(),
				0,
				(3 + itemSelected.getWidth()
						* (selectedIndex % 3) + 7
						* (selectedIndex % 3)),
				(canvasHeight - bottomBarHeight - itemSelected.getHeight()
						* (4 - selectedIndex / 3) - 2 * (4 - selectedIndex / 3)) - 1,
				0);

	}

	/**
	 * Copy of drawItemCounters that reads savedItemCounters and keeps the frame on cell 0.
	 */
	public void drawSavedItemCounters(Graphics g) {

		for (byte z = 0; z < 12; z++) {

			if ((savedItemCounters[z][1] + "").length() == 2) {
				g.drawRegion(numbers, (((byte) (savedItemCounters[z][1] + "")
						.charAt(0)) - 48) * (numbers.getWidth() / 10), 0,
						numbers.getWidth() / 10, numbers.getHeight(), 0,
						(26 * ((z % 3) + 1) + 8 * (z % 3) + 2 + (z % 3) * 7),
						((canvasHeight - bottomBarHeight - 13
								* (4 - z / 3) - 3 * (4 - z / 3))), 0);

				g.drawRegion(numbers, (((byte) (savedItemCounters[z][1] + "")
						.charAt(1)) - 48) * (numbers.getWidth() / 10), 0,
						numbers.getWidth() / 10, numbers.getHeight(), 0,
						(26 * ((z % 3) + 1) + 8 * (z % 3) + 7 + (z % 3) * 7),
						(canvasHeight - bottomBarHeight - 13 * (4 - z / 3)
								- 3 * (4 - z / 3)), 0);

			} else if ((savedItemCounters[z][1] + "").length() == 1) {

				g.drawRegion(numbers, savedItemCounters[z][1]
						* (numbers.getWidth() / 10), 0,
						numbers.getWidth() / 10, numbers.getHeight(), 0,
						(26 * ((z % 3) + 1) + 8 * (z % 3) + 7 + (z % 3) * 7),
						(canvasHeight - bottomBarHeight - 13
								* (4 - z / 3) - 3 * (4 - z / 3)), 0);

			}

		}

		g.drawRegion(
				itemSelected,
				0,
				0,
				itemSelected.getWidth(),
				itemSelected.getHeight(),
				0,
				(3 + itemSelected.getWidth()
						* (0 % 3) + 7
						* (0 % 3)),
				(canvasHeight - bottomBarHeight - itemSelected.getHeight()
						* (4 - 0 / 3) - 2 * (4 - 0 / 3)) - 1,
				0);

	}

	// Debug Method
	private static void log(String message) {

		System.out.println(message);

	}

	// Utility Function
	private static String sortCsv(String str_input, String symbol) {
		// Splits a comma-separated list of small integers, sorts it ascending and joins it again:
		// "5,2,9" gives "2,5,9". Each value must parse as a byte, and a single value with no
		// separator comes back unchanged. The only call passes rollKeys after checking it is not
		// null.
		StringBuffer sortedSequence = null;
		byte symbolCount = 0;

		int occurance_index = 0;
		// The first pass counts separators; the array holds that count plus one values.
		while (str_input.indexOf(symbol, occurance_index) != -1) {
			occurance_index = str_input.indexOf(symbol, occurance_index) + 1;
			symbolCount++;
		}// while counting occurance of symbol

		byte number, unsorted_numbers[] = new byte[symbolCount + 1];

		occurance_index = 0;
		byte i = 0;
		while (str_input.indexOf(symbol, occurance_index) != -1) {
			unsorted_numbers[i] = Byte.parseByte(str_input.substring(
					occurance_index, str_input.indexOf(symbol, occurance_index)));
			occurance_index = str_input.indexOf(symbol, occurance_index) + 1;
			i++;
		}// while not found till substring
		unsorted_numbers[i] = Byte.parseByte(str_input.substring(
				occurance_index, str_input.length()));// writes last number
														// between the last comma
														// and end of string

		// Sorting Algorithm
		for (i = 0; i <= symbolCount; i++) {
			for (byte j = 0; j <= symbolCount; j++) {

				if (unsorted_numbers[j] > unsorted_numbers[i]) {
					number = unsorted_numbers[i];
					unsorted_numbers[i] = unsorted_numbers[j];
					unsorted_numbers[j] = number;
				}// swapping
			} // inner for
		} // outer for

		for (i = 0; i <= symbolCount; i++) {

			if (sortedSequence == null) {
				sortedSequence = new StringBuffer();
				sortedSequence.append(Integer.toString(unsorted_numbers[i]));

			} else {
				sortedSequence.append("," + Integer.toString(unsorted_numbers[i]));
			}
		}

		return sortedSequence.toString();

	}// #end function sortCsv

	private void spawnSushi(byte type) {
		// Each dish takes one slot of sushiItems, whose size loadLevel sets per day. When it is
		// full, the last dish moves into the slot of one that is gone (eaten, or a roll of no
		// recipe past the right edge); with none gone, the array grows by 10.
		for (byte i = 0; sushiCount == sushiItems.length && i < sushiCount; i++) {
			// A dish counts as gone once it is placed and at stage -1, or once it is past the
			// right edge.
			if ((sushiItems[i].placed && sushiItems[i].stage == -1) || sushiItems[i].x > canvasWidth) {
				sushiItems[i] = sushiItems[--sushiCount];
			}
		}
		if (sushiCount == sushiItems.length) {
			ScrollingSprite[] grown = new ScrollingSprite[sushiCount + 10];
			System.arraycopy(sushiItems, 0, grown, 0, sushiCount);
			sushiItems = grown;
		}
		sushiItems[this.sushiCount] = new ScrollingSprite();

		// type must be a valid index into sushiFrames and sushiPrices.
		unlockRollAchievement(type);

		sushiItems[this.sushiCount].kind = type;
		sushiItems[this.sushiCount].frame = GameSettings.sushiFrames[type];
		sushiItems[this.sushiCount].price = GameSettings.sushiPrices[type];

		// New dishes start centred on the vertical belt at its top.
		sushiItems[this.sushiCount].x = (short) ((canvasWidth - grayPatch1
				.getWidth())
				+ (grayPatch1.getWidth() / 2 - emptyDish.getWidth() / 2) - rightMargin);

		sushiItems[this.sushiCount].y = this.grayBarTopY;

		// Static count of all dishes rolled, kept on ScrollingSprite.
		ScrollingSprite.rolledCount++;

		this.sushiCount++;
	}

	/**
	 * Loads only the images that are still null, so it restores whatever releaseImages dropped and
	 * is harmless to call again. It also places the tray at the right edge with its bottom
	 * bottomMargin above the canvas bottom: y = 208 - 112 - net height.
	 */
	public void loadImages() {
		try {

			if (this.netImages == null) {

				this.netImages = new Image[11];
			}

			// Files 1 to 11 fill indices 0 to 10.
			for (byte k = 1; k < 12; k++) {
				if (this.netImages[k - 1] == null) {
					this.netImages[k - 1] = Image.createImage("/net/" + k
							+ ".png");
				}
			}

			if (grayPatch == null)
				grayPatch = Image.createImage("/gray_patch.png");

			if (grayPatch1 == null)
				grayPatch1 = Image.createImage("/gray_patch1.png");

			if (rawStrip == null) {

				rawStrip = Image
						.createImage("/raw material tray/Raw-Material-Strip.png");

			}

			if (menuStrip == null) {

				menuStrip = Image
						.createImage("/menu order/MENU_ORDER_STRIP.png");

			}
			if (starRed == null) {

				starRed = Image.createImage("/topbar/star_red.png");
			}
			if (starYellow == null) {

				starYellow = Image.createImage("/topbar/star_yellow.png");
			}
			if (markTriangle == null) {

				markTriangle = Image.createImage("/topbar/mark_triangle.png");

			}
			if (GameSettings.timerWarning == null) {

				GameSettings.timerWarning = Image.createImage("/timerwarning.png");
			}

			if (this.itemSelected == null)
			{
				itemSelected = Image.createImage("/ItemSelected.png");
			}

			if (numbers == null) {

				numbers = Image.createImage("/Numbers.png");

			}

			if (this.receipeStrip == null) {

				receipeStrip = Image
						.createImage("/character receipe/Consumer-Receipe_strip.png");

			}

			if (emptyDish == null) {

				emptyDish = Image.createImage("/empty_dish.png");

			}

			// The tray is sized from the first net frame.
			trayX = (short) (canvasWidth - netImages[0].getWidth());
			trayY = (short) (canvasHeight - this.bottomMargin - netImages[0]
					.getHeight());

		} catch (Exception error) {
			error.printStackTrace();
		}

	}

	/**
	 * Fixes the canvas at 176 by 208, creates the back buffer and splash, and loads menu images
	 * and GameSettings before anything reads them. It then gives the helper classes this instance,
	 * reads the sound choice and achievements, shows the splash and loads the figures for day,
	 * which is 1 here.
	 */
	private void initGame(Sushi parent)

	{

		midlet = parent;

		canvasWidth = 176;

		canvasHeight = 208;

		try {
			backBuffer = Image.createImage(canvasWidth, canvasHeight);
			backGraphics = backBuffer.getGraphics();

			splashImage = Image.createImage("/splash.png");

			GameScreens.loadMenuImages();

			GameSettings.init();

		} catch (IOException e) {

			e.printStackTrace();
		}// try..catch

		bottomMargin = 112;

		// Static back-links let the sprites and screens read and change this canvas's fields.
		ScrollingSprite.gameState = this;

		CustomerSprite.gameState = this;

		grayBarTopY = 122;

		grayBarY = grayBarTopY;

		GameScreens.canvas = this;

		RecipeRenderer.gameState = this;

		AchievementScreen.canvas = this;

		random = new Random();

		// firstRun makes sure the sound player is created once.
		if (firstRun) {

			sound = new SoundPlayer(this);
			firstRun = false;
		}

		// The sound store holds a record only when sound was switched off, as saveGame writes it.
		if (saveStore.getRecords(GameSettings.soundStore).size() == 0) {

			soundEnabled = true;
			playSound(0);

		} else {

			soundEnabled = false;
		}

		// screenState is still 1 here, so resetDay inside loadLevel does not write settings.
		loadAchievements();
		screenState = 1;
		loadLevel(day);

	}// initGame()

	/**
	 * Drops the play-screen images so memory can be reclaimed while another screen shows;
	 * loadImages has to run before the play screen draws again. numbers and background are not
	 * dropped here.
	 */
	public void releaseImages() {

		netImages = null;
		grayPatch = null;
		grayPatch1 = null;
		rawStrip = null;
		menuStrip = null;
		starRed = null;
		starYellow = null;
		markTriangle = null;
		GameSettings.timerWarning = null;
		itemSelected = null;

		receipeStrip = null;
		splashImage = null;
		emptyDish = null;

	}

	/**
	 * Plays track 0 or 1 after stopping the other, so the two are not started together; does
	 * nothing while sound is off.
	 */
	public void playSound(int sound_id) {

		if (soundEnabled) {
			switch (sound_id) {

			case 0:

				sound.stop(1);
				sound.play(0);
				break;
			case 1:
				sound.stop(0);
				sound.play(1);
				break;

			}
		}
	}

	/**
	 * Pauses the given track; ids other than 0 and 1 are ignored.
	 */
	private void stopSound(int sound_id) {

		switch (sound_id) {

		case 0:
			sound.pause(sound_id);
			break;
		case 1:
			sound.pause(sound_id);
			break;

		}
	}

	public void stopSound() {

		sound.stopAll();

	}

	/**
	 * Writes the day as one byte and the hard-mode flag as one boolean into the settings store:
	 * the first write adds a record, later ones replace record 1. Any failure is swallowed, so a
	 * missed write is silent.
	 */
	private static void saveSettings(byte level, boolean hardMode) {

		try {

			ByteArrayOutputStream os = null;
			DataOutputStream dos = null;

			try {
				os = new ByteArrayOutputStream();

				dos = new DataOutputStream(os);

				dos.writeByte(level);
				dos.writeBoolean(hardMode);

			} catch (Exception e) {

			}

			byte[] b = os.toByteArray();

			RecordStore rs = RecordStore.openRecordStore(GameSettings.settingsStore, true);

			int count = rs.getNumRecords();
			if (count == 0) {
				rs.addRecord(b, 0, b.length);

			} else {

				rs.setRecord(1, b, 0, b.length);

			}

			dos.close();
			os.close();
			rs.closeRecordStore();
		} catch (Exception e) {

		}
	}

	private static void showAchievement() {
		showAchievementPopup = true;
	}

	/**
	 * Dispatches by screenState. In play, -7 quits to GameScreens after pausing and freeing play
	 * images, -6 rolls the tray, -5 pauses and opens the recipes (or the phone and cookbook choice
	 * in hard mode), and the keypad picks a tray item.
	 */
	public final void keyPressed(int keyValue) {

		switch (screenState) {
		case 6:
			RecipeRenderer.handleKey((byte) keyValue);
			break;

		case 3:

			switch (keyValue) {

			case -7:
				GameSettings.setPaused(true);
				this.releaseImages();
				GameScreens.screenState = 11;
				screenState = 9;
				break;

			case -6:
				addRollItem(-5);
				break;

			case -5:
				GameSettings.setPaused(true);
				if (hardMode) {
					screenState = 11;
					break;
				}
				RecipeRenderer.initPages();
				screenState = 6;
				break;

			// Keys 1 to 9, *, 0 and # map to button indices 0 to 11, three per row like the
			// counter grid.
			case KEY_NUM1:
				selectedIndex = 0;
				addRollItem(selectedIndex);
				break;
			case KEY_NUM2:
				selectedIndex = 1;
				addRollItem(selectedIndex);
				break;
			case KEY_NUM3:
				selectedIndex = 2;
				addRollItem(selectedIndex);
				break;
			case KEY_NUM4:
				selectedIndex = 3;
				addRollItem(selectedIndex);
				break;
			case KEY_NUM5:
				selectedIndex = 4;
				addRollItem(selectedIndex);
				break;
			case KEY_NUM6:
				selectedIndex = 5;
				addRollItem(selectedIndex);
				break;
			case KEY_NUM7:
				selectedIndex = 6;
				addRollItem(selectedIndex);
				break;
			case KEY_NUM8:
				selectedIndex = 7;
				addRollItem(selectedIndex);
				break;
			case KEY_NUM9:
				selectedIndex = 8;
				addRollItem(selectedIndex);
				break;
			case KEY_STAR:
				selectedIndex = 9;
				addRollItem(selectedIndex);
				break;
			case KEY_NUM0:
				selectedIndex = 10;
				addRollItem(selectedIndex);
				break;
			case KEY_POUND:
				selectedIndex = 11;
				addRollItem(selectedIndex);
				break;
			}
			break;

		case 9:
			GameScreens.handleKey((byte) keyValue);
			break;

		case 8:

			AchievementScreen.handleKey((byte) keyValue);
			break;

		case 5:

			switch (keyValue) {

			// Opens the detail page of the newly announced recipe; with none announced the key
			// does nothing.
			case -6:
				if (currentRecipe != "") {
					scoreBoard = null;
					RecipeRenderer.initPages();
					RecipeRenderer.paintDetail(recipeLevel, backGraphics);
					screenState = 6;

				}
				break;

			case -7:

				// Restores the recipe that updateDayTimer may have blanked for
				// display. After day 31, day is 32 and the end screen (state 10) follows.
				currentRecipe = lastRecipe;

				screenState = 3;

				if (day == 32)
					screenState = 10;

				scoreBoard = null;

				break;
			}
			break;

		case 7:

			switch (keyValue) {

			// Leaves the order screen: unpauses, drops its images and returns to play.
			case -7:
				phoneMode = 1;
				GameSettings.setPaused(false);
				phoneImage = null;
				this.itemDisabled = phoneItemSelected = orderImage = null;
				screenState = 3;
				break;

			// Each key must pass canSelectItem before its cell is selected and the order goes
			// through.
			case KEY_NUM0:
				if (canSelectItem(10)) {
					orderButtonIndex = 10;
					handlePhoneOrder();
				}
				break;
			case KEY_NUM1:
				if (canSelectItem(0)) {
					orderButtonIndex = 0;
					handlePhoneOrder();
				}
				break;
			case KEY_NUM2:
				if (canSelectItem(1)) {
					orderButtonIndex = 1;
					handlePhoneOrder();
				}
				break;
			case KEY_NUM3:
				if (canSelectItem(2)) {
					orderButtonIndex = 2;
					handlePhoneOrder();
				}
				break;
			case KEY_NUM4:
				if (canSelectItem(3)) {
					orderButtonIndex = 3;
					handlePhoneOrder();
				}
				break;
			case KEY_NUM5:
				if (canSelectItem(4)) {
					orderButtonIndex = 4;
					handlePhoneOrder();
				}
				break;
			case KEY_NUM6:
				if (canSelectItem(5)) {
					orderButtonIndex = 5;
					handlePhoneOrder();
				}
				break;
			case KEY_NUM7:
				if (canSelectItem(6)) {
					orderButtonIndex = 6;
					handlePhoneOrder();
				}
				break;
			case KEY_NUM8:
				if (canSelectItem(7)) {
					orderButtonIndex = 7;
					handlePhoneOrder();
				}
				break;
			case KEY_NUM9:
				if (canSelectItem(8)) {
					orderButtonIndex = 8;
					handlePhoneOrder();
				}
				break;
			case KEY_STAR:
				if (canSelectItem(9)) {
					orderButtonIndex = 9;
					handlePhoneOrder();
				}
				break;
			case KEY_POUND:
				if (canSelectItem(11)) {
					orderButtonIndex = 11;
					handlePhoneOrder();
				}
				break;
			}
			break;

		case 11:
			switch (keyValue) {
			case -7:
				phoneMode = 1;
				GameSettings.setPaused(false);
				phoneImage = null;
				this.itemDisabled = phoneItemSelected = orderImage = null;
				screenState = 3;
				break;
			case -5:

				// The phone button opens the order grid only in hard mode, loading its images
				// first; in easy mode it does nothing. The cookbook button opens the recipe pages.
				if (orderButtonIndex == 0) {

					if (hardMode) {
						selectedIndex = 0;
						orderButtonIndex = 0;

						try {

							if (phoneImage == null)
								phoneImage = Image.createImage("/phone.png");
							if (itemDisabled == null)
								itemDisabled = Image
										.createImage("/ItemDisabled.png");
							if (phoneItemSelected == null)
								phoneItemSelected = Image
										.createImage("/PhoneItemSelected.png");
							if (orderImage == null)
								orderImage = Image
										.createImage("/OrderItem.png");

						} catch (IOException e) {
							e.printStackTrace();
						}
						phoneMode = 2;
						screenState = 7;

					}

				} else {

					orderButtonIndex = 0;
					RecipeRenderer.initPages();
					screenState = 6;
					background = null;

				}
				break;

			// Both -3 and -4 toggle between the two buttons.
			case -3:
			case -4:
				if (orderButtonIndex == 0)
					orderButtonIndex = 1;
				else
					orderButtonIndex = 0;
				break;

			}
			break;
		}
	}

	/**
	 * Stores the sound choice: sound on deletes the sound store and sound off adds a record,
	 * matching the empty-store check in initGame.
	 */
	public void saveGame() {

		try {

			if (soundEnabled) {
				RecordDatabase.deleteStore(GameSettings.soundStore);
			} else
				saveStore.addRecord(GameSettings.soundStore, ("0").getBytes());

		} catch (Exception ex) {
			System.out.println("ex : " + ex.toString());
		}

	}

	public void toggleSound() {

		try {

			soundEnabled = !soundEnabled;

			if (soundEnabled) {

				playSound(0);
			} else {

				stopSound(0);
				stopSound(1);

			}

		} catch (Exception exc) {

			exc.printStackTrace();

		}

	}

	/**
	 * Writes the id, then fields 1 to 6, as UTF strings; unpackSaveRecord reads them in the same
	 * order, so both must change together. fields[0] is not written, and null is returned if
	 * writing fails.
	 */
	public byte[] packSaveRecord(String id, String[] fields) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(id);
			dos.writeUTF(fields[1]);
			dos.writeUTF(fields[2]);
			dos.writeUTF(fields[3]);
			dos.writeUTF(fields[4]);
			dos.writeUTF(fields[5]);
			dos.writeUTF(fields[6]);
			return baos.toByteArray();

		} catch (Exception error) {

			log("Error in packDB : " + error.toString());
			return null;
		}
	}

	/**
	 * Returns a new 7-element array with the id in slot 0, or null if the data ends early or is
	 * malformed.
	 */
	public String[] unpackSaveRecord(byte[] data) {
		String[] fields = new String[7];
		try {
			DataInputStream inputStream = new DataInputStream(
					new ByteArrayInputStream(data));
			fields[0] = inputStream.readUTF();
			fields[1] = inputStream.readUTF();
			fields[2] = inputStream.readUTF();
			fields[3] = inputStream.readUTF();
			fields[4] = inputStream.readUTF();
			fields[5] = inputStream.readUTF();
			fields[6] = inputStream.readUTF();
			inputStream.close();
			return fields;
		} catch (Exception error) {
			log("Error in unpackDB : " + error.toString());
			return null;
		}// #end of unpack
	}

	/**
	 * Types 9, 15, 17, 18 and 19 are special rolls. The first time each is rolled, its rollIndexOf
	 * value is added to achievedRolls and a notice is shown; the first roll of type 19 also raises
	 * reputation up to 5. Other types do nothing.
	 */
	private void unlockRollAchievement(byte type) {
		// Wrapping both sides in commas makes the search match whole numbers only, so 1 does not
		// match 15.
		if (",9,15,17,18,19,".indexOf("," + type + ",") != -1) {
			if (achievedRolls == null) {

				if (type == 9) {
					achievedRolls = "0";
					achievementMessage = "Rainbow Roll";
				}

				else if (type == 15) {
					achievedRolls = "1";
					achievementMessage = "Godzilla Roll";
				}

				else if (type == 17) {
					achievedRolls = "2";
					achievementMessage = "Catepillar Roll";
				}

				else if (type == 18) {
					achievedRolls = "3";
					achievementMessage = "Dragon Roll";
				}

				else if (type == 19) {

					achievedRolls = "4";

					if (reputation < 5) {

						reputation++;

					}

					achievementMessage = "Hot Lover's Roll";
				}

				showAchievement();

			} else if (!(("," + achievedRolls + ",")
					.indexOf("," + rollIndexOf(type) + ",") != -1)) {

				// Here achievedRolls already has entries; the comma-wrapped check above skips
				// rolls already recorded.
				if (type == 9) {
					achievedRolls += ",0";
					achievementMessage = "Rainbow Roll";
				}

				else if (type == 15) {
					achievedRolls += ",1";
					achievementMessage = "Godzilla Roll";
				}

				else if (type == 17) {
					achievedRolls += ",2";
					achievementMessage = "Catepillar Roll";
				}

				else if (type == 18) {
					achievedRolls += ",3";
					achievementMessage = "Dragon Roll";
				}

				else if (type == 19) {

					achievedRolls += ",4";

					if (reputation < 5) {

						reputation++;

					}

					achievementMessage = "Hot Lover's Roll";
				}

				showAchievement();

			}

		}

	}

	/**
	 * Maps the five special roll types to 0 to 4 in the listed order and anything else to 5.
	 */
	private static byte rollIndexOf(byte type) {

		if (type == 9)
			return 0;

		else if (type == 15)
			return 1;

		else if (type == 17)
			return 2;

		else if (type == 18)
			return 3;

		else if (type == 19)
			return 4;

		else
			return 5;

	}

	/**
	 * Day is 32 only after day 31 has been passed; each mode's flag is awarded once.
	 */
	private void checkDay31Complete(byte day) {
		if (day == 32 && !hardMode && achievementFlags[0] == 0) {
			achievementFlags[0] = 1;
			achievementMessage = "31 Days complete easy mode";
			showAchievement();
			return;
		}
		if (day == 32 && hardMode && achievementFlags[1] == 0) {
			achievementFlags[1] = 1;
			achievementMessage = "31 Days complete hard mode";
			showAchievement();
		}
	}

	/**
	 * Shows the Satisfied Customer notice the first time it is called.
	 */
	public void checkSatisfiedCustomer() {

		if (!satisfiedCustomerAchieved) {
			satisfiedCustomerAchieved = true;
			achievementMessage = "Satisfied Customer";
			showAchievement();
		}

	}

	/**
	 * Awarded once when reputation reaches 5; resetDay checks it at the start of each day.
	 */
	private void checkLegendary() {
		if (reputation == 5 && legendaryAchieved == false) {
			legendaryAchieved = true;
			achievementMessage = "Legendary Sushi house";

			showAchievement();
		}
	}

	/**
	 * The id is the order button index, so button 11 is the one counted. Each call with it adds 10
	 * whether or not addItemCount charged for the order; the achievement, with one reputation
	 * step, comes when the total passes 999, after 100 such orders.
	 */
	private void checkHoarder(byte itemId) {
		if (itemId == 11) {
			hoardedEels += 10;
		}

		if (hoardedEels > 999 && hoarderAchieved == false) {

			if (reputation < 5)
				reputation++;

			hoarderAchieved = true;
			achievementMessage = "Eeel Hoarder";

			showAchievement();
		}
	}

	private byte[] packAchieveRecord(String[] fields) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// An empty slot 0 keeps fields 1..5 aligned with achieveFields. Layout: rolls list,
			// flags "e,h", eels bought, legendary, satisfied customer.
			dos.writeUTF("");
			dos.writeUTF(fields[1]);
			dos.writeUTF(fields[2]);
			dos.writeUTF(fields[3]);
			dos.writeUTF(fields[4]);
			dos.writeUTF(fields[5]);
			return baos.toByteArray();

		} catch (Exception error) {

			log("Error in AchieveDB : " + error.toString());
			return null;
		}
	}

	/**
	 * Reads the six strings written by packAchieveRecord in the same order; returns null on
	 * malformed data.
	 */
	private String[] unpackAchieveRecord(byte[] data) {
		String[] fields = new String[6]; // contains one empty field so
											// indexes start from 1
		try {
			DataInputStream inputStream = new DataInputStream(
					new ByteArrayInputStream(data));
			fields[0] = inputStream.readUTF();
			fields[1] = inputStream.readUTF();
			fields[2] = inputStream.readUTF();
			fields[3] = inputStream.readUTF();
			fields[4] = inputStream.readUTF();
			fields[5] = inputStream.readUTF();
			inputStream.close();
			return fields;
		} catch (Exception error) {
			log("Error in AchieveDB : " + error.toString());
			return null;
		}// #end of unpack
	}

	/**
	 * Opens the store, creating it if absent, and keeps the defaults when it is empty. Otherwise
	 * state comes from the first record, and hoarderAchieved is derived from the eel count rather
	 * than stored.
	 */
	private void loadAchievements() {
		try {
			log("test");
			RecordStore rs = RecordStore
					.openRecordStore(GameSettings.achievementStore, true);

			Vector records = saveStore.getRecords(GameSettings.achievementStore);

			log("size " + records.size());

			if (rs.getNumRecords() == 0) {

				rs.closeRecordStore();
				return;
			}

			records = saveStore.getRecords(GameSettings.achievementStore);

			log("size " + records.size());

			String[] fields = unpackAchieveRecord((byte[]) records.firstElement());

			achievedRolls = fields[1];

			// flags are stored as "easy,hard" digits
			achievementFlags[0] = (byte) (fields[2].charAt(0) - '0');
			// Index 2 skips the comma, which works because saveAchievements writes each flag as
			// one digit: "1,0" gives easy 1 and hard 0.
			achievementFlags[1] = (byte) (fields[2].charAt(2) - '0');

			hoardedEels = Short.parseShort(fields[3]);
			hoarderAchieved = hoardedEels > 999;
			legendaryAchieved = fields[4].equals("true");
			satisfiedCustomerAchieved = fields[5].equals("true");

			rs.closeRecordStore();
		} catch (Exception error) {
			log("Error in Load Achievements : " + error.toString());
		}
	}

	/**
	 * Packs the achievement state into fields 1 to 5 and writes it as record 1, adding it when the
	 * store is empty; flags are joined as "e,h" to match loadAchievements.
	 */
	private void saveAchievements() {

		if (achievedRolls != null)
			achieveFields[1] = achievedRolls;
		else
			achieveFields[1] = "";

		achieveFields[2] = achievementFlags[0] + "," + achievementFlags[1];
		achieveFields[3] = "" + hoardedEels;
		achieveFields[4] = "" + legendaryAchieved;
		achieveFields[5] = "" + satisfiedCustomerAchieved;

		byte[] tempBytes = packAchieveRecord(achieveFields);

		try {

			RecordStore rs;

			if ((rs = RecordStore.openRecordStore(GameSettings.achievementStore, true))
					.getNumRecords() != 0) {
				saveStore.setRecord(GameSettings.achievementStore, tempBytes, 1);
			} else

				saveStore.addRecord(GameSettings.achievementStore, tempBytes);

			rs.closeRecordStore();

		} catch (Exception error) {

			log("Error in Achieve : " + error.toString());
		}

	}

	/**
	 * Per-day settings. The array sizes cap dishes and customers for the day. Customers ask for
	 * dish kinds below recipeLevel, and items 0..rawMaterialLimit are stocked. Day 32 only resets;
	 * it marks that all days are done.
	 */
	public void loadLevel(byte day) {

		switch (day) {

		case 1:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[20];
			characters = new CustomerSprite[20];
			markerInterval = 3;
			markerStep = 2;
			dayLength = 45;

			// Day 1 stocks items 0 to 2 and has customers order dish kinds 0 and 1.
			recipeLevel = 2;
			rawMaterialLimit = 2;

			resetDay();
			currentRecipe = "";

			break;

		case 2:

			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[20];
			characters = new CustomerSprite[20];
			markerInterval = 2;
			markerStep = 1;
			dayLength = 60;

			recipeLevel = 3;
			rawMaterialLimit = 3;

			resetDay();

			currentRecipe = "Cucumber Roll";

			break;

		case 3:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[20];
			characters = new CustomerSprite[20];
			markerInterval = 2;
			markerStep = 1;
			dayLength = 60;

			recipeLevel = 4;
			rawMaterialLimit = 4;

			resetDay();

			currentRecipe = "California Roll";

			break;

		case 4:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[20];
			characters = new CustomerSprite[20];
			markerInterval = 2;
			markerStep = 1;
			dayLength = 60;

			recipeLevel = 5;
			rawMaterialLimit = 5;

			resetDay();

			currentRecipe = "Fish Roe Sushi";

			break;

		case 5:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[20];
			characters = new CustomerSprite[20];
			markerInterval = 8;
			markerStep = 3;
			dayLength = 80;

			recipeLevel = 5;
			rawMaterialLimit = 5;

			resetDay();

			currentRecipe = "Fish Roe Sushi";

			break;

		case 6:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[20];
			characters = new CustomerSprite[20];
			markerInterval = 8;
			markerStep = 3;
			dayLength = 80;

			recipeLevel = 6;
			rawMaterialLimit = 6;

			resetDay();

			currentRecipe = "Tuna Roll";

			break;

		case 7:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[20];
			characters = new CustomerSprite[20];
			markerInterval = 8;
			markerStep = 3;
			dayLength = 80;

			recipeLevel = 7;
			rawMaterialLimit = 6;

			resetDay();

			currentRecipe = "Spider Roll";

			break;

		case 8:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[20];
			characters = new CustomerSprite[20];
			markerInterval = 8;
			markerStep = 3;
			dayLength = 80;

			recipeLevel = 8;
			rawMaterialLimit = 7;

			resetDay();

			currentRecipe = "Dynamite Roll";

			break;

		case 9:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[20];
			characters = new CustomerSprite[20];
			markerInterval = 8;
			markerStep = 3;
			dayLength = 80;

			recipeLevel = 8;
			rawMaterialLimit = 7;

			resetDay();

			currentRecipe = "Dynamite Roll";

			break;

		case 10:
			sushiItems = null;
			characters = null;

			// Reaching day 10 raises reputation; this runs on every load of the day, including a
			// reload after a failed day.
			if (reputation < 5) {

				reputation++;

			}

			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 10;
			markerStep = 3;
			dayLength = 100;

			recipeLevel = 9;
			rawMaterialLimit = 8;

			resetDay();

			currentRecipe = "Salmon Nigiri";

			break;

		case 11:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 10;
			markerStep = 3;
			dayLength = 100;

			recipeLevel = 9;
			rawMaterialLimit = 8;

			resetDay();

			currentRecipe = "Salmon Nigiri";

			break;

		case 12:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 10;
			markerStep = 3;
			dayLength = 100;

			recipeLevel = 10;
			rawMaterialLimit = 8;

			resetDay();

			currentRecipe = "Rainbow Roll";

			break;

		case 13:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 10;
			markerStep = 3;
			dayLength = 100;

			recipeLevel = 11;
			rawMaterialLimit = 9;

			resetDay();
			currentRecipe = "Philadelphia Roll";

			break;

		case 14:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 10;
			markerStep = 3;
			dayLength = 100;

			recipeLevel = 11;
			rawMaterialLimit = 9;

			resetDay();

			currentRecipe = "Philadelphia Roll";

			break;

		case 15:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 10;
			markerStep = 3;
			dayLength = 100;

			recipeLevel = 12;
			rawMaterialLimit = 9;

			resetDay();

			currentRecipe = "Alaska Roll";

			break;

		case 16:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 4;
			markerStep = 1;
			dayLength = 120;

			recipeLevel = 13;
			rawMaterialLimit = 10;

			resetDay();

			currentRecipe = "Shrimp Nigiri";

			break;

		case 17:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 4;
			markerStep = 1;
			dayLength = 120;

			recipeLevel = 14;
			rawMaterialLimit = 10;

			resetDay();

			currentRecipe = "Hawaiian Roll";

			break;

		case 18:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 4;
			markerStep = 1;
			dayLength = 120;

			recipeLevel = 14;
			rawMaterialLimit = 10;

			resetDay();

			currentRecipe = "Hawaiian Roll";

			break;

		case 19:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 4;
			markerStep = 1;
			dayLength = 120;

			recipeLevel = 15;
			rawMaterialLimit = 10;

			resetDay();

			currentRecipe = "Crunch Roll";

			break;

		case 20:
			sushiItems = null;
			characters = null;

			// Day 20 raises reputation the same way as day 10, on every load of the day.
			if (reputation < 5) {

				reputation++;

			}

			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 4;
			markerStep = 1;
			dayLength = 120;

			recipeLevel = 15;
			rawMaterialLimit = 10;

			resetDay();

			currentRecipe = "Crunch Roll";

			break;

		case 21:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 14;
			markerStep = 3;
			dayLength = 140;

			recipeLevel = 16;
			rawMaterialLimit = 10;

			resetDay();

			currentRecipe = "Godzilla Roll";

			break;

		case 22:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 14;
			markerStep = 3;
			dayLength = 140;

			recipeLevel = 17;
			rawMaterialLimit = 11;

			resetDay();

			currentRecipe = "Eel Nigiri";

			break;

		case 23:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 14;
			markerStep = 3;
			dayLength = 140;

			recipeLevel = 17;
			rawMaterialLimit = 11;

			resetDay();

			currentRecipe = "Eel Nigiri";

			break;

		case 24:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 14;
			markerStep = 3;
			dayLength = 140;

			recipeLevel = 18;
			rawMaterialLimit = 11;

			resetDay();

			currentRecipe = "Caterpillar Roll";

			break;

		case 25:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[30];
			characters = new CustomerSprite[30];
			markerInterval = 14;
			markerStep = 3;
			dayLength = 140;

			recipeLevel = 18;
			rawMaterialLimit = 11;

			resetDay();

			currentRecipe = "Caterpillar Roll";

			break;

		// Days 26 to 31 use 40 dish slots but 20 customer slots.
		case 26:
		case 27:
		case 28:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[40];
			characters = new CustomerSprite[20];
			markerInterval = 16;
			markerStep = 3;
			dayLength = 160;

			recipeLevel = 19;
			rawMaterialLimit = 11;

			resetDay();

			currentRecipe = "Dragon Roll";

			break;

		case 29:
		case 30:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[40];
			characters = new CustomerSprite[20];
			markerInterval = 6;
			markerStep = 1;
			dayLength = 180;

			recipeLevel = 19;
			rawMaterialLimit = 11;

			resetDay();

			currentRecipe = "Dragon Roll";

			break;

		case 31:
			sushiItems = null;
			characters = null;
			sushiItems = new ScrollingSprite[40];
			characters = new CustomerSprite[20];
			markerInterval = 20;
			markerStep = 3;
			dayLength = 200;

			recipeLevel = 19;
			rawMaterialLimit = 11;

			resetDay();

			currentRecipe = "Dragon Roll";

			break;

		// Day 32 follows day 31: only the day's figures are reset for the scoreboard, and the
		// arrays of day 31 stay.
		case 32:
			resetDay();
			break;
		}

	}

	/**
	 * Allows an order key when the item's level is within rawMaterialLimit. On day 3, keys 4 and
	 * 10 are refused while the selection is 1 or 7, and the selection switches between 1 and 7
	 * instead.
	 */
	private boolean canSelectItem(int orderID) {
		if (day == 3 && orderButtonIndex == 7 && orderID == 4) {
			orderButtonIndex = 1;
			return false;
		}
		if (day == 3 && orderButtonIndex == 7 && orderID == 10) {
			orderButtonIndex = 1;
			return false;
		}
		if (day == 3 && orderButtonIndex == 1 && orderID == 4) {
			orderButtonIndex = 7;
			return false;
		}
		if (day == 3 && orderButtonIndex == 1 && orderID == 10) {
			orderButtonIndex = 7;
			return false;
		}

		if (GameSettings.itemLevels[orderID] <= rawMaterialLimit)
			return true;

		return false;
	}

	/**
	 * Snapshots the finished day's score, cost, start cash and customer counts into the last*
	 * fields before zeroing them, so it must run after the day is graded. It then clears the tray
	 * and dishes, restocks items and computes the new day's cost.
	 */
	private void resetDay() {

		this.spawnPending = true;

		lastScore = newScore;
		lastCost = cost;
		// startCash is the cash the new day begins with, restored if that day fails.
		startCash = cash;
		lastSatisfied = satisfiedCharacters;

		lastTotalCharacters = totalCharacters;
		cost = 0;
		maxItemCount = 10;
		satisfiedCharacters = 0;
		totalCharacters = 0;

		System.out.println("2 " + lastTotalCharacters);

		rolledItems = new byte[12];
		animFrame = 1;
		lastSpawnTime = 0l;
		sushiCount = 0;
		spawnCount = 0;
		activeCharacters = 0;
		markerX = 118;

		rollState = 0;
		rollCount = 0;
		rollKeys = null;

		this.resetItemCounters();
		drawRollPanel(backGraphics);
		lastMarkerTick = 0;
		GameSettings.timerReset = true;
		selectedIndex = 0;

		for (byte i = 0; i < rawMaterialLimit + 1; i++) // inclusive rawMaterial
														// Limit since array
														// index starts at 0
		{

			cost += itemCosts[i];
		}

		satisfiedStreak = 0;

		checkLegendary();

		// Settings are written only from play or from GameScreens state 8; during initGame the
		// splash state skips the write.
		if (screenState == 3 || (screenState == 9 && GameScreens.screenState == 8)) {
			saveSettings(day, hardMode);
		}

		// Asks for the arrays dropped by loadLevel to be collected.
		System.gc();
	}

	/**
	 * For button i, the row buttonItems[i] records i in column 0 and receives maxItemCount units
	 * when i is at most rawMaterialLimit, else 0. Day 1 (limit 2) stocks buttons 0, 1 and 2.
	 */
	private void resetItemCounters() {
		for (byte i = 0; i < 12; i++) {
			itemCounters[GameSettings.buttonItems[i]][0] = (byte) i;
			if (i < rawMaterialLimit + 1)
				itemCounters[GameSettings.buttonItems[i]][1] = maxItemCount;
			else
				itemCounters[GameSettings.buttonItems[i]][1] = 0;
		}
	}

	/**
	 * Maps the button to an item through buttonToPhone, then buys when cash covers the price and
	 * stock is below 90: with cash 120 and price 100 the order goes through, leaving 20. The 90
	 * limit keeps stock at 99 or less, two digits on the counters.
	 */
	private void addItemCount(byte actualID, byte quantity) {

		System.out.println("Passed " + actualID);
		byte itemID = GameSettings.buttonToPhone[actualID];
		System.out.println("Retrived " + itemID);

		System.out.println("itemCounter : " + (itemCounters[itemID][1] < 10));
		System.out.println("Cash - counter : " + ((cash - itemCosts[itemID]) > -1));

		System.out.println("Item Value : " + itemCounters[itemID][1]);
		System.out.println("Cost  : " + itemCosts[itemID]);

		if ((cash - itemCosts[itemID]) > -1 && itemCounters[itemID][1] < 90) {
			itemCounters[itemID][1] += quantity;
			cash -= itemCosts[itemID];
		}
	}

	/**
	 * In the grid, an item within rawMaterialLimit + 1 is bought ten at a time and counted for the
	 * hoarder achievement. Otherwise, on day 2, button 5 is also bought. Any key that does not buy
	 * from the grid switches the phone to the grid (mode 2).
	 */
	private void handlePhoneOrder() {

		System.out.println("PhoneMode : " + phoneMode);
		System.out.println("OrderButtonIndex : " + orderButtonIndex);
		System.out
				.println("Utils.buttonToPhoneArray[OrderButtonIndex] : "
						+ GameSettings.buttonToPhone[orderButtonIndex]);
		System.out.println("LevelRMItem : " + rawMaterialLimit);
		System.out.println("(PhoneMode == 2 && Utils.buttonToPhoneArray[OrderButtonIndex] <=  (LevelRMItem+1)) : "+(phoneMode == 2 && GameSettings.buttonToPhone[orderButtonIndex] <= (rawMaterialLimit + 1)));

		if (phoneMode == 2 && GameSettings.buttonToPhone[orderButtonIndex] <= (rawMaterialLimit + 1)) {

			addItemCount(this.orderButtonIndex, (byte) 10);
			checkHoarder(this.orderButtonIndex);
			return;

		}
		if (day == 2 && orderButtonIndex == 5) {
			System.out.println("Odd Case Passed the test");

			addItemCount(this.orderButtonIndex, (byte) 10);
			checkHoarder(this.orderButtonIndex);
		}
		phoneMode = 2;

	}

	/**
	 * Loads the two button images if needed, then draws the phone centred in the left half and the
	 * cookbook centred in the right half.
	 */
	private void drawCookbookMenu(Graphics g, byte ButtonIndex) {

		try {
			if (phoneImage == null)
				phoneImage = Image.createImage("/phone.png");
			if (cookbookImage == null)
				cookbookImage = Image.createImage("/cookbook.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ButtonIndex > 1 || ButtonIndex < 0)
			ButtonIndex = 0;


		g.drawImage(phoneImage,
				canvasWidth / 4 - phoneImage.getWidth() / 2,
				canvasHeight / 2 - phoneImage.getHeight() / 2, 0);

		g.drawImage(cookbookImage, (canvasWidth / 2)
				+ (canvasWidth / 4 - cookbookImage.getWidth() / 2),
				canvasHeight / 2 - cookbookImage.getHeight() / 2, 0);

		// The selection outline is three red rectangles 5, 6 and 7 pixels out, forming a 3-pixel
		// frame.
		g.setColor(255, 0, 0);

		if (ButtonIndex == 0) {

			g.drawRect(canvasWidth / 4 - phoneImage.getWidth() / 2 - 5,
					canvasHeight / 2 - phoneImage.getHeight() / 2 - 5,
					phoneImage.getWidth() + 10, phoneImage.getHeight() + 10);
			g.drawRect(canvasWidth / 4 - phoneImage.getWidth() / 2 - 6,
					canvasHeight / 2 - phoneImage.getHeight() / 2 - 6,
					phoneImage.getWidth() + 12, phoneImage.getHeight() + 12);
			g.drawRect(canvasWidth / 4 - phoneImage.getWidth() / 2 - 7,
					canvasHeight / 2 - phoneImage.getHeight() / 2 - 7,
					phoneImage.getWidth() + 14, phoneImage.getHeight() + 14);

		}

		if (ButtonIndex == 1) {

			g.drawRect((canvasWidth / 2)
					+ (canvasWidth / 4 - cookbookImage.getWidth() / 2 - 5),
					canvasHeight / 2 - cookbookImage.getHeight() / 2 - 5,
					cookbookImage.getWidth() + 10,
					cookbookImage.getHeight() + 10);
			g.drawRect((canvasWidth / 2)
					+ (canvasWidth / 4 - cookbookImage.getWidth() / 2 - 6),
					canvasHeight / 2 - cookbookImage.getHeight() / 2 - 6,
					cookbookImage.getWidth() + 12,
					cookbookImage.getHeight() + 12);
			g.drawRect((canvasWidth / 2)
					+ (canvasWidth / 4 - cookbookImage.getWidth() / 2 - 7),
					canvasHeight / 2 - cookbookImage.getHeight() / 2 - 7,
					cookbookImage.getWidth() + 14,
					cookbookImage.getHeight() + 14);

		}

		// Black is restored for the text drawn afterwards.
		g.setColor(0, 0, 0);
	}

}
