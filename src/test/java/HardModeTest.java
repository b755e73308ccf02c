/*
 * Starts one Hard day that both tests share and orders ingredients by phone, checking cash,
 * locked, full and empty stock; the clock stands still while the phone is open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Ordering ingredients by phone in Hard mode, and the rules of buying and of stock. */
public class HardModeTest {

	private static SushiCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.startDay(true);
		assertTrue(canvas.hardMode);
	}

	/**
	 * Fire opens screen 11; Right, then Left and Fire, opens the phone, screen 7.
	 */
	private static void openPhone() {
		Phone.press(Phone.FIRE);
		assertEquals(11, canvas.screenState);
		Phone.press(Phone.RIGHT, Phone.LEFT, Phone.FIRE);
		assertEquals(7, canvas.screenState);
	}

	@Test
	public void thePhoneBuysTenOfAnItemFromCashAndTheCookbookOpensTheBook() {
		openPhone();
		long stopped = GameSettings.getTime();
		int rice = canvas.itemCounters[0][1];
		Phone.onGameThread(() -> canvas.cash = 0);
		Phone.press('1');
		assertEquals("not without the cash", rice, canvas.itemCounters[0][1]);
		Phone.onGameThread(() -> canvas.cash = 260);
		// Ten rice cost 100 and ten avocado 150, so 260 leaves 10; avocado starts at 10 in this
		// Hard day.
		Phone.press('1', '3');
		assertEquals(rice + 10, canvas.itemCounters[0][1]);
		assertEquals(10 + 10, canvas.itemCounters[2][1]);
		assertEquals(260 - 100 - 150, canvas.cash);
		Phone.sleep(1200);
		// getTime stays fixed for 1.2 s while the phone is open.
		assertEquals("the clock stands still", stopped, GameSettings.getTime());
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(3, canvas.screenState);
		Phone.waitFor("the clock to run again", () -> GameSettings.getTime() > stopped);

		Phone.press(Phone.FIRE, Phone.RIGHT, Phone.FIRE);
		assertEquals("the cookbook", 6, canvas.screenState);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(3, canvas.screenState);
	}

	@Test
	public void lockedOrFullItemsAreNotBoughtAndHardStockRunsOut() {
		openPhone();
		Phone.onGameThread(() -> {
			canvas.cash = 5000;
			canvas.itemCounters[1][1] = 90;
		});
		// Key 4 is item 3, and key 2 is item 1, which already holds 90.
		Phone.press('4', '2');
		assertEquals("item 3 is locked on day 1", 0, canvas.itemCounters[3][1]);
		assertEquals("a full item", 90, canvas.itemCounters[1][1]);
		assertEquals(5000, canvas.cash);
		Phone.press(Phone.RIGHT_SOFT);

		Phone.onGameThread(() -> canvas.itemCounters[2][1] = 1);
		// The first 3 uses the last avocado; the second finds none and adds nothing.
		Phone.press('3', '3');
		assertEquals(0, canvas.itemCounters[2][1]);
		assertEquals("an item that ran out stays off the tray", 1, canvas.rollCount);
		Phone.press(Phone.LEFT_SOFT);
	}
}
