/*
 * Walks through the tutorial's steps with the soft keys, opened once from mode selection and once
 * from the main menu. It checks the step bounds and that leaving returns to the screen the
 * tutorial was opened from.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The tutorial's 18 steps with Next and Previous, left with 5 or Fire to where it began. */
public class TutorialTest {

	@Test
	public void stepsRunFromZeroToSeventeenAndExitReturnsToTheStartingScreen() {
		SushiCanvas canvas = Phone.startToMenu("memory");
		Phone.press(Phone.FIRE, Phone.FIRE);
		assertEquals("from mode selection", 12, GameScreens.screenState);
		assertEquals(0, GameScreens.tutorialStep);
		// LEFT at step 0 stays at 0, three RIGHTs reach 3, and a LEFT goes back to 2.
		Phone.press(Phone.LEFT_SOFT, Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
		assertEquals(2, GameScreens.tutorialStep);
		Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
		// From step 5 the tutorial moves to step 6 by itself once the dish reaches the customer.
		Phone.waitFor("the dish to slide to the customer", () -> GameScreens.tutorialStep == 6);
		while (GameScreens.tutorialStep < 17)
			Phone.press(Phone.RIGHT_SOFT);
		// RIGHT at step 17 leaves the step at 17.
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(17, GameScreens.tutorialStep);
		Phone.press(Phone.FIRE);
		assertEquals(8, GameScreens.screenState);

		Phone.press(Phone.RIGHT_SOFT);
		// Menu item 4, then two DOWN presses, leads to the tutorial from the main menu; pressing 5
		// then exits to screen 2.
		while (GameScreens.menuIndex != 4)
			Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("from the main menu", 12, GameScreens.screenState);
		Phone.press('5');
		assertEquals(2, GameScreens.screenState);
		assertEquals(9, canvas.screenState);
	}
}
