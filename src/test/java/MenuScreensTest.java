/*
 * Opens About, the main menu's screens and the rotation notice from the continue menu, with one
 * MIDlet and memory stores for all three tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** About, the main menu's screens and rotation, each from the continue menu. */
public class MenuScreensTest {

	private static SushiCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.startToMenu("memory");
	}

	/**
	 * Moves Down to the row, then Fire opens it.
	 */
	private static void toRow(int row) {
		while (GameScreens.menuIndex != row)
			Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
	}

	@Test
	public void aboutShowsTheDescriptorsNameVersionAndVendor() {
		toRow(3);
		assertEquals(4, GameScreens.screenState);
		// These come from Sushi.jad, which Phone.start passes to the emulator.
		assertEquals("Sushi", SushiCanvas.midlet.getAppProperty("MIDlet-Name"));
		assertEquals("1.0.0", SushiCanvas.midlet.getAppProperty("MIDlet-Version"));
		assertEquals("Example Games", SushiCanvas.midlet.getAppProperty("MIDlet-Vendor"));
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(7, GameScreens.screenState);
	}

	@Test
	public void mainMenuOpensHelpControlsTutorialOptionsAndAchievements() {
		toRow(4);
		assertEquals(2, GameScreens.screenState);
		Phone.press(Phone.FIRE);
		assertEquals("Help", 10, GameScreens.screenState);
		// Wrapped text holds "~" between lines, so a "~" after index 0 and more than three lines
		// show the wrapping.
		assertTrue("the welcome text is wrapped", GameScreens.welcomeLineCount > 3
				&& GameScreens.wrappedWelcomeText.indexOf('~') > 0);
		// Right soft returns to the main menu; 5 opens the entry like Fire.
		Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, '5');
		assertEquals("Controls", 15, GameScreens.screenState);
		Phone.press(Phone.RIGHT_SOFT, '8', '8', Phone.LEFT_SOFT);
		assertEquals("Tutorial", 12, GameScreens.screenState);
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("Options", 17, GameScreens.screenState);
		// After leaving Options, Up and Fire open Achievements, the state that canvas.screenState
		// reports.
		Phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE);
		assertEquals("Achievements", 8, canvas.screenState);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, GameScreens.screenState);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(7, GameScreens.screenState);
	}

	@Test
	public void turningThePhoneShowsTheNoticeAndTurningBackTheScreen() {
		// 208 by 176 is wider than tall; the canvas switches to screen 12 and paints the notice.
		Phone.onGameThread(() -> canvas.sizeChanged(208, 176));
		assertEquals(12, canvas.screenState);
		int width = SushiCanvas.canvasWidth, left = width, right = -1;
		int[] pixels = new int[width * SushiCanvas.canvasHeight];
		Phone.waitFor("the white notice", () -> {
			canvas.backBuffer.getRGB(pixels, 0, width, 0, 0, width, SushiCanvas.canvasHeight);
			return (pixels[0] & 0xffffff) == 0xffffff;
		});
		canvas.backBuffer.getRGB(pixels, 0, width, 0, 0, width, SushiCanvas.canvasHeight);
		// Finds the leftmost and rightmost non-white columns; with width 208, left 50 and right
		// 157, both margins are 50.
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xffffff) != 0xffffff) {
				left = Math.min(left, i % width);
				right = Math.max(right, i % width);
			}
		assertTrue("the notice is centred, " + left + " to " + right, left > 0 && Math.abs(left - (width - 1 - right)) <= 3);
		// Back at 176 by 208, the canvas returns to screen 9 with the continue menu.
		Phone.onGameThread(() -> canvas.sizeChanged(176, 208));
		assertEquals(9, canvas.screenState);
		assertEquals(7, GameScreens.screenState);
	}
}
