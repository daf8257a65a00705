package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * Weapons on level 1, driven by keys and taps: buying, shooting, the air strike, the mine, selling and upgrading. The
 * enemies' path runs up column 4 from the bottom, left along row 4 to column 2, down to row 8 and up column 0 to the
 * bunker; every other tile is buildable. The cursor starts on the path at (3, 4).
 */
public class WeaponsTest
{
  private Object game;

  @Before
  public void setUp() throws Exception
  {
    // A new player each time: the MIDlet saves, among others, that the first tower was built, after which level 1
    // skips its intro and starts the waves by itself.
    String[] stores = Emulator.midlet() == null ? null : RecordStore.listRecordStores();
    for (int i = 0; stores != null && i < stores.length; i++)
    {
      RecordStore.deleteRecordStore(stores[i]);
    }
    Emulator.playLevelOne();
    game = Emulator.call("unnamed.GameController", "getInstance");
  }

  private static int gameState() throws Exception
  {
    return (Integer) Emulator.call("unnamed.GameController", "getState");
  }

  private int money() throws Exception
  {
    return (Integer) Emulator.call(game, "getMoney");
  }

  private Vector<?> towers() throws Exception
  {
    return (Vector<?>) Emulator.call(game, "getTowers");
  }

  private Vector<?> enemies() throws Exception
  {
    return (Vector<?>) Emulator.call(game, "getEnemies");
  }

  private Object waves() throws Exception
  {
    return Emulator.call(game, "getWaveManager");
  }

  private static void waitState(int state, long ms) throws Exception
  {
    assertTrue("game state " + state + ", is " + gameState(), Emulator.waitFor(() -> gameState() == state, ms));
  }

  /** FIRE on the cursor tile opens the build menu (state 16), through the new-weapon card (18) when it shows. */
  private static void openMenu() throws Exception
  {
    Emulator.key(Emulator.FIRE);
    // The new-weapon card shows only sometimes; FIRE closes it before the build menu.
    if (gameState() == 18)
    {
      Emulator.key(Emulator.FIRE);
    }
    waitState(16, 1000);
  }

  /** A tap on a map tile (camera at 0, 0): moves the cursor there and acts as FIRE on it. */
  private static void tapTile(int column, int row) throws Exception
  {
    // Tiles are 40 px, so this taps the tile centre, e.g. (5, 0) taps (220, 20).
    Emulator.tap(column * 40 + 20, row * 40 + 20);
    if (gameState() == 18)
    {
      Emulator.key(Emulator.FIRE);
    }
  }

  /** Buys the build menu's first weapon, the machine gun (20), on tile (3, 3) above the cursor. */
  private void buyMachineGun() throws Exception
  {
    Emulator.key(Emulator.UP);
    openMenu();
    Emulator.key(Emulator.FIRE);
    assertTrue(Emulator.waitFor(() -> towers().size() == 1, 1000));
  }

  /** FIRE on the weapon under the cursor opens its popup (state 22); RIGHT picks upgrade, FIRE acts. */
  private static void upgrade() throws Exception
  {
    Emulator.key(Emulator.FIRE);
    waitState(22, 1000);
    Emulator.key(Emulator.RIGHT);
    Emulator.key(Emulator.FIRE);
  }

  /**
   * Ends the countdown to the first wave (running since the level began) by a tap on its banner, and closes the card
   * of the new enemy type.
   */
  private void startWave() throws Exception
  {
    assertTrue((Boolean) Emulator.call(game, "isDelayActive"));
    Object sheet = Emulator.get(game, "vehicleSprites");
    int w = (Integer) Emulator.call(sheet, "getFrameWidth", 12);
    int h = (Integer) Emulator.call(sheet, "getFrameHeight", 12);
    // The banner is drawn with frame 12 of the vehicle sheet, so this taps its centre.
    Emulator.tap((Integer) Emulator.get(game, "bannerX") + w / 2, (Integer) Emulator.get(game, "bannerY") + h / 2);
    // State 17 is the card for the new enemy type; FIRE closes it and the wave comes in.
    waitState(17, 2000);
    Emulator.key(Emulator.FIRE);
    assertTrue(Emulator.waitFor(() -> enemies().size() > 0, 3000));
  }

