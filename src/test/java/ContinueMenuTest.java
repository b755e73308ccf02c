/*
 * Steps through the continue menu with both key sets, opens rows 2 to 4 and returns from each,
 * then starts New Game and exits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The continue menu moves with Up/Down and 2/8, opens its rows, and Exit ends the MIDlet. */
public class ContinueMenuTest {

	@Test
	public void rowsOpenTheirScreensAndExitEndsTheMidlet() {
		SushiCanvas canvas = Phone.startToMenu("memory");
		assertEquals("no game to resume", 3, GameScreens.saveState);

		// With no saved game, Down from row 0 skips row 1.
		Phone.press(Phone.DOWN);
		assertEquals("Continue is skipped", 2, GameScreens.menuIndex);
		Phone.press('8', Phone.DOWN, Phone.DOWN);
		assertEquals("wraps to the top", 0, GameScreens.menuIndex);
		// Up from row 0 wraps to row 4, and 2 then moves up like Up.
		Phone.press(Phone.UP, '2');
		assertEquals(3, GameScreens.menuIndex);

		int[][] rows = { { 2, 1 }, { 3, 4 }, { 4, 2 } }; // row, screen
		for (int[] row : rows) {
			while (GameScreens.menuIndex != row[0])
				Phone.press('8');
			Phone.press(row[0] == 3 ? '5' : Phone.FIRE);
			assertEquals(row[1], GameScreens.screenState);
			Phone.press(Phone.RIGHT_SOFT);
			// The main menu needs a second Right soft to reach the continue menu.
			if (GameScreens.screenState == 2)
				Phone.press(Phone.RIGHT_SOFT);
			assertEquals(7, GameScreens.screenState);
		}
		Phone.press(Phone.LEFT_SOFT);
		assertEquals("New Game opens mode selection", 8, GameScreens.screenState);
		Phone.press(Phone.RIGHT_SOFT);

		Phone.exit();
		// stop releases each track and sets its slot to null.
		assertNull(canvas.sound.players[0]);
	}
}
