/*
 * Checks that a quit confirmed with Yes and an interruption by another screen both leave the day
 * for the continue menu, and that Continue there resumes the day unchanged. Each test sets a cash
 * value and keeps the first customer, then continueTheSameDay checks that both survive and that
 * the clock moved by at most one second.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** Quitting a day and an interruption: both lead to the continue menu, which resumes the day. */
public class QuitTest {

	private static SushiCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.startDay(false);
	}

	/** From the continue menu, Continue resumes the same day where it stood. */
	private static void continueTheSameDay(CustomerSprite customer, int cash, long clock) {
		// Screen 7 with a save in state 2 and the cursor on item 0, so FIRE picks Continue.
		assertEquals(7, GameScreens.screenState);
		assertTrue(GameSettings.continueAvailable);
		assertEquals(2, GameScreens.saveState);
		assertEquals(0, GameScreens.menuIndex);
		Phone.press(Phone.FIRE);
		assertEquals(3, canvas.screenState);
		assertSame(customer, canvas.characters[0]);
		assertEquals(cash, canvas.cash);
		assertTrue(GameSettings.getTime() - clock <= 1);
		// The second player must be started again once play resumes.
		assertEquals(Player.STARTED, canvas.sound.players[1].getState());
	}

	@Test
	public void quitAsksAndNoResumesWhileYesLeavesTheDayToContinue() {
		CustomerSprite customer = canvas.characters[0];
		Phone.onGameThread(() -> canvas.cash = 77);
		// RIGHT_SOFT opens the quit prompt, screen 11, which holds the clock; a second RIGHT_SOFT
		// answers No.
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(11, GameScreens.screenState);
		long clock = GameSettings.getTime();
		Phone.sleep(1200);
		assertEquals("the clock stands still", clock, GameSettings.getTime());
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("No resumes", 3, canvas.screenState);
		Phone.waitFor("the clock to run again", () -> GameSettings.getTime() > clock);

		// Quit, then Yes: the menu music on player 0 starts.
		Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
		long stopped = GameSettings.getTime();
		assertEquals(Player.STARTED, canvas.sound.players[0].getState());
		continueTheSameDay(customer, 77, stopped);
	}

	@Test
	public void anInterruptionQuitsTheDayAndShowingTheGameAgainPlaysTheMusic() {
		CustomerSprite customer = canvas.characters[0];
		Phone.onGameThread(() -> canvas.cash = 55);
		// Showing another screen hides the canvas, which quits the day; the music player stays
		// prefetched until the canvas is shown again.
		Phone.lcdui().setCurrent(new Form("Incoming call"));
		Phone.waitFor("the day to be left", () -> GameScreens.screenState == 7);
		long stopped = GameSettings.getTime();
		assertEquals(9, canvas.screenState);
		assertEquals(Player.PREFETCHED, canvas.sound.players[0].getState());

		Phone.lcdui().setCurrent(canvas);
		Phone.waitFor("the menu music", () -> canvas.sound.players[0].getState() == Player.STARTED);
		continueTheSameDay(customer, 55, stopped);
	}
}
