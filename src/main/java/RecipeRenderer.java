import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Manages rendering of cookbook/recipe pages.
 * Displays ingredient lists and recipe details with paging.
 */
public final class RecipeRenderer {
    
    /** Reference to the game canvas for access to shared state */
    public static SushiCanvas gameState;
    
    // ========== Image Resources ==========
    
    /** Recipe name label graphics */
    public static Image receiptTextImage = null;
    
    /** Ingredient icon images */
    public static Image rowMaterialImage = null;
    
    /** Number overlay images for ingredient quantity */
    public static Image numberImage = null;
    
    /** Large recipe illustration images */
    public static Image recipeLargeImage = null;
    
    // ========== State Variables ==========
    
    /** Flag indicating if images have been loaded */
    public static boolean imagesLoaded = false;
    
    /** Maximum number of recipe pages available */
    public static byte maxPage = 0;
    
    /** Currently displayed page (1-based) */
    public static byte currentPage = 0;
    
    /** Number of pages shown at once */
    public static byte pageCount = 0;
    
    /** X coordinate for region drawing */
    public static short regionX = 0;
    
    /** Y coordinate for region drawing */
    public static short regionY = 0;
    
    /** Loop counter for ingredient iteration (also used by the arrow drawing) */
    public static byte ingredientIndex = 0;
    
    /** Loop counter for page iteration */
    public static byte pageIndex = 0;
    
    /** Ingredient quantity, later reused as the index of the matching ingredient */
    public static byte matchCount = 0;
    
    /** Search position for ingredient scanning */
    public static byte searchFrom = 0;
    
    /** Flag indicating if in detail view mode */
    public static boolean detailMode = false;
    
    // ========== Image Loading ==========
    
