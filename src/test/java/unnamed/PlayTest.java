package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.Test;

/**
 * Playing a level through the real MIDlet: loading, tutorial, banner, enemies on the path, cursor and
 * scroll; the bunker destroyed and the game-over choices; the level summary, the next level, the menu and the final
 * summary; progress read back after a restart.
 */
public class PlayTest
{
  private static final String GAME = "unnamed.GameController", SETTINGS = "unnamed.GameSettings",
      GRID = "unnamed.LevelGrid";

  /** Each test starts from an empty progress record: saved progress (tutorial done) would change the level start. */
  @Before
  public void setUp() throws Exception
  {
    // Before the first start in this JVM there is no store to delete. The in-memory stores outlive
    // restarts, so progress from an earlier test would carry over.
    if (Emulator.midlet() != null)
    {
      try
      {
        // Throws when the store does not exist, caught below.
        RecordStore.deleteRecordStore("towerrms");
      }
      catch (RecordStoreException e)
      {
        // nothing saved yet
      }
    }
  }

  private static int gameState() throws Exception
  {
    return (Integer) Emulator.call(GAME, "getState");
  }

  private static Object game() throws Exception
  {
    return Emulator.call(GAME, "getInstance");
  }

  private static Object waves() throws Exception
  {
    return Emulator.call(game(), "getWaveManager");
  }

  private static Vector<?> enemies() throws Exception
  {
    return (Vector<?>) Emulator.call(game(), "getEnemies");
  }

  private static int setting(String name) throws Exception
  {
    return (Integer) Emulator.get(SETTINGS, name);
  }

  private static void waitGame(int state, long ms) throws Exception
  {
    assertTrue("game state " + state + ", is " + gameState(), Emulator.waitFor(() -> gameState() == state, ms));
  }

  private static int canvasState() throws Exception
  {
    return (Integer) Emulator.call("unnamed.GameCanvas", "getState");
  }

  /**
   * From the main menu: the level select (pages of 2 rows of 3), RIGHT three times a page, DOWN for the second row,
   * RIGHT to the column, FIRE; waits for the wave countdown (14).
   */
  private static void openLevel(int index) throws Exception
  {
    Emulator.key(Emulator.FIRE);
    assertTrue(Emulator.waitFor(() -> canvasState() == 7, 3000));
    // index / 6 * 3 + index % 3 RIGHTs, e.g. index 19: 3 * 3 + 1 = 10. 19 % 6 = 1 stays in the
    // first row.
    for (int i = 0; i < index / 6 * 3 + index % 3; i++)
    {
      Emulator.key(Emulator.RIGHT);
    }
    if (index % 6 >= 3)
    {
      Emulator.key(Emulator.DOWN);
    }
    // Checks that the key count landed on the intended cell before FIRE opens it.
    assertEquals(index, Emulator.get(Emulator.get(Emulator.call("unnamed.GameCanvas", "getInstance"), "levelGrid"),
        "selected"));
    Emulator.key(Emulator.FIRE);
    waitGame(14, 10000);
    assertEquals(index, setting("currentLevel"));
  }

  /** A tap on the sliding wave banner ends its countdown; the wave starts, a new enemy type shows its card first. */
  private static void skipBanner() throws Exception
  {
    Object game = game();
    // Time left = timeoutMillis - time since lastTime. Over 2 s leaves room for the tap and for
    // the wait below.
    long left = setting("timeoutMillis") - (System.currentTimeMillis() - (Long) Emulator.get(game, "lastTime"));
    assertTrue("banner showing for " + left + " ms more", left > 2000);
    Object sheet = Emulator.call(game, "getVehicleSprites");
    // The tap goes to the centre of sprite frame 12 at the banner's position.
    int x = (Integer) Emulator.get(game, "bannerX") + (Integer) Emulator.call(sheet, "getFrameWidth", 12) / 2;
    int y = (Integer) Emulator.get(game, "bannerY") + (Integer) Emulator.call(sheet, "getFrameHeight", 12) / 2;
    // While the banner slides in its x can be 0 or less; the tap is kept at x 1 or more.
    Emulator.tap(Math.max(x, 1), y);
    assertTrue(Emulator.waitFor(() -> ((Vector<?>) Emulator.call(waves(), "getActiveWaves")).size() > 0
        || enemies().size() > 0, 2000));
    // State 17 is the card for a new enemy type, which needs a FIRE before play resumes.
    if (gameState() == 17)
    {
      Emulator.key(Emulator.FIRE);
    }
    waitGame(15, 2000);
  }

