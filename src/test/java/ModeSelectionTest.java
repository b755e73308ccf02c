/*
 * Picks Easy from mode selection and checks the fresh day 1 and its settings record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

/** Easy starts day 1 from nothing and stores day and mode in the settings store. */
public class ModeSelectionTest {

	@Test
	public void easyStartsDayOneAndStoresDayAndMode() throws IOException {
		SushiCanvas canvas = Phone.startToMenu("memory");
		Phone.press(Phone.FIRE);
		assertEquals(8, GameScreens.screenState);
		// 8 moves down and 2 moves up, so these four keys land on row 2.
		Phone.press('8', '8', '8', '2');
		assertEquals(2, GameScreens.menuIndex);
		// Up to row 1, Easy, and 5 picks it.
		Phone.press(Phone.UP, '5');

		Phone.waitFor("day 1", () -> canvas.screenState == 3);
		assertEquals(1, canvas.day);
		assertFalse(canvas.hardMode);
		assertEquals(0, canvas.newScore);
		assertEquals(0, canvas.cash);
		assertEquals(0, canvas.reputation);

		Vector records = new RecordDatabase().getRecords(GameSettings.settingsStore);
		assertEquals(1, records.size());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) records.elementAt(0)));
		// Day 1 as a byte, then false for hard mode.
		assertEquals(1, in.readByte());
		assertFalse(in.readBoolean());
	}
}