    /**
     * Lazy loads recipe-related images.
     * Images are loaded from resources and kept in memory for the
     * duration of recipe viewing.
     */
    private static void loadImages() {
        // Each image is loaded only while its field is null, so after an IOException the next call
        // loads just the ones still missing. imagesLoaded stays false until all four succeed, so
        // every later paint or init tries again.
        try {
            if (receiptTextImage == null) receiptTextImage = Image.createImage("/cookbook/ReceipyText.png");
            if (rowMaterialImage == null) rowMaterialImage = Image.createImage("/cookbook/RowMaterial.png");
            if (numberImage == null) numberImage = Image.createImage("/cookbook/Number.png");
            if (recipeLargeImage == null) recipeLargeImage = Image.createImage("/cookbook/Recipe_Large.png");
            imagesLoaded = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    // ========== Initialization ==========
    
    /**
     * Initializes recipe pages.
     * Sets up paging based on the player's recipe level.
     */
    public static void initPages() {
        // Paging starts at page 1 with one page shown. maxPage is recipeLevel, plus one extra page
        // once hotLoverServed is set; for example recipeLevel 4 gives 5 pages.
        if (!imagesLoaded) loadImages();
        pageCount = 1;
        currentPage = 1;
        // Calculate max pages based on recipe level and available recipes
        if (SushiCanvas.hotLoverServed) {
            maxPage = (byte)(gameState.recipeLevel + 1);
        } else {
            maxPage = gameState.recipeLevel;
        }
    }
    
    /**
     * Initializes recipe summary pages.
     */
    public static void initSummaryPages() {
        if (!imagesLoaded) loadImages();
        pageCount = 1;
        currentPage = 1;
        // Limit summary to 3 pages max (or 2 if not unlocked)
        if (SushiCanvas.hotLoverServed) {
            // The summary page count is fixed and does not depend on recipeLevel.
            maxPage = 3;
        } else {
            maxPage = 2;
        }
    }
    
    // ========== Drawing ==========
    
    /**
     * Paints the recipe pages.
     * Shows recipe illustrations with ingredient lists and quantities.
     * Includes navigation arrows for flipping through pages.
     * 
     * @param g Graphics context
     */
    public static void paintPages(Graphics g) {
        if (!imagesLoaded) loadImages();
        
        g.setColor(255, 255, 255);
        // The whole canvas is cleared to white each frame, because nothing else erases the
        // previous page.
        g.fillRect(0, 0, SushiCanvas.canvasWidth, SushiCanvas.canvasHeight);
        
        regionX = 0;
        regionY = 0;
        
        // currentPage is 1-based and the recipe tables are 0-based, hence pageIndex - 1. pageCount
        // is 1 after either init, so one recipe is drawn per frame.
        for (pageIndex = currentPage; pageIndex < currentPage + pageCount; pageIndex++) {
            // The illustration sheet is 7 columns by 3 rows, filled column-first: value v picks
            // column v / 3 and row v % 3, so v = 5 is column 1, row 2. The name label is row
            // pageIndex - 1 of a 20-row strip, placed 5 px right of the illustration.
            regionX = 0;
            
            // Draw recipe image
            g.drawRegion(recipeLargeImage,
                recipeLargeImage.getWidth() / 7 * (GameSettings.recipeImageIndex[pageIndex - 1] / 3),
                recipeLargeImage.getHeight() / 3 * (GameSettings.recipeImageIndex[pageIndex - 1] % 3),
                recipeLargeImage.getWidth() / 7,
                recipeLargeImage.getHeight() / 3, 0, regionX, regionY + 7, 0);
            
            // Draw recipe name label
            g.drawRegion(receiptTextImage,
                0,
                receiptTextImage.getHeight() / 20 * (pageIndex - 1),
                receiptTextImage.getWidth(),
                receiptTextImage.getHeight() / 20, 0,
                regionX + recipeLargeImage.getWidth() / 7 + 5,
                regionY + 10,
                0);
            
            // Ingredient rows start indented 20 px and one illustration cell height below the top.
            regionX = 20;
            regionY += recipeLargeImage.getHeight() / 3;
            
            // Draw ingredient list with quantities
            for (ingredientIndex = 0; ingredientIndex < GameSettings.ingredientFrames.length; ingredientIndex++) {
                // The quantity counter and search position are reset for every ingredient id.
                matchCount = 0;
                searchFrom = 0;
                
                // Count occurrences of this ingredient in the recipe
                while (("," + GameSettings.recipeIngredients[pageIndex - 1] + ",").indexOf("," + ingredientIndex + ",", searchFrom) != -1) {
                    // The recipe string is wrapped in commas and searched for ",id,", so id 1
                    // never matches inside 12. The search resumes one character after each hit, so
                    // a shared comma still counts: ",1,3,1," gives 2 for id 1. searchFrom is a
                    // byte, so match positions must stay below 127.
                    matchCount++;
                    searchFrom = (byte)(("," + GameSettings.recipeIngredients[pageIndex - 1] + ",").indexOf("," + ingredientIndex + ",", searchFrom) + 1);
                }
                
                // Ingredients with a count of zero are skipped entirely and take no vertical
                // space.
                if (matchCount > 0) {
                    // Draw quantity number
                    g.drawRegion(numberImage, 0,
                        (matchCount - 1) * (numberImage.getHeight() / 3),
                        numberImage.getWidth(), numberImage.getHeight() / 3, 0, regionX, regionY + 3, 0);
                    
                    // Draw ingredient icon
                    g.drawRegion(rowMaterialImage, 0,
                        ingredientIndex * (rowMaterialImage.getHeight() / 12),
                        rowMaterialImage.getWidth(),
                        rowMaterialImage.getHeight() / 12, 0,
                        regionX + 20, regionY, 0);
                    
                    // Find ingredient in the ingredient id array
                    for (searchFrom = 0; searchFrom < GameSettings.ingredientIds.length; searchFrom++) {
                        // matchCount is reused as the position of this id in ingredientIds. This
                        // is safe only because the quantity has already been drawn. The loop does
                        // not break, so the last matching position wins. The raw strip is 6
                        // columns by 2 rows, and frame f picks column f % 6, row f / 6, so f = 8
                        // is column 2, row 1.
                        if (GameSettings.ingredientIds[searchFrom] == ingredientIndex) {
                            matchCount = searchFrom;
                        }
                    }
                    
                    // Draw raw ingredient image
                    g.drawRegion(gameState.rawStrip,
                        gameState.rawStrip.getWidth() / 6 * (GameSettings.ingredientFrames[matchCount] % 6),
                        gameState.rawStrip.getHeight() / 2 * (GameSettings.ingredientFrames[matchCount] / 6),
                        gameState.rawStrip.getWidth() / 6,
                        gameState.rawStrip.getHeight() / 2, 0,
                        regionX + rowMaterialImage.getWidth() + 20,
                        regionY, 0);
                    
                    // Each drawn ingredient moves the next row 22 px down.
                    regionY += 22;
                }
            }
        }
        
        // Arrows are drawn in black over the white page.
        g.setColor(0, 0, 0);
        
        // Draw navigation arrows
        if (GameScreens.tutorialActive) {
            // A down arrow appears unless this is the last page, and an up arrow appears unless
            // this is the first.
            if (currentPage != maxPage) {
                drawArrow(g, (byte)10, (byte)10, (byte)30, (byte)0); // Down arrow
            }
            if (currentPage != 1) {
                if (currentPage != maxPage) {
                    drawArrow(g, (byte)10, (byte)10, (byte)30, (byte)1); // Up arrow
                } else {
                    drawArrow(g, (byte)10, (byte)10, (byte)30, (byte)1);
                }
            }
        } else {
            if (currentPage != maxPage) {
                drawArrow(g, (byte)10, (byte)10, (byte)5, (byte)0); // Down arrow
            }
            if (currentPage != 1) {
                if (currentPage != maxPage) {
                    // When both arrows show, the up arrow moves to offset 20 so it clears the down
                    // arrow at offset 5.
                    drawArrow(g, (byte)10, (byte)10, (byte)20, (byte)1);
                } else {
                    drawArrow(g, (byte)10, (byte)10, (byte)5, (byte)1);
                }
            }
            // The label is right-aligned by its own width and sits one font height above the
            // bottom edge.
            GameSettings.drawText(g, "Back",
                (short)(SushiCanvas.canvasWidth - FontHolder.getTextFont().stringWidth("Back")),
                (short)(SushiCanvas.canvasHeight - FontHolder.getTextFont().height));
        }
    }
    
    // ========== Navigation ==========
    
    /**
     * Advances to the next recipe page.
     * Only advances if not on the last page.
     */
    private static void nextPage() {
        if (currentPage < maxPage) {
            currentPage++;
        }
    }
    
    /**
     * Returns to the previous recipe page.
     * Stops at page 1.
     */
    private static void prevPage() {
        // Decrementing from 1 gives 0, which is clamped back, so the page never drops below 1.
        currentPage--;
        if (currentPage == 0) {
            currentPage = 1;
        }
    }
    
    /**
     * Handles keyboard input during recipe viewing.
     * Up/Down keys navigate pages.
     * Right soft key leaves the cookbook.
     * 
     * @param key Key code
     */
    public static void handleKey(byte key) {
        switch (key) {
            case -7: // Back
                // In detail mode, Back returns to screen state 5. Otherwise it hides the book and
                // goes to state 3. Both paths drop the images, so the next paint reloads them.
                if (detailMode) {
                    releaseImages();
                    gameState.screenState = 5;
                    detailMode = false;
                } else {
                    GameSettings.setPaused(false);
                    releaseImages();
                    gameState.screenState = 3;
                }
                break;
                
            case -1: // Up key
                // Paging is ignored in detail mode, which shows a single recipe.
                if (!detailMode) prevPage();
                break;
                
            case -2: // Down key
                if (!detailMode) nextPage();
                break;
                
            default:
                break;
        }
    }
    
    // ========== Detail View ==========
    
    /**
     * Paints detailed view of a single recipe.
     * 
     * @param recipeIndex Index of recipe to display (1-based)
     * @param g Graphics context
     */
    public static void paintDetail(byte recipeIndex, Graphics g) {
        // detailMode is set on every paint so handleKey routes Back and blocks paging. recipeIndex
        // must be 1 or more, since index - 1 reads the tables.
        if (!imagesLoaded) loadImages();
        detailMode = true;
        
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, SushiCanvas.canvasWidth, SushiCanvas.canvasHeight);
        
        regionX = 0;
        regionY = 0;
        
        // Draw recipe image
        g.drawRegion(recipeLargeImage,
            recipeLargeImage.getWidth() / 7 * (GameSettings.recipeImageIndex[recipeIndex - 1] / 3),
            recipeLargeImage.getHeight() / 3 * (GameSettings.recipeImageIndex[recipeIndex - 1] % 3),
            recipeLargeImage.getWidth() / 7,
            recipeLargeImage.getHeight() / 3, 0, regionX, regionY + 7, 0);
        
        // Draw recipe name
        g.drawRegion(receiptTextImage,
            0,
            receiptTextImage.getHeight() / 20 * (recipeIndex - 1),
            receiptTextImage.getWidth(),
            receiptTextImage.getHeight() / 20, 0,
            regionX + recipeLargeImage.getWidth() / 7 + 5,
            regionY + 10,
            0);
        
        regionX = 20;
        // This is 8 px lower than in the page view.
        regionY += recipeLargeImage.getHeight() / 3 + 8;
        
        // Draw ingredient list
        for (ingredientIndex = 0; ingredientIndex < GameSettings.ingredientFrames.length; ingredientIndex++) {
            matchCount = 0;
            searchFrom = 0;
            
            while (("," + GameSettings.recipeIngredients[recipeIndex - 1] + ",").indexOf("," + ingredientIndex + ",", searchFrom) != -1) {
                matchCount++;
                searchFrom = (byte)(("," + GameSettings.recipeIngredients[recipeIndex - 1] + ",").indexOf("," + ingredientIndex + ",", searchFrom) + 1);
            }
            
            if (matchCount > 0) {
                // Draw quantity
                g.drawRegion(numberImage, 0,
                    (matchCount - 1) * (numberImage.getHeight() / 3),
                    numberImage.getWidth(), numberImage.getHeight() / 3, 0, regionX, regionY + 3, 0);
                
                // Draw ingredient icon
                g.drawRegion(rowMaterialImage, 0,
                    ingredientIndex * (rowMaterialImage.getHeight() / 12),
                    rowMaterialImage.getWidth(),
                    rowMaterialImage.getHeight() / 12, 0,
                    regionX + 20, regionY, 0);
                
                for (searchFrom = 0; searchFrom < GameSettings.ingredientIds.length; searchFrom++) {
                    if (GameSettings.ingredientIds[searchFrom] == ingredientIndex) {
                        matchCount = searchFrom;
                    }
                }
                
                // Draw ingredient detail image
                g.drawRegion(gameState.rawStrip,
                    gameState.rawStrip.getWidth() / 6 * (GameSettings.ingredientFrames[matchCount] % 6),
                    gameState.rawStrip.getHeight() / 2 * (GameSettings.ingredientFrames[matchCount] / 6),
                    gameState.rawStrip.getWidth() / 6,
                    gameState.rawStrip.getHeight() / 2, 0,
                    regionX + rowMaterialImage.getWidth() + 20,
                    regionY, 0);
                
                regionY += 22;
            }
        }
        
        if (!GameScreens.tutorialActive) {
            GameSettings.drawText(g, "Back",
                (short)(SushiCanvas.canvasWidth - FontHolder.getTextFont().stringWidth("Back")),
                (short)(SushiCanvas.canvasHeight - FontHolder.getTextFont().height));
        }
        
        // The down arrow is always drawn here, whatever the page, in black over the white page.
        g.setColor(0, 0, 0);
        drawArrow(g, (byte)10, (byte)10, (byte)5, (byte)0);
    }
    
    /**
     * Draws a triangular arrow centered horizontally near the bottom of the screen.
     * 
     * @param g Graphics context
     * @param height Arrow height
     * @param width Arrow width
     * @param offset Vertical offset from the bottom
     * @param direction 0=down, 1=up
     */
    private static void drawArrow(Graphics g, byte height, byte width, byte offset, byte direction) {
        // With the 10, 10, 5 arguments, the half sizes are 5, 5 and 2. The rows start at
        // canvasHeight - 7.
        byte halfWidth = (byte)(width / 2);
        byte halfHeight = (byte)(height / 2);
        byte halfOffset = (byte)(offset / 2);
        
        // drawArrow uses the shared ingredientIndex as its row counter, so it must not run inside
        // the ingredient loops. Each row narrows by 1 px on both sides. With halfWidth 5, the
        // first row runs from center - 5 to center + 5 and the fifth from center - 1 to center +
        // 1.
        if (direction == 0) {
            // Down-pointing arrow: lines get shorter towards the bottom
            for (ingredientIndex = 1; ingredientIndex <= halfHeight; ingredientIndex++) {
                g.drawLine(
                    SushiCanvas.canvasWidth / 2 - halfWidth + (ingredientIndex - 1),
                    SushiCanvas.canvasHeight - halfHeight - halfOffset + (ingredientIndex - 1),
                    SushiCanvas.canvasWidth / 2 + (halfWidth - (ingredientIndex - 1)),
                    SushiCanvas.canvasHeight - halfHeight - halfOffset + (ingredientIndex - 1));
            }
        } else {
            // Up-pointing arrow: lines get shorter towards the top
            for (ingredientIndex = halfHeight; ingredientIndex >= 1; ingredientIndex--) {
                g.drawLine(
                    SushiCanvas.canvasWidth / 2 - halfWidth + (ingredientIndex - 1),
                    SushiCanvas.canvasHeight - halfHeight - halfOffset + (halfHeight - (ingredientIndex - 1)),
                    SushiCanvas.canvasWidth / 2 + (halfWidth - (ingredientIndex - 1)),
                    SushiCanvas.canvasHeight - halfHeight - halfOffset + (halfHeight - (ingredientIndex - 1)));
            }
        }
    }
    
    // ========== Resource Management ==========
    
    /**
     * Releases recipe image resources.
     * Called when exiting cookbook to free memory.
     */
    public static void releaseImages() {
        // Clearing imagesLoaded makes the next init or paint reload all four images.
        receiptTextImage = null;
        rowMaterialImage = null;
        numberImage = null;
        recipeLargeImage = null;
        imagesLoaded = false;
    }
}