  /**
   * Beats the current level from its countdown. Preconditions set by reflection, since winning by play takes minutes:
   * the waves before the last are beaten (wave index = last), and of the last wave all enemies but one have come
   * and gone (WaveManager.spawned). The enemies left are killed through the game's own damage path
   * (Actor.damage(-1), what a homing missile does), so the level ends as in play: 24, then 25 or 27.
   */
  private static void beatLevel() throws Exception
  {
    int level = setting("currentLevel");
    int last = (Integer) Emulator.call(waves(), "getWaveLimit", level);
    // The final wave is index last - 1; skipBanner then starts it.
    Emulator.set(SETTINGS, "currentWave", last - 1);
    skipBanner();
    // Element 0 of the final wave's row is read as its enemy count.
    int count = ((int[][]) Emulator.call(waves(), "getLevelWaves"))[last - 1][0];
    // All but one enemy counted as spawned, so one more still comes.
    Emulator.set(waves(), "spawned", count - 1);
    // Every enemy present is damaged on each poll, about every 20 ms, so the last one dies soon
    // after it spawns.
    assertTrue(Emulator.waitFor(() ->
    {
      for (Object enemy : enemies().toArray())
      {
        Emulator.call(enemy, "damage", -1);
      }
      return gameState() == 25 || gameState() == 27;
    }, 8000));
  }

  /**
   * Job 1: level 1 opens through the loading screen with the map preview and the tutorial message (state 20); keys
   * and a drag move the cursor and scroll; a tap on the hint tile builds the tutorial's weapon; then the wave banner,
   * skipped by a tap, and the first enemy enters from the entry and walks the path towards the bunker.
   */
  @Test
  public void levelOneOpensAndEnemiesWalkThePath() throws Exception
  {
    Emulator.playLevelOne();
    // The map preview is showing at this point.
    assertTrue("map preview shown", (Boolean) Emulator.get(GAME, "overlayVisible"));
    // Level 1's map has 9 columns and 12 rows; the cursor starts at column 3, row 4.
    assertEquals(9, setting("columnCount"));
    assertEquals(12, setting("rowCount"));
    assertEquals(3, setting("cursorColumn"));
    assertEquals(4, setting("cursorRow"));

    Emulator.key(Emulator.RIGHT);
    Emulator.key(Emulator.DOWN);
    assertEquals(4, setting("cursorColumn"));
    assertEquals(5, setting("cursorRow"));

    Object camera = Emulator.get(SETTINGS, "camera");
    // A drag of 80 px up, 200 to 120, scrolls the camera to offsetY 80.
    drag(200, 120);
    assertTrue(Emulator.waitFor(() -> (Integer) Emulator.get(camera, "offsetY") == 80, 1000));
    assertEquals("cursor at the centre", 6, setting("cursorRow"));
    // The reverse drag scrolls back to 0.
    drag(120, 200);
    assertTrue(Emulator.waitFor(() -> (Integer) Emulator.get(camera, "offsetY") == 0, 1000));

    // The hint tile (3, 6): its weapon card, the weapon menu, the machine gun.
    Emulator.tap(140, 260);
    waitGame(18, 1000);
    assertEquals(3, setting("cursorColumn"));
    assertEquals(6, setting("cursorRow"));
    // Two FIREs: the first leaves the weapon card, the second picks the machine gun in the weapon
    // menu.
    Emulator.key(Emulator.FIRE);
    Emulator.key(Emulator.FIRE);
    waitGame(15, 2000);
    assertEquals(1, ((Vector<?>) Emulator.call(game(), "getTowers")).size());

    // No enemy comes before the banner is skipped.
    assertTrue(enemies().isEmpty());
    skipBanner();
    assertTrue(Emulator.waitFor(() -> enemies().size() > 0, 3000));
    Object enemy = enemies().elementAt(0);
    int[] entryColumns = (int[]) Emulator.call(waves(), "getEntryColumns");
    int[] entryRows = (int[]) Emulator.call(waves(), "getEntryRows");
    assertEquals(entryColumns[0], Emulator.call(enemy, "getTileColumn"));
    assertTrue("at the entry", (Integer) Emulator.call(enemy, "getTileRow") >= entryRows[0]);
    // The enemy has walked at least two rows up from the entry row within 3 s.
    assertTrue(Emulator.waitFor(() -> (Integer) Emulator.call(enemy, "getTileRow") < entryRows[0] - 1, 3000));
    int column = (Integer) Emulator.call(enemy, "getTileColumn");
    int row = (Integer) Emulator.call(enemy, "getTileRow");
    assertTrue("on the path", onPath(column, row));
  }

