package unnamed;

/**
 * Global mutable game state and layout constants; rescaleForScreen rewrites many of these fields
 * in place, so it must run once, after screenWidth and screenHeight are set.
 */
public final class GameSettings {
	public static boolean soundEnabled = false;
	public static int currentLevel = -1;
	private static int baseTileSize = 8;
	/**
	 * Computed from baseTileSize at class init: 1000/8 = 125 ms; later changes to baseTileSize do
	 * not affect it.
	 */
	public static final int tickMillis = 1000/baseTileSize;
	public static int timeoutMillis = 9000;
	public static int slotCount = 6;
	public static boolean gameOver = false;
	/**
	 * Sized from slotCount when the class loads (6 entries); changing slotCount later leaves the
	 * array length unchanged.
	 */
	public static boolean[] slotOccupied = new boolean[slotCount];
	public static String[] menuTexts = null;
	public static String[] menuIcons = null;
	/**
	 * Six weights, one per slot at the default slotCount of 6.
	 */
	public static final int[] spawnWeights = {12,3,6,9,3,15};
	public static int screenHeight;
	public static int screenWidth;
	public static final LazyImage emptyButton=null;
	public static final LazyImage splashImage=new LazyImage("splash", (byte) 3);
	public static final LazyImage menuImage = new LazyImage("menu", (byte) 3);

	public static int tileX;
	public static int tileY;
	public static int tileWidth;
	public static int tileHeight;
	public static int cursorColumn;
	public static int cursorRow;
	public static int initialLives = 5;
	public static int scoreValue = 0;
	public static int selectedIndex = -1;
	public static int maxWaves=9;
	public static Camera camera = new Camera();
	public static int maxEnergy = 1000;
	public static Font mapLayer=null;
		public static int buttonSpacing=20;
		private static int healthBarWidth=5;
		public static int headerHeight=3;		
		private static int panelWidth=20;
		private static int panelHeight=35;
		public static Font overlayLayer=null;								
		public static int iconGap=3;
		private static int iconSize=3;
		public static String[] dialogTexts = null;
		public static String[] dialogTitles = null;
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
	       // Map type of the current level (set by GameController.loadLevel). The play-screen
	       // holders below name images the canvas already loads: the bottom-right button is the
	       // pause button, the state-29 tap box takes the small button's height, the enemy card's
	       // picture slot takes the bunker icon's size.
	       public static int type;
	       public static final LazyImage nextButton = pauseButton;
	       public static final LazyImage buttonImage = smallButton;
	       public static final LazyImage unitIconImage = bunkerIcon;
	       static{
	    	   new LazyImage("pause", (byte) 0);
	       }
	    
