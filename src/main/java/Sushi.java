import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. startApp creates the game canvas once and shows it; exitMIDlet, called from the
 * continue menu's Exit, stops the music and ends the MIDlet.
 */
public final class Sushi extends MIDlet {

	private SushiCanvas canvas = null;

	protected void startApp() {
		if (canvas == null)
			canvas = new SushiCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if (canvas != null)
			canvas.stopSound();
	}

	public void exitMIDlet() {
		destroyApp(true);
		notifyDestroyed();
	}
}
