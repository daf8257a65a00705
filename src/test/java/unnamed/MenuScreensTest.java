package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The screens the main menu leads to: info (canvas state 5), credits (6), level select (7) and the like
 * prompt (31 -> 30), each opened from a fresh game in English and driven by keys and taps.
 */
public class MenuScreensTest
{
  private static final String CANVAS = "unnamed.GameCanvas";

  private static int state() throws Exception
  {
    return (Integer) Emulator.call(CANVAS, "getState");
  }

  private static void waitState(int s, long ms) throws Exception
  {
    assertTrue("canvas state " + s + ", is " + state(), Emulator.waitFor(() -> state() == s, ms));
  }

  private static Object canvas() throws Exception
  {
    return Emulator.call(CANVAS, "getInstance");
  }

  @Before
  public void setUp() throws Exception
  {
    // Every test starts a new emulator rather than restarting, so each sees a fresh game's record
    // stores.
    Emulator.toMainMenu(false);
  }

  /**
   * The left soft key, on its release, opens the info screen with texts 75-77 in controls 4, 6 and 8; any key
   * release leaves, and so does a tap on control 2 (8,282 120x30 in info.menuex scaled to 240x320).
   */
  @Test
  public void infoOpensAndLeavesByKeyAndBackControl() throws Exception
  {
    // The screen opens on the key's release, which key() sends right after the press.
    Emulator.key(Emulator.SOFT_LEFT);
    waitState(5, 2000);
    Vector<?> texts = (Vector<?>) Emulator.call(canvas(), "getTexts");
    // The screen is built by the first paint in state 5.
    assertTrue(Emulator.waitFor(() -> Emulator.get("unnamed.MainMenu", "instance") != null, 2000));
    // The layout exists only after that first paint.
    Object layout = Emulator.get(Emulator.get("unnamed.MainMenu", "instance"), "layout");
    for (int i = 0; i < 3; i++)
    {
      // Controls 4, 6 and 8 hold texts 75, 76 and 77 (i = 1: control 6, text 76).
      Object text = Emulator.call("unnamed.Util", "findComponent", layout, 4 + 2 * i);
      assertEquals(texts.elementAt(75 + i), Emulator.get(text, "text"));
    }
    // UP stands for any key. The state is checked without a wait, relying on key()'s pause.
    Emulator.key(Emulator.UP);
    assertEquals(4, state());

    // Reopened to test leaving by the back control.
    Emulator.key(Emulator.SOFT_LEFT);
    waitState(5, 2000);
    // Control 2 posts its event to the dispatcher, which hands it on after a few frames of the press animation.
    Emulator.tap(68, 297);
    // Control 2 spans x 8 to 128 and y 282 to 312, so 68,297 is its centre.
    waitState(4, 2000);
  }

  /**
   * The credits (26 lines of 12 px in a 288 px panel, so 24 px of scroll) scroll by DOWN/UP a line at a time, stop
   * at the end, scroll by a drag and by the bottom arrow; a tap on the bottom-left label leaves through state 3.
   */
  @Test
  public void creditsScrollAndLeave() throws Exception
  {
    // The right soft key opens the credits.
    Emulator.key(Emulator.SOFT_RIGHT);
    waitState(6, 2000);
    // The screen is built by the first paint in state 6; a key before it would find none.
    assertTrue(Emulator.waitFor(() -> Emulator.get(canvas(), "creditsScreen") != null, 2000));
    Object panel = Emulator.get(Emulator.get(canvas(), "creditsScreen"), "scroller");
    Emulator.key(Emulator.DOWN);
    // One DOWN scrolls one 12 px line.
    assertEquals(12, Emulator.get(panel, "scroll"));
    Emulator.key(Emulator.DOWN);
    Emulator.key(Emulator.DOWN);
    // 26 lines of 12 px make 312 px in a 288 px panel, so the scroll ends at 24. The third DOWN
    // would reach 36 and is held at 24.
    assertEquals("stops at the end", 24, Emulator.get(panel, "scroll"));
    Emulator.key(Emulator.UP);
    Emulator.key(Emulator.UP);
    // 24 - 12 - 12 = 0.
    assertEquals(0, Emulator.get(panel, "scroll"));

    // A drag 10 px up moves the text 10 px.
    Emulator.display().pointerPressed(120, 200);
    // Drags go to 200, 195 and 190, the first at the press point.
    for (int y = 200; y >= 190; y -= 5)
    {
      // The emulator's event queue merges a drag with one still waiting, so each is let through first.
      int to = y;
      Emulator.display().pointerDragged(120, to);
      assertTrue(Emulator.waitFor(() -> (Integer) Emulator.get(panel, "lastDragY") == to, 1000));
    }
    Emulator.display().pointerReleased(120, 190);
    // 200 - 190 = 10 px.
    assertEquals(10, Emulator.get(panel, "scroll"));
    // The bottom arrow (tap area 104,288 32x32) scrolls a line down.
    Emulator.tap(120, 296);
    // 10 + 12 = 22, still under the 24 px end. 120,296 lies inside the arrow's area of x 104 to
    // 136, y 288 to 320.
    assertEquals(22, Emulator.get(panel, "scroll"));

    Emulator.tap(5, 312);
    // The screen passes through state 3 on its way to 4; only 4 is waited for.
    waitState(4, 3000);
  }

