package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;

/**
 * The game's rate prompt on the result screens at level index 4 and 9.
 */
public class RatePromptTest
{
  private static int rateCount() throws Exception
  {
    return (Integer) Emulator.call("com.garlevel.TowerDefender.TowerDefenderMidlet", "getRateCount");
  }

  private static Displayable current()
  {
    return Emulator.display().getCurrent();
  }

  /**
   * Waits up to ms for an Alert to become current; false means no prompt showed in that time.
   */
  private static boolean prompted(long ms) throws Exception
  {
    return Emulator.waitFor(() -> current() instanceof Alert, ms);
  }

  @Before
  public void setUp() throws Exception
  {
    Emulator.playLevelOne();
  }

  /**
   * Precondition: the game on a result screen (game state 25 or 29) at a level index; playing
   * through five or ten levels has no quick input path, so the level index and state are set.
   */
  private static void resultScreen(int levelIndex, int gameState) throws Exception
  {
    Emulator.set("unnamed.GameSettings", "currentLevel", levelIndex);
    Emulator.call("unnamed.GameController", "setState", gameState);
  }

  /** Closes the alert with its second command (later or cancel) and waits for the game canvas. */
  private static void later(Displayable game, String command) throws Exception
  {
    Command close = (Command) Emulator.get(Emulator.midlet(), command);
    Emulator.display().commandAction(close, current());
    assertTrue(Emulator.waitFor(() -> current() == game, 2000));
  }

  @Test
  public void levelCompleteAtLevelIndexFourPromptsOnceAndLaterReturnsToTheGame() throws Exception
  {
    Displayable game = current();
    // Counts are compared with the value before the prompt, so a count left by earlier runs does
    // not matter.
    int count = rateCount();
    resultScreen(4, 25);
    assertTrue(prompted(3000));
    // Showing the prompt raises the rate count by exactly one.
    assertEquals(count + 1, rateCount());

    later(game, "laterCommand");
    // After closing, the same result screen must not raise a second alert, and the count stays at
    // one more.
    assertFalse(prompted(1000));
    assertEquals(count + 1, rateCount());
    // Canvas state 10 with game state 25 means the game is back on the level-complete screen.
    assertEquals(10, PauseTest.canvasState());
    assertEquals(25, PauseTest.gameState());
    assertFalse(Emulator.ended());
  }

  /** The level-9 path on the game-over screen, which must also ask only once (it asked on every frame). */
  @Test
  public void gameOverAtLevelIndexNinePromptsOnceWithCancel() throws Exception
  {
    Displayable game = current();
    int count = rateCount();
    resultScreen(9, 29);
    assertTrue(prompted(3000));

    later(game, "cancelCommand");
    // A second alert within 1 s here would mean the game-over screen asks again.
    assertFalse(prompted(1000));
    assertEquals(count + 1, rateCount());
    assertEquals(29, PauseTest.gameState());
    assertFalse(Emulator.ended());
  }
}
