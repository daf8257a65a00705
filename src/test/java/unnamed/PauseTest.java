/*
 * Drives the pause popup (canvas state 13) over a running level 1 that setUp reaches through
 * Emulator.playLevelOne. The helpers read the canvas and controller states through their static
 * getState methods by class name, in the MIDlet's class loader. Popup labels come from the
 * canvas's popup field and are compared with entries of getTexts by index. Emulator.key sleeps 150
 * ms after each press, so several checks read the state directly after a key instead of polling.
 * The state helpers are package-private so other tests in the package can use them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

/**
 * The pause popup (canvas state 13) over level 1, driven by keys: resume, sound, help, menu, and
 * hiding the game during play.
 */
public class PauseTest
{
  /**
   * Canvas state: 13 is the popup, 10 the game view and 4 the main menu in these tests.
   */
  static int canvasState() throws Exception
  {
    return (Integer) Emulator.call("unnamed.GameCanvas", "getState");
  }

  /**
   * Game state: 15 is play, 14 the wave countdown and 19 help in these tests.
   */
  static int gameState() throws Exception
  {
    return (Integer) Emulator.call("unnamed.GameController", "getState");
  }

  static Object canvas() throws Exception
  {
    return Emulator.call("unnamed.GameCanvas", "getInstance");
  }

  private static String text(int index) throws Exception
  {
    return (String) ((Vector<?>) Emulator.call(canvas(), "getTexts")).elementAt(index);
  }

  /**
   * Item 0 resumes, item 1 toggles sound and item 2 opens help; UP from item 0 selects the item
   * that leads to the main menu.
   */
  private static String[] popupItems() throws Exception
  {
    return (String[]) Emulator.get(Emulator.get(canvas(), "popup"), "items");
  }

  private static boolean soundOff() throws Exception
  {
    return (Boolean) Emulator.call(Emulator.call("unnamed.Sound", "getInstance"), "isMuted");
  }

  static void waitCanvas(int state, long ms) throws Exception
  {
    assertTrue("canvas state " + state + ", is " + canvasState(), Emulator.waitFor(() -> canvasState() == state, ms));
  }

  @Before
  public void setUp() throws Exception
  {
    Emulator.playLevelOne();
  }

  @Test
  public void pauseHoldsTheWaveCountdownAndResumes() throws Exception
  {
    Emulator.key(Emulator.SOFT_LEFT);
    waitCanvas(13, 2000);
    assertEquals(text(18), popupItems()[0]);
    // Precondition: the wave countdown (game state 14), which through play only follows a whole
    // wave, with its start long past; the popup must keep restarting it.
    Emulator.call("unnamed.GameController", "setState", 14);
    // A lastTime of 0 marks the countdown start as long past. The wait passes only once the popup
    // resets it to at least the current time, and the canvas must still show the popup.
    Object game = Emulator.call("unnamed.GameController", "getInstance");
    Emulator.set(game, "lastTime", 0L);
    long before = System.currentTimeMillis();
    assertTrue(Emulator.waitFor(() -> (Long) Emulator.get(game, "lastTime") >= before, 2000));
    assertEquals(13, canvasState());

    // FIRE on item 0 closes the popup, and the countdown (14) resumes instead of play.
    Emulator.key(Emulator.FIRE);
    assertEquals(10, canvasState());
    assertEquals(14, gameState());
  }

  @Test
  public void soundFromThePopupAndTheMainMenuFollow() throws Exception
  {
    Emulator.key(Emulator.SOFT_LEFT);
    waitCanvas(13, 2000);
    assertEquals(text(2), popupItems()[1]);
    // DOWN selects the sound item. FIRE mutes, and label 60 replaces label 2 in both the popup and
    // the Device item list.
    Emulator.key(Emulator.DOWN);
    Emulator.key(Emulator.FIRE);
    assertTrue(soundOff());
    assertEquals(text(60), popupItems()[1]);
    assertEquals(text(60), ((String[]) Emulator.call("unnamed.Device", "getItems"))[1]);

    // The selection stays on the sound item, so a second FIRE unmutes and restores label 2 while
    // the popup stays open.
    Emulator.key(Emulator.FIRE);
    assertTrue(!soundOff());
    assertEquals(text(2), popupItems()[1]);
    assertEquals(text(2), ((String[]) Emulator.call("unnamed.Device", "getItems"))[1]);
    assertEquals(13, canvasState());
  }

  @Test
  public void helpAndBackToPlay() throws Exception
  {
    Emulator.key(Emulator.SOFT_LEFT);
    waitCanvas(13, 2000);
    Emulator.key(Emulator.DOWN);
    Emulator.key(Emulator.DOWN);
    // Help shows in the game view (canvas 10) as game state 19, and FIRE returns it to play (15).
    Emulator.key(Emulator.FIRE);
    assertEquals(10, canvasState());
    assertEquals(19, gameState());

    Emulator.key(Emulator.FIRE);
    assertEquals(15, gameState());
    assertEquals(10, canvasState());
  }

  @Test
  public void leaveToTheMainMenu() throws Exception
  {
    Emulator.key(Emulator.SOFT_LEFT);
    waitCanvas(13, 2000);
    Emulator.key(Emulator.UP);
    Emulator.key(Emulator.FIRE);
    waitCanvas(4, 5000);
    // Leaving for the menu clears the canvas's gameView field.
    assertNull(Emulator.get(canvas(), "gameView"));
  }

  @Test
  public void hidingTheGameDuringPlayPausesIt() throws Exception
  {
    Display display = Display.getDisplay(Emulator.midlet());
    Displayable game = display.getCurrent();
    // Showing another screen stands in for an incoming call. On return, the game should be paused
    // in the popup while the game state stays at 15.
    display.setCurrent(new Form("call"));
    assertTrue(Emulator.waitFor(() -> display.getCurrent() != game, 2000));
    display.setCurrent(game);
    assertTrue(Emulator.waitFor(() -> display.getCurrent() == game, 2000));
    assertEquals(13, canvasState());
    assertEquals(15, gameState());
    assertEquals(text(18), popupItems()[0]);
  }
}
