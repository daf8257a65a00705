/*
 * Runs a level of play: one controller loads the sprite sheets and level data, advances enemies,
 * buildings, missiles and effects each frame, paints the map, HUD and overlay screens, and turns
 * keys and taps into state changes. A static integer state chooses what update, paint, handleKey
 * and the pointer handlers do; setState is the one place that changes it, records the state being
 * left and starts a Cutscene on entering 26. loadGame must run before the other methods because it
 * creates the sheets, map, menus, wave manager and lists they use, and loadLevel then copies a
 * level's grid size, bunker health, money and weapon slots into place. Wave timing is shared
 * through lastTime: paint starts a wave once GameSettings.timeoutMillis has passed since it, a tap
 * on the banner cuts the wait short, and state 24 restarts it between waves.
 */
package unnamed;

import com.garlevel.TowerDefender.TowerDefenderMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameController {
	/**
	 * Set by the constructor to the newest controller; the static drawing helpers and the reward
	 * code in update reach the live game through it, so a second controller would take over from
	 * the first.
	 */
	private static GameController instance;
	/**
	 * Static so the static setState and getState can be used from other classes without an
	 * instance; it starts at 0, which no switch case in update, paint or handleKey names.
	 */
	private static int state;
	/**
	 * previousState and lastState are written together, with the same value, by setState, and only
	 * when the new state is not 12, 13, 18 or 19, so entering one of those four leaves both fields
	 * as they were.
	 */
	private static int previousState;
	private static int lastState;
	/**
	 * Target for leaving state 17: the next key there moves to it after saving, and nothing
	 * happens while it equals 17.
	 */
	private static int pendingState;
	/**
	 * paint reads it on the state 26 loading screen, where true adds the tile grid from
	 * MapController.drawTileGrid; loadGame and the continue paths out of states 25 and 29 set it
	 * false.
	 */
	public static boolean overlayVisible = false;
	/**
	 * Created lazily by drawMessageBanner for banners with an icon; dispose drops it, so the next
	 * icon banner builds a new one.
	 */
	private Animator messageIcon;
	private SpriteSheet backgroundSprites;
	private SpriteSheet soldierSprites;
	private SpriteSheet vehicleSprites;
	private SpriteSheet weaponSprites;
	private SpriteSheet weaponSelectSprites;
	private SpriteSheet effectSprites;
	private MapController gameMap;
	private UnitDrawer cursor;
	private ItemMenu weaponMenu;
	private UpgradeMenu upgradeMenu;
	/**
	 * Every placed building, mines included (they are also kept in mines); update scans it each
	 * frame to pick targets and removes Core objects that leave the map and mines that are no
	 * longer armed.
	 */
	private Vector buildings;
	/**
	 * missiles, effects and mines are created with the object rather than in loadGame, so
	 * resetLevel can already clear them; enemies and buildings only exist once loadGame has run.
	 */
	private Vector missiles = new Vector();
	private Vector effects = new Vector();
	private Vector mines = new Vector();
	private Vector enemies;
	/**
	 * Bunker lives shown beside the heart icon; loadLevel sets it from level data unless the level
	 * gives -1, each enemy that gets through takes one, and reaching zero starts the bunker
	 * explosion. drawLevelSummary divides it by the level's full value to grade the result.
	 */
	public static int bunkerHealth = 1;
	/**
	 * score and money grow by each killed enemy's rewards in update; both show in the HUD and are
	 * added together for the total on the summary screens.
	 */
	private int score = 0;
	private int money = 50;
	private WaveManager waveManager;
	/**
	 * Start of the current wave banner delay, set at construction, when state 24 finds a next
	 * wave, when state 23 ends on a finished wave, and through setLastTime; isDelayActive and
	 * paint compare the time since it with GameSettings.timeoutMillis.
	 */
	private long lastTime = System.currentTimeMillis();
	/**
	 * Time the last enemy reached the bunker; starting at 0 makes the three-second warning test in
	 * paint false from the start.
	 */
	private long lastHitTime = 0L;
	/**
	 * Plays over the bunker once bunkerHealth reaches zero; paint moves from state 28 to 29 when
	 * it reports finished.
	 */
	private Sparkle bunkerExplosion;
	/**
	 * Drawn during state 23; update ends that state once its list of explosions is empty.
	 */
	private ParticleSpawner effectManager;
	/**
	 * Depth in pixels of the two bars that close in during state 23; paint raises it by 3 per step
	 * up to 30 and draws a 30-pixel bar at the top moved up by 30 minus this value, and one at the
	 * bottom moved up by this value.
	 */
	private int slideOffset = 0;
	/**
	 * Number of weapon slots for the level, taken from WaveManager.getLevelSlots in loadLevel and
	 * passed to the weapon menu builder.
	 */
	private int unlockCount = 1;
	public static boolean tutorialDone = false;
	public static boolean debugFlagA = false;
	public static boolean allWeaponsUnlocked = false;
	public static boolean newWeaponPending = false;
	/**
	 * resetLevel sets bannerNumber to currentWave + 2 right after forcing currentWave to -1,
	 * giving "1"; paint replaces it with currentWave + 1 while the banner is shown.
	 */
	private String bannerText;
	private String bannerNumber;
	/**
	 * Banner text width plus half the width of its number; bannerX is parked that far left of the
	 * screen so the banner slides in from outside.
	 */
	public int bannerWidth;
	private int bannerY;
	public int bannerX;
	/**
	 * x of warning frame 13 from vehicleSprites; its rest position is the screen width minus the
	 * frame width, and paint alternates it between that and 5 pixels further left on each pass
	 * while the warning shows.
	 */
	private int hitWarningX;
	/**
	 * One sheet per enemy type, indexed like enemyHealth and enemySpeeds; loadGame gives types 0
	 * and 1 the soldier sheet and types 2 to 5 the vehicle sheet.
	 */
	private SpriteSheet[] unitSprites = new SpriteSheet[GameSettings.enemyTypeCount];
	/**
	 * Per-type health and speed used here by the state 17 enemy card; maxEnemyHealth and
	 * maxEnemySpeed equal the largest entries, so the strongest type, e.g. 5000 health, fills its
	 * whole bar.
	 */
	private int[] enemyHealth = new int[]{50, 180, 1000, 300, 5000, 600};
	private int maxEnemyHealth = 5000;
	private int[] enemySpeeds = new int[]{4, 4, 6, 9, 3, 5};
	private int maxEnemySpeed = 9;
	public static boolean pathMenuOpen = false;
	/**
	 * Last pointer position, static so setTouchPosition can record a press; handlePointerDrag
	 * measures from it and moves it only when a move passes dragThreshold, so small moves add up
	 * until one exceeds 10 pixels.
	 */
	private static int touchX;
	private static int touchY;
	private int dragThreshold = 10;
	/**
	 * Set by a drag that scrolled the view, so the release ending that drag is swallowed instead
	 * of also acting as a tap.
	 */
	private boolean ignoreNextRelease = false;
	/**
	 * States whose entry makes setState construct a Cutscene; it holds only 26, the loading
	 * screen.
	 */
	private static int[] cutsceneStates = new int[]{26};

	/**
	 * Only records the singleton; nothing is loaded until loadGame.
	 */
	public GameController() {
	  instance = this;
	}

	/**
	 * Order matters here: weaponSelectSprites must exist before ItemMenu, the cursor,
	 * MapController and UpgradeMenu are built on it, and vehicleSprites, waveManager, enemies and
	 * buildings must exist before resetLevel, which reads a frame width and clears those lists.
	 */
	public final void loadGame() {
	  backgroundSprites = new SpriteSheet();
	  backgroundSprites.load(SpriteSheet.readResource("/background.GT"), true);
	  weaponSprites = new SpriteSheet();
	  weaponSprites.load(SpriteSheet.readResource("/weapons.GT"), true);
	  weaponSelectSprites = new SpriteSheet();
	  weaponSelectSprites.load(SpriteSheet.readResource("/weapons-selection.GT"), true);
	  weaponMenu = new ItemMenu(weaponSelectSprites);
	  soldierSprites = new SpriteSheet();
	  soldierSprites.load(SpriteSheet.readResource("/soldier.GT"), true);
	  vehicleSprites = new SpriteSheet();
	  vehicleSprites.load(SpriteSheet.readResource("/vehicales.GT"), true);
	  effectSprites = new SpriteSheet();
	  effectSprites.load(SpriteSheet.readResource("/effects.GT"), true);
	  cursor = new UnitDrawer(weaponSelectSprites, this);
	  gameMap = new MapController(backgroundSprites, weaponMenu, effectSprites, this);
	  upgradeMenu = new UpgradeMenu(weaponSelectSprites);
	  enemies = new Vector();
	  buildings = new Vector();
	  waveManager = new WaveManager(soldierSprites, vehicleSprites, effectSprites, gameMap);
	  resetLevel();
	  bunkerExplosion = new Sparkle(effectSprites, 3);
	  effectManager = new ParticleSpawner(effectSprites, 3);
	  effectManager.reset(1, 0, 0, 0, 0);
	  unitSprites[0] = soldierSprites;
	  unitSprites[1] = soldierSprites;
	  unitSprites[2] = vehicleSprites;
	  unitSprites[3] = vehicleSprites;
	  unitSprites[4] = vehicleSprites;
	  unitSprites[5] = vehicleSprites;
	  overlayVisible = false;
	}

	/**
	 * Clears every list the frame loop reads, including the shared EntityRegistry items and the
	 * wave manager's active waves, then measures the wave banner and places it just off the left
	 * edge; loadGame must have run, since waveManager, the lists and vehicleSprites are used.
	 */
	public final void resetLevel() {
	  score = 0;
	  // Money starts at 0 here; loadLevel sets it from level data when the level defines a limit.
	  money = 0;
	  GameSettings.currentWave = -1;
	  waveManager.getActiveWaves().removeAllElements();
	  enemies.removeAllElements();
	  buildings.removeAllElements();
	  missiles.removeAllElements();
	  effects.removeAllElements();
	  mines.removeAllElements();
	  EntityRegistry.getItems().removeAllElements();
	  bannerText = (String) GameCanvas.getInstance().getTexts().elementAt(8);
	  bannerNumber = "" + (GameSettings.currentWave + 2);
	  hitWarningX = GameSettings.screenWidth - vehicleSprites.getFrameWidth(13);
	  GameSettings.textFont.getHeight(); GameSettings.textFont.getHeight();
	  bannerWidth = GameSettings.textFont.getStringWidth(bannerText) + (GameSettings.textFont.getStringWidth(bannerNumber) >>1);
	  bannerX = -bannerWidth;
	  bannerY = GameSettings.screenHeight >> 1;
	}

	/**
	 * The guard holds for every state except 26, since 9, 17 and 18 already differ from 26, so
	 * keys are dropped only on the loading screen. States 12 and 24 swallow input, 14 and 15 pass
	 * it to the map, 16 to the weapon menu, and the result screens 25, 27 and 29 read the soft
	 * keys.
	 */
	public final void handleKey(int key, int gameAction) {
	  if (state == 9 || state != 26 || state == 18 || state == 17) {
	     switch (state) {
	        case 12:
	           return;
	        case 14:
	           gameMap.handleKey(key, gameAction);
	           return;
	        case 15:
	           gameMap.handleKey(key, gameAction);
	           return;
	        case 16:
	           weaponMenu.handleKey(key, gameAction);
	           return;
	        case 17:
	           // Any key, fire or not, leaves the enemy card once pendingState names another
	           // state, saving first; setState records 17 as the state left unless the target is
	           // 12, 13, 18 or 19.
	           if (pendingState != state) {
	              System.out.println("character help is sores");
	              TowerDefenderMidlet.saveState();
	              setState(pendingState);
	           }
	           break;
	        case 18:
	           // Any key closes the weapon card and opens the weapon menu, unless item 7 is
	           // selected, in which case the card stays.
	           if (weaponMenu.getSelected() != 7) {
	              setState(16);
	              return;
	           }
	           break;
	        case 19:
	           // Entering 19 does not update previousState, so this goes back to whatever the last
	           // recorded change stored there.
	           setState(previousState);
	           return;
	        case 20:
	           // Once tutorialDone is set, keys in state 20 do nothing here.
	           if (!tutorialDone) {
	              setState(15);
	              return;
	           }
	           break;
	        // Falls through on purpose: after the map takes the input, state 21 also forwards it
	        // to the upgrade menu like state 22.
	        case 21:
	           gameMap.handleKey(key, gameAction);
	        case 22:
	           if (upgradeMenu.weapon != null) {
	              upgradeMenu.handleKey(key, gameAction);
	              return;
	           }
	           break;
	        case 24:
	           return;
	        case 25:
	           // Left soft moves on: wave -1, level plus one, then state 26 shows the loading
	           // screen and builds its Cutscene. The click sound plays only when text 2 equals the
	           // text of Device.getItems()[1] and the canvas is not in state 0 or 2, the same test
	           // used in the branches below.
	           if (GameUtil.isLeftSoftKey(key)) {
	              if (((String) GameCanvas.getInstance().getTexts().elementAt(2)).equals("" + Device.getItems()[1])
	                 && GameCanvas.getState() != 0
	                 && GameCanvas.getState() != 2) {
	                 Sound.getInstance().play(0);
	              }

	              overlayVisible = false;
	              GameSettings.currentWave = -1;
	              GameSettings.currentLevel++;
	              setState(26);
	           }

	           // Right soft leaves to canvas state 3 through GameCanvas.resetGame, with
	           // currentWave set to 0.
	           if (GameUtil.isRightSoftKey(key)) {
	              GameSettings.currentWave = 0;
	              if (((String) GameCanvas.getInstance().getTexts().elementAt(2)).equals("" + Device.getItems()[1])
	                 && GameCanvas.getState() != 0
	                 && GameCanvas.getState() != 2) {
	                 Sound.getInstance().play(0);
	              }

	              GameCanvas.resetGame(GameCanvas.getInstance());
	              GameCanvas.getInstance().changeState(3);
	              return;
	           }
	           break;
	        case 27:
	           // After the whole game is complete, only right soft acts, and it also rewinds
	           // currentLevel to 0 before leaving.
	           if (GameUtil.isRightSoftKey(key)) {
	              GameSettings.currentWave = 0;
	              GameSettings.currentLevel = 0;
	              GameCanvas.resetGame(GameCanvas.getInstance());
	              GameCanvas.getInstance().changeState(3);
	              return;
	           }
	           break;
	        case 29:
	           // Fire or left soft retries: currentLevel is unchanged, so state 26 loads the same
	           // level again. Right soft resets the level and leaves to canvas state 3; other keys
	           // do nothing.
	           if (!GameUtil.isFireKey(key, gameAction) && !GameUtil.isLeftSoftKey(key)) {
	              if (GameUtil.isRightSoftKey(key)) {
	                 resetLevel();
	                 if (((String) GameCanvas.getInstance().getTexts().elementAt(2)).equals("" + Device.getItems()[1])
	                    && GameCanvas.getState() != 0
	                    && GameCanvas.getState() != 2) {
	                    Sound.getInstance().play(0);
	                 }

	                 GameCanvas.resetGame(GameCanvas.getInstance());
	                 GameCanvas.getInstance().changeState(3);
	                 return;
	              }
	              break;
	           }

	           if (((String) GameCanvas.getInstance().getTexts().elementAt(2)).equals("" + Device.getItems()[1])
	              && GameCanvas.getState() != 0
	              && GameCanvas.getState() != 2) {
	              Sound.getInstance().play(0);
	           }

	           overlayVisible = false;
	           setState(26);
	           return;
	        default:
	           break;
	     }
	  }
	}

	/**
	 * A held key is handled exactly like a new press.
	 */
	public final void handleKeyHold(int key, int gameAction) {
	  handleKey(key, gameAction);
	}

	/**
	 * Draws in layers: map and mines, cursor, state 23 effects, selection, bunker, registry
	 * entities, hit warning and wave banner, then the overlay picked by the switch and last the
	 * HUD. It also drives flow: starting waves, moving from 14 to 15 and from 28 to 29, so these
	 * steps happen only as often as paint is called.
	 */
	public final void paint(Graphics graphics) {
	  GameController game = this;
	  int index;
	  if (state != 26) {
	     if (state != 26) {
	        game.gameMap.paint(graphics);

	        for (index = 0; index < game.mines.size(); ++index) {
	           Mine mine = (Mine) game.mines.elementAt(index);
	           mine.paint(graphics);
	        }
	     }

	     if (state != 26 && state != 21) {
	        game.cursor.draw(graphics);
	     }

	     // slideOffset is raised here and again after the entities, so it climbs by up to 6 per
	     // paint, e.g. from 0 to 6 on the first.
	     if (state == 23) {
	        game.effectManager.render(graphics);
	        graphics.setColor(0);
	        index = 0;
	        if (game.slideOffset < 30) {
	           game.slideOffset += 3;
	        }

	        graphics.fillRect(0, game.slideOffset - 30, GameSettings.screenWidth, 30);
	        graphics.fillRect(0, GameSettings.screenHeight - game.slideOffset, GameSettings.screenWidth, 30);
	     }

	     if (state == 21) {
	        game.gameMap.getSelected().render(graphics);
	     }

	     // Types 2 to 5 draw the bunker image two tiles above its tile row, other types one; the
	     // same rule is repeated wherever the bunker is drawn. Its x is the bunker column times
	     // tileWidth minus the camera offset.
	     if (GameSettings.type == 2 || GameSettings.type == 3 || GameSettings.type == 4 || GameSettings.type == 5) {
	        graphics.drawImage(GameSettings.bunkerImage.getImage(), game.waveManager.getTileX() * GameSettings.tileWidth - GameSettings.camera.offsetX, (game.waveManager.getTileY() - 2) * GameSettings.tileHeight - GameSettings.camera.offsetY, 0);
	     } else {
	        graphics.drawImage(GameSettings.bunkerImage.getImage(), game.waveManager.getTileX() * GameSettings.tileWidth - GameSettings.camera.offsetX, (game.waveManager.getTileY() - 1) * GameSettings.tileHeight - GameSettings.camera.offsetY, 0);
	     }

	     for (index = 0; index < EntityRegistry.getItems().size(); ++index) {
	        if (EntityRegistry.getItems().size() > index) {
	           Object entityObject;
	           if ((entityObject = EntityRegistry.getItems().elementAt(index)) instanceof GameObject) {
	              ((GameObject) entityObject).render(graphics);
	           }

	           if (entityObject instanceof Actor) {
	              ((Actor) entityObject).render(graphics);
	           }
	        }

	        // Outside state 23 the bunker is drawn again after each entity, so it ends up over all
	        // of them; in state 23 it stays under them.
	        if (state != 23) {
	           if (GameSettings.type != 2 && GameSettings.type != 3 && GameSettings.type != 4 && GameSettings.type != 5) {
	              graphics.drawImage(GameSettings.bunkerImage.getImage(), game.waveManager.getTileX() * GameSettings.tileWidth - GameSettings.camera.offsetX, (game.waveManager.getTileY() - 1) * GameSettings.tileHeight - GameSettings.camera.offsetY, 0);
	           } else {
	              graphics.drawImage(GameSettings.bunkerImage.getImage(), game.waveManager.getTileX() * GameSettings.tileWidth - GameSettings.camera.offsetX, (game.waveManager.getTileY() - 2) * GameSettings.tileHeight - GameSettings.camera.offsetY, 0);
	           }
	        }
	     }

	     if (state == 23) {
	        graphics.setColor(0);
	        if (game.slideOffset < 30) {
	           game.slideOffset += 3;
	        }

	        graphics.fillRect(0, game.slideOffset - 30, GameSettings.screenWidth, 30);
	        graphics.fillRect(0, GameSettings.screenHeight - game.slideOffset, GameSettings.screenWidth, 30);
	     }

	     // The bunkerHealth number is right-aligned against the left side of the heart icon and
	     // centred on the icon's height.
	     graphics.drawImage(GameSettings.heartIcon.getImage(), GameSettings.screenWidth - GameSettings.heartIcon.getImage().getWidth(), 0, 0);
	     GameSettings.textFont.drawString(graphics, "" + bunkerHealth, GameSettings.screenWidth - GameSettings.heartIcon.getImage().getWidth() - GameSettings.textFont.getStringWidth("" + bunkerHealth), (GameSettings.heartIcon.getImage().getHeight() >> 1) - (GameSettings.textFont.getHeight() >> 1), 0);
	     // After the banner delay the wave manager advances every frame in play states unless the
	     // canvas is in state 13.
	     if (GameCanvas.getState() != 13 && (state == 15 || state == 22 || state == 16 || state == 21) && System.currentTimeMillis() - game.lastTime > GameSettings.timeoutMillis) {
	        game.waveManager.advance();
	     }

	     // For 3000 ms after an enemy reaches the bunker, except during the explosion in state 28,
	     // frame 13 is drawn at hitWarningX, which flips between its rest position and 5 pixels
	     // left on each pass so the warning shakes.
	     if (state != 28 && System.currentTimeMillis() - game.lastHitTime < 3000L) {
	        if (game.hitWarningX == GameSettings.screenWidth - game.vehicleSprites.getFrameWidth(13)) {
	           game.hitWarningX -= 5;
	           game.vehicleSprites.drawFrame(graphics, 13, game.hitWarningX, (GameSettings.screenHeight >> 1) - (game.vehicleSprites.getFrameHeight(13) >> 1), 0);
	        } else {
	           game.hitWarningX = GameSettings.screenWidth - game.vehicleSprites.getFrameWidth(13);
	           game.vehicleSprites.drawFrame(graphics, 13, game.hitWarningX, (GameSettings.screenHeight >> 1) - (game.vehicleSprites.getFrameHeight(13) >> 1), 0);
	        }
	     }
	  }

	  // Runs while the delay is active and, after it, in states 14, 15, 16, 21 and 22 so a wave
	  // can start. The first branch is skipped when previousState is 20 and, in states 16 and 21,
	  // on wave 0 of level 0; those cases only draw the banner and never start a wave here.
	  if (game.isDelayActive() || state == 14 || state == 16 || state == 21 || state == 22 || state == 15) {
	     if (previousState != 20 && (state != 16 && state != 21 || GameSettings.currentLevel != 0 || GameSettings.currentWave != 0)) {
	        game.bannerNumber = "" + (GameSettings.currentWave + 1);
	        if (System.currentTimeMillis() - game.lastTime > GameSettings.timeoutMillis) {
	           // A new wave starts only when no wave is active, no enemy is left and the state is
	           // none of 17 to 20; enemies are cleared before startWave and effects after it.
	           if (game.waveManager.getActiveWaves().size() <= 0 && instance.enemies.size() <= 0 && state != 20 && state != 19 && state != 17 && state != 18) {
	              game.enemies.removeAllElements();
	              game.waveManager.startWave(GameSettings.type, GameSettings.currentLevel, GameSettings.currentWave);
	              game.effects.removeAllElements();
	           }

	           if (state == 14) {
	              setState(15);
	           }
	        } else {
	           // bannerX moves right 5 pixels per pass until it is no longer negative, so it can
	           // pass 0 for one pass, e.g. -52 reaches 3 after 11 passes and is set to 0 on the
	           // 12th.
	           if (game.bannerX < 0) {
	              game.bannerX += 5;
	           } else {
	              game.bannerX = 0;
	           }

	           game.vehicleSprites.drawFrame(graphics, 12, game.bannerX, game.bannerY, 0);
	           int[] bounds = new int[4];
	           game.vehicleSprites.getFrameBounds(12, bounds, 0);
	           int[] bounds2 = new int[4];
	           game.vehicleSprites.getFrameBounds(12, bounds2, 0);
	           // The wave number is centred on x offset bounds[0] of frame 12 from the banner's
	           // left edge, and both strings are centred on the frame's height.
	           GameSettings.textFont.drawString(graphics, (String) GameCanvas.getInstance().getTexts().elementAt(8), game.bannerX, game.bannerY + ((game.vehicleSprites.getFrameHeight(12) >> 1) - (GameSettings.textFont.getHeight() >> 1)), 0);
	           GameSettings.textFont.drawString(graphics, game.bannerNumber, game.bannerX + bounds[0] - (GameSettings.textFont.getStringWidth(game.bannerNumber) >> 1), game.bannerY + ((game.vehicleSprites.getFrameHeight(12) >> 1) - (GameSettings.textFont.getHeight() >> 1)), 0);
	        }
	     } else if (System.currentTimeMillis() - game.lastTime <= GameSettings.timeoutMillis) {
	        if (game.bannerX < 0) {
	           game.bannerX += 5;
	        } else {
	           game.bannerX = 0;
	        }

	        game.vehicleSprites.drawFrame(graphics, 12, game.bannerX, game.bannerY, 0);
	        int[] bounds = new int[4];
	        game.vehicleSprites.getFrameBounds(12, bounds, 0);
	        GameSettings.textFont.drawString(graphics, game.bannerNumber, game.bannerX + bounds[0] - (GameSettings.textFont.getStringWidth(game.bannerNumber) >> 1), game.bannerY + ((game.vehicleSprites.getFrameHeight(12) >> 1) - (GameSettings.textFont.getHeight() >> 1)), 0);
	        int[] bounds2 = new int[4];
	        game.vehicleSprites.getFrameBounds(12, bounds2, 0);
	        GameSettings.textFont.drawString(graphics, (String) GameCanvas.getInstance().getTexts().elementAt(8), game.bannerX, game.bannerY + ((game.vehicleSprites.getFrameHeight(12) >> 1) - (GameSettings.textFont.getHeight() >> 1)), 0);
	     }
	  }

	  switch (state) {
	     case 9:
	        graphics.setColor(0);
	        graphics.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight);
	        graphics.setColor(16711680);
	        graphics.drawString((String) GameCanvas.getInstance().getTexts().elementAt(48), 5, GameSettings.screenHeight - (GameSettings.screenHeight >> 2), 0);
	        graphics.drawLine(0, GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + graphics.getFont().getHeight(), GameSettings.screenWidth, GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + graphics.getFont().getHeight());
	        graphics.drawLine(0, GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + graphics.getFont().getHeight() + 10, GameSettings.screenWidth, GameSettings.screenHeight - (GameSettings.screenHeight >> 2) + graphics.getFont().getHeight() + 10);
	        break;
	     case 15:
	     case 16:
	     case 21:
	     case 22:
	        // Missiles move only when the canvas is not in state 13 but are drawn either way; on
	        // each pass where isArrived is true, the target gets damage(-1), until update removes
	        // the missile once its impact has finished.
	        for (index = 0; index < game.missiles.size(); ++index) {
	           ChaseActor chaser = (ChaseActor) game.missiles.elementAt(index);
	           if (GameCanvas.getState() != 13) {
	              chaser.update();
	           }

	           if (chaser.isArrived()) {
	              chaser.getTarget().damage(-1);
	           }

	           chaser.paint(graphics);
	        }

	        for (index = 0; index < game.effects.size(); ++index) {
	           Effect effect = (Effect) game.effects.elementAt(index);
	           if (effect.update(graphics, game.effects, game.enemies)) {
	              // update returning true means the effect removed itself from effects,
	              // so the index is stepped back to visit the element that moved into its slot.
	              --index;
	           }
	        }

	        if (state == 16) {
	           game.weaponMenu.draw(graphics);
	        }

	        if (state == 22 && game.upgradeMenu.weapon != null) {
	           game.upgradeMenu.paint(graphics);
	        }
	        break;
	     case 17: {
	        // The type of the current wave entry, column 1 of getLevelWaves()[getWaveIndex()],
	        // indexes every per-type table, so it must stay below GameSettings.enemyTypeCount and
	        // the six entries of enemyHealth and enemySpeeds.
	        SpriteSheet sheet = game.unitSprites[game.waveManager.getLevelWaves()[game.waveManager.getWaveIndex()][1]];
	        int frame = GameSettings.enemyCardFrames[game.waveManager.getLevelWaves()[game.waveManager.getWaveIndex()][1]];
	        String name = GameSettings.enemyNames[game.waveManager.getLevelWaves()[game.waveManager.getWaveIndex()][1]];
	        String description = GameSettings.enemyDescriptions[game.waveManager.getLevelWaves()[game.waveManager.getWaveIndex()][1]];
	        int speed = game.enemySpeeds[game.waveManager.getLevelWaves()[game.waveManager.getWaveIndex()][1]];
	        int health = game.enemyHealth[game.waveManager.getLevelWaves()[game.waveManager.getWaveIndex()][1]];
	        game.drawUnitInfo(graphics, true, GameSettings.textFont, sheet, frame, name, description, 3342336, 12332825, health, game.maxEnemyHealth, speed, game.maxEnemySpeed);
	        break;
	     }
	     case 18: {
	        // The weapon card shows the entry at ItemMenu.getMaxLevel(), scaling its damage and
	        // range against the menu's maximums.
	        int frame = game.weaponMenu.getIds()[ItemMenu.getMaxLevel()];
	        String name = game.weaponMenu.getNames()[ItemMenu.getMaxLevel()];
	        String description = game.weaponMenu.getLabels()[ItemMenu.getMaxLevel()];
	        game.drawUnitInfo(graphics, false, GameSettings.textFont, game.weaponSelectSprites, frame, name, description, 2635021, 39194, game.weaponMenu.getDamages()[ItemMenu.getMaxLevel()], game.weaponMenu.getMaxDamage(), game.weaponMenu.getRanges()[ItemMenu.getMaxLevel()], game.weaponMenu.getMaxRange());
	        break;
	     }
	     case 19:
	        drawMessageBanner(graphics, GameSettings.titleFont, -1, -1, "INGAME_HELP_STATE", 2635021, 39194);
	        break;
	     case 20: {
	        drawMessageBanner(graphics, GameSettings.textFont, 1, -1, (String) GameCanvas.getInstance().getTexts().elementAt(24), 2635021, 39194);
	        break;
	     }
	     case 25: {
	        GameCanvas.getInstance().getTexts().elementAt(9);
	        drawLevelSummary(graphics, GameSettings.titleFont, GameSettings.textFont, 2635021, 39194, game.score, game.money);
	        drawLabelBox(graphics, (String) GameCanvas.getInstance().getTexts().elementAt(46), GameSettings.textFont, true);
	        drawLabelBox(graphics, (String) GameCanvas.getInstance().getTexts().elementAt(5), GameSettings.textFont, false);
	        break;
	     }
	     case 26: {
	        GameSettings.textFont.setStyle(0);
	        String loadingText = (String) GameCanvas.getInstance().getTexts().elementAt(22) + "....";
	        graphics.setColor(3342336);
	        graphics.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight);
	        graphics.setColor(16777215);
	        int textWidth = GameSettings.textFont.getStringWidth(loadingText);
	        graphics.drawLine((GameSettings.screenWidth >> 1) - (textWidth >> 1), GameSettings.screenHeight - (GameSettings.screenHeight >> 3) + GameSettings.textFont.getHeight(), (GameSettings.screenWidth >> 1) + (textWidth >> 1), GameSettings.screenHeight - (GameSettings.screenHeight >> 3) + GameSettings.textFont.getHeight());
	        graphics.drawLine((GameSettings.screenWidth >> 1) - (textWidth >> 1), GameSettings.screenHeight - (GameSettings.screenHeight >> 3) + GameSettings.textFont.getHeight() + 2, (GameSettings.screenWidth >> 1) + (textWidth >> 1), GameSettings.screenHeight - (GameSettings.screenHeight >> 3) + GameSettings.textFont.getHeight() + 2);
	        if (GameController.overlayVisible) {
	           MapController.drawTileGrid(graphics);
	        }

	        String loadingLabel = (String) GameCanvas.getInstance().getTexts().elementAt(22) + "....";
	        GameSettings.textFont.drawString(graphics, loadingLabel, (GameSettings.screenWidth >> 1) - (GameSettings.textFont.getStringWidth(loadingLabel) >> 1), GameSettings.screenHeight - (GameSettings.screenHeight >> 3), 0);
	        String levelText = (String) GameCanvas.getInstance().getTexts().elementAt(7) + (GameSettings.currentLevel + 1) + " " + (String) GameCanvas.getInstance().getTexts().elementAt(71);
	        GameSettings.textFont.drawString(graphics, levelText, (GameSettings.screenWidth >> 1) - (GameSettings.textFont.getStringWidth(levelText) >> 1), GameSettings.screenHeight >> 3, 0);
	        break;
	     }
	     case 27: {
	        GameCanvas.getInstance().getTexts().elementAt(32);
	        drawLevelSummary(graphics, GameSettings.titleFont, GameSettings.textFont, 2635021, 39194, game.score, game.money);
	        GameSettings.textFont.drawString(graphics, (String) GameCanvas.getInstance().getTexts().elementAt(5), 0, GameSettings.screenHeight - GameSettings.textFont.getHeight(), 0);
	        break;
	     }
	     case 28:
	        if (GameSettings.type == 2 || GameSettings.type == 3 || GameSettings.type == 4 || GameSettings.type == 5) {
	           graphics.drawImage(GameSettings.bunkerImage.getImage(), game.waveManager.getTileX() * GameSettings.tileWidth - GameSettings.camera.offsetX, (game.waveManager.getTileY() - 2) * GameSettings.tileHeight - GameSettings.camera.offsetY, 0);
	        } else {
	           graphics.drawImage(GameSettings.bunkerImage.getImage(), game.waveManager.getTileX() * GameSettings.tileWidth - GameSettings.camera.offsetX, (game.waveManager.getTileY() - 1) * GameSettings.tileHeight - GameSettings.camera.offsetY, 0);
	        }

	        // The explosion is drawn on every pass; once it is finished, sound 3 plays and state
	        // 29 follows, so the sound plays on that one pass.
	        game.bunkerExplosion.draw(graphics);
	        if (game.bunkerExplosion.isFinished()) {
	           Sound.getInstance().play(3);
	           setState(29);
	        }
	        break;
	     case 29: {
	        game.bunkerExplosion.draw(graphics);
	        drawMessageBanner(graphics, GameSettings.titleFont, -1, -1, (String) GameCanvas.getInstance().getTexts().elementAt(61), 3342336, 12332825);
	        drawLabelBox(graphics, (String) GameCanvas.getInstance().getTexts().elementAt(17), GameSettings.textFont, true);
	        drawLabelBox(graphics, (String) GameCanvas.getInstance().getTexts().elementAt(5), GameSettings.textFont, false);
	        break;
	     }
	     default:
	        break;
	  }

	  // The HUD stacks score, wave as current over getWaveLimit, and money from headerHeight down,
	  // each row one label height plus headerHeight below the last, with values drawn at the score
	  // label's right edge. Language indexes 1, 2 and 3 pick translated label images where one
	  // exists.
	  if (state != 26) {
	     graphics.setColor(16777215);
	     int top = GameSettings.headerHeight;
	     GameSettings.textFont.setStyle(0);
	     if (GameCanvas.getInstance().getTextSelectScreen().getLanguageIndex() == 1) {
	        graphics.drawImage(GameSettings.scoreLabelDe.getImage(), 0, top, 0);
	     } else if (GameCanvas.getInstance().getTextSelectScreen().getLanguageIndex() == 3) {
	        graphics.drawImage(GameSettings.scoreLabelRu.getImage(), 0, top, 0);
	     } else {
	        graphics.drawImage(GameSettings.scoreLabel.getImage(), 0, top, 0);
	     }

	     GameSettings.textFont.drawString(graphics, "" + game.score, GameSettings.scoreLabel.getImage().getWidth(), top, 20);
	     top += GameSettings.headerHeight + GameSettings.scoreLabel.getImage().getHeight();
	     if (GameCanvas.getInstance().getTextSelectScreen().getLanguageIndex() == 1) {
	        graphics.drawImage(GameSettings.waveLabelDe.getImage(), 0, top, 0);
	     } else if (GameCanvas.getInstance().getTextSelectScreen().getLanguageIndex() == 2) {
	        graphics.drawImage(GameSettings.waveLabelFr.getImage(), 0, top, 0);
	     } else if (GameCanvas.getInstance().getTextSelectScreen().getLanguageIndex() == 3) {
	        graphics.drawImage(GameSettings.waveLabelRu.getImage(), 0, top, 0);
	     } else {
	        graphics.drawImage(GameSettings.waveLabel.getImage(), 0, top, 0);
	     }

	     // Language index 3 joins the wave counts with a slash and the others with a backslash,
	     // e.g. 3/10 or 3\10.
	     if (GameCanvas.getInstance().getTextSelectScreen().getLanguageIndex() == 3) {
	        GameSettings.textFont.drawString(graphics, "" + (GameSettings.currentWave + 1) + "/" + game.waveManager.getWaveLimit(GameSettings.currentLevel), GameSettings.scoreLabel.getImage().getWidth() + 2, top, 20);
	     } else {
	        GameSettings.textFont.drawString(graphics, "" + (GameSettings.currentWave + 1) + "\\" + game.waveManager.getWaveLimit(GameSettings.currentLevel), GameSettings.scoreLabel.getImage().getWidth() + 2, top, 20);
	     }

	     top += GameSettings.headerHeight + GameSettings.scoreLabel.getImage().getHeight();
	     graphics.drawImage(GameSettings.moneyLabel.getImage(), GameSettings.scoreLabel.getImage().getWidth() - GameSettings.moneyLabel.getImage().getWidth(), top, 0);
	     GameSettings.textFont.drawString(graphics, "" + game.money, GameSettings.scoreLabel.getImage().getWidth(), top, 20);
	     // The next button is hidden on result screens, in the weapon menu and while the canvas
	     // is in state 13.
	     if (state != 27 && state != 16 && state != 25 && state != 29 && GameCanvas.getState() != 13) {
	        // The button sits a quarter of its own width in from both the right and the bottom
	        // edge.
	        graphics.drawImage(GameSettings.pauseButton.getImage(), GameSettings.screenWidth - (GameSettings.pauseButton.getImage().getWidth() + (GameSettings.pauseButton.getImage().getWidth() >> 2)), GameSettings.screenHeight - (GameSettings.pauseButton.getImage().getHeight() + (GameSettings.pauseButton.getImage().getWidth() >> 2)), 0);
	        return;
	     }

	     if (state != 27) {
	        GameCanvas.getInstance();
	     }
	  }

	}

	public final boolean isCursorTileOccupied() {
	  return gameMap.isTileOccupied();
	}

	/**
	 * The cursor tile can take a weapon only when its layer 2 value in the background is 24 and
	 * nothing stands there; every other value is refused.
	 */
	public final boolean isPlacementReady() {
	  if (gameMap.getBackground().getTile(GameSettings.cursorColumn, GameSettings.cursorRow, 2) == 24) {
	     if (!gameMap.isTileOccupied()) {
	        return true;
	     }
	  }

	  return false;
	}

	/**
	 * A tile counts as path when its layer 2 value is 25 or 28.
	 */
	public final boolean isPathTile(int column, int row) {
	  if (gameMap.getBackground().getTile(column, row, 2) != 25) {
	     if (gameMap.getBackground().getTile(column, row, 2) != 28) {
	        return false;
	     }
	  }

	  return true;
	}

	/**
	 * Advances the simulation in states 15, 16, 21, 22, 23 and 28, so enemies keep moving behind
	 * the weapon and upgrade menus and during the bunker explosion; state 24 waits for the next
	 * wave and state 9 resets the level on every call.
	 */
	public final void update() {
	  GameController game = this;
	  int index;
	  switch (state) {
	     case 9:
	        game.resetLevel();
	        return;
	     case 12:
	        return;
	     case 14:
	        return;
	     case 15:
	     case 16:
	     case 21:
	     case 22:
	     case 23:
	     case 28:
	        // Dead enemies are not updated but are still repositioned in EntityRegistry, so they
	        // stay listed until the removal pass below.
	        for (index = 0; index < game.enemies.size(); ++index) {
	           if (((Actor) game.enemies.elementAt(index)).hasHealth()) {
	              ((Actor) game.enemies.elementAt(index)).update();
	           }

	           EntityRegistry.reposition((Actor) game.enemies.elementAt(index));
	        }

	        for (index = 0; index < game.buildings.size(); ++index) {
	           GameObject building = (GameObject) game.buildings.elementAt(index);

	           for (int i = 0; i < game.enemies.size(); ++i) {
	              Actor actor = (Actor) game.enemies.elementAt(i);
	              // Only idle buildings look for a target; one already active keeps its target
	              // until it is released below.
	              if (!building.activate()) {
	                 // Buildings other than those named here aim at any living enemy inside isHit;
	                 // a TimedBomb aims only at HudPanel enemies, CursorHintControl, Trap, Turret
	                 // and Barrier never do, and a Mine takes any non-HudPanel enemy whose
	                 // position triggers it.
	                 if (!(building instanceof Mine) && building.isHit(actor.getPixelX(), actor.getPixelY()) && actor.hasHealth()) {
	                    if (!(building instanceof TimedBomb) || building instanceof TimedBomb && actor instanceof HudPanel) {
	                       if (!(building instanceof CursorHintControl) && !(building instanceof Trap) && !(building instanceof Turret) && !(building instanceof Barrier) || !(actor instanceof HudPanel)) {
	                          building.setSelected(true);
	                          building.setTarget(actor);
	                       }
	                    }
	                 } else if (!(actor instanceof HudPanel) && building instanceof Mine) {
	                    Mine mine = (Mine) building;
	                    if (mine.isTriggeredBy(actor.getPixelX(), actor.getPixelY())) {
	                       building.setSelected(true);
	                       building.setTarget(actor);
	                    }
	                 }
	              }
	           }

	           // An active building updates, then drops a target that has left its isHit range or
	           // has no health left.
	           if (building.activate()) {
	              building.update();
	              if (building.getTarget() != null && (!building.isHit(building.getTarget().getX(), building.getTarget().getY()) || !building.getTarget().hasHealth())) {
	                 building.setSelected(false);
	                 building.setTarget(null);
	              }
	           }
	        }

	        if (state == 21) {
	           game.gameMap.updateSelection();
	        }

	        // The removal, cleanup and wave-over checks below run only when the enemy list is not
	        // empty at this point.
	        if (game.enemies.size() != 0) {

	           for (index = 0; index < game.enemies.size(); ++index) {
	              Actor actor = (Actor) game.enemies.elementAt(index);
	              // An enemy leaves the field either when it is dead or when it is entering the
	              // bunker and has reached its target x, which counts as getting through.
	              if (!actor.isAlive() || actor.isEnteringBunker() && actor.getPixelX() == actor.getTargetX()) {
	                 // Only an enemy that got through costs one point of bunkerHealth; reaching zero
	                 // spawns the bunker effect, centres the map and moves to state 28.
	                 if (bunkerHealth > 0 && actor.isEnteringBunker() && actor.getPixelX() == actor.getTargetX()) {
	                    // Worked case: with bunkerHealth 1, one enemy reaching its target x makes
	                    // it 0, so the explosion spawns over the bunker, the map centres and state
	                    // 28 begins; later enemies in the same pass no longer cost health because
	                    // bunkerHealth > 0 fails.
	                    --bunkerHealth;
	                    game.lastHitTime = System.currentTimeMillis();
	                    actor.kill(-1);
	                    if (bunkerHealth <= 0) {
	                       game.bunkerExplosion.spawn(20, game.waveManager.getTileX() * GameSettings.tileWidth, (game.waveManager.getTileY() - 1) * GameSettings.tileHeight, GameSettings.bunkerImage.getImage().getWidth(), GameSettings.bunkerImage.getImage().getHeight());
	                       game.gameMap.centerOnLevel();
	                       setState(28);
	                    }
	                 }

	                 // Rewards are paid only for enemies that are not entering the bunker, so an
	                 // enemy that got through gives no score or money.
	                 if (!actor.isEnteringBunker()) {
	                    instance.score += actor.getScoreReward();
	                    instance.money += actor.getMoneyReward();
	                 }

	                 if (EntityRegistry.getItems().contains(actor)) {
	                    EntityRegistry.getItems().removeElement(actor);
	                 }

	                 // Stepping index back after removeElementAt keeps the scan on the element
	                 // that slid into the freed slot.
	                 game.enemies.removeElementAt(index);
	                 --index;
	              }
	           }

	           for (index = 0; index < game.buildings.size(); ++index) {
	              GameObject building = (GameObject) game.buildings.elementAt(index);
	              // A Core whose posX has passed the map width, columnCount times tileWidth, is
	              // dropped from the registry and from buildings, and the break ends the scan, so
	              // at most one Core goes per pass and any mines after it wait for the next.
	              if (building instanceof Core && GameSettings.columnCount * GameSettings.tileWidth < building.posX) {
	                 EntityRegistry.getItems().removeElement(building);
	                 game.buildings.removeElement(building);
	                 break;
	              }

	              // An unarmed mine leaves both buildings and mines, and index steps back so the
	              // element shifted into its slot is not skipped.
	              if (building instanceof Mine && !((Mine) building).isArmed()) {
	                 game.buildings.removeElement(building);
	                 game.mines.removeElement(building);
	                 System.out.println("mines removed");
	                 --index;
	              }
	           }

	           // When the wave is over with the bunker still standing, play states go to 24 to
	           // wait for the next wave; inside states 16, 21 and 22 nextWave is asked directly
	           // and the state stays as it is.
	           if (bunkerHealth > 0 && game.waveManager.isWaveOver() && state != 23) {
	              if (state != 16 && state != 21 && state != 22) {
	                 setState(24);
	              } else if (game.waveManager.isWaveOver() && game.waveManager.nextWave()) {
	                 System.out.println("wave complete");
	                 System.currentTimeMillis();
	              }
	           }
	        }

	        if (game.missiles.size() != 0) {

	           for (index = 0; index < game.missiles.size(); ++index) {
	              ChaseActor chaser = (ChaseActor) game.missiles.elementAt(index);
	              // A missile is removed only once its impact has finished, not when it arrives.
	              if (chaser.getImpact().isFinished()) {
	                 game.missiles.removeElementAt(index);
	                 --index;
	              }
	           }
	        }

	        if (state == 23) {
	           // During state 23 every enemy left of Core.strikeX is killed.
	           for (int i = 0; i < game.enemies.size(); ++i) {
	              Actor actor = (Actor) game.enemies.elementAt(i);
	              if (Core.strikeX > actor.getX()) {
	                 actor.kill(-1);
	              }
	           }

	           // When the spawner has no explosions left the sequence ends: state 24 if the wave is
	           // over, otherwise back to state 15.
	           if (game.effectManager.getExplosions().size() == 0) {
	              if (game.waveManager.isWaveOver()) {
	                 game.lastTime = System.currentTimeMillis();
	                 setState(24);
	                 return;
	              }

	              setState(15);
	              return;
	           }
	        }
	        break;
	     case 24:
	        // Moves on only when the wave is over and nextWave finds another wave; restarting
	        // lastTime begins the banner delay, and bannerX is pushed left by the banner width so
	        // it slides in again.
	        if (game.waveManager.isWaveOver() && game.waveManager.nextWave()) {
	           System.out.println("wave complete");
	           game.lastTime = System.currentTimeMillis();
	           game.bannerX -= game.bannerWidth;
	           setState(14);
	        }
	        break;
	     case 25:
	        return;
	     default:
	        break;
	  }

	}

	/**
	 * Returns the live vector, so missiles added by callers are updated and drawn by paint in the
	 * play states and removed by update after impact.
	 */
	public final Vector getMissiles() {
	  return missiles;
	}

	/**
	 * Entering 12, 13, 18 or 19 leaves previousState and lastState unchanged, which is what lets
	 * state 19 go back with setState(previousState). Each call into a state listed in
	 * cutsceneStates builds a new Cutscene, a repeated setState(26) included; the object is not
	 * stored here.
	 */
	public static void setState(int state) {
	  if (state != 13 && state != 12 && state != 18 && state != 19) {
	     int oldState = GameController.state;
	     previousState = oldState;
	     lastState = oldState;
	  }

	  GameController.state = state;

	  for (int i = 0; i < cutsceneStates.length; ++i) {
	     if (cutsceneStates[i] == GameController.state) {
	        new Cutscene(GameController.state);
	     }
	  }

	}

	public static int getPreviousState() {
	  return previousState;
	}

	public static int getLastState() {
	  return lastState;
	}

	public final ItemMenu getWeaponMenu() {
	  return weaponMenu;
	}

	/**
	 * Only stores the target; the move happens on the next key in state 17.
	 */
	public static void setPendingState(int pending) {
	  pendingState = pending;
	}

	  public final ParticleSpawner getEffectManager() {
	    return effectManager;
	  }

	  /**
	   * Passing the current time restarts the wave banner delay checked by isDelayActive.
	   */
	  public final void setLastTime(long time) {
	     lastTime = time;
	  }

	  public final long getLastTime() {
	     return lastTime;
	  }

	  public static int getState() {
	     return state;
	  }

	  public final MapController getGameMap() {
	     return gameMap;
	  }

	  /**
	   * Returns the most recently constructed controller, or null before any exists.
	   */
	  public static GameController getInstance() {
	     return instance;
	  }

	  public final Vector getTowers() {
	     return buildings;
	  }

	  public final SpriteSheet getVehicleSprites() {
	     return vehicleSprites;
	  }

	  public final WaveManager getWaveManager() {
	     return waveManager;
	  }

	  public final Vector getEnemies() {
	     return enemies;
	  }

	  public final int getUnlockCount() {
	     return unlockCount;
	  }

	  public final UpgradeMenu getUpgradeMenu() {
	     return upgradeMenu;
	  }

	  /**
	   * Only sets the level number; loadLevel must still run to load its map and values.
	   */
	  public static void setLevel(int level) {
	    GameSettings.currentLevel = level;
	  }

	  public final SpriteSheet getWeaponSprites() {
	     return weaponSprites;
	  }

	  public final int getMoney() {
	     return money;
	  }

	  public final void setMoney(int value) {
	    money = value;
	  }

	  public static boolean isTutorialDone() {
	    return tutorialDone;
	  }

	  // The argument is ignored; this always pauses.
	  public final void setTutorialDone(boolean value) {
	    tutorialDone = true;
	  }

	  public final Vector getMines() {
	    return mines;
	  }

	  /**
	   * Records the press point that handlePointerDrag measures the drag threshold from.
	   */
	  public static void setTouchPosition(int x, int y) {
	    touchX = x;
	    touchY = y;
	  }

	  /**
	   * A tap goes first to the banner while the delay runs, then, outside states 16, 25, 27 and
	   * 29, to the bottom-right soft key area, and last to the per-state handling; each match
	   * returns, so a tap acts once.
	   */
	  public final void handlePointerRelease(int x, int y) {
	    touchX = x;
	    touchY = y;
	    // A release that ends a scroll drag is consumed here and only clears the flag.
	    if (ignoreNextRelease) {
	      ignoreNextRelease = false;
	      return;
	    }

	    if (isDelayActive()) {
	      int width = vehicleSprites.getFrameWidth(12);
	      int height = vehicleSprites.getFrameHeight(12);
	      // Tapping the wave banner ends its display delay.
	      if (GameUtil.rectContains(bannerX, bannerY, width, height, x, y)) {
	        // Moving lastTime back by a full timeout makes the delay count as passed on the next
	        // check, e.g. with 1000 ms elapsed of a 3000 ms timeout the elapsed time becomes 4000
	        // ms, so paint's wave start check runs on its next pass.
	        lastTime -= GameSettings.timeoutMillis;
	        return;
	      }
	    }

	    // The hit box is twice the width of text 46 and twice the title font height, in the
	    // bottom-right corner; the tap is forwarded to the canvas as the right soft key, or as the
	    // left one when Device reports swapped soft keys.
	    if (state != 16 && state != 29 && state != 16 && state != 25 && state != 27 && GameUtil.rectContains(GameSettings.screenWidth
	        - (GameSettings.titleFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(46)) << 1), GameSettings.screenHeight - (GameSettings.titleFont.getHeight() << 1),
	        GameSettings.titleFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(46)) << 1, GameSettings.titleFont.getHeight() << 1, x, y)) {
	      if (Device.isSoftKeysSwapped()) {
	        GameCanvas.getInstance().handleAction(KeyCodes.LEFT_SOFT, Integer.MAX_VALUE);
	        return;
	      }
	      GameCanvas.getInstance().handleAction(KeyCodes.RIGHT_SOFT, Integer.MAX_VALUE);
	      return;
	    }

	    switch (state) {
	      case 12:
	        return;
	      case 14:
	      case 15:
	        gameMap.moveCursor(x, y);
	        return;
	      case 16:
	        weaponMenu.handlePointer(x, y);
	        return;
	      case 17:
	        // States 17 to 20 treat any tap as a fire press through handleKey.
	        handleKey(Integer.MAX_VALUE, Canvas.FIRE);
	        return;
	      case 18:
	        handleKey(Integer.MAX_VALUE, Canvas.FIRE);
	        return;
	      case 19:
	        handleKey(Integer.MAX_VALUE, Canvas.FIRE);
	        return;
	      case 20:
	        handleKey(Integer.MAX_VALUE, Canvas.FIRE);
	        return;
	      // Falls through on purpose so a tap in state 21 reaches the upgrade menu as well.
	      case 21:
	        gameMap.moveCursor(x, y);
	      case 22:
	        if (upgradeMenu.weapon != null) {
	          upgradeMenu.updateSelection(x, y);
	          return;
	        }
	        break;
	      case 25:
	        // The bottom-left area, twice the width of text 5 by twice the font height, sends the
	        // left soft key, and the bottom-right area sized on text 46 sends the right soft key;
	        // with swapped soft keys the two key codes are exchanged.
	        if (GameUtil.rectContains(0, GameSettings.screenHeight - (GameSettings.textFont.getHeight() << 1), GameSettings.textFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(5)) << 1, GameSettings.textFont.getHeight() << 1, x, y)) {
	          if (Device.isSoftKeysSwapped()) {
	            handleKey(KeyCodes.RIGHT_SOFT, Integer.MAX_VALUE);
	            return;
	          }
	          handleKey(KeyCodes.LEFT_SOFT, Integer.MAX_VALUE);
	          return;
	        }
	        if (GameUtil.rectContains(GameSettings.screenWidth - (GameSettings.textFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(46)) << 1), GameSettings.screenHeight - (GameSettings.textFont.getHeight() << 1),
	            GameSettings.textFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(46)) << 1, GameSettings.textFont.getHeight() << 1, x, y)) {
	          if (Device.isSoftKeysSwapped()) {
	            handleKey(KeyCodes.LEFT_SOFT, Integer.MAX_VALUE);
	            return;
	          }
	          handleKey(KeyCodes.RIGHT_SOFT, Integer.MAX_VALUE);
	          return;
	        }
	        break;
	      case 27:
	        // Only the bottom-left area is tested here, mapped like state 25.
	        if (GameUtil.rectContains(0, GameSettings.screenHeight - (GameSettings.textFont.getHeight() << 1), GameSettings.textFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(5)) << 1, GameSettings.textFont.getHeight() << 1, x, y)) {
	          if (Device.isSoftKeysSwapped()) {
	            handleKey(KeyCodes.RIGHT_SOFT, Integer.MAX_VALUE);
	            return;
	          }
	          handleKey(KeyCodes.LEFT_SOFT, Integer.MAX_VALUE);
	        }
	        break;
	      case 29:
	        if (GameUtil.rectContains(0, GameSettings.screenHeight - (GameSettings.textFont.getHeight() << 1), GameSettings.textFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(5)) << 1, GameSettings.textFont.getHeight() << 1, x,
	            y)) {
	          if (Device.isSoftKeysSwapped()) {
	            handleKey(KeyCodes.RIGHT_SOFT, Integer.MAX_VALUE);
	            return;
	          }
	          handleKey(KeyCodes.LEFT_SOFT, Integer.MAX_VALUE);
	          return;
	        }
	        // In state 29 the right area's width comes from text 5 and its top from the small
	        // button image's height.
	        if (GameUtil.rectContains(GameSettings.screenWidth - (GameSettings.textFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(5)) << 1),
	            GameSettings.screenHeight - (GameSettings.smallButton.getImage().getHeight() << 1), GameSettings.textFont.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(5)) << 1,
	            GameSettings.textFont.getHeight() << 1, x, y)) {
	          if (Device.isSoftKeysSwapped()) {
	            handleKey(KeyCodes.LEFT_SOFT, Integer.MAX_VALUE);
	            return;
	          }
	          handleKey(KeyCodes.RIGHT_SOFT, Integer.MAX_VALUE);
	          return;
	        }
	        break;
	      default:
	        break;
	    }
	  }

	  /**
	   * Scrolls the map along the dominant axis of a move longer than dragThreshold on either
	   * axis, in states 14, 15 and 24; the delta is old minus new position, so moving the finger
	   * left scrolls the view right and the map follows the finger.
	   */
	  public final void handlePointerDrag(int x, int y) {
	    if ((Math.abs(x - touchX) > dragThreshold || Math.abs(y - touchY) > dragThreshold) && (state == 14 || state == 24 || state == 14 || state == 15)) {
	      ignoreNextRelease = true;
	      int deltaX = touchX - x;
	      int deltaY = touchY - y;
	      touchX = x;
	      touchY = y;
	      TileMap tileMap = gameMap.getBackground();
	      if (Math.abs(deltaX) > Math.abs(deltaY)) {
	        int scroll;
	        // Clamps the scroll to 0 through map width minus screen width.
	        if ((scroll = gameMap.getViewX() + deltaX) > tileMap.getColumns() * tileMap.getTileWidth() - GameSettings.screenWidth) {
	          scroll = tileMap.getColumns() * tileMap.getTileWidth() - GameSettings.screenWidth;
	        }
	        if (scroll < 0) {
	          scroll = 0;
	        }
	        // The cursor follows the screen centre: e.g. 20 columns of 16 pixels on a 240-pixel
	        // screen cap the scroll at 80, and a scroll of 80 puts the cursor on column (80 + 120)
	        // / 16 = 12.
	        GameSettings.cursorColumn = (scroll + (GameSettings.screenWidth >> 1)) / tileMap.getTileWidth();
	        gameMap.setViewX(scroll);
	        return;
	      }
	      int scroll;
	      // Vertical counterpart.
	      if ((scroll = gameMap.getViewY() + deltaY) > tileMap.getRows() * tileMap.getTileHeight() - GameSettings.screenHeight) {
	        scroll = tileMap.getRows() * tileMap.getTileHeight() - GameSettings.screenHeight;
	      }
	      if (scroll < 0) {
	        scroll = 0;
	      }
	      GameSettings.cursorRow = (scroll + (GameSettings.screenHeight >> 1)) / tileMap.getTileHeight();
	      gameMap.setViewY(scroll);
	    }
	  }

	  /**
	   * Returns false for -1 or any level at or past getLevelCount without changing anything;
	   * otherwise it loads the map for the level's type and copies its grid size into
	   * GameSettings, which the frame code uses for all tile arithmetic.
	   */
	  public final boolean loadLevel(int level) {
	    if (level == -1 || level >= waveManager.getLevelCount()) {
	      System.out.println("level loading is invalid");
	      return false;
	    } else {
	      GameSettings.currentLevel = level;
	      GameSettings.type = waveManager.getLevelType(level);
	      int mode = GameSettings.type;
	      GameController game = this;
	      // Types 0 and 1 load each other's background index, and every other type loads the
	      // background with its own number.
	      if (mode == 0) {
	        game.backgroundSprites = null;
	        game.gameMap.loadBackground(1);
	      } else if (mode == 1) {
	        game.backgroundSprites = null;
	        game.gameMap.loadBackground(0);
	      } else {
	        game.gameMap.loadBackground(mode);
	      }

	      GameSettings.rowCount = game.gameMap.getBackground().getRows();
	      GameSettings.columnCount = game.gameMap.getBackground().getColumns();
	      GameSettings.tileWidth = game.gameMap.getBackground().getTileWidth();
	      GameSettings.tileHeight = game.gameMap.getBackground().getTileHeight();
	      // The cursor starts on the tile under the screen centre, e.g. a 240-pixel screen with
	      // 16-pixel tiles gives column 7.
	      GameSettings.cursorColumn = (GameSettings.screenWidth >> 1) / GameSettings.tileWidth;
	      GameSettings.cursorRow = (GameSettings.screenHeight >> 1) / GameSettings.tileHeight;
	      game.gameMap.resetView();
	      // A limit of -1 means the level sets neither bunkerHealth nor money, so the earlier
	      // values stay.
	      if (waveManager.getBunkerHealth(GameSettings.currentLevel, GameSettings.type) != -1) {
	        bunkerHealth = waveManager.getBunkerHealth(GameSettings.currentLevel, GameSettings.type);
	      }

	      if (waveManager.getBunkerHealth(GameSettings.currentLevel, GameSettings.type) != -1) {
	        money = waveManager.getStartMoney(GameSettings.currentLevel, GameSettings.type);
	      }

	      // unlockCount and the bunker tile come from per-level tables; the bunker column and row
	      // arrays are indexed by level, so the level must lie inside them.
	      unlockCount = waveManager.getLevelSlots(GameSettings.currentLevel);
	      waveManager.setTileX(waveManager.getBunkerColumns()[GameSettings.currentLevel]);
	      waveManager.setTileY(waveManager.getBunkerRows()[GameSettings.currentLevel]);
	      // pathMenuOpen picks buildSubMenu instead of buildMenu for the weapon menu.
	      if (pathMenuOpen) {
	        weaponMenu.buildSubMenu(unlockCount);
	      } else {
	        weaponMenu.buildMenu(unlockCount);
	      }

	      return true;
	    }
	  }

	  /**
	   * Plays sound 2 and shows the summary in state 25; the grade, star and unlock updates happen
	   * when paint draws that screen.
	   */
	  public final void showLevelComplete() {
	     Sound.getInstance().play(2);
	     setState(25);
	  }

	  /**
	   * Unlike the level result, this also sets currentWave to 0, and state 27 offers only a full
	   * restart from level 0.
	   */
	  public final void showGameComplete() {
	     GameSettings.currentWave = 0;
	     Sound.getInstance().play(2);
	     setState(27);
	  }

	  /**
	   * Called by paint on every pass in states 25 and 27, so it both draws the result box and
	   * records the level's grade; the guarded writes mean saveState runs only on passes where a
	   * value changes, and once both values have caught up nothing more is written.
	   */
	  private static void drawLevelSummary(Graphics graphics, Font titleFont, Font textFont, int fillColor, int lineColor, int scoreValue, int moneyValue) {
	    int total = moneyValue + scoreValue;
	    // Percentage of the bunker health still left, e.g. 14 of 20 gives 70, which is not above
	    // 70 and so earns tier 1. The divisor is the level's full bunker health and is assumed
	    // non-zero here.
	    int percent = bunkerHealth * 100 / instance.waveManager.getBunkerHealth(GameSettings.currentLevel, GameSettings.type);
	    String text = (String) GameCanvas.getInstance().getTexts().elementAt(10);
	    LazyImage medal = GameSettings.goldMedalImage;
	    int tier;
	    // Tiers rank the other way round from their numbers: 0 is gold above 70 percent, 1 silver
	    // above 40, 2 bronze otherwise, e.g. 9 of 20 is 45 percent and silver.
	    if (percent > 70) {
	      tier = 0;
	    } else if (percent > 40) {
	      tier = 1;
	      text = (String)GameCanvas.getInstance().getTexts().elementAt(45);
	      medal = GameSettings.silverMedalImage;
	    } else {
	      tier = 2;
	      text = (String)GameCanvas.getInstance().getTexts().elementAt(21);
	      medal = GameSettings.bronzeMedalImage;
	    }

	    // A stored grade is replaced only by a lower, better tier, e.g. stored 2 and new 1; a
	    // level not yet counted by unlockedCount always takes the new tier.
	    if (LevelGrid.unlockedCount < GameSettings.currentLevel + 1 || LevelGrid.levelStars[GameSettings.currentLevel] > tier) {
	      LevelGrid.levelStars[GameSettings.currentLevel] = tier;
	      TowerDefenderMidlet.saveState();
	    }

	    // Clearing level N (zero-based) makes level N+1 available; unlockedCount rises by at most
	    // one per call, and the save runs right after the change.
	    if (LevelGrid.unlockedCount < GameSettings.currentLevel + 2) {
	      ++LevelGrid.unlockedCount;
	      TowerDefenderMidlet.saveState();
	    }

	    // The medal image is loaded on first use if missing, before its height sets the box size.
	    if (medal.isMissing()) {
	      medal.load();
	    }

	    int height = medal.getImage().getHeight();
	    int gap = GameSettings.buttonSpacing;
	    // Box height is two title lines, the spacing gap plus 8, the medal and three text lines,
	    // and the box is centred vertically.
	    int totalHeight = (titleFont.getHeight() << 1) + gap + 8 + height + textFont.getHeight() * 3;
	    int top = (GameSettings.screenHeight >> 1) - (totalHeight >> 1);
	    graphics.setColor(fillColor);
	    graphics.fillRect(0, top, GameSettings.screenWidth, totalHeight);
	    graphics.setColor(lineColor);
	    graphics.fillRect(0, top, GameSettings.screenWidth, 3);
	    graphics.drawLine(0, top + (gap >> 2), GameSettings.screenWidth, top + (gap >> 2));
	    graphics.fillRect(0, top + totalHeight - 3, GameSettings.screenWidth, 3);
	    graphics.drawLine(0, top + totalHeight - (gap >> 2), GameSettings.screenWidth, top + totalHeight - (gap + 3 >> 2));
	    int headerY = top + (gap >> 2) + (gap >> 1);
	    if (state == 27) {
	      titleFont.drawString(graphics, (String)GameCanvas.getInstance().getTexts().elementAt(32), GameSettings.screenWidth >> 1, headerY, 17);
	    } else {
	      titleFont.drawString(graphics, (String)GameCanvas.getInstance().getTexts().elementAt(9), GameSettings.screenWidth >> 1, headerY, 17);
	    }

	    int medalY = headerY + (titleFont.getHeight() + (gap >> 1));
	    // textX is the combined width of medal, 2-pixel gap and label, not a position; subtraction
	    // binds before the shift, so medalX is (screenWidth - textX) >> 1, e.g. 240 wide with 32
	    // and 60 gives 73, centring medal and label together.
	    int textX = medal.getImage().getWidth() + textFont.getStringWidth(text) + 2;
	    int medalX = GameSettings.screenWidth - textX >> 1;
	    graphics.drawImage(medal.getImage(), medalX, medalY, 0);
	    int labelX = medalX + 2 + medal.getImage().getWidth();
	    textFont.drawString(graphics, text, labelX, medalY + (medal.getImage().getHeight() >> 1), 68);
	    int line1Y = medalY + medal.getImage().getHeight();
	    textFont.drawString( graphics,  (String)GameCanvas.getInstance().getTexts().elementAt(11) + " :" + scoreValue,  GameSettings.screenWidth >> 1, line1Y, 17);
	    int line2Y = line1Y + textFont.getHeight();
	    textFont.drawString(graphics,  (String)GameCanvas.getInstance().getTexts().elementAt(12) + moneyValue,  GameSettings.screenWidth >> 1, line2Y, 17);
	    int line3Y = line2Y + textFont.getHeight();
	    line3Y += 4;
	    graphics.setColor(0);
	    // The rule above the total spans the total line's width, centred by the same precedence:
	    // from (screenWidth - lineWidth) >> 1 to (screenWidth + lineWidth) >> 1.
	    int lineWidth = textFont.getStringWidth((String)GameCanvas.getInstance().getTexts().elementAt(13) + total);
	    graphics.drawLine(GameSettings.screenWidth - lineWidth >> 1, line3Y,GameSettings.screenWidth + lineWidth >> 1, line3Y);
	    line3Y += 4;
	    textFont.drawString(graphics, (String)GameCanvas.getInstance().getTexts().elementAt(13) + total, GameSettings.screenWidth >> 1, line3Y, 17);
	  }

	  /**
	   * With flag -1 the box has a fixed height of four font lines plus the gap and the text is
	   * centred as one line on the screen; any other flag sizes the box from wrapLines on a width
	   * reduced by frame 32's width and puts the icon at the left.
	   */
	  private static void drawMessageBanner(Graphics graphics, Font font, int flag, int unused,  String text, int fillColor, int lineColor) {
	    int gap = GameSettings.buttonSpacing;
	    int boxWidth = GameSettings.screenWidth - 10;
	    int boxHeight = (font.getHeight() << 2) + gap;
	    int top = (GameSettings.screenHeight >> 1) - (boxHeight >> 1);
	    if (flag != -1) {
	      boxHeight = font.getHeight() * font.wrapLines(text, boxWidth - instance.weaponSelectSprites.getFrameWidth(32), boxHeight) + gap;
	      top = (GameSettings.screenHeight >> 1) - (boxHeight >> 1);
	    }

	    graphics.setColor(fillColor);
	    graphics.fillRect(0, top, GameSettings.screenWidth, boxHeight);
	    graphics.setColor(lineColor);
	    graphics.fillRect(0, top, GameSettings.screenWidth, 3);
	    graphics.drawLine(0, top + (gap >> 2), GameSettings.screenWidth, top + (gap >> 2));
	    graphics.fillRect(0, top + boxHeight - 3, GameSettings.screenWidth, 3);
	    graphics.drawLine(0, top + boxHeight - (gap >> 2), GameSettings.screenWidth, top + boxHeight - (gap + 3 >> 2));
	    int textY;
	    int textX;
	    if (flag != -1) {
	      textY = top + (gap >> 1);
	      // The icon animator is created by the first icon banner and drawn only from the next
	      // call on, so that first pass shows no icon.
	      if (instance.messageIcon == null) {
	        instance.messageIcon = new Animator(instance.weaponSelectSprites, 1);
	      } else {
	        instance.messageIcon.draw(graphics, 5, textY, 0, true);
	      }

	      textX = 5 + (instance.weaponSelectSprites.getFrameWidth(32) + 5);
	      boxWidth -= instance.weaponSelectSprites.getFrameWidth(32);
	    } else {
	      textX = (GameSettings.screenWidth >> 1) - (font.getStringWidth(text) >> 1);
	      textY = (GameSettings.screenHeight >> 1) - (font.getHeight() >> 1);
	    }

	    font.drawWrapped(graphics, text, textX, textY, boxWidth, boxHeight, 0);
	  }

	  /**
	   * Draws a soft key label on the bottom edge, 1.25 times the text width and 1.5 font heights
	   * tall, e.g. 40-pixel text gives width 50, placed at screenWidth - 49 when right; the two
	   * extra lines along the bottom and near the right edge use a third colour.
	   */
	  private static void drawLabelBox(Graphics graphics,  String text, Font font, boolean right) {
	    int width = font.getStringWidth(text) + (font.getStringWidth(text) >> 2);
	    int height = font.getHeight() + (font.getHeight() >> 1);
	    int y = GameSettings.screenHeight - height;
	    int x;
	    if (right) {
	      x = GameSettings.screenWidth - (width - 1);
	    } else {
	      x = 0;
	    }

	    graphics.setColor(9475462);
	    graphics.drawRect(x, y, width, height);
	    graphics.setColor(4081451);
	    graphics.fillRect(x + 1, y + 1, width, height);
	    graphics.setColor(2436120);
	    graphics.drawRect(x, y + height - 1, width, 1);
	    graphics.drawRect(x + width - 3, y, 1, height);
	    GameSettings.textFont.drawString(graphics, text, x + ((width >> 1) - (font.getStringWidth(text) >> 1)), y + ((height >> 1) - (font.getHeight() >> 1)), 0);
	  }

	  public final void addEffect(Effect effect, GameObject weapon) {
	    // An effect is attached only while the weapon has fewer than getMaxShots() attached, and each
	    // one raises that count.
	    if (weapon.getShotCount() < weapon.getMaxShots()) {
	      effect.attach(weapon);
	      effects.addElement(effect);
	      weapon.setShotCount(weapon.getShotCount() + 1);
	    }

	  }

	  /**
	   * resetLevel runs first because it still needs waveManager, vehicleSprites and the lists;
	   * afterwards the sheets are disposed and references dropped, so loadGame must run again
	   * before any other use.
	   */
	  public final void dispose() {
	    resetLevel();
	    messageIcon = null;
	    backgroundSprites = null;
	    soldierSprites.dispose();
	    soldierSprites = null;
	    vehicleSprites.dispose();
	    vehicleSprites = null;
	    weaponSprites.dispose();
	    weaponSprites = null;
	    weaponSelectSprites.dispose();
	    weaponSelectSprites = null;
	    effectSprites.dispose();
	    effectSprites = null;
	    gameMap = null;
	    cursor = null;
	    weaponMenu = null;
	    upgradeMenu = null;
	    buildings = null;
	    missiles = null;
	    enemies = null;
	    waveManager = null;
	  }

	  /**
	   * Lays out the enemy or weapon card: a box sized from the name line plus, with a frame, the
	   * frame height and the wrapped description, centred vertically, then the frame at the left,
	   * the name centred, two labelled stat bars a quarter of the screen wide and the description
	   * below.
	   */
	  private void drawUnitInfo(Graphics graphics, boolean enemyCard, Font font, SpriteSheet sheet, int frame, String name, String description, int fillColor, int lineColor, int firstStat, int firstStatMax, int secondStat, int secondStatMax) {
	    int height = font.getHeight() + 20;
	    int top = (GameSettings.screenHeight >> 1) - (height >> 1);
	    if (frame != -1) {
	      height += sheet.getFrameHeight(frame) + font.getHeight() * font.wrapLines( description, GameSettings.screenWidth - 20, height) + 20;
	      top = (GameSettings.screenHeight >> 1) - (height >> 1);
	    }

	    graphics.setColor(fillColor);
	    graphics.fillRect(0, top, GameSettings.screenWidth, height);
	    graphics.setColor(lineColor);
	    graphics.fillRect(0, top, GameSettings.screenWidth, 3);
	    graphics.drawLine(0, top + 5, GameSettings.screenWidth, top + 5);
	    graphics.fillRect(0, top + height - 3, GameSettings.screenWidth, 3);
	    graphics.drawLine(0, top + height - 5, GameSettings.screenWidth, top + height - 5);
	    int textX;
	    if (frame != -1 && enemyCard) {
	      top += 10;
	      // On the enemy card the text column starts 5 pixels right of the wider of the frame and
	      // bunkerIcon, and a narrower frame is placed by bunkerIcon's half size.
	      if (sheet.getFrameWidth(frame) < GameSettings.bunkerIcon.getImage().getWidth()) {
	        sheet.drawFrame(graphics, frame, 5 + (GameSettings.bunkerIcon.getImage().getWidth() >> 1), top + (GameSettings.bunkerIcon.getImage().getHeight() >> 1) + font.getHeight(), 0);
	        textX = 5 + (GameSettings.bunkerIcon.getImage().getWidth() + 5);
	      } else {
	        sheet.drawFrame(graphics, frame, 5 + (sheet.getFrameWidth(frame) >> 1), top + (sheet.getFrameHeight(frame) >> 1) + font.getHeight(), 0);
	        textX = 5 + (sheet.getFrameWidth(frame) + 5);
	      }
	    } else {
	      top += 10;
	      sheet.drawFrame(graphics, frame, 5, top + font.getHeight(), 0);
	      textX = 5 + (sheet.getFrameWidth(frame) + 5);
	    }

	    font.drawString(graphics, name, (GameSettings.screenWidth >> 1) - (font.getStringWidth(name)>> 1), top, 0);
	    int barWidth = GameSettings.screenWidth >> 2;
	    int rowY;
	    if (enemyCard) {
	      int rowTop = top + (font.getHeight() + (font.getHeight() >> 1));
	      font.drawString(graphics,  (String)GameCanvas.getInstance().getTexts().elementAt(49) + "-", textX, rowTop, 0);
	      int barA;
	      // Scales firstStat into a bar of barWidth pixels using seven bits of fixed point, e.g. 180
	      // of 5000 with barWidth 60 gives (180*60<<7)/5000>>7 = 2, raised to the 3-pixel minimum so
	      // the bar stays visible. firstStatMax must not be zero.
	      if ((barA = (firstStat * barWidth << 7) / firstStatMax >> 7) < 3) {
	        barA = 3;
	      }

	      // Language 1 shifts the bar column 10 pixels left, on the enemy card only.
	      if (GameCanvas.getInstance().getTextSelectScreen().selectedLanguage == 1) {
	        textX -= 10;
	      }

	      drawStatBar(graphics, textX + font.getStringWidth((String)GameCanvas.getInstance().getTexts().elementAt(50) + "-"),rowTop + (font.getHeight() >> 1), barWidth, 4, barA);
	      rowY = rowTop + font.getHeight();
	      font.drawString(graphics,  (String)GameCanvas.getInstance().getTexts().elementAt(50) + "- ",  textX, rowY, 0);
	      int barB;
	      // Same scaling for the second stat against secondStatMax, again clamped to at least 3 pixels.
	      if ((barB = (secondStat * barWidth << 7) / secondStatMax >> 7) < 3) {
	        barB = 3;
	      }

	      drawStatBar(graphics, textX + font.getStringWidth((String)GameCanvas.getInstance().getTexts().elementAt(50) + "-"), rowY + (font.getHeight() >> 1), barWidth, 4, barB);
	    } else {
	      int rowTop = top + (font.getHeight() + (font.getHeight() >> 1));
	      font.drawString(graphics, (String)GameCanvas.getInstance().getTexts().elementAt(51) + "-", textX, rowTop, 0);
	      int barA;
	      // Same fixed-point scaling as the enemy card, for the weapon card.
	      if ((barA = (firstStat * barWidth << 7) / firstStatMax >> 7) < 3) {
	        barA = 3;
	      }

	      drawStatBar(graphics, textX + font.getStringWidth((String)GameCanvas.getInstance().getTexts().elementAt(51) + "-"),rowTop + (font.getHeight() >> 1), barWidth, 4, barA);
	      rowY = rowTop + font.getHeight();
	      font.drawString(graphics, (String) GameCanvas.getInstance().getTexts().elementAt(52)+ "-", textX, rowY, 0);
	      int barB;
	      // Same clamp for the second row; secondStatMax must not be zero.
	      if ((barB = (secondStat * barWidth << 7) / secondStatMax >> 7) < 3) {
	        barB = 3;
	      }

	      drawStatBar(graphics, textX + font.getStringWidth((String) GameCanvas.getInstance().getTexts().elementAt(52) + "-"), rowY + (font.getHeight() >> 1), barWidth, 4, barB);
	    }

	    // The description starts one and a half font lines below the last bar row; the enemy card
	    // centres it by its unwrapped width, the weapon card aligns it at x 5.
	    int descY = rowY + (font.getHeight() + (font.getHeight() >> 1));
	    if (enemyCard) {
	      font.drawWrapped(graphics, description, (GameSettings.screenWidth >> 1) - (font.getStringWidth(description) >> 1), descY - (font.getHeight() >> 1), GameSettings.screenWidth - 10, height - descY, 0);
	    } else {
	      font.drawWrapped(graphics, description, 5, descY - (font.getHeight() >> 1), GameSettings.screenWidth - 10, height - descY, 0);
	    }
	  }

	  /**
	   * Draws the track width - 1 wide, the fill one pixel lower at fillWidth, then an outline of
	   * the full width and height on top; drawUnitInfo passes fillWidth already raised to at least
	   * 3.
	   */
	  private static void drawStatBar(Graphics graphics, int x, int y, int width, int height, int fillWidth) {
	    graphics.setColor(16711680);
	    graphics.fillRect(x, y, width - 1, height);
	    graphics.setColor(65280);
	    graphics.fillRect(x, y+1, fillWidth, height);
	    graphics.setColor(16777215);
	    graphics.drawRect(x, y, width, height);
	  }

	  /**
	   * True while less than GameSettings.timeoutMillis has passed since lastTime; since lastTime
	   * is set at construction, the first delay runs from when the controller is made.
	   */
	  private boolean isDelayActive() {
	    if (System.currentTimeMillis() - lastTime < GameSettings.timeoutMillis) {
	       return true;
	    } else {
	       return false;
	    }
	  }

	  // Resets the score; the value argument is ignored.
	  static int clearScore(GameController game, int value) {
	    game.score = 0;
	    return 0;
	  }
}
