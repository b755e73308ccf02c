/*
 * Passes a day with an achievement saved, then starts a new game: the question's No returns to the
 * menu, and Yes clears the stores and resets the day.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A new game over a saved one asks first, then ends the saved game and clears the stores. */
public class NewGameTest {

	@Test
	public void yesFinishesTheSavedGameAndClearsAchievementsAndSettings() {
		SushiCanvas canvas = Phone.startDay(false);
		RecordDatabase db = new RecordDatabase();
		// An unlocked id makes passing the day store an achievement record.
		Phone.onGameThread(() -> SushiCanvas.achievedRolls = "0");
		Phone.passDayToMenu(canvas);
		assertEquals("a game to resume", 2, GameScreens.saveState);
		assertEquals(1, db.getRecords(GameSettings.achievementStore).size());

		Phone.press(Phone.DOWN, Phone.FIRE);
		// Screen 16 asks before the saved game is ended; Right soft answers No.
		assertEquals(16, GameScreens.screenState);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("No goes back", 7, GameScreens.screenState);
		Phone.press(Phone.DOWN, Phone.FIRE, Phone.LEFT_SOFT);
		assertEquals("mode selection", 8, GameScreens.screenState);

		String[] game = canvas.unpackSaveRecord((byte[]) db.getRecords(GameSettings.gameStore).elementAt(0));
		// After one passed day, field 2 reads "2" and field 6 reads "false".
		assertEquals("2", game[2]);
		assertEquals("finished", "false", game[6]);
		assertEquals(0, db.getRecords(GameSettings.achievementStore).size());
		assertEquals(0, db.getRecords(GameSettings.settingsStore).size());
		assertNull(SushiCanvas.achievedRolls);
		assertEquals(1, canvas.day);
	}
}
