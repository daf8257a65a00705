/*
 * Holds the game's global state as static fields that other classes read and write directly: the
 * screen and tile grid sizes, the cursor tile, the camera, lives, score and wave counters, layout
 * numbers, weapon ranges, movement speeds, and LazyImage handles created when the class loads. The
 * layout numbers, ranges and speeds start as values tuned for the 240 by 320 reference screen.
 * rescaleForScreen rewrites them in place for screenWidth and screenHeight, so those two must be
 * set before it runs. It should run once, since a second call scales the already scaled values
 * again.
 */
package unnamed;

public final class GameSettings {
	public static boolean soundEnabled = false;
	public static int currentLevel = -1;
	private static int ticksPerSecond = 8;
	/**
	 * Computed from ticksPerSecond at class init: 1000/8 = 125 ms; later changes to ticksPerSecond do
	 * not affect it.
	 */
	public static final int tickMillis = 1000/ticksPerSecond;
	public static int timeoutMillis = 9000;
	public static int enemyTypeCount = 6;
	public static boolean gameOver = false;
	/**
	 * Sized from enemyTypeCount when the class loads (6 entries); changing enemyTypeCount later leaves the
	 * array length unchanged.
	 */
	public static boolean[] enemyCardShown = new boolean[enemyTypeCount];
	/**
	 * enemyNames and enemyDescriptions start null, so they must be filled before any reader
	 * indexes them; enemyCardFrames, by contrast, is fixed with one entry per enemy type.
	 */
	public static String[] enemyNames = null;
	public static String[] enemyDescriptions = null;
	/**
	 * The frame of each enemy type's card picture.
	 */
	public static final int[] enemyCardFrames = {12,3,6,9,3,15};
	/**
	 * These must hold the real screen size before rescaleForScreen runs; both start at 0.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static final LazyImage emptyButton=null;
	/**
	 * Each LazyImage handle is created at class load from a resource name and a byte argument; the
	 * splash and menu images pass 3 where the others pass 0.
	 */
	public static final LazyImage splashImage=new LazyImage("splash", (byte) 3);
	public static final LazyImage menuImage = new LazyImage("menu", (byte) 3);

	public static int rowCount;
	public static int columnCount;
	public static int tileWidth;
	public static int tileHeight;
	/**
	 * The cursor position is in tiles, not pixels; UnitDrawer multiplies it by tileWidth and
	 * tileHeight and adds half a tile to centre the sprite, e.g. column 3 with 16-pixel tiles
	 * gives 3*16+8 = 56 before the camera offset.
	 */
	public static int cursorColumn;
	public static int cursorRow;
	public static int initialLives = 5;
	public static int scoreValue = 0;
	public static int currentWave = -1;
	public static int maxWaves=9;
	/**
	 * UnitDrawer subtracts this camera's offsetX and offsetY from world pixel positions to get
	 * screen positions.
	 */
	public static Camera camera = new Camera();
	public static int hoverDelayMillis = 1000;
	public static Font textFont=null;
		/**
		 * From here on the pixel sizes, gaps and margins are reference-screen values that
		 * rescaleForScreen overwrites with scaled ones.
		 */
		public static int buttonSpacing=20;
		private static int healthBarWidth=5;
		public static int headerHeight=3;		
		private static int panelWidth=20;
		private static int panelHeight=35;
		public static Font titleFont=null;								
		public static int iconGap=3;
		private static int iconSize=3;
		public static String[] pauseMenuItems = null;
		public static String[] pauseMenuItemsMuted = null;
		public static final LazyImage scoreLabelDe = new LazyImage("score_de", (byte) 0);
		public static final LazyImage waveLabelDe=new LazyImage("wave_de", (byte) 0);
		public static final LazyImage scoreLabelRu=new LazyImage("score_ru", (byte) 0);
		public static final LazyImage waveLabelRu=new LazyImage("wave_ru", (byte) 0);
		public static final LazyImage waveLabelFr=new LazyImage("wave_fr", (byte) 0);
		public static final LazyImage scoreLabel=new LazyImage("score", (byte) 0);
		public static final LazyImage waveLabel=new LazyImage("wave", (byte) 0);
		public static final LazyImage moneyLabel=new LazyImage("money", (byte) 0);
	       public static final LazyImage playButton = new LazyImage("play", (byte) 0);
	       public static final LazyImage pauseButton = new LazyImage("pause", (byte) 0);
	       public static final LazyImage smallButton = new LazyImage("Button_small",(byte) 0);
	       public static final LazyImage smallHelpButton = new LazyImage("Button_small_help", (byte) 0);
	       public static final LazyImage smallSelectionButton = new LazyImage("Button_small_selection", (byte) 0);
	       public static final LazyImage smallBackButton = new LazyImage("buttonsmall_back", (byte) 0);
	       
