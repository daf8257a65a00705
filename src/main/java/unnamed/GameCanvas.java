/*
 * Runs the program as one full-screen canvas whose behaviour depends on a static state number. The
 * constructor records the screen size, sets up scaling, sound and the language screen, then starts
 * the repaint thread. Paint runs per-state updates first and then draws the current state's
 * screen, and several cases call changeState themselves. Key and pointer handlers pass input to
 * the screen object that belongs to the current state: menu, level grid, popup, credits or game
 * controller. Package-level static helpers let other code set or clear these screens and load or
 * release shared images.
 */
package unnamed;

import com.garlevel.TowerDefender.TowerDefenderMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that drives the program from one static state number. Paint, key and pointer handlers all
 * switch on it, and the thread started in the constructor repaints every GameSettings.tickMillis.
 */
public final class GameCanvas
  extends Canvas
  implements Runnable
{
  private Thread gameThread;
  private static GameCanvas instance;
  /**
   * Read by every handler and by getState. It starts at 0, the logo screen, which paint leaves for
   * state 32.
   */
  private static int state = 0;
  /**
   * Loaded lazily in state 0 and dropped again by clearLogo.
   */
  private Image logoImage = null;
  /**
   * Assigned through setGameView. States 10 and 13 call it without a null check, so it must be set
   * before either state is entered.
   */
  private GameController gameView;
  /**
   * Built on the first key in state 2 or set through setMenuScreen. Paint and the pointer handlers
   * use it in state 4 without a null check.
   */
  private Device menuScreen;
  /**
   * Pause menu built lazily by hideNotify or handleAction, using the muted or unmuted item list
   * current at that moment. Once built it is reused, so a later mute change does not rebuild it.
   */
  private PopupMenu popup;
  private CreditsScreen creditsScreen;
  private LevelGrid levelGrid;
  private TextLoader textLoader;
  private TextSelectScreen textSelectScreen;
  /**
   * Localized strings read by fixed element ids throughout this class. They are loaded for the
   * chosen language in state 33.
   */
  public Vector texts;
  /**
   * Counts painted frames on the logo screen.
   */
  private long logoTimer = 0L;
  // states that start a StartupTask when they are entered
  private int[] delayedStates = { 1, 2, 3, 8, 26 };
  /**
   * rateUsShown stops the rate prompt from repeating frame after frame while the controller stays
   * in state 25 or 29.
   */
  private boolean rateUsShown = false, isPaused = false;

  /**
   * Order matters here. The screen size must be in GameSettings before the image cache and
   * rescaleForScreen use it. The thread starts last, so its first repaint finds every field set.
   */
  private GameCanvas()
  {
    setFullScreenMode(true);
    GameSettings.screenWidth = getWidth();
    GameSettings.screenHeight = getHeight();
    ScaledImageCache.getInstance();
    ScaledImageCache.init(this);
    GameSettings.rescaleForScreen();
    Sound.getInstance().initialize();
    this.textLoader = new TextLoader();
    this.textSelectScreen = new TextSelectScreen();
    this.texts = new Vector();
    this.gameThread = new Thread(this);
    this.gameThread.start();
  }

  /**
   * Creates the one canvas on the first call and returns that same object afterwards.
   */
  public static GameCanvas getInstance() {
    if (instance == null) {
      instance = new GameCanvas();
    }
    return instance;
  }

  /**
   * Called by the platform when the canvas is hidden. If sound is not muted it stops the sound.
   * Outside states 0 and 32 it makes sure a pause popup exists.
   */
  protected final void hideNotify()
  {
    System.out.println("hide notify ");
    // Acts only in states 4, 3 or 10, or when sound is playing or on.
    if ((state == 4) || (state == 3) || (state == 10) || (Sound.getInstance().isPlaying()) || (!Sound.getInstance().isMuted()))
    {
      if (!Sound.getInstance().isMuted()) {
        Sound.getInstance().stop();
      }
      // States 0 and 32 come before state 33, which fills the pause item arrays from texts, so no
      // popup is built in them.
      if ((state != 0) && (state != 32)) {
        if (this.popup == null) {
          if (Sound.getInstance().isMuted()) {
            // With sound off the popup shows pauseMenuItemsMuted (text 60), else pauseMenuItems
            // (text 2). Those arrays differ only in their second entry.
            this.popup = new PopupMenu(GameSettings.pauseMenuItemsMuted, 1);
          } else {
            this.popup = new PopupMenu(GameSettings.pauseMenuItems, 1);
          }
        }
        // Together with the next line, this pauses only from state 10, and only while the
        // controller is outside states 12, 25, 26, 27 and 29. In that case it selects the popup's
        // first item and switches to state 13.
        if ((GameController.getState() != 25) && (GameController.getState() != 29) && (GameController.getState() != 12) && (state != 0))
          if ((state == 10) && (GameController.getState() != 26) && (GameController.getState() != 27) && (GameController.getState() != 25) && (GameController.getState() != 29) && (GameController.getState() != 12)) {
            if (this.popup != null) {
              this.popup.select(0);
            }
            changeState(13);
          }
      }
    }
  }

  protected final void showNotify()
  {
    // Restarts sound 0 only when a menu or popup exists, the state is neither 0 nor 2, and texts
    // element 2 equals the string form of Device.getItems()[1]. Element 2 is the second entry of
    // both unmuted item lists.
    if (((this.menuScreen != null) || (this.popup != null)) && 
      (((String)this.texts.elementAt(2)).equals("" + Device.getItems()[1])) && 
      (state != 0) && (state != 2)) {
      Sound.getInstance().play(0);
    }
  }

  /**
   * Works in two passes over the same state, updates then drawing. A transition in the first pass
   * is seen by the second in the same call, so state 11 switches to 3 and that frame draws state
   * 3. Because changeState may sleep 200 ms, such transitions hold up the frame.
   */
  protected final void paint(Graphics g)
  {
    try {
      // per-frame updates before drawing
      switch (state) {
      case 4:
        this.menuScreen.update();
        break;
      case 5:
        // Only makes sure the menu singleton exists before it is drawn and given input.
        MainMenu.getInstance();
        break;
      case 10:
        this.gameView.update();
        break;
      case 11:
        changeState(3);
        break;
      case 13:
        if (GameController.getState() == 14) {
          // While the controller is in state 14 under the pause popup, its last time is reset to
          // now on every frame.
          GameController.getInstance().setLastTime(System.currentTimeMillis());
        }
        break;
      case 31:
        FacebookLike.openFacebookMenu();
        break;
      default:
        break;
      }
      switch (state) {
      case 0:
        g.setColor(16777215);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (this.logoImage == null) {
          this.logoImage = Image.createImage("/appon_logo.png");
        }
        // Shift binds looser than minus, so x is (width - imageWidth) / 2 and y is found the same
        // way. For example, a 100-pixel image on a 240-pixel screen goes at x 70. Anchor 20 is TOP
        // | LEFT.
        g.drawImage(this.logoImage, getWidth() - 
          this.logoImage.getWidth() >> 1, getHeight() - 
          this.logoImage.getHeight() >> 1, 20);
        if (this.logoImage != null) {
          // The counter rises to 20 and then, on the next frame, resets and leaves for state 32.
          // The logo therefore shows for 21 frames.
          if (this.logoTimer < 20L)
            this.logoTimer += 1L;
          else {
            this.logoTimer = 0L;
            changeState(32);
          }
        }
        break;
      case 3:
        // levelGrid is shared with state 7, which builds it from texts element 5. Whichever
        // state runs first keeps its screen until clearLevelGrid nulls it.
        if (this.levelGrid == null) {
          this.texts.elementAt(5);
          this.texts.elementAt(6);
          this.levelGrid = new LevelGrid((String)this.texts.elementAt(0));
          this.levelGrid.setFont(GameSettings.textFont);
          this.levelGrid.layout();
        }
        g.setColor(0);
        g.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight);
        g.setColor(16711680);
        // The text and the two rules sit a quarter of the screen height above the bottom. On a
        // 320-pixel screen the text is at y 240, and the lines are one font height below it and
        // that plus 10.
        g.drawString((String)this.texts.elementAt(47) + "....", 5, 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 2), 0);
        g.drawLine(0, 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + 
          g.getFont().getHeight(), GameSettings.screenWidth, 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + 
          g.getFont().getHeight());
        g.drawLine(0, 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + 
          g.getFont().getHeight() + 10, GameSettings.screenWidth, 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + 
          g.getFont().getHeight() + 10);
        break;
      case 2:
        // The menu image is bottom-aligned by subtracting its height. The splash is then drawn
        // over it at the top-left and loaded first if it is missing.
        g.drawImage(GameSettings.menuImage.getImage(), 0, 
          GameSettings.screenHeight - GameSettings.menuImage.getImage().getHeight(), 20);
        if (GameSettings.splashImage.isMissing()) {
          GameSettings.splashImage.load();
        }
        g.drawImage(GameSettings.splashImage.getImage(), 0, 0, 20);
        break;
      case 4:
        this.menuScreen.paint(g);
        break;
      case 10:
        this.gameView.paint(g);

        // The rate prompt is only considered in game states 25 and 29, once per visit there.
        if ((GameController.getState() != 25) && 
          (GameController.getState() != 29)) {
          // Leaving states 25 and 29 clears the flag, so the next visit can prompt again.
          this.rateUsShown = false;
          break;
        }
        System.out.println("Constants.USER_CURRENT_LEVEL_ID==" + 
          GameSettings.currentLevel);
        // Level 4 shows the prompt once, and only while the rate count is not 10; level 9 once.
        if ((GameSettings.currentLevel != 4) || 
          (TowerDefenderMidlet.getRateCount() == 10) || 
          (this.rateUsShown)) {
          if ((GameSettings.currentLevel != 9) || (this.rateUsShown)) break;
          // Shows the prompt through the midlet's initUi. The flag is set straight after, so later
          // frames in this visit skip it.
          TowerDefenderMidlet.getInstance().initUi();
          this.rateUsShown = true;
          break;
        }
        System.out.println("in rateus===");
        TowerDefenderMidlet.getInstance().initUi();
        this.rateUsShown = true;
        break;
      case 6:
        // The credits screen is built on its first frame here. The pointer handlers for state 6
        // check for null until then.
        if (this.creditsScreen == null)
          this.creditsScreen = new CreditsScreen();
        this.creditsScreen.paint(g);
        break;
      case 7:
        if (this.levelGrid == null) {
          this.texts.elementAt(5);
          this.texts.elementAt(6);
          this.levelGrid = new LevelGrid((String)this.texts.elementAt(5));
          this.levelGrid.setFont(GameSettings.textFont);
          this.levelGrid.layout();
        }
        this.levelGrid.paint(g);
        break;
      case 8:
        GameSettings.textFont.setStyle(0);
        g.setColor(3342336);
        g.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight);
        g.setColor(16777215);
        // width is measured on the loading text with its four dots. The two rules use half of it
        // on each side of mid-screen, so a width of 100 on a 240 screen spans x 70 to 170. They
        // sit one font height below the text's y, and 2 pixels further.
        int width = GameSettings.textFont.getStringWidth((String)getInstance().texts.elementAt(22) + "....");
        g.drawLine((GameSettings.screenWidth >> 1) - (width >> 1), 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 3) + GameSettings.textFont.getHeight(), (GameSettings.screenWidth >> 1) + (width >> 1), 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 3) + GameSettings.textFont.getHeight());
        g.drawLine((GameSettings.screenWidth >> 1) - (width >> 1), 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 3) + GameSettings.textFont.getHeight() + 2, (GameSettings.screenWidth >> 1) + (width >> 1), 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 3) + GameSettings.textFont.getHeight() + 2);
        String loadingText = (String)getInstance().texts.elementAt(22) + "....";
        // The text's y is an eighth of the height above the bottom; on 320 pixels that is 280.
        GameSettings.textFont.drawString(g, loadingText, (GameSettings.screenWidth >> 1) - (GameSettings.textFont.getStringWidth(loadingText) >> 1), GameSettings.screenHeight - (GameSettings.screenHeight >> 3), 0);
        // Shows currentLevel plus one, so stored level 0 reads as 1. The number is framed by texts
        // 7 and 71 and centred an eighth of the height from the top.
        String levelText = (String)getInstance().texts.elementAt(7) + (GameSettings.currentLevel + 1) + " " + (String)getInstance().texts.elementAt(71);
        GameSettings.textFont.drawString(g, levelText, (GameSettings.screenWidth >> 1) - (GameSettings.textFont.getStringWidth(levelText) >> 1), GameSettings.screenHeight >> 3, 0);
        break;
      case 11:
        g.setColor(0);
        g.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight);
        g.setColor(16711680);
        GameSettings.titleFont.drawString(g, (String)this.texts.elementAt(47), 5, GameSettings.screenHeight - (GameSettings.screenHeight >> 2), 0);

        g.drawLine(0, 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + 
          g.getFont().getHeight(), GameSettings.screenWidth, 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + 
          g.getFont().getHeight());
        g.drawLine(0, 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + 
          g.getFont().getHeight() + 10, GameSettings.screenWidth, 
          GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + 
          g.getFont().getHeight() + 10);
        break;
      default:
        break;
      case 13:
        // The game is drawn under the popup but gameView.update is not called in this state, so
        // play does not advance.
        this.gameView.paint(g);
        this.popup.paint(g);
        break;

      case 30:
        FacebookLike.container.paint(g);
        break;

      case 5:
        MainMenu.getInstance().paint(g);
        break;
      case 32:
        this.textSelectScreen.paintScreen(g);
        break;
      case 33:
        // Index 0 uses two built-in fonts with a fixed glyph list. Indexes 1 and 2 share one font
        // pair, and index 3 has its own. Their glyph lists come from the initial text table, entry
        // 12 or 13. Any other index keeps the current fonts.
        switch (this.textSelectScreen.getLanguageIndex()) {
        case 0:
          GameSettings.textFont = new Font(SpriteSheet.readResource("/font_verdana.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>", true);
          GameSettings.titleFont = new Font(SpriteSheet.readResource("/impact.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>", true);
          break;
        case 1:
          GameSettings.textFont = new Font(SpriteSheet.readResource("/font_fr_ger_verdana.GT"), this.textSelectScreen.getText(12), true);

          GameSettings.titleFont = new Font(SpriteSheet.readResource("/font_french_german.GT"), this.textSelectScreen.getText(12), true);
          break;
        case 2:
          GameSettings.textFont = new Font(SpriteSheet.readResource("/font_fr_ger_verdana.GT"), this.textSelectScreen.getText(12), true);

          GameSettings.titleFont = new Font(SpriteSheet.readResource("/font_french_german.GT"), this.textSelectScreen.getText(12), true);
          break;
        case 3:
          GameSettings.textFont = new Font(SpriteSheet.readResource("/font_russian_small.GT"), this.textSelectScreen.getText(13), true);

          GameSettings.titleFont = new Font(SpriteSheet.readResource("/font_russian.GT"), this.textSelectScreen.getText(13), true);
        }

        // Loads the localized strings for the chosen index into texts. Every array below is then
        // built from fixed element ids, so this load must come first.
        this.textLoader.load(this.texts, "langfilelocalized", this.textSelectScreen.getLanguageIndex());
        GameSettings.enemyNames = new String[] { (String)getInstance().texts.elementAt(33), (String)getInstance().texts
          .elementAt(34), (String)getInstance().texts
          .elementAt(35), (String)getInstance().texts
          .elementAt(36), (String)getInstance().texts
          .elementAt(37), (String)getInstance().texts
          .elementAt(38) };

        // Descriptions are not in id order: positions 2 and 3 take ids 42 and 41, and positions 4
        // and 5 take ids 44 and 43.
        GameSettings.enemyDescriptions = new String[] { (String)getInstance().texts
          .elementAt(39), (String)getInstance().texts
          .elementAt(40), (String)getInstance().texts
          .elementAt(42), (String)getInstance().texts
          .elementAt(41), (String)getInstance().texts
          .elementAt(44), (String)getInstance().texts
          .elementAt(43) };

        GameSettings.pauseMenuItems = new String[] { (String)this.texts
          .elementAt(18), (String)this.texts
          .elementAt(2), (String)this.texts
          .elementAt(19), (String)this.texts
          .elementAt(5) };

        GameSettings.pauseMenuItemsMuted = new String[] { (String)this.texts
          .elementAt(18), (String)this.texts
          .elementAt(60), (String)this.texts
          .elementAt(19), (String)this.texts
          .elementAt(5) };

        GameSettings.mainMenuItems = new String[] { (String)this.texts
          .elementAt(0), (String)this.texts
          .elementAt(2), (String)this.texts
          .elementAt(4) };

        GameSettings.mainMenuItemsMuted = new String[] { (String)this.texts
          .elementAt(0), (String)this.texts
          .elementAt(60), (String)this.texts
          .elementAt(4) };
        // Ends by moving to state 1, which is in delayedStates, so a StartupTask is created for
        // it.
        changeState(1);

        break;
      case 34:
        g.setColor(16744491);
        g.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight);
        break;
      }
    }
    catch (Exception ex)
    {
      // Any exception ends this frame's drawing after its stack trace is printed. The next tick
      // paints again.
      ex.printStackTrace();
    }
  }

  protected final void keyPressed(int keyCode) {
    // Passes the key code together with the game action the platform maps to it.
    handleKey(keyCode, getGameAction(keyCode));
  }

  /**
   * Releases, not presses, switch between states 4 and 5. The left soft key in state 4 opens 5,
   * and any release in 5 returns to 4. In state 30 the left and right soft keys trigger the
   * container's two actions.
   */
  protected final void keyReleased(int keyCode) {
    switch (state) {
    case 32:
      return;
    case 4:
      if (GameUtil.isLeftSoftKey(keyCode)) {
        getInstance().changeState(5);
      }
      break;
    case 30:
      if (GameUtil.isLeftSoftKey(keyCode)) {
        FacebookLike.recordLike();
      }
      else if (GameUtil.isRightSoftKey(keyCode)) {
        FacebookLike.openLikePage();
      }
      break;
    case 5:
      getInstance().changeState(4);
    }
  }

  protected final void keyRepeated(int keyCode)
  {
    // Held keys go to the game controller whenever one exists, whatever the state.
    if (this.gameView != null)
      this.gameView.handleKeyHold(keyCode, getGameAction(keyCode));
  }

  private void handleKey(int key, int action)
  {
    // States 0, 3 and 8 ignore presses.
    switch (state) {
    case 0:
    case 3:
    case 8:
      break;
    case 30:
      FacebookLike.container.keyPressed(key, action);
      break;
    case 2:
      // Any key on the splash builds the main menu if needed, plays sound 0 and moves to state 3.
      // State 3 is delayed, so a StartupTask is created for it.
      if (this.menuScreen == null)
        this.menuScreen = new Device(GameSettings.mainMenuItems, 1);
      Sound.getInstance().play(0);
      changeState(3);
      break;
    case 4:
      if (this.menuScreen != null) {
        this.menuScreen.keyPressed(key, action);
      }
      break;
    case 7:
      if (this.levelGrid != null) {
        this.levelGrid.keyPressed(key, action);
      }
      break;
    case 10:
      handleAction(key, action);
      break;
    case 6:
      // creditsScreen is created by paint in state 6, so a key before the first frame there would
      // find it null.
      this.creditsScreen.onPress(key, action);
      break;
    case 12:
    case 13:
      if (this.popup != null) {
        this.popup.keyPressed(key, action);
      }
      break;
    case 32:
      this.textSelectScreen.handleKey(key, action);
      break;
    }
  }

  public final TextSelectScreen getTextSelectScreen()
  {
    return this.textSelectScreen;
  }

  public final Vector getTexts() {
    return this.texts;
  }

  public static int getState() {
    return state;
  }

  /**
   * Sets the shared state first, so the next paint already uses it. For states in delayedStates it
   * then blocks the calling thread 200 ms, yields and creates a StartupTask. Each value appears
   * once in the array, so each call starts at most one task.
   */
  public final void changeState(int newState) {
    state = newState;
    for (int i = 0; i < this.delayedStates.length; i++) {
      if (this.delayedStates[i] == newState) {
        try {
          Thread.sleep(200L);
        }
        catch (Exception e) {
        }
        Thread.yield();
        new StartupTask(this, newState);
      }
    }
  }

  public static void loadResources() {
    if (GameSettings.splashImage.isMissing()) {
      GameSettings.menuImage.load();
    }
    if (GameSettings.splashImage.isMissing()) {
      GameSettings.splashImage.load();
    }
    // The four small button images load on every call.
    GameSettings.smallButton.load();
    GameSettings.smallHelpButton.load();
    GameSettings.smallSelectionButton.load();
    GameSettings.smallBackButton.load();
  }

  /**
   * Waits by yielding in a loop until tickMillis has passed, then requests a repaint. tickMillis
   * is read again each round, so a change takes effect on the next frame. repaint only queues a
   * paint; the platform calls paint later. The loop stops only if an exception escapes.
   */
  public final void run()
  {
    try {
      while (true) {
        int millis = GameSettings.tickMillis;
        long current = System.currentTimeMillis();
        // wait out one frame period
        while (System.currentTimeMillis() - current < millis) {
          Thread.yield();
        }
        repaint();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public final void handleAction(int key, int action)
  {
    // The left soft key opens the pause popup unless the controller is in state 9, 16, 25, 26, 27,
    // 28 or 29. Every other key, and the left soft key in those states, goes to the controller.
    if ((GameUtil.isLeftSoftKey(key)) && (GameController.getState() != 27) && 
      (GameController.getState() != 25) && (GameController.getState() != 29) && 
      (GameController.getState() != 26) && (GameController.getState() != 9) && 
      (GameController.getState() != 16) && (GameController.getState() != 28)) {
      if (this.popup == null) {
        if (Sound.getInstance().isMuted()) {
          this.popup = new PopupMenu(GameSettings.pauseMenuItemsMuted, 1);
        }
        else {
          this.popup = new PopupMenu(GameSettings.pauseMenuItems, 1);
        }
      }
      // Each pause starts with the first popup item highlighted.
      this.popup.select(0);
      changeState(13);
      return;
    }
    this.gameView.handleKey(key, action);
  }

  protected final void pointerPressed(int x, int y) {
    switch (state) {
    case 4:
      this.menuScreen.pointerPressed(x, y);
      break;
    case 10:
      // In state 10 a press only records the touch position; the hit test runs on release.
      GameController.setTouchPosition(x, y);
      break;
    case 30:
      FacebookLike.container.pointerPressed(x, y);
      break;
    case 5:
      MainMenu.getInstance().onPointerPressed(x, y);
      break;
    case 32:
      this.textSelectScreen.handlePress(x, y);
      break;
    default:
      break;
    }
  }

  protected final void pointerReleased(int x, int y)
  {
    // Any exception during release handling is swallowed, so the tap is simply lost.
    try {
      switch (state) {
      case 2:
        // A tap on the splash acts as pressing KEY_NUM5 with game action FIRE.
        handleKey(KEY_NUM5, FIRE);
        break;
      case 32:
        this.textSelectScreen.handleRelease(x, y);
        break;
      case 30:
        FacebookLike.container.pointerReleased(x, y);
        break;
      case 5:
        MainMenu.getInstance().onPointerReleased(x, y);
        break;
      case 7:
        if (this.levelGrid != null) {
          this.levelGrid.pointerPressed(x, y);
        }
        break;
      case 4:
        this.menuScreen.pointerReleased(x, y);
        break;
      case 6:
        if (this.creditsScreen != null) {
          this.creditsScreen.onTap(x, y);
        }
        break;
      case 10:
        GameSettings.textFont.getStringWidth((String)this.texts
          .elementAt(15));
        GameSettings.textFont.getCharWidth('M');
        GameSettings.textFont.getHeight();
        GameSettings.textFont.getHeight();
        // Hit box in the bottom-right corner, twice the title font's width of "Next" wide and two
        // font heights tall. With a 30-pixel word and a 15-pixel font on a 240x320 screen, it
        // starts at x 180, y 290 and measures 60 by 30. It is ignored while the controller is in
        // state 26 or 12.
        if ((GameController.getState() != 26) && 
          (GameController.getState() != 12) && 
          GameUtil.rectContains(GameSettings.screenWidth - 
            (GameSettings.titleFont.getStringWidth("Next") << 1), 
            GameSettings.screenHeight - 
            (GameSettings.titleFont.getHeight() << 1), 
            GameSettings.titleFont.getStringWidth("Next") << 1, 
            GameSettings.titleFont.getHeight() << 1, 
            x, y)) {
          // A tap there acts as the key on the right-hand soft position. When Device reports the
          // soft keys swapped, that is the left soft key.
          if (Device.isSoftKeysSwapped()) {
            handleAction(
              KeyCodes.LEFT_SOFT, 
              Integer.MAX_VALUE);
          }
          else {
            handleAction(
              KeyCodes.RIGHT_SOFT, 
              Integer.MAX_VALUE);
          }
        }
        else {
          this.gameView.handlePointerRelease(x, y);
        }
        break;
      case 13:
        this.popup.pointerReleased(x, y);
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
    }
  }

  protected final void pointerDragged(int x, int y) {
    if ((state == 6) && (this.creditsScreen != null)) {
      this.creditsScreen.onDrag(x, y);
    }
    // In state 10, drags reach the controller only while it is in state 14 or 15.
    if ((state == 10) && (state != 13) && ((GameController.getState() == 15) || 
      (GameController.getState() == 14))) {
      this.gameView.handlePointerDrag(x, y);
    }

    if (state == 30) {
      FacebookLike.container.pointerDragged(x, y);
    }
    if (state == 5) {
      MainMenu.getInstance().onPointerDragged(x, y);
    }
  }

  /**
   * Initialises KeyCodes for the singleton canvas and the midlet, then loads the splash and menu
   * images that state 2 draws.
   */
  static void resetGame(GameCanvas canvas)
  {
    KeyCodes.init(instance, TowerDefenderMidlet.getInstance());
    GameSettings.splashImage.load();
    GameSettings.menuImage.load();
  }

  static Device getMenuScreen(GameCanvas canvas) {
    return canvas.menuScreen;
  }

  /**
   * The static setters return the value they store, so a call can sit inside an expression.
   */
  static Device setMenuScreen(GameCanvas canvas, Device d) {
    canvas.menuScreen = d; return d;
  }

  static GameController getGameView(GameCanvas canvas) {
    return canvas.gameView;
  }

  /**
   * Frees the label, bunker, arrow, heart and button images. loadAllCaches loads the game-screen
   * images again.
   */
  static void releaseAllObjects(GameCanvas canvas) {
    GameSettings.scoreLabelDe.release();
    GameSettings.waveLabelDe.release();
    GameSettings.waveLabelFr.release();
    GameSettings.scoreLabelRu.release();
    GameSettings.waveLabelRu.release();
    GameSettings.scoreLabel.release();
    GameSettings.moneyLabel.release();
    GameSettings.waveLabel.release();
    GameSettings.bunkerImage.release();
    GameSettings.bunkerIcon.release();
    GameSettings.arrowUpImage.release();
    GameSettings.arrowSideImage.release();
    GameSettings.heartIcon.release();

    GameSettings.playButton.release();
    GameSettings.smallButton.release();
    GameSettings.smallHelpButton.release();
    GameSettings.smallSelectionButton.release();
    GameSettings.smallBackButton.release();
  }

  static GameController setGameView(GameCanvas canvas, GameController controller) {
    canvas.gameView = controller; return controller;
  }

  /**
   * Clearing the logo makes state 0 load it from the resource again if that state is entered
   * later.
   */
  static Image clearLogo(GameCanvas canvas, Image image) {
    canvas.logoImage = null; return null;
  }

  /**
   * State 2 reloads a missing splash by itself but not the menu image, so the menu image must be
   * loaded again before state 2 draws.
   */
  static void releaseCaches(GameCanvas canvas) {
    GameSettings.splashImage.release();
    GameSettings.menuImage.release();
  }

  static void loadAllCaches(GameCanvas canvas) {
    GameSettings.playButton.load();
    GameSettings.pauseButton.load();
    GameSettings.scoreLabel.load();
    GameSettings.scoreLabelDe.load();
    GameSettings.waveLabelDe.load();
    GameSettings.waveLabelFr.load();
    GameSettings.scoreLabelRu.load();
    GameSettings.waveLabelRu.load();
    GameSettings.scoreLabel.load();
    GameSettings.moneyLabel.load();
    GameSettings.waveLabel.load();
    GameSettings.bunkerImage.load();
    GameSettings.bunkerIcon.load();
    GameSettings.arrowUpImage.load();
    GameSettings.arrowSideImage.load();
    GameSettings.heartIcon.load();
  }

  /**
   * Clearing the grid lets the next entry to state 3 or 7 build a new one from its own text.
   */
  static LevelGrid clearLevelGrid(GameCanvas canvas, LevelGrid levelgrid) {
    canvas.levelGrid = null; return null;
  }
}
