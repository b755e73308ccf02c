/*
 * Rolls a Rainbow Roll on day 12 of an Easy game, checks its notice and stored record, then opens
 * the achievements screen from the continue menu and pages through it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

/** An achievement unlocked in play shows its notice, is stored, and shows on its page. */
public class AchievementsTest {

	@Test
	public void aRainbowRollUnlocksItsAchievementOnTheTwoPageScreen() throws IOException {
		SushiCanvas canvas = Phone.startDay(false);
		Phone.onGameThread(() -> {
			// Changed on the game thread, so day and level change between two frames.
			canvas.day = 12;
			canvas.loadLevel((byte) 12);
		});
		// Keys 1, 2, 3, 7 and 9 are slots 0, 1, 2, 6 and 8, the list "0,1,2,6,8" of recipe 9; Left
		// soft rolls it.
		Phone.press('1', '2', '3', '7', '9', Phone.LEFT_SOFT);
		assertTrue("the notice", SushiCanvas.showAchievementPopup);
		assertEquals("Rainbow Roll", SushiCanvas.achievementMessage);
		assertEquals("0", SushiCanvas.achievedRolls);

		Phone.endDay(canvas, 1, 1);
		byte[] record = (byte[]) new RecordDatabase().getRecords(GameSettings.achievementStore).elementAt(0);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
		// The first string is skipped; the second lists the unlocked ids.
		in.readUTF();
		assertEquals("stored", "0", in.readUTF());

		Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
		while (GameScreens.menuIndex != 4)
			Phone.press(Phone.DOWN);
		// Up from the main menu's first entry wraps to Achievements.
		Phone.press(Phone.FIRE, Phone.UP, Phone.FIRE);
		Phone.waitFor("the achievements", () -> canvas.screenState == 8 && AchievementScreen.stripImage != null);
		assertEquals("0", AchievementScreen.unlockedIds);
		assertEquals(1, AchievementScreen.currentPage);
		Phone.press(Phone.DOWN, Phone.DOWN);
		assertEquals(2, AchievementScreen.currentPage);
		Phone.press(Phone.UP, Phone.RIGHT_SOFT);
		assertEquals(1, AchievementScreen.currentPage);
		assertEquals(2, GameScreens.screenState);
	}
}
