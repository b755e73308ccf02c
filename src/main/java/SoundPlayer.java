import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's music: track 0 plays in the menus and track 1 during a day, each looped. Where the
 * machine has no sound device, the tracks don't open and the game goes on silent.
 */
public final class SoundPlayer {

	private static final String[] tracks = { "/menu.mid", "/game.mid" };

	final Player[] players = new Player[tracks.length];

	/** The canvas that plays the music; the tracks need nothing from it. */
	public SoundPlayer(SushiCanvas canvas) {
	}

	public void play(int id) {
		try {
			if (players[id] == null) {
				players[id] = Manager.createPlayer(getClass().getResourceAsStream(tracks[id]), "audio/midi");
				players[id].setLoopCount(-1);
			}
			players[id].start();
		} catch (Exception e) {
			System.out.println("Sound " + id + " : " + e.toString());
		}
	}

	/** Stops the track where it is; play goes on from there. */
	public void pause(int id) {
		try {
			if (players[id] != null)
				players[id].stop();
		} catch (Exception e) {
			System.out.println("Sound " + id + " : " + e.toString());
		}
	}

	/** Stops the track and releases it; play starts it from the beginning. */
	public void stop(int id) {
		if (players[id] != null)
			players[id].close();
		players[id] = null;
	}

	public void stopAll() {
		for (int i = 0; i < players.length; i++)
			stop(i);
	}
}
