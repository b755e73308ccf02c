import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the Sushi MIDlet in MicroEmulator in-process, presses the keypad's keys and
 * waits, with a bound, for the state a test expects. Each test class runs in a JVM of its own.
 */
final class Phone {

	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	/** What was printed to System.err since the last check. */
	private static final ByteArrayOutputStream errors = new ByteArrayOutputStream();

	static {
		PrintStream err = System.err;
		System.setErr(new PrintStream(new OutputStream() {
			public void write(int b) {
				err.write(b);
				errors.write(b);
			}

			public void write(byte[] b, int off, int len) {
				err.write(b, off, len);
				errors.write(b, off, len);
			}
		}, true));
	}

	private Phone() {
	}

	/**
	 * A stack trace through the game's classes on System.err means that a screen failed to draw
	 * or a key failed; the emulator's report of a missing sound device is left aside.
	 */
	private static void checkForErrors() {
		String printed;
		synchronized (errors) {
			printed = errors.toString();
			errors.reset();
		}
		for (String trace : printed.split("\n(?=\\S)(?!Caused by)"))
			if (!trace.startsWith("javax.sound.midi.MidiUnavailableException") && trace.matches(
					"(?s).*\tat (Sushi|SushiCanvas|GameScreens|GameSettings|AchievementScreen|RecipeRenderer|CustomerSprite|ScrollingSprite|FontHolder|RecordDatabase|SoundPlayer)\\..*"))
				fail("The game failed:\n" + trace);
	}

	/** Starts the MIDlet, with record stores in memory or, with "file", under user.home. */
	static SushiCanvas start(String rms) {
		Headless.main(new String[] { "--rms", rms, "--appclassloader", "system", "--resizableDevice", "176", "208",
				"Sushi", "--propertiesjad", "Sushi.jad" });
		waitFor("the game canvas", () -> display().getCurrent() instanceof SushiCanvas);
		return (SushiCanvas) display().getCurrent();
	}

	/** Starts the MIDlet and skips the start scene with a key, to the continue menu. */
	static SushiCanvas startToMenu(String rms) {
		SushiCanvas canvas = start(rms);
		waitFor("the start scene", () -> canvas.screenState == 9 && GameScreens.screenState == 13);
		press('1');
		waitFor("the continue menu", () -> GameScreens.screenState == 7 && GameScreens.saveState != 1);
		return canvas;
	}

	/** From a new phone: New Game, then Easy or Hard, to the first frames of day 1. */
	static SushiCanvas startDay(boolean hard) {
		return startDay(hard, "memory");
	}

	static SushiCanvas startDay(boolean hard, String rms) {
		SushiCanvas canvas = startToMenu(rms);
		press(FIRE);
		press(hard ? new int[] { DOWN, DOWN, FIRE } : new int[] { DOWN, FIRE });
		waitFor("day 1", () -> canvas.screenState == 3 && canvas.activeCharacters > 0);
		return canvas;
	}

	/** Exit in the continue menu; waits until the MIDlet has ended. */
	static void exit() {
		display().keyPressed(RIGHT_SOFT);
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != SushiCanvas.midlet);
	}

	/** Rolls the order of this waiting customer and waits until the dish has served them. */
	static void serve(CustomerSprite customer) {
		waitFor("the tray to be empty", () -> GameScreens.canvas.rollState == 0);
		for (String id : GameSettings.recipeIngredients[customer.orderKind].split(","))
			press(itemKey(Integer.parseInt(id)));
		press(LEFT_SOFT);
		waitFor("the customer to be served", () -> customer.state == 2);
	}

	/** The key of item slot n: 1-9, then *, 0 and #. */
	static int itemKey(int slot) {
		return slot < 9 ? '1' + slot : "*0#".charAt(slot - 9);
	}

	/** Ends the day at the next frame, with no more customers coming. */
	static void endDay(SushiCanvas canvas, int satisfied, int total) {
		onGameThread(() -> {
			canvas.maxCharacters = 0;
			canvas.spawnPending = false;
			SushiCanvas.satisfiedCharacters = (byte) satisfied;
			canvas.totalCharacters = (byte) total;
			canvas.dayLength = 0;
		});
		waitFor("the scoreboard", () -> canvas.screenState == 5);
	}

	/** Passes the day, then Proceed, Quit and Yes: the continue menu, with the game saved. */
	static void passDayToMenu(SushiCanvas canvas) {
		endDay(canvas, 1, 1);
		press(RIGHT_SOFT, RIGHT_SOFT, LEFT_SOFT);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Display lcdui() {
		return display().getDisplay();
	}

	/** Presses and releases keys, waiting after each until the game has handled it and painted. */
	static void press(int... keys) {
		for (int key : keys) {
			display().keyPressed(key);
			display().keyReleased(key);
			sync();
		}
	}

	/** Runs this on the display's event thread, between two frames of the game. */
	static void onGameThread(Runnable change) {
		lcdui().callSerially(change);
		sync();
	}

	/** Waits until the game has handled everything queued before this call and painted again. */
	static void sync() {
		CountDownLatch done = new CountDownLatch(1);
		display().repaint();
		lcdui().callSerially(done::countDown);
		try {
			if (!done.await(5, TimeUnit.SECONDS))
				fail("The display's event thread did not answer");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		checkForErrors();
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		waitFor(what, 10000, condition);
	}

	/** Waits for the condition, then for the frame that met it to end. */
	static void waitFor(String what, long millis, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			try {
				if (condition.call()) {
					if (MIDletBridge.getMIDletAccess() != null)
						sync();
					return;
				}
			} catch (Exception e) {
				// not there yet
			}
			if (System.currentTimeMillis() > end)
				fail("Waited " + millis + " ms for " + what);
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
