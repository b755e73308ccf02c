/*
 * Ends days through Phone.endDay with chosen served counts and checks the rating, the move to the
 * next day, the scoreboard figures and the saved game records. The tests run in name order on one
 * canvas, so each starts on the day the one before left, and proceed() returns from each
 * scoreboard to play.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The scoreboard after a day, the pass and rating rules, and the saved game records. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreboardTest {

	private static SushiCanvas canvas;

	/**
	 * Reads the same stores the game writes, through the gameStore and achievementStore names.
	 */
	private static final RecordDatabase db = new RecordDatabase();

	@BeforeClass
	public static void start() {
		canvas = Phone.startDay(false);
	}

	private static String[] record(int index) {
		// Unpacks the saved game record at that position in the store's record list into its
		// fields.
		return canvas.unpackSaveRecord((byte[]) db.getRecords(GameSettings.gameStore).elementAt(index));
	}

	private static void proceed() {
		Phone.press(Phone.RIGHT_SOFT);
		Phone.onGameThread(() -> canvas.maxCharacters = 5);
		assertEquals(3, canvas.screenState);
	}

	@Test
	public void aPassedDayIsScoredSavedAndLeadsToTheNextDay() {
		Phone.serve(canvas.characters[0]);
		int cash = canvas.cash, score = canvas.newScore;
		Phone.endDay(canvas, 1, 1);
		assertEquals("Perfect", canvas.rating);
		assertEquals(2, canvas.day);
		assertEquals(cash, canvas.revenue);
		assertEquals(350, canvas.lastCost);
		assertEquals(1, SushiCanvas.lastSatisfied);
		assertEquals(1, canvas.lastTotalCharacters);
		assertEquals("Cucumber Roll", canvas.currentRecipe);
		// In the saved record, fields 1, 2, 4 and 5 hold the score, day 2, the cash and reputation
		// 0, field 3 is false for Easy, and the last field is true for a game still open.
		assertArrayEquals(new String[] { "1", "" + score, "2", "false", "" + cash, "0", "true" }, record(0));
		assertEquals(1, db.getRecords(GameSettings.achievementStore).size());

		Phone.press(Phone.LEFT_SOFT);
		// LEFT_SOFT opens the new recipe in the book's detail mode; RIGHT_SOFT leaves it for
		// screen 5 before play resumes.
		assertEquals("New Receipe", 6, canvas.screenState);
		assertTrue(RecipeRenderer.detailMode);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(5, canvas.screenState);
		proceed();
		assertEquals(60, canvas.dayLength);
	}

	@Test
	public void moreThanHalfServedPassesTheDayAndRatesIt() {
		// 95 %, then 90, 75 and 50 %: each at a cut-off, so rated one lower (100 % is Perfect, above)
		Object[][] cases = { { 19, 20, "Excellent" }, { 9, 10, "Great" }, { 3, 4, "OK!" }, { 1, 2, "Try Again" } };
		for (Object[] c : cases) {
			int day = canvas.day, cash = canvas.cash;
			// 50 cash is added before each day ends: a passed day keeps it, while a failed day, at
			// 1 of 2, ends with the cash and day as they were before.
			Phone.onGameThread(() -> canvas.cash += 50);
			Phone.endDay(canvas, (Integer) c[0], (Integer) c[1]);
			String served = c[0] + " of " + c[1];
			assertEquals(served, c[2], canvas.rating);
			boolean passed = !"Try Again".equals(c[2]);
			assertEquals(served, passed ? day + 1 : day, canvas.day);
			assertEquals(served, passed ? cash + 50 : cash, canvas.cash);
			proceed();
		}
	}

	@Test
	public void thePassedDayOverwritesTheFirstUnfinishedRecord() {
		Phone.onGameThread(() -> {
			RecordDatabase.deleteStore(GameSettings.gameStore);
			// Two saved games: the first finished, with its last field false, the second still
			// open.
			db.addRecord(GameSettings.gameStore, canvas.packSaveRecord("1", new String[] { "", "10", "5", "true", "20", "1", "false" }));
			db.addRecord(GameSettings.gameStore, canvas.packSaveRecord("2", new String[] { "", "30", "3", "false", "40", "2", "true" }));
		});
		Phone.endDay(canvas, 1, 1);
		Vector records = db.getRecords(GameSettings.gameStore);
		assertEquals(2, records.size());
		assertEquals("finished game untouched", "5", record(0)[2]);
		// The passed day is written over the open record at position 1 instead of being added.
		assertEquals("" + canvas.day, record(1)[2]);
		proceed();

		// Marking record id 2 finished leaves no open record, so the next passed day adds a third.
		Phone.onGameThread(() -> db.setRecord(GameSettings.gameStore, canvas.packSaveRecord("2", new String[] { "", "30", "3", "false", "40", "2", "false" }), 2));
		Phone.endDay(canvas, 1, 1);
		assertEquals("all finished: a new record", 3, db.getRecords(GameSettings.gameStore).size());
		assertEquals("" + canvas.day, record(2)[2]);
		proceed();
	}
}