		public static String[] splashTexts = null;
		public static String[] splashIcons = null;
		public static int startLevel=3;
		public static int startWave=3;
		public static int startMoney=10;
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
		 * Layout numbers below are tuned for this 320x240 reference screen and scaled from it by
		 * rescaleForScreen.
		 */
		public static int referenceWidth = 320;
		public static int referenceHeight = 240;
		public static int soldierSpeedBase = 5;
		public static int soldierSpeedStep = 2;
		public static int layoutX1 = 200;
		public static int layoutX2 = 200;
		public static int layoutX3 = 200;
		public static int layoutX4 = 200;
		public static int layoutX5 = 175;
		public static int layoutX6 = 250;
		public static int speedLevel1 = 5;
		public static int speedLevel2 = 9;
		public static int speedLevel3 = 4; 
		public static int speedLevel4 = 6; 
		public static int speedLevel5 = 3;  
		public static int speedLevel6 = 6;
		/**
		 * Scales the reference-screen values to the actual screen by percentage change; calling it
		 * twice compounds the scaling, since every field is overwritten with its scaled value.
		 */
		public static void rescaleForScreen() {
			// Integer percent difference from the reference, e.g. height 320 gives
			// 100*(320-240)/240 = 33; a screen smaller than the reference gives a negative
			// percent.
			int percentChangeHeight = 100*(screenHeight-referenceHeight)/referenceHeight;
			int percentChangeWidth = 100*(screenWidth-referenceWidth)/referenceWidth;
		buttonSpacing=GameUtil.applyPercent(buttonSpacing,percentChangeWidth);
		// Some fields scale with height and others with width; the axis chosen per field is part
		// of the layout and must stay as is.
		healthBarWidth=GameUtil.applyPercent(healthBarWidth,percentChangeHeight);
		headerHeight=GameUtil.applyPercent(headerHeight,percentChangeWidth);		
		panelWidth=GameUtil.applyPercent(panelWidth,percentChangeWidth);
		panelHeight=GameUtil.applyPercent(panelHeight,percentChangeWidth);
		iconGap=GameUtil.applyPercent(iconGap,percentChangeHeight);
		iconSize=GameUtil.applyPercent(iconSize,percentChangeWidth);
		soldierSpeedBase = GameUtil.applyPercent(soldierSpeedBase,percentChangeWidth);
		startLevel=GameUtil.applyPercent(startLevel,percentChangeHeight);
		startWave =GameUtil.applyPercent(startWave,percentChangeWidth);
		startMoney=GameUtil.applyPercent(startMoney,percentChangeWidth);
		soldierSpeedStep=GameUtil.applyPercent(soldierSpeedStep,percentChangeHeight);
		// Also rescales LevelGrid fields, so LevelGrid values must be at their reference size
		// before this runs.
		LevelGrid.padding=GameUtil.applyPercent(LevelGrid.padding,percentChangeWidth);
		LevelGrid.columnGap = GameUtil.applyPercent(LevelGrid.columnGap,percentChangeHeight);
		LevelGrid.cellHeight=GameUtil.applyPercent(LevelGrid.cellHeight,percentChangeWidth);
		// Layout x values scale with the height percentage, not the width one.
		rescaleLayoutX(percentChangeHeight);
		// Speeds are clamped to at least 1 inside rescaleSpeeds.
		rescaleSpeeds(percentChangeWidth);
			System.out.print("porting complete!!!");
		}
		private static void rescaleLayoutX(int percentChangeHeight){
			 layoutX1 = GameUtil.applyPercent(layoutX1,percentChangeHeight);
			 layoutX2 = GameUtil.applyPercent(layoutX2,percentChangeHeight);
			 layoutX3 = GameUtil.applyPercent(layoutX3,percentChangeHeight);
			 layoutX4 = GameUtil.applyPercent(layoutX4,percentChangeHeight);
			 layoutX5 = GameUtil.applyPercent(layoutX5,percentChangeHeight);
			 layoutX6 = GameUtil.applyPercent(layoutX6,percentChangeHeight);
		}
		// speeds never drop below 1 after scaling
		private static void rescaleSpeeds(int percentChangeWidth){
			// Each speed is computed twice; if scaling would yield 0 or less the speed becomes 1,
			// so movement never stalls on small screens.
			speedLevel1 = GameUtil.applyPercent(speedLevel1,percentChangeWidth)>0?GameUtil.applyPercent(speedLevel1,percentChangeWidth):1;
			speedLevel2 = GameUtil.applyPercent(speedLevel2,percentChangeWidth)>0?GameUtil.applyPercent(speedLevel2,percentChangeWidth):1;
			speedLevel3 = GameUtil.applyPercent(speedLevel3,percentChangeWidth)>0?GameUtil.applyPercent(speedLevel3,percentChangeWidth):1;
			speedLevel4 = GameUtil.applyPercent(speedLevel4,percentChangeWidth)>0?GameUtil.applyPercent(speedLevel4,percentChangeWidth):1;
			speedLevel5 = GameUtil.applyPercent(speedLevel5,percentChangeWidth)>0?GameUtil.applyPercent(speedLevel5,percentChangeWidth):1;
			speedLevel6 = GameUtil.applyPercent(speedLevel6,percentChangeWidth)>0?GameUtil.applyPercent(speedLevel6,percentChangeWidth):1;
			System.out.println("movemnt speed of soldier :: "+speedLevel1);
		}
		public static LazyImage langDe = new LazyImage("de", (byte) 0);
		public static LazyImage langRu = new LazyImage("ru", (byte) 0);
		public static LazyImage langEn = new LazyImage("en", (byte) 0);
		public static LazyImage langFr = new LazyImage("fr", (byte) 0);
	
		}
