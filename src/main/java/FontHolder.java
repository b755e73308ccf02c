import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's fonts, built on the phone's own fonts: plain text for the play screens, menus and
 * achievements, bold for labels and buttons. renderText draws text into an image.
 */
public final class FontHolder {

	private static final FontHolder plain = new FontHolder(Font.STYLE_PLAIN);

	private static final FontHolder bold = new FontHolder(Font.STYLE_BOLD);

	public final Font font;

	public final int height;

	public final int lineHeight;

	public Image cachedText1 = null;

	public Image cachedText2 = null;

	private FontHolder(int style) {
		font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
		height = font.getHeight();
		lineHeight = height;
	}

	public static FontHolder getTextFont() {
		return plain;
	}

	public static FontHolder getButtonFont() {
		return bold;
	}

	public int stringWidth(String text) {
		return font.stringWidth(text);
	}

	public Image renderText(String text, int colour) {
		return renderText(text, colour, (short) (lineHeight * lines(text).size()));
	}

	/**
	 * The text in this colour on a transparent background; each "~" starts a new line. The text
	 * is drawn white on black, and each pixel's brightness becomes its opacity.
	 */
	public Image renderText(String text, int colour, short height) {
		Vector lines = lines(text);
		int width = 1;
		for (int i = 0; i < lines.size(); i++)
			width = Math.max(width, stringWidth((String) lines.elementAt(i)));
		Image image = Image.createImage(width, Math.max(1, height));
		Graphics g = image.getGraphics();
		g.setColor(0x000000);
		g.fillRect(0, 0, width, image.getHeight());
		g.setColor(0xffffff);
		g.setFont(font);
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i), 0, i * lineHeight, Graphics.TOP | Graphics.LEFT);
		int[] pixels = new int[width * image.getHeight()];
		image.getRGB(pixels, 0, width, 0, 0, width, image.getHeight());
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = ((pixels[i] & 0xff) << 24) | (colour & 0xffffff);
		return Image.createRGBImage(pixels, width, image.getHeight(), true);
	}

	private static Vector lines(String text) {
		Vector lines = new Vector();
		int start = 0;
		for (int end; (end = text.indexOf('~', start)) != -1; start = end + 1)
			lines.addElement(text.substring(start, end));
		lines.addElement(text.substring(start));
		return lines;
	}
}
