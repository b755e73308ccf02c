/*
 * Turns the sound off and on in Options, checking the music player and the sound store, then
 * resets the game data, first declining and then confirming.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** The sound setting and its store, and resetting the game data after a confirm. */
public class OptionsTest {

	@Test
	public void soundTogglesIntoItsStoreAndResetClearsTheSavedGame() {
		SushiCanvas canvas = Phone.startDay(false);
		RecordDatabase db = new RecordDatabase();
		Phone.passDayToMenu(canvas);
		while (GameScreens.menuIndex != 4)
			Phone.press(Phone.DOWN);
		// From the main menu's first entry, two Ups wrap to Options.
		Phone.press(Phone.FIRE, Phone.UP, Phone.UP, Phone.FIRE);
		assertEquals("Options", 17, GameScreens.screenState);

		Phone.press(Phone.DOWN, Phone.FIRE);
		assertFalse(canvas.soundEnabled);
		// A stopped MMAPI player returns to PREFETCHED, so the menu track is paused, not closed.
		assertEquals(Player.PREFETCHED, canvas.sound.players[0].getState());
		// One record in the sound store means sound off; turning it on again removes it.
		assertEquals(1, db.getRecords(GameSettings.soundStore).size());
		Phone.press(Phone.FIRE);
		assertTrue(canvas.soundEnabled);
		assertEquals(Player.STARTED, canvas.sound.players[0].getState());
		assertEquals(0, db.getRecords(GameSettings.soundStore).size());

		Phone.press(Phone.UP, Phone.FIRE);
		assertEquals("confirm", 9, GameScreens.screenState);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(17, GameScreens.screenState);
		assertEquals(1, db.getRecords(GameSettings.gameStore).size());
		// Left soft confirms; the game and settings stores empty and Options stays open.
		Phone.press(Phone.FIRE, Phone.LEFT_SOFT);
		assertEquals(17, GameScreens.screenState);
		assertEquals(0, db.getRecords(GameSettings.gameStore).size());
		assertEquals(0, db.getRecords(GameSettings.settingsStore).size());
		Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
		assertEquals(7, GameScreens.screenState);
		assertEquals("nothing left to continue", 3, GameScreens.saveState);
	}
}
