/*
 * Passes a Hard day with set cash, score and reputation, opens the saved games list from the menu,
 * checks the fields of its one record, then goes back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The saved games list shows each record's mode, day, money, score and stars. */
public class SavedGamesTest {

	@Test
	public void theListShowsTheSavedHardGame() {
		SushiCanvas canvas = Phone.startDay(true);
		Phone.onGameThread(() -> {
			canvas.cash = 120;
			canvas.newScore = 340;
			canvas.reputation = 1;
		});
		Phone.passDayToMenu(canvas);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(1, GameScreens.screenState);
		assertEquals(1, GameScreens.savedGames.size());
		// currentGameData holds score at 1, day at 2, mode at 3, money at 4 and stars at 5; the
		// expected array lists them in the order the list shows them.
		assertArrayEquals("mode, the day played, money, score and stars",
				new String[] { "Hard", "1", "120", "340", "1" }, new String[] { GameScreens.currentGameData[3],
						GameScreens.currentGameData[2], GameScreens.currentGameData[4], GameScreens.currentGameData[1],
						GameScreens.currentGameData[5] });
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(7, GameScreens.screenState);
	}
}