  /**
   * Job 2: on level 3 (two short paths) each enemy that reaches the bunker costs one point of its health; at 0 the
   * bunker explodes (28) and the game-over screen (29) follows. FIRE retries: the same level reloads clean. On the
   * game-over screen the right soft key goes to the main menu.
   */
  @Test
  public void bunkerDestroyedGameOverRetryAndMenu() throws Exception
  {
    // Restarts when an emulator already runs in this JVM, otherwise starts one.
    Emulator.toMainMenu(Emulator.midlet() != null);
    // Precondition: levels 1 and 2 won (level 3 has the shortest walk to the bunker).
    Emulator.set(GRID, "unlockedCount", 3);
    openLevel(2);
    // The reference health for the retry check below.
    int health = (Integer) Emulator.call(waves(), "getBunkerHealth", 2, 0);
    assertEquals(health, Emulator.get(GAME, "bunkerHealth"));
    // Precondition: the bunker has taken all hits but 2 already (a hit takes a walk of seconds).
    Emulator.set(GAME, "bunkerHealth", 2);
    skipBanner();
    assertTrue(Emulator.waitFor(() -> (Integer) Emulator.get(GAME, "bunkerHealth") == 1, 10000));
    // One hit leaves the game in play at health 1.
    assertEquals(15, gameState());
    waitGame(28, 5000);
    assertEquals(0, Emulator.get(GAME, "bunkerHealth"));
    waitGame(29, 8000);

    Emulator.key(Emulator.FIRE);
    waitGame(14, 8000);
    assertEquals(2, setting("currentLevel"));
    assertEquals(0, setting("currentWave"));
    // The retry restores full health, start money, wave 0, an empty score and no enemies.
    assertEquals(health, Emulator.get(GAME, "bunkerHealth"));
    assertEquals(Emulator.call(waves(), "getStartMoney", 2, 0), Emulator.get(game(), "money"));
    assertEquals(0, Emulator.get(game(), "score"));
    assertTrue(enemies().isEmpty());
    assertTrue(((Vector<?>) Emulator.call(waves(), "getActiveWaves")).isEmpty());

    // Precondition: the game-over screen again (a second loss takes another 9 s of walking and explosion).
    Emulator.call(GAME, "setState", 29);
    Emulator.key(Emulator.SOFT_RIGHT);
    assertTrue(Emulator.waitFor(() -> canvasState() == 4, 5000));
  }

  /**
   * Job 3: level 1 won with the bunker at half health shows the summary (25) with silver, unlocks level 2 and saves
   * both; the left soft key opens level 2, which won goes by the right soft key to the main menu; level 20 won shows
   * the final summary (27) and stores its medal.
   */
  @Test
  public void levelWonSummaryNextLevelMenuAndFinalSummary() throws Exception
  {
    Emulator.toMainMenu(Emulator.midlet() != null);
    // Precondition: the tutorial done (job 1), so level 1 starts its waves without a weapon built.
    Emulator.set(GAME, "tutorialDone", true);
    openLevel(0);
    // Precondition: half the bunker's health lost (each hit takes a walk of seconds): 50 % left gives silver.
    Emulator.set(GAME, "bunkerHealth", (Integer) Emulator.call(waves(), "getBunkerHealth", 0, 0) / 2);
    beatLevel();
    assertEquals(25, gameState());
    assertTrue(Emulator.waitFor(() -> (Integer) Emulator.get(GRID, "unlockedCount") == 2, 2000));
    // A star value of 1 is expected for the silver medal.
    assertEquals(1, ((int[]) Emulator.get(GRID, "levelStars"))[0]);
    Object[] saved = savedProgress();
    // Position 3 holds the unlocked count and position 5 the stars array, in saveState's order.
    assertEquals(2, saved[3]);
    assertEquals(1, ((int[]) saved[5])[0]);

    Emulator.key(Emulator.SOFT_LEFT);
    // The next level loads through state 26 before its countdown, 14.
    waitGame(26, 2000);
    waitGame(14, 8000);
    assertEquals(1, setting("currentLevel"));
    assertEquals(Emulator.call(waves(), "getBunkerHealth", 1, 0), Emulator.get(GAME, "bunkerHealth"));
    beatLevel();
    assertEquals(25, gameState());
    Emulator.key(Emulator.SOFT_RIGHT);
    assertTrue(Emulator.waitFor(() -> canvasState() == 4, 5000));
    assertEquals(3, Emulator.get(GRID, "unlockedCount"));

    // Precondition: levels 1 to 19 won.
    Emulator.set(GRID, "unlockedCount", 20);
    openLevel(19);
    beatLevel();
    assertEquals(27, gameState());
    assertTrue(Emulator.waitFor(() -> ((int[]) Emulator.get(GRID, "levelStars"))[19] == 0, 2000));
    assertEquals(1, ((int[]) Emulator.get(GRID, "levelStars"))[0]);
    Emulator.key(Emulator.SOFT_RIGHT);
    assertTrue(Emulator.waitFor(() -> canvasState() == 4, 5000));
  }