  @Test
  public void buyAndPlaceAMachineGun() throws Exception
  {
    buyMachineGun();
    // 100 to start, less the gun's price of 20.
    assertEquals(80, money());
    Object gun = towers().elementAt(0);
    assertEquals("unnamed.MachineGun", gun.getClass().getName());
    // Positions are the tile's top-left corner in pixels: column 3 gives 120.
    assertEquals(3 * 40, Emulator.get(gun, "posX"));
    assertEquals(3 * 40, Emulator.get(gun, "posY"));
    assertEquals(15, gameState());
  }

  @Test
  public void aTowerKillsAnEnemyInRangeAndTheRewardIsPaid() throws Exception
  {
    // A plain gun takes a fifth of a level-1 vehicle's health (300) in one pass; twice upgraded (double damage, a
    // quarter more range) on the tile the path wraps round, (3, 6), it kills the first one.
    Emulator.key(Emulator.DOWN);
    Emulator.key(Emulator.DOWN);
    openMenu();
    Emulator.key(Emulator.FIRE);
    assertTrue(Emulator.waitFor(() -> towers().size() == 1, 1000));
    upgrade();
    upgrade();
    // 100 less the gun (20) and two upgrades at 20 each.
    assertEquals(40, money());
    startWave();
    Object enemy = enemies().elementAt(0);
    int reward = (Integer) Emulator.get(enemy, "moneyReward");
    assertTrue("the enemy is killed", Emulator.waitFor(() -> !enemies().contains(enemy), 10000));
    // Bunker health stays at 10, so no enemy reached the bunker.
    assertEquals(10, Emulator.get(game, "bunkerHealth"));
    // The kill pays exactly the enemy's reward, with nothing else added or taken.
    assertEquals(40 + reward, money());
    assertTrue((Integer) Emulator.get(game, "score") > 0);
  }

  @Test
  public void theAirStrikeClearsTheMap() throws Exception
  {
    // Level 1 has no air strike in stock (it comes with the eighth unlock): give one.
    Emulator.set(waves(), "airStrikeCount", 1);
    // A gun out of range of the path, only to start the waves.
    tapTile(5, 0);
    waitState(16, 1000);
    Emulator.key(Emulator.FIRE);
    assertTrue(Emulator.waitFor(() -> towers().size() == 1, 1000));
    startWave();
    // The whole first wave (two) on the map, so no more come while the strike runs.
    assertTrue(Emulator.waitFor(() -> enemies().size() == 2, 8000));
    for (Object enemy : enemies())
    {
      // Health is held shifted left by 14 bits, so a full 300 is 300 << 14 = 4915200.
      assertEquals("out of range, the gun has not fired", (Integer) Emulator.get(enemy, "maxHealth") << 14,
          Emulator.get(enemy, "health"));
    }
    // On the path tile the menu's first entry is the air strike; using it enters state 23.
    tapTile(3, 4);
    waitState(16, 1000);
    Emulator.key(Emulator.FIRE);
    waitState(23, 1000);
    assertEquals(0, Emulator.call(waves(), "getAirStrikeCount"));
    // The strike lasts until its explosions, each 1 to 8 s late, have played.
    assertTrue(Emulator.waitFor(() -> gameState() != 23, 12000));
    assertEquals(0, enemies().size());
    assertEquals(10, Emulator.get(game, "bunkerHealth"));
  }

  @Test
  public void aMineOnThePathBlowsUpAGroundEnemy() throws Exception
  {
    // Level 1 has no mines in stock (they come with the ninth unlock): give one.
    Emulator.set(waves(), "mineCount", 1);
    openMenu();
    // RIGHT picks the menu's second entry, the mine, on the path tile the cursor starts on.
    Emulator.key(Emulator.RIGHT);
    Emulator.key(Emulator.FIRE);
    assertTrue(Emulator.waitFor(() -> towers().size() == 1, 1000));
    assertEquals(0, Emulator.call(waves(), "getMineCount"));
    Object mine = towers().elementAt(0);
    assertEquals("unnamed.Mine", mine.getClass().getName());
    startWave();
    Object enemy = enemies().elementAt(0);
    int full = (Integer) Emulator.get(enemy, "health");
    assertTrue("the mine goes off and is removed", Emulator.waitFor(() -> !towers().contains(mine), 15000));
    assertTrue((Integer) Emulator.get(enemy, "health") < full);
    // A spent mine leaves both the tower list and the mine list.
    assertFalse(((Vector<?>) Emulator.call(game, "getMines")).contains(mine));
  }