  /**
   * With only level 1 unlocked: a locked level does not open, RIGHT past the third column turns the page, the left
   * page arrow turns it back, the right soft key goes back to the menu, and a tap on level 1 opens it (state 8, then
   * the game, 10).
   * Cells start at 65,64 (30x30, 10 apart across, rows 30 apart, so level 5 is at 105,94); a tap on a box's edge
   * selects it. The left arrow's tap area is 24,69 48x48.
   */
  @Test
  public void levelSelectRefusesLockedTurnsPageGoesBackAndOpensLevelOne() throws Exception
  {
    Emulator.key(Emulator.FIRE);
    waitState(7, 2000);
    // This object is replaced when the level select opens again, so it is read afresh further
    // down.
    Object grid = Emulator.get(canvas(), "levelGrid");
    Emulator.key(Emulator.RIGHT);
    // From level 1 (index 0) one RIGHT selects index 1, level 2.
    assertEquals(1, Emulator.get(grid, "selected"));
    Emulator.key(Emulator.FIRE);
    // 120,80 falls in level 2's cell (x 105 to 135, y 64 to 94). Neither FIRE nor the tap may open
    // a locked level.
    Emulator.tap(120, 80);
    assertEquals("level 2 is locked", 7, state());

    Emulator.key(Emulator.RIGHT);
    Emulator.key(Emulator.RIGHT);
    assertEquals(1, Emulator.get(grid, "page"));
    // The third column is index 2, so the next RIGHT turns the page and selects index 6, the first
    // cell of page 1.
    assertEquals(6, Emulator.get(grid, "selected"));
    // 40,80 lies inside the left arrow's area of x 24 to 72, y 69 to 117.
    Emulator.tap(40, 80);
    assertEquals(0, Emulator.get(grid, "page"));

    Emulator.key(Emulator.SOFT_RIGHT);
    waitState(4, 3000);
    Emulator.key(Emulator.FIRE);
    waitState(7, 2000);
    grid = Emulator.get(canvas(), "levelGrid");
    // x 150 falls in the third column (145 to 175); y 64 is the top edge of the first row.
    Emulator.tap(150, 64);
    assertEquals(2, Emulator.get(grid, "selected"));
    // Second row (y 94 to 124), second column: index 4.
    Emulator.tap(120, 123);
    assertEquals(4, Emulator.get(grid, "selected"));
    // Level 1's cell is x 65 to 95, y 64 to 94; a tap there opens it, though index 4 was selected.
    Emulator.tap(80, 80);
    waitState(10, 8000);
  }

