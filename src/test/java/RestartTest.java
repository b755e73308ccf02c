import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Continue after a restart, and the sound setting and achievements kept across it. The first
 * run plays in a JVM of its own, with record stores in files under a user.home of this class.
 */
public class RestartTest {

	private static final File home = new File("target/restart-home");

	private static SushiCanvas canvas;

	/** The first run: a passed day 12 with a Rainbow Roll and the eel hoard, sound switched off, then Exit. */
	public static void main(String[] args) {
		try {
			firstRun();
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(2);
		}
	}

	private static void firstRun() {
		SushiCanvas canvas = Phone.startDay(false, "file");
		Phone.onGameThread(() -> {
			canvas.day = 12;
			canvas.loadLevel((byte) 12);
			canvas.cash = 345;
			canvas.newScore = 678;
			canvas.reputation = 2;
			SushiCanvas.hoardedEels = 1000; // the Eel Hoarder's 100 orders
		});
		Phone.press('1', '2', '3', '7', '9', Phone.LEFT_SOFT);
		Phone.passDayToMenu(canvas);
		Phone.press(Phone.UP, Phone.FIRE);
		Phone.press(Phone.UP, Phone.UP, Phone.FIRE, Phone.DOWN, Phone.FIRE);
		Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
		Phone.exit();
		System.exit(canvas.soundEnabled ? 1 : 0);
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File child : files)
				delete(child);
		file.delete();
	}

	@BeforeClass
	public static void firstRunThenRestart() throws Exception {
		delete(home);
		Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-Duser.home=" + home.getAbsolutePath(), "-cp",
				System.getProperty("java.class.path"), "RestartTest").redirectErrorStream(true)
				.redirectOutput(new File("target/restart-first-run.log")).start();
		if (!first.waitFor(60, TimeUnit.SECONDS))
			first.destroyForcibly().waitFor();
		assertEquals("the first run, see target/restart-first-run.log", 0, first.exitValue());
		System.setProperty("user.home", home.getAbsolutePath());
		canvas = Phone.startToMenu("file");
	}

	@Test
	public void continueLoadsTheSavedDayScoreCashAndReputation() {
		assertEquals(2, GameScreens.saveState);
		Phone.press(Phone.FIRE);
		assertEquals(3, canvas.screenState);
		assertEquals(13, canvas.day);
		assertFalse(canvas.hardMode);
		assertEquals(678, canvas.newScore);
		assertEquals(345, canvas.cash);
		assertEquals(2, canvas.reputation);
	}

	@Test
	public void soundStaysOffAndAchievementsStayUnlocked() {
		assertFalse(canvas.soundEnabled);
		assertNull(canvas.sound.players[0]);
		assertEquals("0", SushiCanvas.achievedRolls);
		assertTrue("Eel Hoarder does not fire again", SushiCanvas.hoarderAchieved);
	}
}
