/*
 * Draws and drives a paged level-select grid of 20 levels, 6 per page in 2 rows of 3, with page
 * arrows, medal or lock marks and two soft-key labels. layout must run first. It loads the images
 * that paint, pointerPressed and keyPressed read through getImage, fixes rowHeight, gridTop and
 * splashY, and reads the unlocked count from a stored record. paint and pointerPressed rebuild the
 * same vertical layout from gridTop, so taps line up with the drawn cells. A tapped cell, the fire
 * key and the left soft key go through openLevel, which only starts a level below unlockedCount.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class LevelGrid {

	private Font font;
    /**
     * Fixed at 20 by the constructor; it bounds the last page and the selection.
     */
    private int levelCount;
    private int drawY;
    private int page = 0;

    /**
     * rows and columns are static, so every grid shares one 2 by 3 page shape. The spacing formula
     * divides by rows - 1, so rows must stay above 1.
     */
    private static int rows = 2;
    private static int columns = 3;
    /**
     * Set to levelCount / pageSize with integer division: 20 / 6 gives 3, so pages 0 to 3 exist
     * and page 3 holds only levels 18 and 19.
     */
    private int lastPage ;
    private int pageSize;
	
	public static int padding = 8;
	public static int columnGap = 10;
	
	/**
	 * Absolute level index across all pages, not an index within the page.
	 */
	private int selected=0;
	private String title;

	public static int cellHeight=40;
	
	private static int scrollOffset = 5;
	
	/**
	 * Shared by all instances; levels below this count are drawn and opened as unlocked. layout
	 * replaces it with the stored value when the record exists.
	 */
	public static int unlockedCount = 1;
    private static int gridTop;
    /**
     * Height of the band between the two yellow lines: one and a half box heights per row. A 40
     * pixel box gives (40 + 20) * 2 = 120.
     */
    private int rowHeight;
    private int splashY;
    /**
     * Medal code per level: 0 gold, 1 silver, 2 bronze, and any other value the plain unlock mark.
     * All start at 3.
     */
    public static int[] levelStars = {3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3};

    public LevelGrid(String title) {
		font = GameSettings.titleFont;
		levelCount=20;
		pageSize = columns * rows;
		lastPage = levelCount/pageSize;
		this.title = title;
	}

    public final void setFont(Font font) {
    	this.font=font; 
    }
	
	public final void layout() {
		// paint reads these images through getImage, which throws while a slot is empty, so layout
		// must run before the first paint.
		GameSettings.lockImage.load();
		GameSettings.unlockImage.load();
		GameSettings.selectionImage.load();
		GameSettings.levelBoxImage.load();
		GameSettings.bronzeMedalImage.load(); 
		GameSettings.goldMedalImage.load();
		GameSettings.silverMedalImage.load();
		GameSettings.arrowOneImage.load();
		
		// Screen height as a percent above or below the reference height, e.g. 352 against 320
		// gives 10. Negative on lower screens.
		int screenPercent = 100 * (GameSettings.screenHeight - GameSettings.referenceHeight) / GameSettings.referenceHeight;

        // scrollOffset is static and is rescaled from its current value on each layout call.
        scrollOffset = GameUtil.applyPercent(scrollOffset, screenPercent);

		
		rowHeight = (GameSettings.levelBoxImage.getImage().getHeight()
                + (GameSettings.levelBoxImage.getImage().getHeight() >> 1)) * rows;
		// Loaded only when its slot is empty, so an image already present is kept.
		if (GameSettings.splashImage.isMissing()) GameSettings.splashImage.load();
		// Large screens start the grid a quarter of the splash height down, and other screens
		// start it half way down: a 200 pixel splash gives 50 or 100.
		if (Device.isLargeScreen()) {
			gridTop = GameSettings.splashImage.getImage().getHeight() >> 2;
		} else {
			gridTop = GameSettings.splashImage.getImage().getHeight() >> 1;
		}
		
		// The record holds the unlocked count as decimal text. With no record the current count, 1
		// at start, stays. Integer.parseInt throws NumberFormatException on text that is not a
		// number.
		byte[] data = GameUtil.loadRecord("challange");
		if (data != null) {
			unlockedCount = Integer.parseInt(new String(data));
		}		
		// On large screens the splash sits its full height above the top edge. Otherwise unary
		// minus binds before >>, giving (-h) >> 1, so a 100 pixel splash sits at -50 and its lower
		// half shows.
		if (Device.isLargeScreen()) {
			splashY = -GameSettings.splashImage.getImage().getHeight();
		} else {
			splashY = -GameSettings.splashImage.getImage().getHeight() >> 1;
		}
	}

	/**
	 * Releases the eight images that layout loads; the splash and menu images keep their slots.
	 */
	public static void unloadImages() {
		GameSettings.lockImage.release();
		GameSettings.unlockImage.release();
		GameSettings.selectionImage.release();
		GameSettings.arrowOneImage.release();
		GameSettings.levelBoxImage.release();
		GameSettings.bronzeMedalImage.release();
		GameSettings.goldMedalImage.release();
		GameSettings.silverMedalImage.release();
	}

	
	/**
	 * Bottom-left label is entry 5, bottom-right is entry 6.
	 */
	public final void paint(Graphics g) {
		// The page title below switches the shared font to style 1, and that style stays for the
		// bottom labels.
		GameSettings.titleFont.setStyle(0);

		// The menu strip is drawn twice: turned upside down (mirror plus a 180 degree turn) in the
		// band two strip heights above the bottom, then upright in the bottom band.
		g.drawRegion(GameSettings.menuImage.getImage(), 0, 0, GameSettings.menuImage
			.getImage().getWidth(), GameSettings.menuImage.getImage().getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, GameSettings.screenHeight-(GameSettings.menuImage.getImage().getHeight()<<1), Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(GameSettings.menuImage.getImage(), 0, GameSettings.screenHeight-GameSettings.menuImage.getImage().getHeight(), Graphics.TOP
				| Graphics.LEFT);		
		
		if (GameSettings.splashImage.isMissing()) GameSettings.splashImage.load();	
		
		g.drawImage(GameSettings.splashImage.getImage(), 0, splashY, Graphics.TOP | Graphics.LEFT);
        drawY = gridTop;
		g.setColor(0xffff00);
		g.drawLine(0,drawY,GameSettings.screenWidth,drawY);
		// The yellow lines frame a band rowHeight plus 2 pixels tall, starting at gridTop.
		g.drawLine(0,drawY + rowHeight + 2,GameSettings.screenWidth,drawY + rowHeight + 2);
		final int titleHeight = GameSettings.titleFont.getHeight();
		
		// Spare band height, after the title, three paddings and the box rows, is split into rows
		// - 1 gaps, plus 10. With rowHeight 120, a 16 pixel title, padding 8 and 40 pixel boxes:
		// (120 - 16 - 24 - 80) / 1 + 10 = 10.
		final int gridSpacing = 10 + ((rowHeight - titleHeight - padding * 3) - (rows* GameSettings.levelBoxImage.getImage().getHeight())) / (rows - 1);
		final int gridWidth = columns * GameSettings.levelBoxImage.getImage().getWidth() + ((columns - 1) * columnGap);
        // Centres three boxes and two column gaps. 60 pixel boxes give 3 * 60 + 20 = 200, so on a
        // 240 pixel screen gridX is 20.
        final int gridX = (GameSettings.screenWidth - gridWidth) >> 1;
        int x = gridX;
		// Page 3 gives 18 to 24, and the end is cut to 20 below.
		int startIndex = page * pageSize;
		int endIndex = startIndex + pageSize;
		if (endIndex > levelCount) {
			endIndex = levelCount;
		}
		// Key moves can leave selected off this page or past levelCount, and these clamps pull it
		// back onto a drawn cell. For example, 21 on page 3 becomes 19.
		if (selected < startIndex) {
			selected = startIndex;
		}
		if (selected >= endIndex) {
			selected = endIndex - 1;
		}

        if (page <= lastPage) {
        // The title sits one padding below gridTop, and the boxes start padding plus title height
        // below the title.
        drawY += padding;
		// The right arrow shows only when levels remain after this page. Its x centres the arrow
		// in the right margin, which is gridX wide.
		if (endIndex < levelCount) {
			g.drawImage(GameSettings.arrowOneImage.getImage(), GameSettings.screenWidth - gridX
					+ ((gridX - GameSettings.arrowOneImage.getImage().getWidth()) >> 1), gridTop
					+ ((rowHeight - GameSettings.arrowOneImage.getImage().getHeight()) >> 1), 0);
		}
		// draw left hand arrow
		if (page > 0) {
			// TRANS_MIRROR turns the arrow to point left. The shift applies to the whole
			// difference because >> binds looser than -.
			g.drawRegion(GameSettings.arrowOneImage.getImage(), 0, 0,
					GameSettings.arrowOneImage.getImage().getWidth(), GameSettings.arrowOneImage
							.getImage().getHeight(), Sprite.TRANS_MIRROR, gridX
							- (GameSettings.arrowOneImage.getImage().getWidth() ) >> 1, gridTop
							+ ((rowHeight - GameSettings.arrowOneImage.getImage().getHeight()) >> 1),
					0);
		}
		// draw page title
		GameSettings.titleFont.setStyle(1);
		GameSettings.titleFont.drawString(g, this.title,
				GameSettings.screenWidth >> 1, drawY, Graphics.HCENTER | Graphics.TOP);
		drawY += padding + GameSettings.titleFont.getHeight();
		for (int column = 0, i = startIndex; i < endIndex; i++) {
			if (i < unlockedCount) {
				// Every mark is centred and bottom-aligned in the box using the unlock image's
				// size, so medals share that position.
				int medalOffset = (GameSettings.levelBoxImage.getImage().getWidth() >> 1) - (GameSettings.unlockImage.getImage().getWidth() >> 1);
				int medalBottomOffset = GameSettings.levelBoxImage.getImage().getHeight() - GameSettings.unlockImage.getImage().getHeight();
				int medalY = drawY + medalBottomOffset;
				g.drawImage(GameSettings.levelBoxImage.getImage(), x, drawY, Graphics.TOP | Graphics.LEFT);
				if (i < levelStars.length) {
					int medalX = x + medalOffset;
					if (levelStars[i] == 0) {
						g.drawImage(GameSettings.goldMedalImage.getImage(), medalX, medalY,
						Graphics.TOP | Graphics.LEFT);	
					} else if (levelStars[i] == 1) {
						g.drawImage(GameSettings.silverMedalImage.getImage(), medalX, medalY,
						Graphics.TOP | Graphics.LEFT);		
					} else if (levelStars[i] == 2) {
						g.drawImage(GameSettings.bronzeMedalImage.getImage(), medalX, medalY,
						Graphics.TOP | Graphics.LEFT);	
					} else {
						g.drawImage(GameSettings.unlockImage.getImage(), medalX, medalY,
							Graphics.TOP | Graphics.LEFT);		
					}
				} else {
					g.drawImage(GameSettings.unlockImage.getImage(), x + medalOffset, medalY,
					Graphics.TOP | Graphics.LEFT);	
				}
				font.setStyle(0);
				// Level numbers are 1-based. Unlocked ones use style 0 and sit half a '1' width in
				// from the left and a quarter of that width down.
				font.drawString(g, i + 1 + "", x + (font.getCharWidth('1') >> 1), drawY
						+ (font.getCharWidth('1') >> 2), Graphics.TOP | Graphics.LEFT);

			} else {
				g.drawImage(GameSettings.levelBoxImage.getImage(), x, drawY, Graphics.TOP | Graphics.LEFT);
				// Locked cells centre the lock image in the box and draw the number in style 1, a
				// quarter of the font height down.
				g.drawImage(GameSettings.lockImage.getImage(), x
						+ ((GameSettings.levelBoxImage.getImage().getWidth() >> 1) - (GameSettings.lockImage
								.getImage().getWidth() >> 1)), drawY
						+ ((GameSettings.levelBoxImage.getImage().getHeight() >> 1) - (GameSettings.lockImage
								.getImage().getHeight() >> 1)), Graphics.TOP
						| Graphics.LEFT);

                font.setStyle(1);	        
	            font.drawString(g, i + 1  + "", x + (font.getCharWidth('1') >> 1), drawY
						+ (font.getHeight() >> 2), Graphics.TOP | Graphics.LEFT);
			}
			if (i == selected) {
				// The frame is centred over the box, so a frame larger than the box overhangs it
				// equally on each side.
				g.drawImage(GameSettings.selectionImage.getImage(),
						x
								- ((GameSettings.selectionImage.getImage().getWidth() - GameSettings.levelBoxImage
										.getImage().getWidth()) >> 1),
						drawY
								- ((GameSettings.selectionImage.getImage().getHeight() - GameSettings.levelBoxImage
										.getImage().getHeight()) >> 1), Graphics.TOP
								| Graphics.LEFT);
			}
			x += GameSettings.levelBoxImage.getImage().getWidth() + columnGap;
			// startIndex is a multiple of pageSize, so every third cell ends a row: y steps down
			// by a box height plus gridSpacing, and x returns to gridX.
			column++;
			if (column % columns == 0) {
				drawY += GameSettings.levelBoxImage.getImage().getHeight() + gridSpacing;
			}
			if (column % columns == 0) {
				x = gridX;
			}

		}
        }
		// Text entry 5 is drawn flush left; entry 6 is drawn flush right by subtracting its width
		// from the screen width.
		GameSettings.titleFont.drawString(g,
				(String) GameCanvas.getInstance().getTexts().elementAt(
						5),0,GameSettings.screenHeight-GameSettings.titleFont.getHeight(),0);
		GameSettings.titleFont.drawString(g,
				(String) GameCanvas.getInstance().getTexts().elementAt(
						6),GameSettings.screenWidth-GameSettings.titleFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(
						6)),GameSettings.screenHeight-GameSettings.titleFont.getHeight(),0);		
	}
	
	public final void pointerPressed(int x, int y) {
		// The hit box spans twice the label width and twice the font height, measured up from the
		// bottom edge. Large screens map this label to the right soft key and other screens to the
		// left one; the right label does the reverse.
		if (GameUtil.rectContains(0,GameSettings.screenHeight-(GameSettings.titleFont.getHeight()<<1),(GameSettings.titleFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(
						5))<<1),(GameSettings.titleFont.getHeight()<<1), x, y)) {
			if(Device.isLargeScreen()){
				// Integer.MAX_VALUE is passed as the game action for these synthetic soft-key
				// presses.
				keyPressed(KeyCodes.RIGHT_SOFT, Integer.MAX_VALUE);				
			} else {			
				keyPressed(KeyCodes.LEFT_SOFT, Integer.MAX_VALUE);
			}
		} else if (GameUtil.rectContains(GameSettings.screenWidth-(GameSettings.titleFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(
						46))<<1),GameSettings.screenHeight-(GameSettings.titleFont.getHeight()<<1),(GameSettings.titleFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(
						46))<<1),(GameSettings.titleFont.getHeight()<<1), x, y)) {
			if(Device.isLargeScreen()){
				keyPressed(KeyCodes.LEFT_SOFT, Integer.MAX_VALUE);
			} else {			
				keyPressed(KeyCodes.RIGHT_SOFT, Integer.MAX_VALUE);	
			}			
		} else {		
        // Rebuilds paint's vertical layout: from gridTop, two paddings and the title height reach
        // the first box row.
        drawY = gridTop;
		int startIndex = page * pageSize;
		int endIndex = startIndex + pageSize;
		if (endIndex > levelCount) {
			endIndex = levelCount;
		}
		// The same vertical layout as in paint, so hit rows line up with drawn rows.
		drawY += padding * 2;

		drawY += GameSettings.titleFont.getHeight();
		
		final int gridSpacing = 10 + ((rowHeight - GameSettings.titleFont.getHeight() - padding * 3) - (rows* GameSettings.levelBoxImage.getImage().getHeight())) / (rows - 1);
		final int gridWidth = columns *  GameSettings.levelBoxImage.getImage().getWidth() + ((columns - 1) * columnGap);
        final int gridX = (GameSettings.screenWidth - gridWidth) >> 1;
        int column = 0;
		int cellX = gridX;
		// Each arrow hit box starts at the drawn arrow's top-left and reaches three arrow sizes
		// right and down. startIndex and endIndex were fixed before the page changes, so the cell
		// loop below still tests the page that was drawn.
		if (endIndex < levelCount) {
			if ( GameUtil.rectContains(GameSettings.screenWidth - gridX
					+ ((gridX - GameSettings.arrowOneImage.getImage().getWidth()) >> 1), gridTop
					+ ((rowHeight - GameSettings.arrowOneImage.getImage().getHeight()) >> 1),
					GameSettings.arrowOneImage.getImage().getWidth() * 3, GameSettings.arrowOneImage
							.getImage().getHeight() * 3, x, y)) {
				page++;
			}
		}
		if (page > 0) {
			if (GameUtil.rectContains(gridX - GameSettings.arrowOneImage.getImage().getWidth() >> 1,
					gridTop + ((rowHeight - GameSettings.arrowOneImage.getImage().getHeight()) >> 1),
					GameSettings.arrowOneImage.getImage().getWidth() * 3, GameSettings.arrowOneImage
							.getImage().getHeight() * 3, x, y)) {
				page--;
			}
		}
		// A hit selects that level and tries to open it. openLevel ignores locked levels, so only
		// the selection changes for them.
		for (int i = startIndex; i < endIndex; i++) {
			if ( GameUtil.rectContains(cellX, drawY, GameSettings.levelBoxImage.getImage().getWidth(),
					GameSettings.levelBoxImage.getImage().getHeight(), x, y)) {
				selected = i;
				openLevel();
				break;
			}
			cellX += GameSettings.levelBoxImage.getImage().getWidth() + columnGap;
			column++;
			if (column % columns == 0) {
				drawY += GameSettings.levelBoxImage.getImage().getHeight() + gridSpacing;
			}
			if (column % columns == 0) {
				cellX = gridX;
			}

		}
        }
	}

	/**
	 * Up and down change the row, left and right step the column and move across pages, FIRE or
	 * the left soft key opens the selection.
	 */
	public final void keyPressed(int keyCode, int action) {
		// row is the absolute row over all pages: page p holds rows 2p and 2p + 1, so selected 8
		// is row 2, column 2, on page 1.
		int row = selected / columns;
		int col = selected % columns;		
		// Up moves only when the row is inside this page and not its first row, so it never leaves
		// the page; down likewise stops at the page's last row. Down on page 3 from row 6 gives
		// row 7, an index of 21 or more, which paint clamps to 19.
		if (GameUtil.isUpKey(keyCode, action)) {
			if (row > (rows * (page - 1) + rows)
					&& row < ((rows * page) + rows)) {
				row--;
			}
			selected = row * columns + col;
		} else if (GameUtil.isDownKey(keyCode, action)) {
			if (row < ((rows * page) + rows - 1)
					&& row > ((rows * (page - 1) + rows) - 1)) {
				row++;
			}
			selected = row * columns + col;
		} else if (GameUtil.isLeftKey(keyCode, action)) {
			// col is 0 to 2, so this always steps left. Passing column 0 goes to the last column
			// of the previous page's bottom row, so 6 becomes 5. Left from level 0 gives page -1
			// and resets to level 0.
			if (col > -1) {
				col--;
			}
			if (col == -1) {
				page--;
				col = 2;
				row = page * rows + (rows - 1);
			}
			if (page == -1) {
				page = 0;
				row = 0;
				col = 0;
			}
			selected = row * columns + col;
		}else if (GameUtil.isRightKey(keyCode, action)) {
			// col is below columns, so this always steps right. Passing the last column goes to
			// the first cell of the next page, so 2 becomes 6. Stepping beyond lastPage keeps the
			// last page with the selection on its first cell, 18.
			if (col < columns) {
				col++;
			}
			if (col == columns) {
				page++;
				col = 0;
				row = page * rows;
			}
			if (page == lastPage + 1) {
				page = lastPage;
				col = 0;
				row = page * rows;
			}
			selected = row * columns + col;
			// On the short last page a step can reach 20, and this moves it back to 19.
			if(selected >= levelCount ) selected--;
		} else if ( GameUtil.isFireKey(keyCode, action) ||GameUtil.isLeftSoftKey(keyCode)) {
			openLevel();

		} else if (GameUtil.isRightSoftKey(keyCode)) {
			GameCanvas.getInstance().changeState(3);
		}

	}

	/**
	 * Starts only unlocked levels: it records the index with GameController.setLevel, then
	 * switches to state 8. A locked index does nothing.
	 */
	private void openLevel() {
		if (selected < unlockedCount) {
		GameController.setLevel(selected);
		GameCanvas.getInstance().changeState(8);
		}
	}
}
