package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The game's start: logo, language picker, language setup, splash and main menu, driven through the real
 * MIDlet with keys and taps.
 */
public class StartTest
{
  private static final String MIDLET = "com.garlevel.TowerDefender.TowerDefenderMidlet";
  private static final String CANVAS = "unnamed.GameCanvas";

  /** Picker items in languageExport.menuex: 200x72 boxes from y = 10, 76 apart. */
  private static final int ITEM_X = 120, ITEM_Y0 = 46, ITEM_STEP = 76;

  /** Main-menu buttons: a column from y = 160 (half the height), 40 apart, centred. */
  private static final int MENU_X = 120, MENU_Y0 = 175, MENU_STEP = 40;

  private static int state() throws Exception
  {
    return (Integer) Emulator.call(CANVAS, "getState");
  }

  private static boolean reaches(int s, long ms) throws Exception
  {
    return Emulator.waitFor(() -> state() == s, ms);
  }

  private static Object canvas() throws Exception
  {
    return Emulator.call(CANVAS, "getInstance");
  }

  private static String[] menuItems() throws Exception
  {
    return (String[]) Emulator.call("unnamed.Device", "getItems");
  }

  private static void startToPicker() throws Exception
  {
    Emulator.start(MIDLET);
    assertTrue("picker", reaches(32, 5000));
  }

  /**
   * After a choice the game runs setup (33), splash (2, which goes on by itself after 2 s), loading (3) and stops in
   * the main menu (4). Then the menu shows texts 0, 2 and 4 of the chosen language, and the language's text font can
   * draw every letter of them (a charset without them would draw gaps).
   */
  private static void assertMenuIn(String[] expected) throws Exception
  {
    // 8 s covers the 2 s splash plus setup and loading.
    assertTrue("main menu", reaches(4, 8000));
    assertArrayEquals(expected, menuItems());
    Object font = Emulator.get("unnamed.GameSettings", "textFont");
    String charset = (String) Emulator.get(font, "charset");
    for (String item : expected)
    {
      // Spaces are left out because the test only checks letters against the font's charset.
      for (char c : item.replace(" ", "").toCharArray())
      {
        assertTrue("glyph '" + c + "'", charset.indexOf(c) >= 0);
      }
    }
  }

  @Test
  public void startShowsLogoThenPicker() throws Exception
  {
    long t0 = System.currentTimeMillis();
    Emulator.start(MIDLET);
    assertEquals("the canvas is current", canvas(), Emulator.display().getCurrent());
    assertEquals("logo first", 0, state());
    assertTrue(reaches(32, 5000));
    // 21 frames of 125 ms; the logo was loaded (clearLogo drops it only in state 3).
    assertTrue("logo shown ~2.6 s", System.currentTimeMillis() - t0 >= 2000);
    assertNotNull(Emulator.get(canvas(), "logoImage"));
    // The picker lists the four languages: control 6 holding items 2, 5, 8, 11.
    Object picker = Emulator.call(canvas(), "getTextSelectScreen");
    Object list = Emulator.call("unnamed.Util", "findComponent", Emulator.get(picker, "container"), 6);
    assertEquals(4, Emulator.call(list, "childCount"));
    for (int i = 0; i < 4; i++)
    {
      // Ids are checked in list order: English, French, German, Russian.
      assertEquals(new int[] {2, 5, 8, 11}[i], Emulator.call(Emulator.call(list, "getChild", i), "getId"));
    }
  }

  @Test
  public void chooseRussianByFocusAndFire() throws Exception
  {
    startToPicker();
    // Focus starts on the first item; three DOWN presses reach the fourth, id 11.
    for (int i = 0; i < 3; i++)
    {
      Emulator.key(Emulator.DOWN);
    }
    Emulator.key(Emulator.FIRE);
    assertMenuIn(new String[] {"Играть", "Звук вкл", "Выход"});
  }

  @Test
  public void chooseGermanByLeftSoftKey() throws Exception
  {
    startToPicker();
    // The third item, id 8, is German, language 1 (ids 5 and 8 map to 2 and 1, not in list order).
    Emulator.key(Emulator.DOWN);
    Emulator.key(Emulator.DOWN);
    Emulator.key(Emulator.SOFT_LEFT);
    assertMenuIn(new String[] {"Spielen", "Ton an", "Beenden"});
  }

  @Test
  public void chooseFrenchByTap() throws Exception
  {
    startToPicker();
    // The second item, id 5, is French, language 2.
    Emulator.tap(ITEM_X, ITEM_Y0 + ITEM_STEP);
    assertMenuIn(new String[] {"Jouer", "Son activé", "Quitter"});
  }

  @Test
  public void mainMenuSoundSwitchAndLevelSelect() throws Exception
  {
    startToPicker();
    // English, by a tap on the first item.
    Emulator.tap(ITEM_X, ITEM_Y0);
    assertMenuIn(new String[] {"Play", "Sound On", "Exit"});
    Object sound = Emulator.call("unnamed.Sound", "getInstance");
    // Item 1 reads text 2 while sound is on, text 60 while it is off.
    assertFalse("sound on", (Boolean) Emulator.call(sound, "isMuted"));
    Emulator.key(Emulator.DOWN);
    Emulator.key(Emulator.FIRE);
    assertEquals("Sound Off", menuItems()[1]);
    assertTrue("sound off", (Boolean) Emulator.call(sound, "isMuted"));
    // A tap on the second button toggles sound the same way FIRE on the focused item does.
    Emulator.tap(MENU_X, MENU_Y0 + MENU_STEP);
    assertEquals("Sound On", menuItems()[1]);
    assertFalse("sound on again", (Boolean) Emulator.call(sound, "isMuted"));
    assertNotNull("the music was read to play", Emulator.call(((Object[]) Emulator.get(sound, "sounds"))[0], "getData"));
    // Focus is still on the sound item; UP moves it back to Play.
    Emulator.key(Emulator.UP);
    Emulator.key(Emulator.FIRE);
    assertTrue("level select", reaches(7, 2000));
  }
}
