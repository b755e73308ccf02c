/*
 * Ends day 31 of an Easy game and checks the day count, the two achievement flags and the saved
 * game, then waits through the end scene to the continue menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Passing day 31 unlocks the mode's achievement, plays the end scene, then the continue menu. */
public class EndTest {

	@Test
	public void passingDay31PlaysTheEndSceneAndUnlocksEasyFinish() {
		SushiCanvas canvas = Phone.startDay(false);
		Phone.onGameThread(() -> {
			canvas.day = 31;
			canvas.loadLevel((byte) 31);
		});
		Phone.endDay(canvas, 1, 1);
		assertEquals(32, canvas.day);
		// Flag 0 is the Easy finish; flag 1 stays unset.
		assertEquals(1, SushiCanvas.achievementFlags[0]);
		assertEquals(0, SushiCanvas.achievementFlags[1]);
		assertEquals("31 Days complete easy mode", SushiCanvas.achievementMessage);
		String[] game = canvas.unpackSaveRecord((byte[]) new RecordDatabase().getRecords(GameSettings.gameStore).elementAt(0));
		assertEquals("the game is finished", "false", game[6]);

		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor("the end scene", () -> GameScreens.screenState == 14 && GameScreens.introImage != null);
		assertEquals(1, GameScreens.introFrame);
		// The scene is allowed up to 20 s to reach frame 13, then 3 s more for the menu.
		Phone.waitFor("end_13", 20000, () -> GameScreens.introFrame == 13);
		Phone.waitFor("the continue menu", 3000, () -> GameScreens.screenState == 7);
	}
}
