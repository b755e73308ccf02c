/*
 * Plays one shared Easy day whose length is pushed past the run of the tests, and checks serving,
 * score, stock, roll sorting, the belt, an achievement and customer patience through the Phone
 * helpers. Most tests get their customer from nextCustomer, which turns spawning on for one
 * arrival and then off again, so the test sees a single waiting customer. Every write to game
 * fields goes through Phone.onGameThread, and waits go through Phone.waitFor. The tests share one
 * canvas, so a test that raises reputation or unlocks the achievement puts them back before it
 * ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** A day of play in Easy mode, and the rules of serving, scoring, stock and patience. */
public class PlayTest {

	/**
	 * Shared by every test; the day started in start() runs on across them, so the state one test
	 * leaves is what the next one sees.
	 */
	private static SushiCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.startDay(false);
		Phone.onGameThread(() -> canvas.dayLength = Short.MAX_VALUE); // the day outlasts the tests
	}

	/** A new customer, the only one waiting, on the next second of the clock. */
	private static CustomerSprite nextCustomer() {
		// totalCharacters counts arrivals, so a rise above this value marks the new customer.
		int before = canvas.totalCharacters;
		// Customers already in state 1 are moved to state 3 so the scan below can only find the
		// new one, and a spawn interval of 1 brings the next arrival at once.
		Phone.onGameThread(() -> {
			for (int i = 0; i < canvas.activeCharacters; i++)
				if (canvas.characters[i].state == 1)
					canvas.characters[i].state = 3;
			canvas.spawnInterval = 1;
		});
		Phone.waitFor("a customer", () -> canvas.totalCharacters > before);
		// An interval of 1000 holds back further arrivals for the rest of the test.
		Phone.onGameThread(() -> canvas.spawnInterval = 1000);
		// A fresh customer is in state 1 with all 4 hearts; any other match would be an older one.
		for (int i = canvas.activeCharacters - 1; i >= 0; i--)
			if (canvas.characters[i].state == 1 && canvas.characters[i].remainingHearts == 4)
				return canvas.characters[i];
		// Reached if no customer is in state 1 with 4 hearts after the arrival.
		throw new AssertionError("no new customer");
	}

	@Test
	public void rollingTheOrderedDishServesTheCustomer() {
		long clock = GameSettings.getTime();
		short marker = canvas.markerX;
		CustomerSprite customer = nextCustomer();
		// Day 1 orders only kinds 0 and 1, and the icon shown is the frame looked up for that
		// kind.
		assertTrue(customer.orderKind < 2);
		assertEquals(GameSettings.orderFrames[customer.orderKind], customer.iconIndex);
		// A stock of 5 makes the decrement show as 4 after serving.
		Phone.onGameThread(() -> canvas.itemCounters[0][1] = 5);
		int cash = canvas.cash, score = canvas.newScore;

		Phone.serve(customer);

		// With a price of 10, serving adds 10 cash and 20 score, since the customer still has all
		// 4 hearts.
		int price = GameSettings.sushiPrices[customer.orderKind];
		assertEquals(cash + price, canvas.cash);
		assertEquals("4 hearts double the price", score + 2 * price, canvas.newScore);
		assertEquals("the stock counts down", 4, canvas.itemCounters[0][1]);
		// The served dish is the last entry in sushiItems, of the ordered kind and already placed.
		assertEquals(customer.orderKind, canvas.sushiItems[canvas.sushiCount - 1].kind);
		assertTrue(canvas.sushiItems[canvas.sushiCount - 1].placed);
		// At least 3 seconds on the clock give the marker time to move.
		Phone.waitFor("the clock to run", () -> GameSettings.getTime() >= clock + 3);
		assertTrue("the marker moves with the clock", canvas.markerX > marker);
	}

	@Test
	public void scoreGrowsWithHeartsAndReputation() {
		// Each pair sets the customer's hearts and the shop's reputation just before serving.
		int[][] cases = { { 3, 0 }, { 2, 4 }, { 1, 2 }, { 0, 5 } }; // hearts, reputation
		for (int[] c : cases) {
			CustomerSprite customer = nextCustomer();
			Phone.onGameThread(() -> {
				customer.remainingHearts = (byte) c[0];
				customer.stateTimer = Byte.MIN_VALUE; // no heart lost on the way
				canvas.reputation = (byte) c[1];
			});
			int score = canvas.newScore;
			Phone.serve(customer);
			int price = GameSettings.sushiPrices[customer.orderKind];
			// Three hearts earn the full price and each heart fewer takes a quarter off, then the
			// result is multiplied by 1, 3, 2 or 5 for these reputations; integer division runs
			// first, so with price 10 and 2 hearts it is 10*3/4 = 7, times 3 = 21.
			int expected = c[0] == 3 ? price : c[0] == 2 ? price * 3 / 4 * 3 : c[0] == 1 ? price / 2 * 2 : price / 4 * 5;
			assertEquals("hearts " + c[0] + ", reputation " + c[1], score + expected, canvas.newScore);
		}
		// Reputation goes back to 0 so later tests score from the same base.
		Phone.onGameThread(() -> canvas.reputation = 0);
	}

	@Test
	public void rollsAreSortedAndARollOfNoRecipeServesNobody() {
		CustomerSprite customer = nextCustomer();
		int cash = canvas.cash;
		// Three presses of item 1 make a roll that matches no recipe, so its kind is 20, the value
		// findRecipe returns for no match.
		Phone.press('1', '1', '1');
		Phone.press(Phone.LEFT_SOFT);
		ScrollingSprite roll = canvas.sushiItems[canvas.sushiCount - 1];
		assertEquals(20, roll.kind);
		// Once the roll has gone past the right edge, the customer must still be waiting in state
		// 1, with no cash paid.
		Phone.waitFor("the roll to leave to the right", () -> !roll.entering && roll.x > SushiCanvas.canvasWidth);
		assertEquals(1, customer.state);
		assertEquals(cash, canvas.cash);

		// The order's ingredient ids are pressed last to first; because rolls are sorted, the roll
		// still matches the recipe and the customer reaches state 2.
		String[] ids = GameSettings.recipeIngredients[customer.orderKind].split(",");
		for (int i = ids.length - 1; i >= 0; i--)
			Phone.press(Phone.itemKey(Integer.parseInt(ids[i])));
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("keys pressed in reverse to make the same dish", () -> customer.state == 2);
	}

	@Test
	public void easyRefillsTheLastItemAndLockedItemsStayOffTheTray() {
		// A roll can only be started on an empty tray, which is rollState 0.
		Phone.waitFor("the tray to be empty", () -> canvas.rollState == 0);
		// One unit is left in the stock that key 2 draws on, so pressing 2 uses the last unit and
		// Easy mode refills it to 10.
		Phone.onGameThread(() -> canvas.itemCounters[1][1] = 1);
		Phone.press('2', '9');
		assertEquals(10, canvas.itemCounters[1][1]);
		assertEquals("item 9 is locked on day 1", 1, canvas.rollCount);
		// The roll is sent off so the tray is empty for the next test.
		Phone.press(Phone.LEFT_SOFT);
	}

	@Test
	public void moreRollsInADayThanDishSlotsStillGoOnTheBelt() {
		// The loop runs sushiItems.length + 1 times, one more roll than there are dish slots, and
		// waits for an empty tray before each roll.
		for (int roll = 0; roll <= canvas.sushiItems.length; roll++) {
			Phone.waitFor("the tray to be empty", () -> canvas.rollState == 0);
			Phone.press('1', Phone.LEFT_SOFT);
		}
		assertEquals("the tray is cleared", 0, canvas.rollCount);
		// The newest dish is still entering the belt, so the extra roll was put on it.
		assertTrue(canvas.sushiItems[canvas.sushiCount - 1].entering);
	}

	@Test
	public void tenServedInARowUnlockTheAchievementAtFullReputationAndALaterDayKeepsIt() {
		// A streak of 9 plus this serve is the tenth in a row at reputation 5, which unlocks the
		// achievement and keeps reputation at 5.
		CustomerSprite customer = nextCustomer();
		Phone.onGameThread(() -> {
			canvas.reputation = 5;
			SushiCanvas.satisfiedStreak = 9;
		});
		Phone.serve(customer);
		assertTrue(SushiCanvas.satisfiedCustomerAchieved);
		assertEquals(5, canvas.reputation);

		CustomerSprite leaving = nextCustomer();
		Phone.onGameThread(() -> {
			SushiCanvas.satisfiedStreak = 0; // as each new day starts the count again
			// No hearts and a timer one tick short of 120 make the customer leave on the next
			// tick.
			leaving.remainingHearts = 0;
			leaving.stateTimer = 119;
		});
		Phone.waitFor("the customer to leave", () -> leaving.state == 4);
		assertTrue("a customer who leaves takes nothing back", SushiCanvas.satisfiedCustomerAchieved);
		// Reputation and the static achievement flag are reset, because they outlive this test.
		Phone.onGameThread(() -> {
			canvas.reputation = 0;
			SushiCanvas.satisfiedCustomerAchieved = false;
		});
	}

	@Test
	public void aCustomerLosesAHeartEach120TicksThenLeaves() {
		CustomerSprite customer = nextCustomer();
		// A timer of 119 is one tick short of 120, so the next tick costs a heart and 4 hearts
		// become 3.
		Phone.onGameThread(() -> customer.stateTimer = 119);
		Phone.waitFor("a lost heart", () -> customer.remainingHearts == 3);
		// With 0 hearts the same kind of tick makes the customer leave (state 4), which must reset
		// a streak of 5 to 0.
		Phone.onGameThread(() -> {
			customer.remainingHearts = 0;
			customer.stateTimer = 119;
			SushiCanvas.satisfiedStreak = 5;
		});
		Phone.waitFor("the customer to leave", () -> customer.state == 4);
		assertEquals("the streak is broken", 0, SushiCanvas.satisfiedStreak);
	}
}
