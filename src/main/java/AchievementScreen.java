/*
 * Draws a two-page achievements screen and handles its page and back keys. drawPage loads the icon
 * strip on first use, then lays out five rows from the current page, each with a name, an icon
 * that is either the achievement's cell or the locked cell, and a description. It reads unlock
 * state from fields on SushiCanvas. handleKey moves currentPage between 1 and pageCount, which
 * drawPage reads on its next call. Back releases the strip image so the next drawPage reloads it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AchievementScreen {

	public static short rowY = 10;
	/**
	 * Fixed when the class loads, so a later change of text font does not update row spacing.
	 */
	public static byte rowHeight = (byte) FontHolder.getTextFont().height;

	public static byte iconX = 5;
	public static Image stripImage = null;
	/**
	 * Must be set before handleKey gets the back key, which writes canvas.screenState.
	 */
	public static SushiCanvas canvas;

	// Column/row of each achievement's icon in the 6x2 strip image
	public static byte[] iconIndexes =
		{10, 6, 0, 2, 8, 7, 3, 4, 5, 11};
	/**
	 * Comma-separated achievement indexes, copied from SushiCanvas.achievedRolls on each drawPage
	 * call.
	 */
	public static String unlockedIds = null;

	public static String[] achievementNames =
		{"Rainbow Roll", "Godzilla Roll", "Caterpillar Roll", "Dragon Roll", "Hot Lover's Roll", "Easy Finish", "Hard Finish", "Eel Hoarder", "Legendary Sushi House", "Satisfied Customers"};

	// A '!' marks where a description is split onto a second line
	public static String[] achievementDescriptions =
		{"Make your first Rainbow Roll", "Make your first Godzilla Roll", "Make your first Caterpillar Roll", "Make your first Dragon Roll", "Make your first Hot Lover's Roll", "Finish day 31 Easy Mode", "Finish day 31 Hard Mode", "Buy 1000 Eels", "Earn a 5 star Reputation", "Make a chain of 10 fully !satisfied customers"};
	public static byte itemsPerPage = 5;
	/**
	 * 10 names / 5 per page gives 2 pages.
	 */
	public static byte pageCount = (byte)(achievementNames.length/itemsPerPage);
	public static byte currentPage = 1;
	/**
	 * Loop counter that drawArrow keeps in a static field rather than a local.
	 */
	public static byte lineStep = 0;
	
	public static void drawPage(Graphics g) {

		g.drawImage(GameScreens.menuBackgroundImage, 0, 0, 0);
		g.drawImage(GameScreens.menuIconImage, SushiCanvas.canvasWidth / 2 - GameScreens.menuIconImage.getWidth() / 2, 5, 0);
		if (stripImage == null) {
			try {

				stripImage = Image.createImage("/Achievement-Strip.png");

			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		// Each frame restarts the layout just below the menu icon, since rowY keeps growing
		// through the loop.
		rowY = (short) GameScreens.menuIconImage.getHeight();

		unlockedIds = SushiCanvas.achievedRolls;

		// Page 1 covers indexes 0 to 4, and page 2 covers 5 to 9.
		for(byte i = (byte)((currentPage-1)*itemsPerPage);i<((currentPage-1)*itemsPerPage)+itemsPerPage;i++){
			rowY += rowHeight;
			GameSettings.drawText(g, achievementNames[i], iconX, rowY);
			rowY += rowHeight;

			// Wrapping both sides in commas makes a match hold only for a whole entry: with
			// "0,13", ",0,13," contains ",13," but not ",3,". The stored list is checked only for
			// indexes 0 to 4. Every later branch needs i of 5 or more, so an unlisted roll gets
			// the locked icon.
			if (unlockedIds != null && (("," + unlockedIds + ",").indexOf(("," + i + ",")) != -1) && i >= 0 && i <= 4) {

				// The strip is a 6x2 grid. Cell n sits at column n%6 and row n/6, so index 0 (cell
				// 10) draws column 4, row 1.
				g.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndexes[i] % 6), stripImage.getHeight() / 2 * (iconIndexes[i] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, iconX, rowY, 0);
			} else if (SushiCanvas.achievementFlags[0] == 1 && i == 5) {
				g.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndexes[i] % 6), stripImage.getHeight() / 2 * (iconIndexes[i] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, iconX, rowY, 0);

			} else if (SushiCanvas.achievementFlags[1] == 1 && i == 6) {
				g.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndexes[i] % 6), stripImage.getHeight() / 2 * (iconIndexes[i] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, iconX, rowY, 0);

			} else if (SushiCanvas.hoardedEels > 999 && i == 7) {
				g.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndexes[i] % 6), stripImage.getHeight() / 2 * (iconIndexes[i] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, iconX, rowY, 0);

			} else if (SushiCanvas.legendaryAchieved && i == 8) {
				g.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndexes[i] % 6), stripImage.getHeight() / 2 * (iconIndexes[i] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, iconX, rowY, 0);
				
			} else if (SushiCanvas.satisfiedCustomerAchieved && i==9) {
				g.drawRegion(stripImage, stripImage.getWidth() / 6 * (iconIndexes[i] % 6), stripImage.getHeight() / 2 * (iconIndexes[i] / 6), stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, iconX, rowY, 0);
			} else {
				// Locked icon
				g.drawRegion(stripImage, stripImage.getWidth() / 6 * 3, stripImage.getHeight() / 2 * 1, stripImage.getWidth() / 6, stripImage.getHeight() / 2, 0, iconX, rowY, 0);
			}

			if (i == 9) {
				// The two halves are drawn 5 pixels higher than single-line descriptions so the
				// pair stays near the icon.
				GameSettings.drawText(g, achievementDescriptions[i].substring(0, achievementDescriptions[i].indexOf("!")), (short) (iconX + stripImage.getWidth() / 6), (short) (rowY - 5 + rowHeight / 2));
				GameSettings.drawText(g, achievementDescriptions[i].substring(achievementDescriptions[i].indexOf("!") + 1), (short) (iconX + stripImage.getWidth() / 6), (short) (rowY - 5 + rowHeight / 2 + FontHolder.getTextFont().height));

			} else {

				GameSettings.drawText(g, achievementDescriptions[i], (short) (iconX + stripImage.getWidth() / 6), (short) (rowY + rowHeight / 2));
			}
			rowY += FontHolder.getTextFont().height;

		}
		// With more pages ahead the arrow points down. On the last page it points up.
		if (currentPage < pageCount) {
			g.setColor(0, 0, 0);
			drawArrow(g, (byte) 7, (byte) 7, (byte) 5, (byte) 0);
		} else {
			g.setColor(0, 0, 0);
			drawArrow(g, (byte) 7, (byte) 7, (byte) 5, (byte) 1);
		}

		GameSettings.drawLabel(g, "Back", (short) (SushiCanvas.canvasWidth - FontHolder.getButtonFont().stringWidth("Back")), (short) (SushiCanvas.canvasHeight - FontHolder.getButtonFont().height));

	}
	private static void nextPage() {
		if (currentPage < pageCount)
			currentPage += 1;

	}
	private static void previousPage() {
		if (currentPage > 1)
			currentPage -= 1;

	}
	public static void drawUnlockNotice(Graphics g, String name) {
		g.setColor(255, 255, 255);
		// The white band is two text lines tall, so it covers both lines drawn below.
		g.fillRect(0, 15, SushiCanvas.canvasWidth, 2 * FontHolder.getTextFont().height);
		GameSettings.drawText(g, "Congrates!You have unlocked an Acheivement", (short) 0, (short) 15);
		GameSettings.drawText(g, name, (short) 0, (short) (15 + FontHolder.getTextFont().height));

	}

	// Raw device key codes: -1/-3 previous page, -2/-4 next page, -7 back
	public static void handleKey(byte keyCode) {
		switch (keyCode) {

			case -7 :
			{
				GameScreens.menuIndex = 0;
				GameScreens.screenState = 2;

				canvas.screenState = 9;
				// Dropping the image makes drawPage reload it the next time the screen opens.
				stripImage = null;
				break;
			}
			case -4 :
			case -2 :
				nextPage();
				break;
			case -3 :
			case -1 :
				previousPage();
				break;
		}
	}

	private static void drawArrow(Graphics g, byte height, byte width, byte y, byte pointerDir) {
		// With 7 and 7 both halves are 3, so the arrow is three lines: 7, 5 and 3 pixels wide.
		byte midWidth = (byte) (width / 2);
		byte midHeight = (byte) (height / 2);

		if (pointerDir == 0) {
			// Starting with lineStep 1 puts the widest line on top, then each lower line loses a
			// pixel at each end, giving a downward point.
			for (lineStep = 1; lineStep <= midHeight; lineStep++) {
				g.drawLine(SushiCanvas.canvasWidth / 2 - midWidth + (lineStep - 1), SushiCanvas.canvasHeight - midHeight - y + (lineStep - 1), SushiCanvas.canvasWidth / 2 + midWidth - (lineStep - 1), SushiCanvas.canvasHeight - midHeight - y + (lineStep - 1));
			}

		} else {

			for (lineStep = midHeight; lineStep >= 1; lineStep--) {

				// Counting down draws the same widths but mirrored vertically. The 3-pixel line is
				// at offset 1 and the 7-pixel line at offset 3, so the point faces up.
				g.drawLine(SushiCanvas.canvasWidth / 2 - midWidth + (lineStep - 1), SushiCanvas.canvasHeight - midHeight - y + (midHeight - (lineStep - 1)), SushiCanvas.canvasWidth / 2 + midWidth - (lineStep - 1), SushiCanvas.canvasHeight - midHeight - y + (midHeight - (lineStep - 1)));
			}
		}

	}
}
