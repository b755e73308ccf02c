/*
 * Loads every day from 31 down to 1 to find, for each recipe kind, the first day it can be ordered
 * and that day's raw material limit. It then checks that each recipe string is found, is sorted,
 * and uses only items up to that limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The recipe table behind findRecipe: each order can be rolled on the day it is first ordered. */
public class RecipesTest {

	@Test
	public void everyRecipeIsFoundAndUsesOnlyItemsUnlockedWhenFirstOrdered() {
		SushiCanvas canvas = Phone.startDay(false);
		int[] firstDay = new int[20], limit = new int[20];
		Arrays.fill(limit, 11); // Hot Lover's Roll is never ordered
		// Counting down, the last write for a kind comes from the earliest day whose recipeLevel
		// covers it, so a kind first covered on day 5 keeps day 5's limit.
		for (int day = 31; day >= 1; day--) {
			byte d = (byte) day;
			Phone.onGameThread(() -> canvas.loadLevel(d));
			for (int kind = 0; kind < canvas.recipeLevel; kind++) {
				firstDay[kind] = day;
				limit[kind] = canvas.rawMaterialLimit;
			}
		}
		for (int kind = 0; kind < 20; kind++) {
			String list = GameSettings.recipeIngredients[kind];
			assertEquals(list, kind, GameSettings.findRecipe(list));
			int previous = 0;
			for (String id : list.split(",")) {
				int item = Integer.parseInt(id);
				assertTrue(list + " is sorted", item >= previous);
				assertTrue(list + " on day " + firstDay[kind], item <= limit[kind]);
				previous = item;
			}
		}
		assertEquals(20, GameSettings.findRecipe("0"));
		assertEquals(20, GameSettings.findRecipe("0,1,2,3"));
	}
}