  /**
   * The shells' and missiles' paths: a path set up again starts from its new start point, not lifted by the last
   * arc; a missile whose route ended while it already faced its target flies straight at it, 20 px an update.
   */
  @Test
  public void aPathSetUpAgainStartsAfreshAndAMissileFacingItsTargetFliesStraight() throws Exception
  {
    Object sheet = Emulator.call(game, "getWeaponSprites");
    Object path = Emulator.create("unnamed.LineTraversal");
    Emulator.call(path, "setup", 0, 100, 200, 100, 30, sheet, 0);
    while (!(Boolean) Emulator.call(path, "isDone"))
    {
      Emulator.call(path, "advance", 1);
    }
    // Same start point as before, after the first run finished with its arc.
    Emulator.call(path, "setup", 0, 100, 200, 100, 30, sheet, 0);
    // y is back at the start's 100, so the height from the last arc was not kept.
    assertEquals(100, Emulator.call(path, "getY"));

    // A target that stands still: an enemy of the first wave's kind, not sent onto the map.
    Object target = Emulator.create("unnamed.BunkerSprite", Emulator.get(waves(), "soldiers"),
        Emulator.get(waves(), "vehicles"), Emulator.get(waves(), "effects"), Emulator.get(waves(), "map"));
    Emulator.call(target, "setX", 100);
    Emulator.call(target, "setY", 300);
    Object missile = Emulator.create("unnamed.ChaseActor", sheet, sheet);
    Emulator.call(missile, "start", 100, 100, target);
    // Precondition: the route has run out with the missile heading straight down at the target (90 degrees).
    Emulator.set(missile, "frameIndex", 90 / 15);
    Emulator.call(missile, "steer");
    Emulator.call(missile, "update");
    assertEquals(100, Emulator.get(missile, "posX"));
    // One update moves 20 px down, 100 to 120, with x unchanged.
    assertEquals(120, Emulator.get(missile, "posY"));
  }

  @Test
  public void sellingRefundsHalf() throws Exception
  {
    buyMachineGun();
    Emulator.key(Emulator.FIRE);
    waitState(22, 1000);
    Emulator.key(Emulator.LEFT);
    Emulator.key(Emulator.FIRE);
    // Half of the gun's price of 20 is refunded.
    assertEquals(80 + 10, money());
    assertEquals(0, towers().size());
  }

  @Test
  public void upgradeTwiceThenTheThirdIsRefused() throws Exception
  {
    buyMachineGun();
    Object gun = towers().elementAt(0);
    // Both values are read before any upgrade so the later checks can compare with them.
    int radius = (Integer) Emulator.get(gun, "rangeDiameter"), damage = (Integer) Emulator.get(gun, "damage");
    for (int i = 0; i < 3; i++)
    {
      upgrade();
      // Every attempt, the refused third too, returns to state 15.
      assertEquals(15, gameState());
    }
    // Only two upgrades are charged; the third costs nothing.
    assertEquals(80 - 2 * 20, money());
    assertEquals(2, Emulator.call(gun, "getUpgradeLevel"));
    assertEquals(80, Emulator.call(gun, "getWorth"));
    assertEquals(radius + radius / 4, Emulator.get(gun, "rangeDiameter"));
    assertEquals(damage * 2, Emulator.get(gun, "damage"));
  }

  @Test
  public void notEnoughMoneyRefusesAPurchase() throws Exception
  {
    // Spending down to under a gun's price by building takes five guns: set the money instead.
    Emulator.call(game, "setMoney", 19);
    Emulator.key(Emulator.UP);
    openMenu();
    Emulator.key(Emulator.FIRE);
    // The purchase is refused and the build menu stays open.
    assertEquals(16, gameState());
    assertEquals(19, money());
    assertEquals(0, towers().size());
  }
}
