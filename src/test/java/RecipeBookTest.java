/*
 * Opens the recipe book from play in Easy mode, pages through it, and checks that the day clock is
 * held while the book is open and runs again after Back. A second test checks that a new day's
 * clock starts from zero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The recipe book in Easy play, and the day clock that it stops. */
public class RecipeBookTest {

	private static SushiCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.startDay(false);
	}

	@Test
	public void fireOpensTheBookWithTheClockStoppedAndBackResumesTheDay() {
		Phone.press(Phone.FIRE);
		assertEquals(6, canvas.screenState);
		long stopped = GameSettings.getTime();
		assertEquals(1, RecipeRenderer.currentPage);
		// Four DOWN presses from page 1 must end on the last recipe page, and four UP presses
		// bring it back to page 1.
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals("a page for each recipe of the day", canvas.recipeLevel, RecipeRenderer.currentPage);
		Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.UP);
		assertEquals(1, RecipeRenderer.currentPage);
		Phone.sleep(1500);
		assertEquals("the clock stands still", stopped, GameSettings.getTime());

		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(3, canvas.screenState);
		assertFalse(GameSettings.continueAvailable);
		Phone.waitFor("the clock to run again", () -> GameSettings.getTime() > stopped);
	}

	@Test
	public void eachDayStartsTheClockAtZero() {
		Phone.waitFor("some seconds of play", () -> GameSettings.getTime() >= 2);
		// After a passed day, RIGHT_SOFT starts the next one with the clock at 0 or 1.
		Phone.endDay(canvas, 1, 1);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(GameSettings.getTime() <= 1);
	}
}
