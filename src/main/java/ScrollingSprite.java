import javax.microedition.lcdui.Graphics;

/**
 * Represents a scrolling dish sprite with toppings.
 */
public final class ScrollingSprite {
	
	/** Shared game canvas */
	public static SushiCanvas gameState;
	
	public static byte rolledCount = 0;
	
	/** Determines scroll direction - true = moving down into place, false = moving right */
	public boolean entering = true;
	
	/** Whether sprite has been placed in its final position */
	public boolean placed = false;
	
	/** Animation timer for the sprite */
	public byte timer = 0;
	
	/** Current animation stage (0-3, -1 = hidden) */
	public byte stage = 0;
	
	public short price = 0;
	
	/** X position on screen */
	public short x;
	
	/** Y position on screen */
	public short y;
	
	/** Type of sprite (20 draws a single topping and leaves the screen to the right) */
	public short kind;
	
	/** Animation frame index */
	public byte frame;

	
	/**
	 * Draws the scrolling sprite and updates its position/animation.
	 * 
	 * @param g Graphics context to draw with
	 */
	public final void draw(Graphics g) {
		// An unplaced sprite slides down and then right. A placed one stays put and loses its
		// toppings over time.
		if (!placed) {
			// The menu strip is 7 columns by 3 rows, and frame f picks column f % 7, row f / 7, so
			// f = 9 is column 2, row 1.
			if (kind != 20) {
				// Draw the empty dish
				g.drawImage(gameState.emptyDish,
						x, y, 0);

				// Draw 3 of the small patterns
				g.drawRegion(gameState.menuStrip,
						gameState.menuStrip.getWidth()/7*(frame%7),
						gameState.menuStrip.getHeight()/3*(frame/7),
						gameState.menuStrip.getWidth()/7, 
						gameState.menuStrip.getHeight()/3, 
						0, 
						x+gameState.emptyDish.getWidth()/2-4,
						y-5,
						0);
				
				g.drawRegion(gameState.menuStrip,
						gameState.menuStrip.getWidth()/7*(frame%7),
						gameState.menuStrip.getHeight()/3*(frame/7),
						gameState.menuStrip.getWidth()/7, 
						gameState.menuStrip.getHeight()/3, 
						0, 
						x+gameState.emptyDish.getWidth()/4-4,
						y-5,
						0);
				
				g.drawRegion(gameState.menuStrip,
						gameState.menuStrip.getWidth()/7*(frame%7),
						gameState.menuStrip.getHeight()/3*(frame/7),
						gameState.menuStrip.getWidth()/7, 
						gameState.menuStrip.getHeight()/3, 
						0, 
						x+gameState.emptyDish.getWidth()/2-8,
						y-3,
						0);
				
			} else {
				// Draw the empty dish
				g.drawImage(gameState.emptyDish,
						x, y, 0);

				// Draw only one of the small patterns (instead of 3)
				g.drawRegion(gameState.menuStrip,
						gameState.menuStrip.getWidth()/7*(frame%7),
						gameState.menuStrip.getHeight()/3*(frame/7),
						gameState.menuStrip.getWidth()/7, 
						gameState.menuStrip.getHeight()/3, 
						0, 
						x+gameState.emptyDish.getWidth()/2-8,
						y-3,
						0);
				
			}

			// Move right once the sprite has arrived at the bottom
			if (!entering) {
				// Other kinds wrap to the left edge. Kind 20 is reset past the right edge on every
				// frame, so it stays off-screen without x growing further.
				x = (short) (x + GameSettings.scrollSpeed);
				if (x >= SushiCanvas.canvasWidth) {
					if(this.kind != 20) {
						x = 0; // Wrap around to the left edge
					}else {
						x = (short) (SushiCanvas.canvasWidth + gameState.emptyDish.getWidth()); // Keep it outside right of the screen
					}
				}
			}

			// Arrived at the bottom: switch to moving right
			if ((y > SushiCanvas.canvasHeight - gameState.bottomBarHeight - 15) && entering) {
				// The dish is re-centred vertically on the bottom bar and restarts at x = 0.
				// Returning here skips the downward step for this frame.
				entering = false;
				x = 0;
				y = (short) (SushiCanvas.canvasHeight - gameState.bottomMargin + (gameState.grayPatch.getHeight() / 2 - gameState.emptyDish.getHeight() / 2));
				return;
			}
			if (entering) {
				// The move happens after the arrival check, so crossing the line is only noticed
				// on the next frame.
				y = (short) (y + GameSettings.scrollSpeed);
			}
		} else {
			// Placed: the toppings disappear one by one, then the sprite is hidden
			if (this.stage != -1) {
				// Stage 0 shows three toppings. Stage 1 drops the lower centre one, stage 2 keeps
				// only the left one, and stage 3 shows the bare dish.
				if (this.stage == 0) {
					// Draw the empty dish
					g.drawImage(gameState.emptyDish,
							x, y, 0);
					
					g.drawRegion(gameState.menuStrip,
							gameState.menuStrip.getWidth()/7*(frame%7),
							gameState.menuStrip.getHeight()/3*(frame/7),
							gameState.menuStrip.getWidth()/7, 
							gameState.menuStrip.getHeight()/3, 
							0, 
							x+gameState.emptyDish.getWidth()/2-4,
							y-5,
							0);
					
					g.drawRegion(gameState.menuStrip,
							gameState.menuStrip.getWidth()/7*(frame%7),
							gameState.menuStrip.getHeight()/3*(frame/7),
							gameState.menuStrip.getWidth()/7, 
							gameState.menuStrip.getHeight()/3, 
							0, 
							x+gameState.emptyDish.getWidth()/4-4,
							y-5,
							0);
					
					g.drawRegion(gameState.menuStrip,
							gameState.menuStrip.getWidth()/7*(frame%7),
							gameState.menuStrip.getHeight()/3*(frame/7),
							gameState.menuStrip.getWidth()/7, 
							gameState.menuStrip.getHeight()/3, 
							0, 
							x+gameState.emptyDish.getWidth()/2-8,
							y-3,
							0);
					
				} else if (this.stage == 1) {
					// Draw the empty dish
					g.drawImage(gameState.emptyDish,
							x, y, 0);
					
					g.drawRegion(gameState.menuStrip,
							gameState.menuStrip.getWidth()/7*(frame%7),
							gameState.menuStrip.getHeight()/3*(frame/7),
							gameState.menuStrip.getWidth()/7, 
							gameState.menuStrip.getHeight()/3, 
							0, 
							x+gameState.emptyDish.getWidth()/2-4,
							y-5,
							0);
					
					g.drawRegion(gameState.menuStrip,
							gameState.menuStrip.getWidth()/7*(frame%7),
							gameState.menuStrip.getHeight()/3*(frame/7),
							gameState.menuStrip.getWidth()/7, 
							gameState.menuStrip.getHeight()/3, 
							0, 
							x+gameState.emptyDish.getWidth()/4-4,
							y-5,
							0);
					

				} else if (this.stage == 2) {
					// Draw the empty dish
					g.drawImage(gameState.emptyDish,
							x, y, 0);
					g.drawRegion(gameState.menuStrip,
							gameState.menuStrip.getWidth()/7*(frame%7),
							gameState.menuStrip.getHeight()/3*(frame/7),
							gameState.menuStrip.getWidth()/7, 
							gameState.menuStrip.getHeight()/3, 
							0, 
							x+gameState.emptyDish.getWidth()/4-4,
							y-5,
							0);
				} else if (this.stage == 3) {
					// Draw the empty dish
					g.drawImage(gameState.emptyDish,
							x, y, 0);
				}
				// Toggle to the next stage
				if (this.timer == 30) {
					// The stage changes at ticks 30, 60, 80 and 90. At 90 the sprite is hidden and
					// the timer stops, so it never passes 91 within byte range.
					this.stage = 1;
				} else if (this.timer == 60) {
					this.stage = 2;
				} else if (this.timer == 80) {
					this.stage = 3;
				} else if (this.timer == 90) {
					this.stage = -1;
				}
				this.timer = (byte) (this.timer + 1);
			} 
		} 
	}
	
	/**
	 * Places the sprite in its final position.
	 * 
	 * @param x X coordinate
	 * @param y Y coordinate
	 */
	public final void place(short x, short y) {
		// Neither timer nor stage is reset here, so the vanishing sequence continues from their
		// current values.
		this.placed = true;
		this.x = x;
		this.y = y;
	}
}