  /**
   * The menu toolkit on plain input: a grid of two cells whose second is disabled places the children left over in
   * that cell; a move down inside a wide, low parent stops at the parent's height; a widget painted selected with
   * only its plain icon shows that icon, and no border while none is set; a tab control with no tabs takes focus;
   * text in a box narrower than a character breaks a character a line.
   */
  @Test(timeout = 60000)
  public void toolkitLaysOutPaintsAndWrapsPlainControls() throws Exception
  {
    Object parent = Emulator.create("unnamed.Content", 0);
    Emulator.call(parent, "setWidth", 200);
    Emulator.call(parent, "setHeight", 100);
    Vector<Object> children = new Vector<>();
    for (int id = 1; id <= 2; id++)
    {
      Object child = Emulator.create("unnamed.DummyControl", id);
      Emulator.call(child, "setWidth", 20);
      Emulator.call(child, "setHeight", 20);
      Emulator.call(child, "setParent", parent);
      children.add(child);
    }
    // The children Vector is set on the field directly, so the parent holds exactly these two
    // children.
    Emulator.set(parent, "children", children);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeByte(2);
    out.writeByte(1);
    // no merged cells, no stretch modes, cell 1 disabled, no cell alignments
    out.writeByte(9);
    out.writeInt(0);
    out.writeByte(8);
    out.writeInt(0);
    out.write(new byte[] {10, 0, 0, 0, 2, 1, 0});
    out.writeByte(9);
    out.writeInt(0);
    Object grid = Emulator.create("unnamed.GridLayouter");
    Emulator.call(grid, "filter", new ByteArrayInputStream(bytes.toByteArray()));
    Emulator.call(grid, "layout", parent);
    assertEquals("in cell 1, 100 px wide", 140, Emulator.call(children.get(1), "getX"));

    // Mode 2 (down), fixed step 1 (a step a tick), step 10, limit mode 1 (the parent), no delay, no fade.
    Object move = Emulator.create("unnamed.MoveBehavior");
    Emulator.call(move, "filter", new ByteArrayInputStream(new byte[] {2, 1, 10, 1, 0, 0, 0, 0}));
    Object box = children.get(0);
    Emulator.call(box, "setY", 0);
    Emulator.call(move, "setParent", box);
    Emulator.call(move, "initialize");
    // Ten steps of 10 px reach the parent's 100 px height. The 30-tick cap ends the loop if isDone
    // never turns true; the assert then shows where the box stopped.
    for (int i = 0; i < 30 && !(Boolean) Emulator.call(move, "isDone"); i++)
    {
      Emulator.call(move, "update");
    }
    assertEquals(100, Emulator.call(box, "getY"));

    Image icon = Image.createImage(10, 10);
    Graphics g = icon.getGraphics();
    g.setColor(0xff0000);
    g.fillRect(0, 0, 10, 10);
    Object widget = Emulator.create("unnamed.Widget");
    Emulator.call(widget, "setIcon", icon);
    Emulator.call(widget, "setAutoSize", 1);
    Emulator.call(widget, "setBaseWidth", 30);
    Emulator.call(widget, "setBaseHeight", 30);
    Emulator.call(widget, "measure");
    // MIDP fills a new mutable image with white, so a white pixel means nothing was drawn there.
    Image image = Image.createImage(30, 30);
    Emulator.call(widget, "paint", image.getGraphics(), true);
    int[] pixels = new int[30 * 30];
    image.getRGB(pixels, 0, 30, 0, 0, 30, 30);
    // The mask drops the alpha byte that getRGB returns.
    assertEquals("no border", 0xffffff, pixels[0] & 0xffffff);
    // Index 15 * 30 + 15 = 465, the image's centre pixel.
    assertEquals("the plain icon", 0xff0000, pixels[15 * 30 + 15] & 0xffffff);

    // This only checks that the call returns without throwing.
    Emulator.call(Emulator.create("unnamed.TabControl", 3), "setFocusable", true);

    Object font = Emulator.get("unnamed.GameSettings", "textFont");
    // A 1 px width is narrower than any character, so each character takes a line of its own.
    assertArrayEquals(new String[] {"a", "b"}, (String[]) Emulator.call(font, "wrapText", "ab", 1, 100));
  }

  /** Opens the like prompt: the main menu's third item, exit. */
  private static void openLikePrompt() throws Exception
  {
    Emulator.key(Emulator.DOWN);
    Emulator.key(Emulator.DOWN);
    // Two DOWNs move from the first menu item to the third.
    Emulator.key(Emulator.FIRE);
    // The prompt passes through state 31; only 30 is waited for.
    waitState(30, 3000);
  }

  private static String liked() throws Exception
  {
    // False means the store is not created; if nothing was saved, opening it throws and fails the
    // test.
    RecordStore store = RecordStore.openRecordStore("liked", false);
    try
    {
      // With no filter or comparator the enumeration order is unspecified, so this reads the right
      // value only while the store holds one record.
      return new String(store.enumerateRecords(null, null, false).nextRecord());
    }
    finally
    {
      store.closeRecordStore();
    }
  }

  /** Like (control 2, 20,220 90x36): the page is requested, the record reads 4 and the MIDlet ends. */
  @Test
  public void likeSavesFourAndEnds() throws Exception
  {
    openLikePrompt();
    // Centre of control 2: x 20 to 110, y 220 to 256.
    Emulator.tap(65, 238);
    assertTrue("ended", Emulator.waitFor(Emulator::ended, 3000));
    // The record is read only after the MIDlet has ended, so it holds what was saved on the way
    // out.
    assertEquals("4", liked());
  }

  /** Not now (control 3, 130,220 90x36): the count, 0 in a fresh game, goes up by one, is saved; the MIDlet ends. */
  @Test
  public void notNowCountsOneAndEnds() throws Exception
  {
    openLikePrompt();
    // Centre of control 3: x 130 to 220, y 220 to 256.
    Emulator.tap(175, 238);
    assertTrue("ended", Emulator.waitFor(Emulator::ended, 3000));
    assertEquals("1", liked());
  }
}