	       public static final LazyImage digit1Image = new LazyImage("1", (byte) 0);
	       public static final LazyImage digit2Image = new LazyImage("2", (byte) 0);
	       public static final LazyImage digit3Image = new LazyImage("3", (byte) 0);
	       public static final LazyImage digit4Image = new LazyImage("4", (byte) 0);
	       public static final LazyImage digit5Image = new LazyImage("5", (byte) 0);
	       public static final LazyImage digit6Image = new LazyImage("6", (byte) 0);
	       public static final LazyImage digit7Image = new LazyImage("7", (byte) 0);
	       public static final LazyImage digit8Image = new LazyImage("8", (byte) 0);
	       public static final LazyImage digit9Image = new LazyImage("9", (byte) 0);
	       public static final LazyImage heartIcon = new LazyImage("heart", (byte) 0);
	       public static final LazyImage bunkerImage = new LazyImage("bunker", (byte) 0);
	       public static final LazyImage bunkerIcon = new LazyImage("bunker_icon", (byte) 0);
	       
	       public static final LazyImage arrowUpImage = new LazyImage("arrow_up", (byte) 0);
	       public static final LazyImage arrowSideImage = new LazyImage("arrow_side", (byte) 0);
	       // Map type of the current level (set by GameController.loadLevel).
	       public static int type;
	       static{
	    	   new LazyImage("pause", (byte) 0);
	       }
	    
