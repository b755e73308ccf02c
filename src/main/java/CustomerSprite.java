import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents a customer sprite in the sushi restaurant game.
 * Manages the customer's visual state, patience, and satisfaction.
 */
public final class CustomerSprite {
	
	/** Shared game canvas */
	public static SushiCanvas gameState;
	
	/** X position on screen */
	public short x;
	
	/** Y position on screen */
	public short y;
	
	/** Image shown after being served, loaded on demand */
	public Image servedImage = null;
	
	/** Base filename prefix for customer images */
	public String imagePrefix;
	
	/** Order state: 1 = waiting with patience hearts, 2 = served (blinking), 3 = done after serving, 4 = left out of patience */
	public byte state = 1;
	
	/** Index into the recipe icon strip */
	public byte iconIndex;
	
	/** Dish kind the customer ordered */
	public byte orderKind;
	
	/** Blink state for the animation */
	public boolean blinkOn = false;
	
	/** Base expression image */
	public Image idleImage = null;
	
	/** Alternate expression image used for blinking */
	public Image happyImage = null;
	
	/** Frame counter for blinking animation */
	public byte frameCounter = 0;
	
	/** Remaining hearts (patience) - 4 max */
	public byte remainingHearts = 4;

	/** Timer for patience countdown */
	public byte stateTimer = 0;

	
	/**
	 * Draws the customer sprite based on their current state.
	 * Handles the blinking animations and the patience indicator.
	 * 
	 * @param g Graphics context to draw with
	 */
	public final void draw(Graphics g) {
		// The customer alternates between the two faces every 15 frames. The recipe sheet is 5
		// columns by 4 rows, and icon i picks column i % 5, row i / 5, so i = 7 is column 2, row
		// 1.
		if (state == 1) {
            // Draw customer (waiting state)
			if(blinkOn) {
				g.drawImage(idleImage, this.x, this.y, 0);
			} else {
				g.drawImage(happyImage, this.x, this.y, 0);
			}
			frameCounter ++;
			if (frameCounter >= 15) {
				blinkOn = !blinkOn;
				frameCounter = 0;
			}

			// Draw the ordered recipe icon
			g.drawRegion(gameState.receipeStrip,
					gameState.receipeStrip.getWidth() / 5 * (this.iconIndex % 5),
					gameState.receipeStrip.getHeight() / 4 * (this.iconIndex / 5),
					gameState.receipeStrip.getWidth() / 5,
					gameState.receipeStrip.getHeight() / 4, 
					0,
					this.x + (idleImage.getWidth() / 2 - 10),
					this.y + idleImage.getHeight() - 18, 0);
			
			// Draw hearts
			drawHearts(this.x + (idleImage.getWidth() / 2 - 15), this.y + idleImage.getHeight() - 5, g);

			// If waiting for a certain amount of time, lose a heart
			if (stateTimer >= 120) {
				// One heart is lost every 120 ticks, which is 120 frames normally and 60 in hard
				// mode. The customer leaves only when hearts go from 0 to -1, so the wait lasts
				// five intervals.
				stateTimer = 0;
				remainingHearts --;

				// Out of patience: the customer leaves
				if (remainingHearts == -1) {
					state = 4;
					// spawnCount is never lowered below zero, both here and when a served customer
					// finishes.
					if (gameState.spawnCount > 0) {
						gameState.spawnCount --;
					}
					// Break the satisfaction streak unless it already reached 10 or the achievement
					// is already set
					if(gameState.satisfiedStreak < 10 && !gameState.satisfiedCustomerAchieved) {
						// Once the streak has reached 10, a departing customer no longer resets
						// it.
						gameState.satisfiedCustomerAchieved = false;
						gameState.satisfiedStreak = 0;
					}
					
				}
			}

			// Patience runs out twice as fast in hard mode
			if (gameState.hardMode) {
				stateTimer += 2;
			} else {
				stateTimer ++;
			}
			
        } else if (state == 2) {
            // Draw customer (served state)
			if(blinkOn) {
				g.drawImage(happyImage, this.x, this.y, 0);
			} else {
				g.drawImage(servedImage, this.x, this.y, 0);
			}
			frameCounter ++;
			// Toggle every 15 frames for blinking effect
			if (frameCounter % 15 == 0) {
				// 120 is a multiple of 15, so this check is reached. frameCounter stays within
				// byte range.
				blinkOn = !blinkOn;
				// After 120 frames the customer is done
				if (frameCounter == 120) {
					state = 3;
					if (gameState.spawnCount > 0) {
						gameState.spawnCount --;
					}
				}
			}
        }
    }
    