  /**
   * Job 4: progress saved in play (here by the tutorial's first weapon, which marks the tutorial done) is read back
   * from the "towerrms" record by the next start: unlocked levels, medals, tutorial done; level 3 then opens.
   */
  @Test
  public void progressSurvivesARestart() throws Exception
  {
    Emulator.playLevelOne();
    // Precondition: levels 1 and 2 won with silver and bronze (winning takes minutes of play).
    Emulator.set(GRID, "unlockedCount", 3);
    // The game's own array is changed in place, so the next save writes these values.
    int[] stars = (int[]) Emulator.get(GRID, "levelStars");
    stars[0] = 1;
    stars[1] = 2;
    // The same tap and two FIREs as in job 1 build the tutorial weapon, which saves progress.
    Emulator.tap(140, 260);
    Emulator.key(Emulator.FIRE);
    Emulator.key(Emulator.FIRE);
    assertTrue(Emulator.waitFor(() -> (Boolean) Emulator.get(GAME, "tutorialDone"), 2000));

    // Restarting keeps the in-memory stores, so the new instance reads the record saved above.
    Emulator.toMainMenu(true);
    assertTrue("tutorial done", (Boolean) Emulator.get(GAME, "tutorialDone"));
    assertEquals(3, Emulator.get(GRID, "unlockedCount"));
    stars = (int[]) Emulator.get(GRID, "levelStars");
    assertEquals(1, stars[0]);
    assertEquals(2, stars[1]);
    // Level 3 was never won; 3 is the value expected for it.
    assertEquals(3, stars[2]);
    openLevel(2);
  }

  /** The fields of the "towerrms" record in saveState's order. */
  private static Object[] savedProgress() throws Exception
  {
    byte[] record = (byte[]) Emulator.call("unnamed.GameUtil", "loadRecord", "towerrms");
    ByteArrayInputStream in = new ByteArrayInputStream(record);
    // Seven values, read in the order saveState writes them.
    Object[] fields = new Object[7];
    for (int i = 0; i < fields.length; i++)
    {
      fields[i] = Emulator.call("unnamed.ObjectSerializer", "readValue", in, null);
    }
    return fields;
  }

  /** A vertical drag at x 120 in two steps, each waited for: the emulator's event queue may merge queued drags. */
  private static void drag(int from, int to) throws Exception
  {
    Emulator.display().pointerPressed(120, from);
    // Two steps: the midpoint, then the end, e.g. 200 to 120 gives 160, then 120.
    for (int y : new int[] {(from + to) / 2, to})
    {
      Emulator.display().pointerDragged(120, y);
      assertTrue(Emulator.waitFor(() -> (Integer) Emulator.get(GAME, "touchY") == y, 1000));
    }
    Emulator.display().pointerReleased(120, to);
  }

  private static boolean onPath(int column, int row) throws Exception
  {
    // Parallel arrays: entry i of each is one tile on the path.
    int[] columns = (int[]) Emulator.call(waves(), "getPathColumns");
    int[] rows = (int[]) Emulator.call(waves(), "getPathRows");
    for (int i = 0; i < columns.length; i++)
    {
      if (columns[i] == column && rows[i] == row)
      {
        return true;
      }
    }
    return false;
  }
}
