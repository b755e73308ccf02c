/*
 * Starts the game with an in-memory record store and follows it through the splash, the intro
 * scene and the continue menu, checking that the menu music plays the whole way.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Splash, the start scene, then the continue menu, with the menu music playing. */
public class StartTest {

	@Test
	public void splashThenStartSceneThenContinueMenuWithMusic() {
		long started = System.currentTimeMillis();
		SushiCanvas canvas = Phone.start("memory");
		assertEquals("splash first", 1, canvas.screenState);
		assertEquals(Player.STARTED, canvas.sound.players[0].getState());

		Phone.waitFor("the start scene", () -> GameScreens.screenState == 13 && GameScreens.introImage != null);
		// From the call to start until the scene shows, at least 1400 ms must pass.
		assertTrue("the splash stays up about 1.5 s", System.currentTimeMillis() - started >= 1400);
		assertEquals("the scene begins with intro_1", 1, GameScreens.introFrame);
		Phone.waitFor("intro_2", () -> GameScreens.introFrame == 2);

		// A press of 7 leaves the scene for the continue menu, screen 7, with the canvas in state
		// 9.
		Phone.press('7');
		Phone.waitFor("the continue menu", () -> GameScreens.screenState == 7);
		assertEquals(9, canvas.screenState);
		assertNotNull(GameScreens.menuButtonImage);
		assertEquals(Player.STARTED, canvas.sound.players[0].getState());
	}
}
