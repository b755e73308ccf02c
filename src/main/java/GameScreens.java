/*
 * Draws and drives a phone game's front-end screens: intro and end scenes, main and continue
 * menus, mode selection, options, confirmations, help, saved-record list and a step-by-step
 * tutorial. A numeric screenState picks what drawScreen paints each frame and how handleKey reacts
 * to each key. Both read and write the same static fields: menuIndex, saveState, the lazily loaded
 * images, the text-wrapping buffers and the tutorial fields. Three record stores feed saveState: a
 * main store of packed save records, a settings store holding a day and a mode flag, and an
 * achievement store. updateSaveState condenses them into one value that the continue menu uses to
 * show or hide its resume entry. Starting play loads the level on the shared canvas, releases menu
 * images and sets canvas.screenState to 3.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Every member is static, so all screens share one set of cursor, save and tutorial state.
 */
public abstract class GameScreens {
	
	/**
	 * Shared game canvas; nearly every draw and key path dereferences it, so it must be assigned
	 * before the first paint or key event.
	 */
	public static SushiCanvas canvas;
	/**
	 * Menu images are created on first need and a null value means "not loaded yet", which is what
	 * loadMenuImages and drawBackground test.
	 */
	public static Image selectedButtonImage = null;
	public static Image menuIconImage = null;
	public static Image menuButtonImage = null;
	public static Image menuStringImage = null;
	public static Image menuBackgroundImage = null;
	/**
	 * releaseMenuImages nulls every image here except menuIconImage, which the draw methods keep
	 * reading for its height.
	 */
	public static Image copyrightImage = null;

	/**
	 * Cursor of whichever menu is shown: 0..3 or 0..4 on the main menu depending on extendedMenu,
	 * 0..4 on the continue menu, 0..2 on mode selection and 0..1 on options. Most screen changes
	 * reset it to 0, because each screen reads it with its own range.
	 */
	public static byte menuIndex = 0;
	public static RecordDatabase database = new RecordDatabase();
	/**
	 * recordKeys holds record IDs and savedGames the record bytes of the main store; the reset
	 * path loads both and treats their first elements as the same record.
	 */
	public static Vector recordKeys = new Vector(), savedGames = new Vector();
	/**
	 * Scratch array for an unpacked save record; updateSaveState, drawRecordList and the reset
	 * path all overwrite it, so it never keeps a value across calls.
	 */
	public static String[] currentGameData = new String[7];
	public static String[] loadedGameData = new String[7];
	/**
	 * Percent of canvas width per column; header i is placed at i times that share. With a 240 px
	 * canvas and 20%, columns start at 0, 48, 96, 144 and 192.
	 */
	public static byte[] columnWidths = { 20, 20, 20, 20, 20 };
	public static String[] columnTitles = { "Mode", "Day", "Money", "Score", "Stars" };
	/**
	 * Starts at 1 so the first updateSaveState call computes it from the record stores.
	 */
	public static byte saveState = 1;
	/**
	 * Screen numbers as handled below: 1 record list, 2 main menu, 3 hand-off to mode selection, 4
	 * about, 7 continue menu, 8 mode selection, 9 clear-data confirm, 10 welcome, 11 quit confirm,
	 * 12 tutorial, 13 intro scene, 14 end scene, 15 controls help, 16 new-game confirm, 17
	 * options. It starts at 13, so the app opens on the intro scene.
	 */
	public static byte screenState = 13;
	/**
	 * True when the Yes/No screen was reached from the options reset rather than from a new-game
	 * request; it chooses where both answers lead.
	 */
	public static boolean resetPending = false;
	/**
	 * Layout scratch recomputed on every paint; menuTop walks down the screen as each row is
	 * drawn.
	 */
	public static short regionSourceY, menuTop;
	public static Vector gameRecords = new Vector();
	/**
	 * Scratch shared by both word-wrap routines; each routine resets searchIndex, lineStart and
	 * lineWidth before it wraps.
	 */
	public static String wordBuffer;
	public static short searchIndex = 0, lineStart = 0, lineWidth = 0;
	/**
	 * Counts of line breaks inserted while wrapping; the rendered text image is lineHeight times
	 * (count + 1) tall.
	 */
	public static byte descriptionLineCount = 0, welcomeLineCount = 0;
	/**
	 * The wrapper only takes text up to a space, so the trailing space is what lets the last word
	 * be included.
	 */
	public static String welcomeText = "Welcome to Suzie's Sushi House. To get started, we have a tutorial to get you going. The goal of this game is to make as much sushi for your customers as fast as possible to keep them happy. The happier they are, the higher of a score you will get.                                                                            Inspired by other simulation games such as Sally's Salon and Diner Dash, we hope you will enjoy this game just as much. Thank you for buying this game and we hope you can help us tell your friends. ";
	/**
	 * Wrapped copy with "~" before each word that starts a new line; it is built once and the flag
	 * below stops it from being appended to again.
	 */
	public static String wrappedWelcomeText = "";
	public static boolean welcomeWrapped = false;
	public static  String modeDescriptionText = "In Easy mode, Ingredients are automatically replenished (no phonebook) even if you don't have the money, In addition a new cool feature about Easy mode is tapping the customer's order will show the recipe of the order. On the other hand, Hard mode will be quite challenging without this features and only recommended for the experienced. ";
	public static boolean modeDescriptionWrapped = false;
	public static String wrappedModeDescription = "";
	/**
	 * Current tutorial page, 0..17; the soft keys step it and drawTutorial renders one page per
	 * value.
	 */
	public static byte tutorialStep = 1;
	/**
	 * Tutorial actors, created on the first tutorial paint and nulled by the main-menu and
	 * mode-selection handlers before each tutorial run.
	 */
	public static CustomerSprite tutorialCustomer = null;
	public static ScrollingSprite tutorialSushi = null;
	public static boolean tutorialActive = false;
	/**
	 * One-shot flag reused by several tutorial pages: step 6 sets it after placing the dish, step
	 * 9 after building the recipe pages, and steps 8 and 10 clear it while releasing recipe
	 * images.
	 */
	public static boolean tutorialActionDone = false;
	public static short tutorialSushiX = 0, tutorialSushiY = 0;
	public static Image endTutorialImage = null;
	
	/**
	 * The counter starts at 20 so the first intro paint advances right away and loads frame 1.
	 */
	public static byte introFrameCounter = 20, introFrame = 0;
    public static Image introImage=null;

	/**
	 * Each image is created only while its field is null, so calling this every frame costs only
	 * null checks once loaded. A failed load aborts the remaining loads for that call, is logged,
	 * and is retried on the next call.
	 */
	public static void loadMenuImages() {
		
		try{
			if(menuButtonImage == null) menuButtonImage = Image.createImage("/Menu.png");
			if(menuStringImage == null) menuStringImage = Image.createImage("/menuString.png");
			if(selectedButtonImage == null) selectedButtonImage = Image.createImage("/menuSelected.png");
			if(menuIconImage == null) menuIconImage = Image.createImage("/menu_icon.png");
			if(menuBackgroundImage == null) menuBackgroundImage = Image.createImage("/menu_bg.png");
			if(copyrightImage == null) copyrightImage = Image.createImage("/copyright.png");
			
			
		}catch(Exception e){
			logError("Error in Image : "+e.toString());
		}
	}
	
	/**
	 * menuIconImage stays loaded because drawBackground and the layout code keep using it; the
	 * cursor is reset so the next menu starts on its first entry.
	 */
	public static void releaseMenuImages(){
		menuButtonImage = null;
		menuStringImage = null;
		selectedButtonImage = null;
		menuBackgroundImage = null;
		copyrightImage = null;
		menuIndex = 0;
	}
	
	/**
	 * Paints one frame of the current screen. Only states 2, 7 and 8 load menu images here; the
	 * others rely on an earlier menu having loaded them, mainly menuIconImage.
	 */
	public static void drawScreen(Graphics graphics) {
		switch(screenState){
		case 2 : {
			drawBackground(graphics);
			loadMenuImages();
			drawMainMenu(graphics);
			break;
		}
		case 7 : {
			drawBackground(graphics);
			loadMenuImages();
			// Recomputes only while saveState is 1, so calling it every paint of the continue menu
			// is cheap once the value is known.
			updateSaveState();
			drawContinueMenu(graphics);
			break;
		}
		case 4 : {
			drawBackground(graphics);
			drawAboutScreen(graphics);
			break;
		}
		case 1 : {
			drawBackground(graphics);
			drawRecordList(graphics);
			break;
		}
		case 17 : {
			drawBackground(graphics);
			drawSoundOptions(graphics);
			break;
		}
		case 9 : {
			drawBackground(graphics);
			drawClearDataConfirm(graphics);
			break;
		}
		case 3 : {
			drawBackground(graphics);
			// State 3 draws only the background and redirects the canvas to screen 8, so main-menu
			// entry 4 ends on mode selection.
			canvas.screenState = 8;
			break;
		}
		case 8 : {
			drawBackground(graphics);
			loadMenuImages();
			drawModeSelection(graphics);
            break;
		}
		case 10 : {
			drawBackground(graphics);
			// The welcome text starts below the logo, so the logo's height is passed as the top
			// edge.
			drawWelcomeScreen(graphics,(short) menuIconImage.getHeight());
			break;
		}
		case 12 : {
			// The tutorial draws its own scene, so the menu background is dropped to free memory;
			// drawBackground reloads it later.
			if (menuBackgroundImage!=null) menuBackgroundImage=null;
			drawTutorial(graphics);
			break;
		}
		case 15 : {
			drawBackground(graphics);
			drawControlsHelp(graphics);
			break;
		}
		case 11 : {
			drawBackground(graphics);
			drawQuitConfirm(graphics);
			break;
		}
		case 16 : {
			drawBackground(graphics);
            drawNewGameConfirm(graphics);
            break;
		}
		case 13 : {
			drawBackground(graphics);
			// Intro and end scenes share one painter; type 0 plays the intro frames and type 1 the
			// end frames.
			drawIntroScreen(graphics,(byte)0);
            break;
		}
		case 14 : {
			drawBackground(graphics);
			drawIntroScreen(graphics, (byte)1);
			break;
		}
		}
	}