    /**
     * Marks the customer as served.
     * Changes their sprite and updates satisfaction tracking.
     */
    public final void serve() {
        // Restarting frameCounter at 0 gives state 2 its full 120 frames. blinkOn true shows the
        // happy face for the first 15.
        this.state = 2;
        this.frameCounter = 0;
        this.blinkOn = true;
        
        // Update satisfied customer count
        gameState.satisfiedCharacters++;
        // The streak counts up only while the achievement is not yet set.
        if (!gameState.satisfiedCustomerAchieved) {
            gameState.satisfiedStreak++;
        }
        System.out.println("GameShell.CustomerSatisfaction : " + gameState.satisfiedStreak);
        System.out.println("GameShell.IsCustomerSatisfied : " + gameState.satisfiedCustomerAchieved);
        // Check for satisfied customer achievement
        if (gameState.satisfiedStreak == 10 && !gameState.satisfiedCustomerAchieved)
        {
            // This runs only when the count is exactly 10, and reputation is raised only while it
            // is below 5.
            gameState.checkSatisfiedCustomer();
            if (gameState.reputation < 5) {
                gameState.reputation++;
            }
        }
        
        // Load the served face image
        try {
            this.servedImage = Image.createImage(this.imagePrefix + "3.png");
        } catch (IOException error) {
            error.printStackTrace();
        }
    }
    
    /**
     * Draws the customer's remaining patience as hearts.
     * 
     * @param x X position to start drawing hearts
     * @param y Y position for hearts
     * @param g Graphics context
     */
    private void drawHearts(int x, int y, Graphics g) {
        // Hearts are 7x5 px at a 9 px pitch (i * 9), so the fourth heart starts at x + 27. Filled
        // hearts are red and lost ones are orange.
        byte maxHearts = 4;
        
        // Draw filled hearts (remaining patience)
        for (byte i = 0; i < remainingHearts; i++) {
            g.setColor(255, 0, 0); // Red color
            if (i == 0) {
                g.fillRect(x, y, 7, 5); // First filled heart
            } else {
                g.fillRect(x + (i * 2 + 7 * i), y, 7, 5);
            }
        }
        
        // Draw empty hearts (lost patience)
        for (byte i = remainingHearts; i < maxHearts; i++) {
            g.setColor(196, 157, 3); // Orange/yellow color
            g.fillRect(x + (i * 2 + 7 * i), y, 7, 5);
        }
        
        // Draw the no-patience marker if no patience left
        if (remainingHearts == 0) {
            // With no hearts left, the marker is drawn relative to the customer, not to the heart
            // row.
            g.drawImage(GameSettings.emptyPatienceImage, this.x, this.y + idleImage.getHeight() / 4, 0);
        }
    }
    
    /**
     * Resets the customer sprite to initial state.
     */
    public final void reset() {
        // blinkOn and servedImage are left as they are.
        this.state = 1;
        this.remainingHearts = 4;
        this.stateTimer = 0;
        this.frameCounter = 0;
    }
    
    /**
     * Draws the customer without counting down patience.
     * 
     * @param g Graphics context
     */
    public final void drawState(Graphics g) {
        // Patience does not count down here. A served customer can still reach state 3, but unlike
        // draw() this does not lower spawnCount, and state 4 draws nothing.
        if (state == 2) {
			// Load the image if needed
			if (servedImage == null) {
				try {
					servedImage = Image.createImage(this.imagePrefix + "3.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
            // Draw customer (served state)
			if(blinkOn) {
				g.drawImage(happyImage, this.x, this.y, 0);
			} else {
				g.drawImage(servedImage, this.x, this.y, 0);
			}
			frameCounter ++;
			// Toggle every 15 frames for blinking effect
			if (frameCounter % 15 == 0) {
				blinkOn = !blinkOn;
				// After 120 frames the customer is done
				if (frameCounter == 120) {
					state = 3;
				}
			}
            
        } else if (state == 3) {
			// Draw the idle image
			g.drawImage(idleImage, this.x, this.y, 0);
            
        } else if (state == 1) {
			// Draw customer (waiting state)
			g.drawImage(idleImage, this.x, this.y, 0);

			// Draw the ordered recipe icon
			g.drawRegion(gameState.receipeStrip,
					gameState.receipeStrip.getWidth() / 5 * (this.iconIndex % 5),
					gameState.receipeStrip.getHeight() / 4 * (this.iconIndex / 5),
					gameState.receipeStrip.getWidth() / 5,
					gameState.receipeStrip.getHeight() / 4, 
					0,
					this.x + (idleImage.getWidth() / 2 - 10),
					this.y + idleImage.getHeight() - 18, 0);
			// Draw hearts
			drawHearts(this.x + (idleImage.getWidth() / 2 - 15), this.y + idleImage.getHeight() - 5, g);
        }
    }
}