		public static String[] mainMenuItems = null;
		public static String[] mainMenuItemsMuted = null;
		public static int menuItemGap=3;
		public static int menuPaddingY=3;
		public static int menuBottomMargin=10;
		public static LazyImage facebookLikeImage=new LazyImage("APPON_Facbook_like", (byte) 0);
		public static LazyImage facebookCancelImage=new LazyImage("fb_cancel", (byte) 0);
		public static LazyImage facebookLikeButton=new LazyImage("Fb_like", (byte) 0);
		public static LazyImage facebookCancelSelectionImage=new LazyImage("fb_cancel_slection", (byte) 0);
		public static LazyImage lockImage=new LazyImage("lock", (byte) 0);
		public static LazyImage unlockImage = new LazyImage("unlock", (byte) 0);
		public static LazyImage selectionImage = new LazyImage("selection", (byte) 0);
		public static LazyImage levelBoxImage = new LazyImage("levelbox", (byte) 0);
		public static LazyImage bronzeMedalImage = new LazyImage("medalbronz", (byte) 0);
		public static LazyImage goldMedalImage = new LazyImage("medalgold", (byte) 0);
		public static LazyImage silverMedalImage = new LazyImage("medalsilver", (byte) 0);
		public static LazyImage arrowOneImage = new LazyImage("arrow_01", (byte) 0);
		/**
		 * Layout numbers below are tuned for this 240 wide, 320 high reference screen and scaled from it by
		 * rescaleForScreen.
		 */
		public static int referenceHeight = 320;
		public static int referenceWidth = 240;
		public static int creditsMargin = 5;
		public static int soldierSpeedStep = 2;
		/**
		 * These are weapon and hint ranges in reference-screen pixels; rescaleRanges passes all
		 * six through GameUtil.applyPercent with the width percentage, e.g. 100 for a 480-wide
		 * screen.
		 */
		public static int machineGunRange = 200;
		public static int cursorHintRange = 200;
		public static int trapRange = 200;
		public static int turretRange = 200;
		public static int barrierRange = 175;
		public static int timedBombRange = 250;
		/**
		 * Per-level movement speeds; rescaleSpeeds passes each through GameUtil.applyPercent with
		 * the height percentage and stores 1 in place of any result that is not above 0.
		 */
		public static int speedLevel1 = 5;
		public static int speedLevel2 = 9;
		public static int speedLevel3 = 4; 
		public static int speedLevel4 = 6; 
		public static int speedLevel5 = 3;  
		public static int speedLevel6 = 6;
		/**
		 * This must run after screenWidth and screenHeight are set: left at their default 0, they
		 * give a percentage of 100*(0-240)/240 = -100 for both axes. Each field is read and
		 * written back in place, so calling the method twice applies the percentage twice. It also
		 * rewrites LevelGrid's static padding, columnGap and cellHeight.
		 */
		public static void rescaleForScreen() {
			// Integer percent difference from the reference, e.g. width 320 gives
			// 100*(320-240)/240 = 33; a screen smaller than the reference gives a negative
			// percent.
			int percentChangeWidth = 100*(screenWidth-referenceWidth)/referenceWidth;
			int percentChangeHeight = 100*(screenHeight-referenceHeight)/referenceHeight;
		// In this block only healthBarWidth, iconGap, menuItemGap, soldierSpeedStep and
		// LevelGrid.columnGap follow the width percentage; every other value, panelWidth included,
		// follows the height percentage.
		buttonSpacing=GameUtil.applyPercent(buttonSpacing,percentChangeHeight);
		healthBarWidth=GameUtil.applyPercent(healthBarWidth,percentChangeWidth);
		headerHeight=GameUtil.applyPercent(headerHeight,percentChangeHeight);		
		panelWidth=GameUtil.applyPercent(panelWidth,percentChangeHeight);
		panelHeight=GameUtil.applyPercent(panelHeight,percentChangeHeight);
		iconGap=GameUtil.applyPercent(iconGap,percentChangeWidth);
		iconSize=GameUtil.applyPercent(iconSize,percentChangeHeight);
		creditsMargin = GameUtil.applyPercent(creditsMargin,percentChangeHeight);
		menuItemGap=GameUtil.applyPercent(menuItemGap,percentChangeWidth);
		menuPaddingY =GameUtil.applyPercent(menuPaddingY,percentChangeHeight);
		menuBottomMargin=GameUtil.applyPercent(menuBottomMargin,percentChangeHeight);
		soldierSpeedStep=GameUtil.applyPercent(soldierSpeedStep,percentChangeWidth);
		LevelGrid.padding=GameUtil.applyPercent(LevelGrid.padding,percentChangeHeight);
		LevelGrid.columnGap = GameUtil.applyPercent(LevelGrid.columnGap,percentChangeWidth);
		LevelGrid.cellHeight=GameUtil.applyPercent(LevelGrid.cellHeight,percentChangeHeight);
		// Weapon ranges scale with the width percentage, not the height one.
		rescaleRanges(percentChangeWidth);
		rescaleSpeeds(percentChangeHeight);
			System.out.print("porting complete!!!");
		}
		/**
		 * Called only from rescaleForScreen, which passes the width percentage.
		 */
		private static void rescaleRanges(int percentChangeWidth){
			 machineGunRange = GameUtil.applyPercent(machineGunRange,percentChangeWidth);
			 cursorHintRange = GameUtil.applyPercent(cursorHintRange,percentChangeWidth);
			 trapRange = GameUtil.applyPercent(trapRange,percentChangeWidth);
			 turretRange = GameUtil.applyPercent(turretRange,percentChangeWidth);
			 barrierRange = GameUtil.applyPercent(barrierRange,percentChangeWidth);
			 timedBombRange = GameUtil.applyPercent(timedBombRange,percentChangeWidth);
		}
		// speeds never drop below 1 after scaling
		private static void rescaleSpeeds(int percentChangeHeight){
			// GameUtil.applyPercent is called twice per speed, once for the test and once for the
			// stored value, so both calls must give the same result for the same arguments; e.g.
			// if the first call returns 0, 1 is stored.
			speedLevel1 = GameUtil.applyPercent(speedLevel1,percentChangeHeight)>0?GameUtil.applyPercent(speedLevel1,percentChangeHeight):1;
			speedLevel2 = GameUtil.applyPercent(speedLevel2,percentChangeHeight)>0?GameUtil.applyPercent(speedLevel2,percentChangeHeight):1;
			speedLevel3 = GameUtil.applyPercent(speedLevel3,percentChangeHeight)>0?GameUtil.applyPercent(speedLevel3,percentChangeHeight):1;
			speedLevel4 = GameUtil.applyPercent(speedLevel4,percentChangeHeight)>0?GameUtil.applyPercent(speedLevel4,percentChangeHeight):1;
			speedLevel5 = GameUtil.applyPercent(speedLevel5,percentChangeHeight)>0?GameUtil.applyPercent(speedLevel5,percentChangeHeight):1;
			speedLevel6 = GameUtil.applyPercent(speedLevel6,percentChangeHeight)>0?GameUtil.applyPercent(speedLevel6,percentChangeHeight):1;
			System.out.println("movemnt speed of soldier :: "+speedLevel1);
		}
		/**
		 * Images named by the language codes de, ru, en and fr, matching the _de, _ru and _fr
		 * score and wave labels above.
		 */
		public static LazyImage langDe = new LazyImage("de", (byte) 0);
		public static LazyImage langRu = new LazyImage("ru", (byte) 0);
		public static LazyImage langEn = new LazyImage("en", (byte) 0);
		public static LazyImage langFr = new LazyImage("fr", (byte) 0);
	
		}