	/**
	 * Logs to standard output only; nothing is shown to the player.
	 */
	public static void logError(String string) {
		System.out.println(string);
	}

	/**
	 * Key codes: -1 and -2 move up and down, -5 is Fire, -6 is the left soft key and -7 the right,
	 * matching the labels drawn bottom left and bottom right. Only RecordStoreException is caught
	 * here; a parse error on a saved field propagates to the caller.
	 */
	public static void handleKey(byte keyCode) {
		try{
		// Dispatch is by screen first, then by key; keys not listed for a screen are ignored.
		switch(screenState){
		// The record list only reacts to the right soft key, which returns to the continue menu
		// after forcing saveState to be recomputed.
		case 1 : {
			switch(keyCode){
			case -7 : {
				menuIndex = 0;
				saveState = 1;
				updateSaveState();
				screenState = 7;
				break;
			}
			}
			break;
		}
		// Up and down wrap around the main menu; for example up from 0 gives 3, or 4 when
		// extendedMenu adds a fifth entry.
		case 2 : {
			switch (keyCode) {
            case -1:
			case Canvas.KEY_NUM2: {
				menuIndex--;
				if(GameSettings.extendedMenu){
					if (menuIndex < 0) menuIndex = 4;
				}else{
					if (menuIndex < 0) menuIndex = 3;
				}
				break;
			}
			case -2:
			case Canvas.KEY_NUM8: {
				menuIndex++;
				if(GameSettings.extendedMenu){
					if(menuIndex > 4) menuIndex = 0;
				}else{
					if(menuIndex > 3) menuIndex = 0;
				}
				break;
			}
			case -7:
			{
				menuIndex = 0;
				saveState = 1;
				updateSaveState();
				screenState = 7;
				break;
			}
			// Entries 0..4 lead to welcome, controls help, tutorial, options and screen 3, which
			// drawScreen turns into mode selection.
			case -6:
			case -5:
			case Canvas.KEY_NUM5:{
				
			if(menuIndex == 0 ){
				  screenState = 10;
				}
				if(menuIndex == 1){
					screenState = 15;
				}
				if(menuIndex == 2){
					// menuIndex is left at 2 here, and the tutorial's exit key uses that to return
					// to the main menu rather than to mode selection.
					tutorialStep = 0;
					tutorialCustomer = null;
	                tutorialSushi = null;
	                tutorialActive = false;
	                tutorialActionDone = false;
	                tutorialSushiX = 0;
	                tutorialSushiY = 0;
					
					canvas.loadImages();
					screenState = 12;

				}
				if(menuIndex == 3){
					menuIndex = 0;
					screenState = 17;
				}
				if(menuIndex == 4){
					menuIndex = 0;
					screenState = 3;
				}
				break;
			}
			}

			break;
		}
		// Continue menu; the right soft key leaves the application instead of going back.
		case 7 :{
switch(keyCode){
			
			case -7:{
				saveState = 1;
				GameSettings.continueAvailable = false;
				SushiCanvas.midlet.exitMIDlet() ;
				break;
			}
		
		case -2:
		case Canvas.KEY_NUM8: {
			menuIndex++;
			// Without a saved game entry 1 is not drawn, so moving down from 0 jumps to 2; for
			// example 0 becomes 1 and is then corrected to 2.
			if(saveState == 3){
				if(menuIndex == 1){
					menuIndex = 2;
				}
			}
			if(menuIndex > 4) menuIndex = 0;
			break;
		}
			
		case -1:
		case Canvas.KEY_NUM2: {
			menuIndex--;
			// Moving up mirrors the skip: from 2 with no saved game, 1 is corrected to 0.
			if(saveState == 3){
				if(menuIndex == 1){
					menuIndex = 0;
				}
			}
			if(menuIndex < 0) menuIndex = 4;
			break;
		}
	
		case -6:
		case -5:
		case Canvas.KEY_NUM5:{
			if(menuIndex == 0){
				// Entry 0 with a saved game resumes play. When continueAvailable is set, the
				// paused game is resumed without reloading a level; otherwise the game is rebuilt
				// from the stores.
				if(saveState == 2){
					if(GameSettings.continueAvailable){
						canvas.playSound(1);
				GameSettings.setPaused(false);
				releaseMenuImages();
				canvas.loadImages();
				canvas.screenState = 3;
				}else{
					
		Vector records;
		// Fields of an unpacked save record as read here: 1 score, 2 day, 3 "true"/"false" for
		// hard mode, 4 cash, 5 reputation, 6 "true" when the record can be resumed. Only the first
		// record is used. When its field 6 is not "true", the day and mode come from the settings
		// store instead.
		if(( records = database.getRecords(GameSettings.gameStore)).size()>0){
			canvas.playSound(1);
			// The unpacked fields are parsed directly; a non-numeric field throws a runtime
			// exception that the RecordStoreException catch below does not handle.
			loadedGameData = canvas.unpackSaveRecord((byte[]) records.firstElement());
			if(loadedGameData[6].equals("true")){
					  canvas.newScore = Integer.parseInt(loadedGameData[1]);
					  canvas.day =  Byte.parseByte(loadedGameData[2]);
						
						if(loadedGameData[3].equals("false")){
							canvas.hardMode = false;
						}else{
							canvas.hardMode = true;
						}
						canvas.cash =  Integer.parseInt(loadedGameData[4]);
						canvas.reputation =  Byte.parseByte(loadedGameData[5]);
					// The level is loaded only after day, mode, cash and reputation are set, since
					// it is loaded for canvas.day.
					canvas.loadLevel(canvas.day);
					
					releaseMenuImages();
						canvas.loadImages();
					canvas.screenState = 3;
			}else{
				// A main-store record that is not resumable falls back to the settings store,
				// which may hold the day and mode of a game in progress.
				loadContinueGame();
			}
						}else{
					      loadContinueGame();
					}
				}
			}
			}
			if(menuIndex == 0){
				// Without a saved game entry 0 starts a new game directly on mode selection, with
				// no confirmation.
				if(saveState == 3){
					screenState = 8;
				}
			}
		
			if(menuIndex == 1){
				// With a saved game entry 1 asks for confirmation first; resetPending false makes
				// both answers come back to this menu or go on to mode selection.
				if(saveState == 2){
					resetPending = false;
					screenState = 16;
					
				}
			}
			if(menuIndex == 2){
				// The record list is reloaded from the store every time it is opened, so it
				// reflects the latest saves.
				savedGames = database.getRecords(GameSettings.gameStore);
				menuIndex = 0;
				screenState = 1;
			}
			if(menuIndex == 3){
				menuIndex = 0;
				screenState = 4;
			}
			if(menuIndex == 4){
				menuIndex = 0;
				screenState = 2;
			}
			if(menuIndex == 5){
				return;
			}
			break;
		}
		}
			break;
			
		}
		case 4 : {
			switch(keyCode){
			case -7 : {
				menuIndex = 0;
				screenState = 7;
				break;
			}
			}
			break;
			
		}
		case 15 : {
			switch(keyCode){
			case -7 : {
				menuIndex = 0;
				screenState = 2;
				break;
			}
			}
			break;
			
		}
		case 9 :
		// Screens 9 and 16 share one Yes/No handler, and resetPending tells the options reset
		// apart from the new-game request.
		case 16 : {
			switch(keyCode){
			case -7 : {
				menuIndex = 0;
				// No returns to whichever screen asked the question.
				if(resetPending){
					screenState = 17;
				}else{
					screenState = 7;
				}
				
				break;
			}
			// Yes clears achievements and rewrites the first main-store record with field 6 set to
			// "false", so it no longer counts as resumable. It then deletes the settings store and
			// resets the achievement statics. A reset from the options screen also deletes the
			// main store entirely; a new game goes on to mode selection.
			case -6 : 
			case -5 : {
				 
				
				   try {
				         
			    	   // The achievement store is created if missing and deleted only when it
			    	   // holds records; any failure here is logged and the reset carries on.
			    	   RecordStore achieveDB = RecordStore.openRecordStore(GameSettings.achievementStore, true);
			    		   
			    		   if(achieveDB.getNumRecords()==0){
			    			   
			    		   }else{
			    			   RecordDatabase.deleteStore(GameSettings.achievementStore);
			    			  
			    		   }
			    		   achieveDB.closeRecordStore();
			    	   }catch(Exception e){
			    		   System.out.println("AcheiveDB e : "+e.toString());
			    		   
			    	   }	   
				   // Opened outside the inner try, so a RecordStoreException here leaves handleKey
				   // through the outer catch and skips the whole reset.
				   RecordStore mainDB = RecordStore.openRecordStore(GameSettings.gameStore, true);
				   try{
					   	   // Only the first record is rewritten; the packed record gets a new
					   	   // index string while its other fields keep their old values.
					   	   recordKeys = database.getRecordIds(GameSettings.gameStore);
						   savedGames = database.getRecords(GameSettings.gameStore);
						   if(savedGames.size() > 0){
		currentGameData = canvas.unpackSaveRecord((byte[]) savedGames.firstElement());
		currentGameData[6] = "false";
		String key = recordKeys.firstElement().toString();
		
		database.setRecordKey(GameSettings.gameStore,Integer.parseInt(key));
		
		// Index string is the store's record count plus one; with one record stored it is "2".
		String index = "" + (mainDB.getNumRecords() + 1);
		byte[] packedGame = canvas.packSaveRecord(index, currentGameData);
		database.saveRecord(GameSettings.gameStore, packedGame);
						   }
			    	   }catch(Exception e){
			    		   System.out.println("MainDB e : "+e.toString());
			    		   
			    	   }
				   
				   mainDB.closeRecordStore();
				   // If the settings store does not exist this throws, and the outer catch then
				   // skips every reset that follows.
				   RecordStore.deleteRecordStore(GameSettings.settingsStore);
				   System.out.println("Temp DB Deleted Success");
				
				// Clears the achievement progress held on the canvas so the next run starts
				// counting from zero.
				SushiCanvas.popupTimer = 0;
				SushiCanvas.achievementMessage = "";
				SushiCanvas.achievementFlags[0] = 0;
				SushiCanvas.achievementFlags[1] = 0;
				SushiCanvas.hoarderAchieved = false;
				SushiCanvas.hoardedEels = 0;
				
				SushiCanvas.achievedRolls= null;
				SushiCanvas.legendaryAchieved = false;
				SushiCanvas.satisfiedCharacters = 0;
				SushiCanvas.satisfiedStreak = 0;
				SushiCanvas.satisfiedCustomerAchieved = false;
				
				SushiCanvas.hotLoverServed= false;
				// Forcing 1 before updateSaveState makes it recompute from the stores as they
				// stand after the changes above.
				saveState = 1;
				
				updateSaveState();
				menuIndex = 0;
			    // The options reset also wipes the main store and returns to options; a new-game
			    // request keeps the store and goes to mode selection.
			    if(resetPending){
			    	
			    	GameSettings.newGameRequested = true;
			    	GameSettings.continueAvailable = false;			    	
					canvas.currentRecipe = "";
					canvas.lastRecipe = "";
					// Both branches reload day 1 so the level matches a fresh game, and clear the
					// recipe strings left from earlier play.
					canvas.day = 1;
					canvas.loadLevel(canvas.day);
					
					 try {
					        // A failed delete is only printed and the reset still completes.
					        RecordStore.deleteRecordStore(GameSettings.gameStore);
					        System.out.println("Main DB Deleted Success");
					    } catch(Exception e) { 
					    	System.out.println("Record Store might be open");
					        System.out.println("Main DB Deleted Success");
					    	}
			    	menuIndex = 0;
			    	screenState = 17;
			    }else{
			    	
			    	GameSettings.newGameRequested = true;
			    	GameSettings.continueAvailable = false;
					saveState = 1;
					updateSaveState();
					canvas.currentRecipe = "";
					canvas.lastRecipe = "";
					canvas.day = 1;
					canvas.loadLevel(canvas.day);
					screenState = 8;
			    }
				break;
			}
			
			}
			break;
			
		}
		// Options screen; only the Fire key selects here, while the left soft key and 5 do
		// nothing.
		case 17 : {
			switch(keyCode){
			case -7 : {
				menuIndex = 0;
				screenState = 2;
				break;
			}
			case -5 : {
				
				// Entry 0 asks to reset data through screen 9 with resetPending set; entry 1
				// toggles sound and saves straight away.
				if(menuIndex == 0){
					saveState = 1;
					updateSaveState();
					resetPending = true;
					screenState = 9;
				}else if(menuIndex == 1){
					canvas.toggleSound();
					canvas.saveGame();
				}
				break;
			}
			case -1 : {
				// The options cursor wraps between its two entries.
				menuIndex--;
				if(menuIndex < 0) menuIndex = 1;
				break;
			}
			case -2 : {
				menuIndex++;
				if(menuIndex > 1) menuIndex = 0;
				
				break;
			}
			}
			break;
		}
		// Mode selection; entries 0..2 are tutorial, easy game and hard game, wrapping at both
		// ends.
		case 8 : {
			switch (keyCode) {
            case Canvas.KEY_NUM2:
			case -1: {
				menuIndex--;
				if (menuIndex < 0) menuIndex = 2;
				
				break;
			}
			case Canvas.KEY_NUM8:
			case -2: {
				menuIndex++;
				if (menuIndex > 2) menuIndex = 0;
				
				break;
			}
			case -7:
			{
				menuIndex = 0;
				saveState = 1;
				updateSaveState();
				
				// The cached button-font texts are dropped whenever the screen changes here, so
				// labels are rendered again for the next screen.
				FontHolder.getButtonFont().cachedText1=null;
				FontHolder.getButtonFont().cachedText2=null;
				
				screenState = 7;
				break;
			}
			case -6:
			case -5:
			case Canvas.KEY_NUM5:{
				// Entry 0 resets the tutorial and keeps menuIndex 0, so exiting the tutorial
				// returns to this screen.
				if(menuIndex == 0){
					tutorialStep = 0;
					tutorialCustomer = null;
	                tutorialSushi = null;
	                tutorialActive = false;
	                tutorialActionDone = false;
	                tutorialSushiX = 0;
	                tutorialSushiY = 0;
	               
	                FontHolder.getButtonFont().cachedText1=null;
	 				FontHolder.getButtonFont().cachedText2=null;
					
					canvas.loadImages();
					screenState = 12;
				}else{
		canvas.playSound(1);
		canvas.newScore = 0;
		canvas.day = 1;
		// Entry 2 chooses hard mode and entry 1 easy; both start at day 1 with zero score, cash
		// and reputation.
		if(menuIndex == 2){
			canvas.hardMode = true;
		}else{
			canvas.hardMode = false;
		}
		canvas.cash = 0;
		canvas.reputation = 0;
		canvas.loadLevel(canvas.day);
				releaseMenuImages();
				
				FontHolder.getButtonFont().cachedText1=null;
				FontHolder.getButtonFont().cachedText2=null;
				
				canvas.loadImages();
					canvas.screenState = 3;
				}
				break;
			}
			}
			break;
			
		}
		// Welcome screen; the right soft key returns to the main menu and clears the cached button
		// texts.
		case 10 : {
			switch(keyCode){
			case -7 : {
				
				screenState = 2;
				FontHolder.getButtonFont().cachedText1=null;
				FontHolder.getButtonFont().cachedText2=null;
			}
			}
			break;
		}
		case 12 : {
			// On step 9 the recipe book is shown, so up and down turn its pages before the shared
			// tutorial keys below are checked.
			if(tutorialStep == 9){
			switch(keyCode){
			case -2 :
		    case -1 : {
		    	
		    	RecipeRenderer.handleKey(keyCode);
		    
		    	
		    	break;
		    }
		    
		    }
			}
			switch(keyCode){
			case -6 : {

				// Leaving step 6 backwards drops the sushi so step 5 creates it again at its
				// starting position.
				if(tutorialStep == 6){
					tutorialSushi=null;
				}

				// Step 0 is the lower bound, and the Previous label is hidden there.
				if(tutorialStep > 0){
					tutorialStep--;
				}else{
					break;
				}
				
				break;
			}
			case -7 : {
				// Step 17 is the last page, and the Next label is hidden there.
				if(tutorialStep < 17){
					tutorialStep++;
				}else{
					break;
				}
				break;
			}
			case -5 :case Canvas.KEY_NUM5: {
				
				// menuIndex is still 2 when the tutorial came from the main menu and 0 when it
				// came from mode selection, so exit returns to the screen that started it.
				if(menuIndex == 2){
					screenState = 2;
				}else{
					screenState = 8;
				}
				
				menuIndex = 0;
				endTutorialImage = null;
				// Resets recipe detail view and the drop panel so a later game does not start in
				// the tutorial's state, then frees the canvas images it loaded.
				RecipeRenderer.detailMode = false;
				canvas.dropState = 1;
				tutorialActive=false;
				canvas.releaseImages();
				
				break;
			}
			}
			break;
			
		}
		// Quit confirmation during play: No resumes the paused game, Yes returns to the continue
		// menu with saveState recomputed.
		case 11 : {
			switch(keyCode){
			case -7 : {
				GameSettings.setPaused(false);
				canvas.loadImages();
				canvas.screenState = 3;
				break;
			}
			case -6:
			case -5:{
				
				saveState = 1;
				updateSaveState();
				
				menuIndex = 0;
                screenState = 7;
				
				canvas.playSound(0);
				break;
			}
			}
			break;
		}
		// Any key skips the intro and goes to the continue menu; the end scene, screen 14, has no
		// handler here and ends only through its timer.
		case 13 : {
			switch(keyCode){
			default : {
				clearIntroImage();
				screenState = 7;
				introFrame = 0;
				
				
				break;				
			}
			}
			break;
		}
		}
		}catch(RecordStoreException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * saveState 1 means "not yet known". This recomputes it to 2 when there is a game to resume
	 * and 3 when there is none. A game is resumable when any main-store record has field 6 equal
	 * to "true", or, failing that, when the settings store holds exactly one record. Any other
	 * count, including zero, gives 3. Recomputation only happens from 1, so callers set saveState
	 * to 1 first. continueAvailable forces 2 regardless of the stores.
	 */
	public static void updateSaveState() {
		// Skipped when the value is already known; the continueAvailable override below still
		// applies.
		if(saveState == 1){
			try{
				 RecordStore mainDB = RecordStore.openRecordStore(GameSettings.gameStore, true);
		    	 // An empty main store leaves the settings store as the only source; exactly one
		    	 // settings record counts as a game in progress.
		    	 if( mainDB.getNumRecords()==0){
		    		 RecordStore settingsDB = RecordStore.openRecordStore(GameSettings.settingsStore, true);
		    		 int settingsCount = settingsDB.getNumRecords();
		    		 System.out.println("Records Found In TempDB : "+settingsCount);
		    		 if(settingsCount == 1){
		    			 saveState = 2;
		    		 }else{
		    			 saveState = 3;
		    		 }
		    		 settingsDB.closeRecordStore();
		    	 }else{
		    		 gameRecords = database.getRecords(GameSettings.gameStore);
					 // Stops at the first resumable record by pushing i to the size, so the result
					 // is 2 if any record has field 6 "true" and 3 otherwise.
					 for(byte i = 0; i < gameRecords.size(); i++){
						 currentGameData = canvas.unpackSaveRecord((byte[]) gameRecords.elementAt(i));
						 saveState = (currentGameData[6].equals("true"))?(byte) 2:(byte) 3;
						if(saveState == 2){
							i = (byte) gameRecords.size();
						}
					 }
					 // No resumable main record, so the settings store is checked the same way as
					 // for an empty main store.
					 if(saveState == 3){
						 RecordStore settingsDB = RecordStore.openRecordStore(GameSettings.settingsStore, true);
						 int settingsCount = settingsDB.getNumRecords();
			    		 System.out.println("Main DB Checked.Records Found In TempDB : "+settingsCount);
			    		 if(settingsCount == 1){
			    			 saveState = 2;
			    		 }else{
			    			 saveState = 3;
			    		 }
			    		 settingsDB.closeRecordStore();
					 }
		    	 }
		    // Every store opened here is closed again, and a failure only prints and leaves
		    // saveState at whatever value it had reached.
		    mainDB.closeRecordStore();
			}catch(Exception e){
				System.out.println("Error : "+e.toString());
			}
		}
		if(GameSettings.continueAvailable){
			saveState = 2;
		}
		
	}

	/***
	  * Draws the table of saved game records.
	  */
	public static void drawRecordList(Graphics graphics) {
		// Header x positions come from columnWidths, while the row cells below hardcode 20%, so
		// changing columnWidths moves only the headers.
		for(byte i = 0; i < columnTitles.length; i++){
			GameSettings.drawText(graphics, columnTitles[i], (short)(i * (SushiCanvas.canvasWidth * columnWidths[i]/100)), (short)(menuIconImage.getHeight() + 5));
			}
		
		graphics.setColor(0x000000);
		graphics.drawLine(0, menuIconImage.getHeight() + 15, SushiCanvas.canvasWidth, menuIconImage.getHeight() + 15);
		
		for(byte i = 0; i < savedGames.size(); i++){
			currentGameData = canvas.unpackSaveRecord((byte[]) savedGames.elementAt(i));
			// The stored day is shown one lower; a stored "5" is displayed as 4.
			currentGameData[2] = Byte.parseByte(currentGameData[2]) -1 +"";
			if(currentGameData[3].equals("false")){
				currentGameData[3] = "Easy";
			}else{
				currentGameData[3] = "Hard";
			}
				// Cells follow the header order: mode, day, money from field 4, score from field 1
				// and stars from field 5. Each row sits one text line below the previous one,
				// starting 20 px below the logo.
				GameSettings.drawText(graphics, currentGameData[3], (short)(0 * (SushiCanvas.canvasWidth * 20/100)), (short)(menuIconImage.getHeight() + 20 + i * FontHolder.getTextFont().lineHeight));//mode
				GameSettings.drawText(graphics, currentGameData[2], (short)(1 * (SushiCanvas.canvasWidth * 20/100)), (short)(menuIconImage.getHeight() + 20 + i * FontHolder.getTextFont().lineHeight));//day
				GameSettings.drawText(graphics, currentGameData[4], (short)(2 * (SushiCanvas.canvasWidth * 20/100)), (short)(menuIconImage.getHeight() + 20 + i * FontHolder.getTextFont().lineHeight));//money
				GameSettings.drawText(graphics, currentGameData[1], (short)(3 * (SushiCanvas.canvasWidth * 20/100)), (short)(menuIconImage.getHeight() + 20 + i * FontHolder.getTextFont().lineHeight));//score
				GameSettings.drawText(graphics, currentGameData[5], (short)(4 * (SushiCanvas.canvasWidth * 20/100)), (short)(menuIconImage.getHeight() + 20 + i * FontHolder.getTextFont().lineHeight));
		}
		
		GameSettings.drawLabel(graphics, "Back", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Back")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));

	}

	public static void drawMainMenu(Graphics graphics) {

		// Centers a block of five buttons with half-button gaps; with a 320 px screen and 20 px
		// buttons, (320 - 100 - 60) / 2 gives a top of 80.
		menuTop = (short)((SushiCanvas.canvasHeight - menuButtonImage.getHeight() * 5 - (menuButtonImage.getHeight()/2)*6)/2);

		// draw buttons and their strings
		regionSourceY = 105;
		// The first three entries take consecutive label rows of the strip image, starting at a
		// fixed source y of 105, one row being a fourteenth of the strip height.
		for (byte i = 0; i < 3; i++) {
			
			if (i == menuIndex) {
				graphics.drawImage(selectedButtonImage, SushiCanvas.canvasWidth
						/ 2 - menuButtonImage.getWidth() / 2,
						menuTop + 25, 0);
			} else {
				graphics.drawImage(menuButtonImage, SushiCanvas.canvasWidth
						/ 2 - menuButtonImage.getWidth() / 2,
						menuTop + 25, 0);
				
			}
			graphics.drawRegion(menuStringImage, 0,
					regionSourceY, menuStringImage
							.getWidth(), menuStringImage
							.getHeight() / 14, Sprite.TRANS_NONE,
					(SushiCanvas.canvasWidth / 2 - menuStringImage
							.getWidth() / 2) , menuTop+30, 0);
			// Each entry is 30 px below the last and sits 25 px below menuTop.
			menuTop += 30;
			regionSourceY += menuStringImage.getHeight() / 14;
		}

		// draw the remaining buttons
		regionSourceY = 180;
		// The last entries take labels from source y 180; the fifth is drawn only with
		// extendedMenu, matching the wrap limits in handleKey.
		for (byte i = 3; (GameSettings.extendedMenu)?i < 5:i < 4; i++) {

			if (i == menuIndex) {
				graphics.drawImage(selectedButtonImage, SushiCanvas.canvasWidth
						/ 2 - menuButtonImage.getWidth() / 2, menuTop + 25, 0);
			} else {
				graphics.drawImage(menuButtonImage, SushiCanvas.canvasWidth/2
						- menuButtonImage.getWidth() / 2,
						menuTop + 25, 0);
			}
			graphics.drawRegion(menuStringImage, 0,
					regionSourceY, menuStringImage
							.getWidth(), menuStringImage
							.getHeight() / 14, Sprite.TRANS_NONE,
					(SushiCanvas.canvasWidth / 2 - menuStringImage
							.getWidth() / 2) , menuTop+30, 0);
			menuTop += 30;
			regionSourceY += menuStringImage.getHeight() / 14;
		}
		
		graphics.drawImage(copyrightImage, SushiCanvas.canvasWidth/2 - copyrightImage.getWidth()/2, SushiCanvas.canvasHeight - copyrightImage.getHeight(), 0);

		graphics.setColor(0xffffff);
		GameSettings.drawLabel(graphics, "Select",
				(short) 0,
				(short) (SushiCanvas.canvasHeight - FontHolder
						.getButtonFont().lineHeight));
		GameSettings.drawLabel(graphics, "Back",
				(short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Back")),
				(short) (SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
	}

	public static void drawContinueMenu(Graphics graphics) {

		menuTop = 25;
		
		byte stringCount = 0;
		 // Five button positions are walked. With a saved game, stringCount swaps the labels of
		 // the first two positions, so position 0 shows strip row 1 and position 1 shows row 0,
		 // and rows 2..4 follow. Without a save, position 1 is skipped and rows 0, 2, 3, 4 are
		 // drawn.
		 for(byte i = 0; i < 5; i++){
			 
			 // filter options based on save state
			 if(i == 1 && saveState == 3){
				 i = 2; // skip the second entry when there is no saved game
			 }
			
			 // Highlighting is checked before the label swap, so it compares the position, not the
			 // strip row, with menuIndex.
			 if(i == menuIndex){
				 graphics.drawImage(selectedButtonImage, SushiCanvas.canvasWidth/2 - menuButtonImage.getWidth()/2, menuTop + 25, 0);
			 }else{
				 graphics.drawImage(menuButtonImage, SushiCanvas.canvasWidth/2 - menuButtonImage.getWidth()/2, menuTop + 25, 0);
			 }
			
			 // After the two swapped rows (stringCount 2) the loop is set back to row 2 and goes
			 // on normally.
			 if(stringCount == 2 && saveState == 2){
				 stringCount = 3;
				 i=2;
			 }
			 
			 // Second pass with a saved game: i is 1 here and is turned into row 0 for the label.
			 if(stringCount == 1 && saveState == 2 && i == 1){
				 i = 0;
			 }
			 
			 // First pass with a saved game: row 1 is drawn in position 0.
			 if(i==0 && saveState == 2 && stringCount == 0){
				 i = 1;
			 }
			 
			 graphics.drawRegion(menuStringImage, 0, i*(menuStringImage.getHeight()/14), menuStringImage.getWidth(), menuStringImage.getHeight()/14, 0, (SushiCanvas.canvasWidth/2 - menuStringImage.getWidth()/2), menuTop + 28, 0);
			 // Rows are 30 px apart with four entries and 25 px apart with five, so both layouts
			 // fit the same area.
			 if(saveState == 3){
				 menuTop += 30;
			 }else{
				 menuTop += 25;
			 }
			 
			 // Restores i to 1 after drawing row 0, so the loop continues at position 2.
			 if(stringCount == 1 && saveState == 2 && i == 0){
				 i = 1;
				 stringCount = 2;
			 }
			 
			 // Restores i to 0 after drawing row 1 in the first position, and marks that the swap
			 // has started.
			 if(i==1 && saveState == 2  && stringCount == 0){
				 i = 0;
				 stringCount = 1;
			 }
		 }
		 	 graphics.drawImage(copyrightImage, SushiCanvas.canvasWidth/2 - copyrightImage.getWidth()/2, SushiCanvas.canvasHeight - copyrightImage.getHeight(), 0);
		 	 
		graphics.setColor(0xffffff);
		 	 GameSettings.drawLabel(graphics, "Select", (short)0, (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
		 	 GameSettings.drawLabel(graphics, "Exit", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Exit")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
	}

	public static void drawModeSelection(Graphics graphics) {

		// Mode buttons start 7 px below the logo and use strip rows 9..11, one row per mode entry.
		menuTop = (short)(menuIconImage.getHeight() + 7);
		
		for (byte i = 9; i < 12; i++) {
			if (i - 9 == menuIndex) {
				graphics.drawImage(selectedButtonImage, SushiCanvas.canvasWidth
						/ 2 - menuButtonImage.getWidth() / 2, menuTop
						, 0);
			} else {
				graphics.drawImage(menuButtonImage, SushiCanvas.canvasWidth
						/ 2 - menuButtonImage.getWidth() / 2, menuTop
						, 0);
			}
			graphics.drawRegion(menuStringImage, 0, i
					* (menuStringImage.getHeight() / 14),
					menuStringImage.getWidth(), menuStringImage
							.getHeight() / 14, Sprite.TRANS_NONE,
					(SushiCanvas.canvasWidth / 2 - menuStringImage
							.getWidth() / 2) , menuTop
							+ 3, 0);
			// 24 px per button; after the loop menuTop points just below the third button, where
			// the description is drawn.
			menuTop += 24;
		}
		 
		drawModeDescription(graphics, menuTop);
		
		 graphics.drawImage(copyrightImage, SushiCanvas.canvasWidth/2 - copyrightImage.getWidth()/2, SushiCanvas.canvasHeight - copyrightImage.getHeight(), 0);
		 	
		 GameSettings.drawLabel(graphics, "Select", (short)0, (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
		 GameSettings.drawLabel(graphics, "Back", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Back")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
	}

	public static void drawAboutScreen(Graphics graphics) {
		// Lines start an eighth of the screen below the logo, and each following line is
		// lineHeight + 10 lower.
		menuTop = (short)(menuIconImage.getHeight() + SushiCanvas.canvasHeight/8);
		menuTop += FontHolder.getTextFont().lineHeight + 10;
		// Name and version come from the application descriptor at paint time, and the button font
		// measures them for centering.
		GameSettings.drawLabel(
				graphics,
				SushiCanvas.midlet.getAppProperty("MIDlet-Name") + " V"
						+ SushiCanvas.midlet.getAppProperty("MIDlet-Version"),
				(short) ((SushiCanvas.canvasWidth - FontHolder
						.getButtonFont()
						.stringWidth(
								SushiCanvas.midlet
										.getAppProperty("MIDlet-Name")
										+ " V"
										+ SushiCanvas.midlet
												.getAppProperty("MIDlet-Version"))) / 2),
				menuTop);
		menuTop += FontHolder.getTextFont().lineHeight + 10;
		GameSettings.drawLabel(graphics,
				"Developed By "
						+ SushiCanvas.midlet.getAppProperty("MIDlet-Vendor"),
				(short) ((SushiCanvas.canvasWidth - FontHolder.getButtonFont()
						.stringWidth("Developed By "
								+ SushiCanvas.midlet.getAppProperty("MIDlet-Vendor"))) / 2),
				menuTop);
		menuTop += FontHolder.getTextFont().lineHeight + 10;
		GameSettings.drawLabel(
				graphics,
				"Copyright Example Games",
				(short) ((SushiCanvas.canvasWidth - FontHolder.getButtonFont()
						.stringWidth("Copyright Example Games")) / 2), menuTop);
		menuTop += FontHolder.getTextFont().lineHeight + 10;
		GameSettings.drawLabel(
				graphics,
				"ALL RIGHTS RESERVED",
				(short) ((SushiCanvas.canvasWidth - FontHolder.getButtonFont()
						.stringWidth("ALL RIGHTS RESERVED")) / 2), menuTop);
		menuTop += FontHolder.getTextFont().lineHeight + 10;
		GameSettings.drawLabel(
				graphics,
				"www.gamesite.example",
				(short) ((SushiCanvas.canvasWidth - FontHolder.getButtonFont()
						.stringWidth("www.gamesite.example")) / 2), menuTop);
		GameSettings.drawLabel(graphics, "Back", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Back")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
	}
	
	public static void drawClearDataConfirm(Graphics graphics) {
		// Confirmation lines start a fifth of the screen below the logo, one button-font line
		// apart; Yes and No are drawn over the left and right soft keys.
		GameSettings.drawLabel(graphics, "Are you sure want to",
				(short) (SushiCanvas.canvasWidth / 2 - FontHolder
						.getButtonFont().stringWidth(
								"Are you sure want to") / 2), (short) (menuIconImage.getHeight() + SushiCanvas.canvasHeight/5));
		GameSettings.drawLabel(
				graphics,
				"clear data ?",
				(short) (SushiCanvas.canvasWidth / 2 - FontHolder
						.getButtonFont().stringWidth("clear data ?") / 2),
				(short) (menuIconImage.getHeight() + FontHolder.getButtonFont().lineHeight + SushiCanvas.canvasHeight/5));
	
		GameSettings.drawLabel(
				graphics,
				"Yes",
				(short) 0,
				(short) (SushiCanvas.canvasHeight - FontHolder
						.getButtonFont().lineHeight));
		GameSettings.drawLabel(graphics, "No", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("No")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
	}
	
	public static void drawNewGameConfirm(Graphics graphics) {
		GameSettings.drawLabel(graphics, "Starting a new game will",
				(short) (SushiCanvas.canvasWidth / 2 - FontHolder
						.getButtonFont().stringWidth(
								"Starting a new game will") / 2), (short) (menuIconImage.getHeight() + SushiCanvas.canvasHeight/5));
		GameSettings.drawLabel(
				graphics,
				"erase your previous saved",
				(short) (SushiCanvas.canvasWidth / 2 - FontHolder
						.getButtonFont().stringWidth("erase your previous saved") / 2),
				(short) (menuIconImage.getHeight() + FontHolder.getButtonFont().lineHeight + SushiCanvas.canvasHeight/5));
	
		GameSettings.drawLabel(
				graphics,
				"game, are you sure you",
				(short) (SushiCanvas.canvasWidth / 2 - FontHolder
						.getButtonFont().stringWidth("game, are you sure you") / 2),
				(short) (menuIconImage.getHeight() + FontHolder.getButtonFont().lineHeight*2 + SushiCanvas.canvasHeight/5));
		
		GameSettings.drawLabel(
				graphics,
				"want to continue?",
				(short) (SushiCanvas.canvasWidth / 2 - FontHolder
						.getButtonFont().stringWidth("want to continue?") / 2),
				(short) (menuIconImage.getHeight() + FontHolder.getButtonFont().lineHeight*3 + SushiCanvas.canvasHeight/5));
		
		GameSettings.drawLabel(
				graphics,
				"Yes",
				(short) 0,
				(short) (SushiCanvas.canvasHeight - FontHolder
						.getButtonFont().lineHeight));
		GameSettings.drawLabel(graphics, "No", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("No")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
	}
	
	public static void drawQuitConfirm(Graphics graphics) {
		GameSettings.drawLabel(graphics, "Are you sure you want to",
				(short) (SushiCanvas.canvasWidth / 2 - FontHolder
						.getButtonFont().stringWidth(
								"Are you sure you want to") / 2), (short) (menuIconImage.getHeight() + SushiCanvas.canvasHeight/5));
		GameSettings.drawLabel(
				graphics,
				"quit? Your last day",
				(short) (SushiCanvas.canvasWidth / 2 - FontHolder
						.getButtonFont().stringWidth("quit? Your last day") / 2),
				(short) (menuIconImage.getHeight() + FontHolder.getButtonFont().lineHeight + SushiCanvas.canvasHeight/5));
	
		GameSettings.drawLabel(
				graphics,
				"will not be saved.",
				(short) (SushiCanvas.canvasWidth / 2 - FontHolder
						.getButtonFont().stringWidth("will not be saved.") / 2),
				(short) (menuIconImage.getHeight() + FontHolder.getButtonFont().lineHeight*2 + SushiCanvas.canvasHeight/5));
		
		
		GameSettings.drawLabel(
				graphics,
				"Yes",
				(short) 0,
				(short) (SushiCanvas.canvasHeight - FontHolder
						.getButtonFont().lineHeight));
		GameSettings.drawLabel(graphics, "No", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("No")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
	}

	/***
	  * Draws the welcome screen.
	  */
	public static void drawWelcomeScreen(Graphics graphics,short top) {
	
	// Title sits one line below the logo, and the wrapped body starts four lines below the logo.
	graphics.drawImage(FontHolder.getTextFont().renderText("Suzie's Sushi House", 0xffffff), (SushiCanvas.canvasWidth/2 - FontHolder.getTextFont().stringWidth("Suzie's Sushi House")/2), top + FontHolder.getTextFont().lineHeight, 0);
	short nextY = (short)(top + (FontHolder.getTextFont().lineHeight * 4));
	
	
		// Wrapping runs once; after that the cached wrapped string is drawn each frame.
		if(!welcomeWrapped){
			searchIndex = 0;
			lineStart = 0;
			// Width starts at one line height, not zero, so the first line breaks slightly earlier
			// than later ones.
			lineWidth = (short)(FontHolder.getTextFont().lineHeight);
		welcomeLineCount = 0; 
		// wrap text
		while (welcomeText.indexOf(" ", searchIndex) != -1
				&& lineStart <= searchIndex) {
			
			// Each pass takes the text from lineStart up to and including the next space as one
			// word.
			searchIndex = (short)welcomeText.indexOf(" ", searchIndex);
			
			wordBuffer = welcomeText.substring(lineStart, searchIndex
					+ 1);

			lineStart = (short) (searchIndex + 1);
			

			
				lineWidth +=  FontHolder.getTextFont().stringWidth(
							wordBuffer);
	
			// When a word would push the line past the canvas width, it starts a new line: "~"
			// marks the break and the width restarts at this word's width.
			if (lineWidth > SushiCanvas.canvasWidth) {
	
				lineWidth = (short) FontHolder.getTextFont().stringWidth(
						wordBuffer);
				wrappedWelcomeText += "~" + wordBuffer;
				welcomeLineCount++;
			} else {
				wrappedWelcomeText += wordBuffer;
				
			}
			
			
		

			// Ending with no space left sets searchIndex to -1, and indexOf(" ", -1) searches from
			// 0 and finds a space again. The lineStart <= searchIndex test is therefore what stops
			// the loop; for "ab cd " it runs twice and stops with lineStart 6 and searchIndex -1.
			searchIndex = (short)welcomeText.indexOf(" ", searchIndex + 1);
		}
			welcomeWrapped = true;
		}
		// Rendered as one image tall enough for every wrapped line, inset 5 px from the left edge.
		graphics.drawImage(FontHolder.getTextFont().renderText(wrappedWelcomeText, 0xffffff, (short)(FontHolder.getTextFont().lineHeight * (welcomeLineCount+1))), 5, nextY, 0);
		
		GameSettings.drawLabel(graphics, "Back", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Back")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
	}


public static void drawModeDescription(Graphics graphics, short top) {
	
		// Same wrapping as the welcome text, except the width starts at 5 to match the 5 px left
		// inset used when drawing.
		if(!modeDescriptionWrapped){
			searchIndex = 0;
			lineStart = 0;
			lineWidth = (short)5;
			
		// wrap text
		while (modeDescriptionText.indexOf(" ", searchIndex) != -1
				&& lineStart <= searchIndex) {
			
			searchIndex = (short)modeDescriptionText.indexOf(" ", searchIndex);
			
			wordBuffer = modeDescriptionText.substring(lineStart, searchIndex
					+ 1);

			lineStart = (short) (searchIndex + 1);	
				lineWidth +=  FontHolder.getTextFont().stringWidth(
							wordBuffer);
	
			if (lineWidth > SushiCanvas.canvasWidth) {
	
				lineWidth = (short) FontHolder.getTextFont().stringWidth(
						wordBuffer);
				wrappedModeDescription += "~" + wordBuffer;
				descriptionLineCount++;
			} else {
				wrappedModeDescription += wordBuffer;
				
			}

			searchIndex = (short)modeDescriptionText.indexOf(" ", searchIndex + 1);
		}
			modeDescriptionWrapped = true;
		}
		// Drawn at the given top, which the mode-selection screen passes as the y just below its
		// last button.
		graphics.drawImage(FontHolder.getTextFont().renderText(wrappedModeDescription, 0xffffff, (short)(FontHolder.getTextFont().lineHeight * (descriptionLineCount+1))), 5, top, 0);
	}
	
	public static void drawTutorial(Graphics graphics) {
		tutorialActive = true;
		
		// The tutorial customer is built on the first tutorial paint, with a character folder
		// picked through canvas.randomRange(0, 8) and idle and happy frames loaded from it.
		if(tutorialCustomer == null){
			tutorialCustomer = new CustomerSprite();
			
			String dir = GameSettings.characterNames[canvas.randomRange(0, 8)];
			
			tutorialCustomer.imagePrefix = "/characters/" + dir +"/character-" + dir;
			tutorialCustomer.x = 0;
			tutorialCustomer.orderKind = 1;
			tutorialCustomer.state = 1;
			
			try{
				tutorialCustomer.idleImage = Image.createImage("/characters/" + dir +"/character-" + dir +"1.png");
				tutorialCustomer.happyImage = Image.createImage("/characters/" + dir +"/character-" + dir +"2.png");
			
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// Order kind 1 selects the icon frame shown for the customer's order.
			tutorialCustomer.iconIndex = GameSettings.orderFrames[tutorialCustomer.orderKind];
			
	
		}
		
	
		// State 4 hides the customer: it is neither repositioned nor drawn until some step changes
		// the state again.
		if(tutorialCustomer.state!=4)			
			tutorialCustomer.y = 32;
		canvas.drawDefaultHeader(graphics);
		canvas.drawMovingGrayBar(graphics);
		canvas.drawSavedItemCounters(graphics);
		if(tutorialCustomer.state!=4)			
			tutorialCustomer.drawState(graphics);

		graphics.setColor(255, 255, 255);
		
		// Each case draws one tutorial page on top of the game scene drawn above, and some cases
		// also set up canvas state for later pages.
		switch(tutorialStep){
		case 0 : {
			// intro
			
			// ingredients
			canvas.savedItemCounters[0][1] = 10;
			canvas.savedItemCounters[1][1] = 10;
			canvas.savedItemCounters[2][1] = 10;
			canvas.savedItemCounters[3][1] = 0;
			canvas.savedItemCounters[4][1] = 0;
			canvas.savedItemCounters[5][1] = 0;
			canvas.savedItemCounters[6][1] = 0;

			canvas.savedItemCounters[7][1] = 0;
			canvas.savedItemCounters[8][1] = 0;
			canvas.savedItemCounters[9][1] = 0;
			canvas.savedItemCounters[10][1] = 0;
			canvas.savedItemCounters[11][1] = 0;
			break;
		}
		case 1 : {
			// customer orders
			// x, y, w, h
			graphics.fillRect(0, 14, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight*2);
			
			GameSettings.drawText(graphics, "A customer just came in", (short)0, (short)15);
			GameSettings.drawText(graphics, "and ordered an Avocado Roll", (short)0, (short)(15+FontHolder.getTextFont().lineHeight));

			canvas.savedItemCounters[0][1] = 10;
			canvas.savedItemCounters[1][1] = 10;
			canvas.savedItemCounters[2][1] = 10;
			canvas.savedItemCounters[3][1] = 0;
			canvas.savedItemCounters[4][1] = 0;
			canvas.savedItemCounters[5][1] = 0;
			canvas.savedItemCounters[6][1] = 0;

			canvas.savedItemCounters[7][1] = 0;
			canvas.savedItemCounters[8][1] = 0;
			canvas.savedItemCounters[9][1] = 0;
			canvas.savedItemCounters[10][1] = 0;
			canvas.savedItemCounters[11][1] = 0;
			
			tutorialCustomer.state = 1;
			
			break;
		}

		case 2 : {
			graphics.fillRect(0, (SushiCanvas.canvasHeight - FontHolder.getTextFont().lineHeight * 3) - canvas.bottomBarHeight, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight*3);
			
			GameSettings.drawText(graphics, "To make an Avocado Roll,", (short)0, (short)((SushiCanvas.canvasHeight - FontHolder.getTextFont().lineHeight * 3) - canvas.bottomBarHeight));
			GameSettings.drawText(graphics, "you need 1 rice,1 seaweed and 1 avocado.Press", (short)0, (short)((SushiCanvas.canvasHeight - FontHolder.getTextFont().lineHeight * 3 - canvas.bottomBarHeight)+FontHolder.getTextFont().lineHeight));
			GameSettings.drawText(graphics, "1 for rice,2 for seaweed and 3 for avocado", (short)0, (short)((SushiCanvas.canvasHeight - FontHolder.getTextFont().lineHeight * 3 - canvas.bottomBarHeight)+FontHolder.getTextFont().lineHeight*2));
			
			tutorialCustomer.state = 1;
			
			break;
		}
		
		case 3 : {
			// select ingredients
			canvas.savedItemCounters[0][1] = 9;
			canvas.savedItemCounters[1][1] = 9;
			canvas.savedItemCounters[2][1] = 9;
			canvas.dropState = 1;
			canvas.droppedItems[0] = 0;
			canvas.droppedItems[1] = 1;
			canvas.droppedItems[2] = 2;
			if(canvas.netImages==null) canvas.loadImages();
			canvas.drawDropPanel(graphics);
			tutorialCustomer.state = 1;
			
			break;
		}
		case 4 : {
			// make avocado roll
			graphics.fillRect(0, SushiCanvas.canvasHeight - FontHolder.getTextFont().lineHeight*2 - canvas.bottomBarHeight, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight*2);
			GameSettings.drawText(graphics, "Good job.Now press the Left Soft Button", (short)0, (short)(SushiCanvas.canvasHeight - FontHolder.getTextFont().lineHeight*2 - canvas.bottomBarHeight));
			GameSettings.drawText(graphics, "on the top left to roll the sushi", (short)0, (short)(SushiCanvas.canvasHeight - FontHolder.getTextFont().lineHeight*2 - canvas.bottomBarHeight+FontHolder.getTextFont().lineHeight));
			tutorialCustomer.state = 1;
			// Dropping the sushi here means stepping back from step 5 restarts it from the right
			// edge.
			if(tutorialSushi!=null) tutorialSushi=null;
			canvas.drawDropPanel(graphics);
			break;
		}
		case 5 : {
			// put sushi on dish
			if(canvas.dropState == 1) canvas.dropState = 2;
			canvas.drawDropPanel(graphics);
			if(tutorialSushi == null){
				tutorialSushi = new ScrollingSprite();
				tutorialSushi.kind = 1;
				tutorialSushi.frame = GameSettings.sushiFrames[1];
				tutorialSushi.price = GameSettings.sushiPrices[1];
				tutorialSushi.x = (short)((SushiCanvas.canvasWidth - canvas.grayPatch1.getWidth() + (canvas.grayPatch1.getWidth()/2 - canvas.emptyDish.getWidth()/2)) - canvas.rightMargin);
				tutorialSushi.y = canvas.grayBarTopY;
			}
			tutorialSushi.draw(graphics);
			tutorialCustomer.state = 1;
			// Moves to step 6 on its own, with no key press, once the sushi's x reads exactly 0.
			if(tutorialSushi.x == 0) {
				tutorialStep++;
			}
			break;
		}
		case 6 : {
			// Turns a hidden customer (state 4, set on step 7) visible again when stepping back
			// from step 7.
			if(tutorialCustomer.state == 4)
			tutorialCustomer.state = 2;
	
			if(!tutorialActionDone){
				tutorialActionDone = true;
				// Runs once per visit to place the dish under the customer: centered on the idle
				// image and resting on the bottom margin. A customer at x 0 with a 60 px image and
				// a 20 px dish gives x 20.
				tutorialSushiX = (short)(tutorialCustomer.x + (tutorialCustomer.idleImage.getWidth()/2 - canvas.emptyDish.getWidth()/2));
				tutorialSushiY = (short)(SushiCanvas.canvasHeight - canvas.bottomMargin - canvas.emptyDish.getHeight());
				tutorialSushi.placed = true;
				tutorialSushi.stage = 0;
				tutorialCustomer.state = 1;
			}
			
			
			tutorialSushi.x = tutorialSushiX;
			tutorialSushi.y = tutorialSushiY;
			tutorialSushi.draw(graphics);
			
			// After the dish is served the customer moves from state 1 to 2.
			if(tutorialCustomer.state == 1)
			tutorialCustomer.state = 2;
			
			break;
		}

		case 7 : {
			// Hiding the customer takes effect from the next paint, because this paint has already
			// drawn it.
			tutorialCustomer.state = 4;
			graphics.fillRect(0, 14, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight);
			GameSettings.drawText(graphics, "Looks like the customer liked our Avocado Roll.", (short)0, (short)15);
			
			break;
		}
		
		case 8 : {
			
			graphics.fillRect(0, 14, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight*3);
			GameSettings.drawText(graphics, "Now let's take a look at our Recipe Book,", (short)0, (short)15);
			GameSettings.drawText(graphics, "click the Fire Button in the center of the", (short)0, (short)(15+FontHolder.getTextFont().lineHeight));
			GameSettings.drawText(graphics, "arrows on your keypad",(short)0, (short)(15+FontHolder.getTextFont().lineHeight*2));
			
			// Frees recipe images whenever the flag is set, including when step 9 is reached
			// backwards, then clears the flag so step 9 rebuilds its pages.
			if (tutorialActionDone) RecipeRenderer.releaseImages();
			tutorialActionDone = false;
			
			break;
		}
		
		case 9 : {
			// Frees the canvas net images and builds the recipe pages once per visit, guarded by
			// the shared flag.
			if (!tutorialActionDone){
				canvas.netImages=null;
				RecipeRenderer.initSummaryPages();
				tutorialActionDone = true;
			}
			RecipeRenderer.paintPages(graphics);
			break;
		}
		
		case 10 : {
			// Coming forward from step 9, the recipe images are released before the text page is
			// drawn.
			if (tutorialActionDone){
				tutorialActionDone = false;
				RecipeRenderer.releaseImages();
			}
			graphics.fillRect(0, 14, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight*2);
			GameSettings.drawText(graphics, "Cool,right now we only have recipes for", (short)0, (short)15);
			GameSettings.drawText(graphics, "Ongiri and Avocado Roll.", (short)0, (short)(15+FontHolder.getTextFont().lineHeight));
			
			break;
		}
		
		case 11 : {
			
			graphics.fillRect(0, 14, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight*2);
			GameSettings.drawText(graphics, "As we progress through the game,", (short)0, (short)15);
			GameSettings.drawText(graphics, "we will learn more recipes.", (short)0, (short)(15+FontHolder.getTextFont().lineHeight));
			
			break;
		}
		case 12 : {
			
			graphics.fillRect(0, 14, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight*2);
			GameSettings.drawText(graphics, "Now let's have a look at,", (short)0, (short)14);
			GameSettings.drawText(graphics, "how to order ingredients(in hard mode).", (short)0, (short)(14+FontHolder.getTextFont().lineHeight));
			
			break;
		}
		
		case 13 : {
			
			graphics.fillRect(0, 14, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight*2);
			GameSettings.drawText(graphics, "Press the Fire Button to", (short)0, (short)15);
			GameSettings.drawText(graphics, "call up the Ingredients Order menu", (short)0, (short)(15+FontHolder.getTextFont().lineHeight));
			
            // Steps 13 to 15 load the three phone-menu images only while missing, so each paint
            // after the first costs only null checks.
            try{	
                if(canvas.orderImage==null) canvas.orderImage = Image.createImage("/OrderItem.png");
                if(canvas.itemDisabled==null) canvas.itemDisabled = Image.createImage("/ItemDisabled.png");
                if(canvas.phoneItemSelected==null) canvas.phoneItemSelected = Image.createImage("/PhoneItemSelected.png");
            }catch(Exception e){
                e.printStackTrace();
            }
            
            // orderVisibleLimit is set before drawPhoneMenu reads it: 13 on steps 13 and 14, 0 on
            // step 15.
            canvas.orderVisibleLimit = 13;
            
            canvas.drawPhoneMenu(graphics, (byte)2);

			break;
		}
		
		case 14 : {
			graphics.fillRect(0, 14, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight);
			GameSettings.drawText(graphics, "Press 1 to order more rice", (short)0, (short)15);
			
            canvas.orderVisibleLimit = 13;
            
            try{	
                if(canvas.orderImage==null) canvas.orderImage = Image.createImage("/OrderItem.png");
                if(canvas.itemDisabled==null) canvas.itemDisabled = Image.createImage("/ItemDisabled.png");
                if(canvas.phoneItemSelected==null) canvas.phoneItemSelected = Image.createImage("/PhoneItemSelected.png");
            }catch(Exception e){
                e.printStackTrace();
            }
            
            canvas.drawPhoneMenu(graphics, (byte)2);

			break;
		}
		case 15 : {
            canvas.orderVisibleLimit = 0;
         
            try{	
                if(canvas.orderImage==null) canvas.orderImage = Image.createImage("/OrderItem.png");
                if(canvas.itemDisabled==null) canvas.itemDisabled = Image.createImage("/ItemDisabled.png");
                if(canvas.phoneItemSelected==null) canvas.phoneItemSelected = Image.createImage("/PhoneItemSelected.png");
            }catch(Exception e){
                e.printStackTrace();
            }
            
            canvas.drawPhoneMenu(graphics, (byte)2);
			
            break;
		}
		case 16 : {
            
            // Step 16 frees the phone-menu images that steps 13 to 15 loaded.
            if (canvas.orderImage!=null) canvas.orderImage = null;
            if (canvas.itemDisabled!=null) canvas.itemDisabled = null;
            if (canvas.phoneItemSelected!=null) canvas.phoneItemSelected = null;
            
			graphics.fillRect(0, 14, SushiCanvas.canvasWidth, FontHolder.getTextFont().lineHeight*2);
			GameSettings.drawText(graphics, "Nice, notice how we now", (short)0, (short)15);
			GameSettings.drawText(graphics, "have more rice to make sushi with", (short)0, (short)(15+FontHolder.getTextFont().lineHeight));
		
			 // Shows 19 of the first ingredient, where step 3 had left 9.
			 canvas.savedItemCounters[0][1] = 19;
			
            break;
		}
		
		case 17 : {
			// The end picture is loaded on first view of step 17 and released by the exit key.
			if(endTutorialImage==null){
				try{
				endTutorialImage = Image.createImage("/End-Tutorial.png");
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			graphics.drawImage(endTutorialImage, 0, 0, 0);
			
			break;
		}

	
		}
		// The Previous and Next labels appear only where the soft-key handlers can still move the
		// step.
		GameSettings.drawLabel(graphics, "5 = Exit", (short)((SushiCanvas.canvasWidth / 2) - (FontHolder.getButtonFont().stringWidth("5 = Exit") / 2)), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
		if(tutorialStep > 0){
			GameSettings.drawLabel(graphics, "Previous", (short)0, (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
		}
		if(tutorialStep < 17){
			GameSettings.drawLabel(graphics, "Next", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Next")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
		}
	}
	
	public static void drawIntroScreen(Graphics graphics, byte type) {
		// advance to the next scene frame every 20 paints
		if (introFrameCounter>=20){
			// Frames change every 20 paints: paint 1 loads frame 1, paints 2 to 20 reuse it, and
			// paint 21 loads frame 2.
			advanceIntro(type);
			introFrameCounter=0;
		}
		// A failed frame load leaves introImage null, so that frame shows only the background.
		if (introImage!=null)
		graphics.drawImage(introImage, 0, 0, 0);
		introFrameCounter++; 
		
	}
	
	/**
	 * Type 0 reads intro frames and type 1 end frames; any other type leaves introImage unchanged.
	 */
	public static void loadSceneFrame(byte type,byte frameNum){
		try {
			if (type==0)
			introImage = Image.createImage("/Start Scene/intro_"+frameNum+".png");
			else if (type==1)
			introImage = Image.createImage("/End Scene/end_"+frameNum+".png");	
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public static void clearIntroImage(){
		introImage=null;
	}
	
	/**
	 * The previous frame is cleared before the next one loads, so only one scene image is held at
	 * a time.
	 */
	public static void advanceIntro(byte type){
		clearIntroImage();
		if (type == 0) {
			// The intro has 12 frames; after the twelfth it goes to the continue menu.
			if(introFrame<12){
				introFrame++;
				loadSceneFrame(type,introFrame);
			}else{
				introFrame=0;
				menuIndex = 0;
				screenState = 7;
				}
		}else if (type == 1){
			// The end scene has 13 frames, and after it saveState is recomputed before the
			// continue menu is shown.
			if (introFrame<13){
				introFrame++;
				loadSceneFrame(type,introFrame);
			}else{
				introFrame=0;
				menuIndex = 0;
                saveState = 1;
                updateSaveState();
                screenState = 7;
			}
		}
	}
	
	/**
	 * Parallel to controlNames: entry i of each forms one help row, and the loop reads both by the
	 * length of this array, so they must stay the same length.
	 */
	public static String[] functionNames = {
    "Select Ingredients",
    "Roll Sushi",
    "Quit Game",
    "Open Recipe Book",
    "Prev/Next Recipe",
    "Open Order Menu"
    };
    
    public static String[] controlNames = {
    "0-9, *, #",
    "Left Soft Button",
    "Right Soft Button",
    "Fire Button",
    "Up/Down Arrows",
    "Fire Button"
    };
	
	  /**
	   * Two columns, functions at x 3 and controls at half the width; rows start two lines below
	   * the logo and are lineHeight + 10 apart.
	   */
	  public static void drawControlsHelp(Graphics graphics) {

		  
	        GameSettings.drawText(graphics, "Function", (short)3, (short)(menuIconImage.getHeight() + 5));
	        GameSettings.drawText(graphics, "Controls", (short)((50 * SushiCanvas.canvasWidth)/100), (short)(menuIconImage.getHeight() + 5));
	        
	        graphics.setColor(0x000000);
			graphics.drawLine(0, menuIconImage.getHeight() + 15, SushiCanvas.canvasWidth, menuIconImage.getHeight() + 15);
	        
	        for(byte i = 0; i < functionNames.length; i++)
	        {
	            GameSettings.drawText(graphics, functionNames[i],(short) 3,(short) (menuIconImage.getHeight() + FontHolder.getTextFont().lineHeight*2 + i * FontHolder.getTextFont().lineHeight+i*10));
	            GameSettings.drawText(graphics, controlNames[i],(short) (1 * ((50 * SushiCanvas.canvasWidth)/100)),(short) (menuIconImage.getHeight() + FontHolder.getTextFont().lineHeight*2 + i * FontHolder.getTextFont().lineHeight+i*10));
	        }
	        GameSettings.drawLabel(graphics, "Back", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Back")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));

	    }
	  
	 /**
	  * The background is reloaded here because the tutorial and releaseMenuImages null it;
	  * menuIconImage is not loaded here and must already exist.
	  */
	 public static void drawBackground(Graphics graphics){
		if(menuBackgroundImage==null) {
		try{
			menuBackgroundImage = Image.createImage("/menu_bg.png");
		}catch(Exception e){
			logError("Error in Image : "+e.toString());
		}
		}
		graphics.drawImage(menuBackgroundImage, 0, 0, 0);
		graphics.drawImage(menuIconImage, (SushiCanvas.canvasWidth/2 -
				 menuIconImage.getWidth()/2), 5, 0);

	 }
	 
	 /**
	  * Starts a game from the settings store. An empty store starts day 1 with zero score, cash and
	  * reputation and keeps the current hardMode. Otherwise record 1 holds a byte day followed by
	  * a boolean hard-mode flag, and score, cash and reputation still start at 0. Record 1 is the
	  * first ID RecordStore assigns, so this depends on that record never having been deleted.
	  */
	 public static void loadContinueGame(){
			try {
				// Opening with create set makes a missing settings store look empty, which starts
				// a fresh game.
				RecordStore db = RecordStore.openRecordStore(GameSettings.settingsStore, true);
				int numRecords = db.getNumRecords();
				
				if(numRecords==0){
					
					// With no stored progress play starts on day 1 with zero score, cash and
					// reputation, keeping the current hardMode.
					canvas.playSound(1);
	                canvas.newScore = 0;
	                canvas.day = 1;
	                canvas.cash = 0;
	                canvas.reputation = 0;
	                canvas.loadLevel(canvas.day);
	                
	                releaseMenuImages();
	                FontHolder.getButtonFont().cachedText1=null;
	 				FontHolder.getButtonFont().cachedText2=null;
	                canvas.loadImages();
	                canvas.screenState = 3;
	                
				}else{
					System.out.println("Loading Through TempDB");
					// Only the first two bytes of record 1 are read: the day, then the mode flag.
					byte data[]=db.getRecord(1);
					try{
						DataInputStream di = new DataInputStream(new ByteArrayInputStream(data));
						byte playedDay =  di.readByte();
						
						boolean _hardMode = di.readBoolean();
						
						di.close();
								canvas.playSound(1);
					    canvas.newScore = 0;
					    canvas.day = playedDay;
					    canvas.hardMode = _hardMode;
					    canvas.cash = 0;
					    canvas.reputation = 0;
					    canvas.loadLevel(canvas.day);
					    
					    releaseMenuImages();
					    FontHolder.getButtonFont().cachedText1=null;
		 				FontHolder.getButtonFont().cachedText2=null;
					    canvas.loadImages();
					    canvas.screenState = 3;
					}catch(Exception e){
						logError("Error in Starting Game from Continue : "+e.toString());
					}
				}
			
		    	db.closeRecordStore();
				}catch(Exception e){
				     System.out.println(" "+e.getMessage());
				}
	 }
	 
	 private static void drawSoundOptions(Graphics graphics){
		 // Two buttons centered one button height above and below the screen's middle, with the
		 // selected one drawn over its plain version.
		 graphics.drawImage(menuButtonImage, SushiCanvas.canvasWidth/2 - menuButtonImage.getWidth()/2, SushiCanvas.canvasHeight/2 - menuButtonImage.getHeight(), 0);
		 graphics.drawImage(menuButtonImage, SushiCanvas.canvasWidth/2 - menuButtonImage.getWidth()/2, SushiCanvas.canvasHeight/2 + menuButtonImage.getHeight(), 0);

		 if(menuIndex==0) {
			 graphics.drawImage(selectedButtonImage, SushiCanvas.canvasWidth/2 - menuButtonImage.getWidth()/2, SushiCanvas.canvasHeight/2 - menuButtonImage.getHeight(), 0);
		 } else if(menuIndex==1){
			 graphics.drawImage(selectedButtonImage, SushiCanvas.canvasWidth/2 - menuButtonImage.getWidth()/2, SushiCanvas.canvasHeight/2 + menuButtonImage.getHeight(), 0);
		 }
		 
		 // Labels are centered inside their buttons by offsetting half the button height minus
		 // half a text line.
		 GameSettings.drawLabel(graphics, "Reset Game Data",(short)(SushiCanvas.canvasWidth/2 - FontHolder.getButtonFont().stringWidth("Reset Game Data")/2), (short)(SushiCanvas.canvasHeight/2 - menuButtonImage.getHeight() + (menuButtonImage.getHeight()/2 - FontHolder.getButtonFont().lineHeight/2)));
		 // The label reads soundEnabled on every paint, so toggling in handleKey shows on the next
		 // frame.
		 GameSettings.drawLabel(graphics, "Sound "+((canvas.soundEnabled)?"On" : "Off"), (short)(SushiCanvas.canvasWidth/2 - FontHolder.getButtonFont().stringWidth("Sound "+((canvas.soundEnabled)?"On" : "Off"))/2), (short)(SushiCanvas.canvasHeight/2 + menuButtonImage.getHeight() + (menuButtonImage.getHeight()/2 - FontHolder.getButtonFont().lineHeight/2)));
		 
		 GameSettings.drawLabel(graphics, "Back", (short)(SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Back")), (short)(SushiCanvas.canvasHeight - FontHolder.getButtonFont().lineHeight));
	 }
	

}
