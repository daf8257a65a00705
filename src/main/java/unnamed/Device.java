package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu (canvas state 4) and the static device flags. Items, from GameSettings.mainMenuItems
 * (sound on) or mainMenuItemsMuted (sound off): 0 play -> level select (7); 1 sound on/off, which also
 * switches the shown array; 2 -> like prompt (31). The right soft key, or a tap on the
 * bottom-right label (text 1, an index nothing else reads), opens the credits (6); the left soft
 * key (handled in GameCanvas.keyReleased), or a tap on the help button at the bottom left, the
 * info screen (5). The constructor's mode argument is not used.
 */
public final class Device
{
  /**
   * Static, so every Device and getItems share one array. The constructor and toggleSound replace
   * it for all of them.
   */
  private static String[] items;
  private int selected = 0;
  private int pressed = -1;

  public Device(String[] items, int mode)
  {
    Device.items = items;
  }

  /**
   * The item array shown now; item 1 reads text 2 while sound is on and text 60 while it is off.
   */
  public static String[] getItems()
  {
    return items;
  }

  /**
   * True: on the target touch screen a tap on the bottom-right label acts as the left soft key and
   * one on the bottom-left label as the right soft key. Only this fits the labels the screens draw
   * (text 5 "menu" at the bottom left, text 46 "next" and the "Next" box at the bottom right).
   */
  public static boolean isSoftKeysSwapped()
  {
    return true;
  }

  /**
   * The same touch-screen flag as isSoftKeysSwapped, under the name the level select and credits
   * use (it also lifts the splash off those screens).
   */
  public static boolean isLargeScreen()
  {
    return true;
  }

  public static boolean isLandscape()
  {
    return GameSettings.screenWidth > GameSettings.screenHeight;
  }

  /**
   * Switches sound off or on and the menu's item array with it; music 0 starts when sound comes on.
   */
  static void toggleSound()
  {
    Sound.getInstance().toggle();
    // Both arrays have three entries, so selected stays in range when the array is swapped.
    items = Sound.getInstance().isMuted() ? GameSettings.mainMenuItemsMuted : GameSettings.mainMenuItems;
    Sound.getInstance().play(0);
  }

  /**
   * Nothing moves in the menu.
   */
  public final void update()
  {
  }

  public final void paint(Graphics g)
  {
    int w = GameSettings.screenWidth;
    int h = GameSettings.screenHeight;
    g.setColor(0);
    g.fillRect(0, 0, w, h);
    // Anchor 20 is TOP|LEFT. The y value puts the menu image's bottom edge on the screen's bottom
    // edge.
    g.drawImage(GameSettings.menuImage.getImage(), 0, h - GameSettings.menuImage.getImage().getHeight(), 20);
    g.drawImage(GameSettings.splashImage.getImage(), 0, 0, 20);
    drawItems(g, items, this.selected, itemsTop());
    // Anchor 36 is BOTTOM|LEFT, so y = h puts the help button in the bottom-left corner.
    g.drawImage(GameSettings.smallHelpButton.getImage(), 0, h, 36);
    String credits = (String)GameCanvas.getInstance().getTexts().elementAt(1);
    GameSettings.textFont.drawString(g, credits, w - GameSettings.textFont.getStringWidth(credits) - 4, h - GameSettings.textFont.getHeight() - 4, 0);
  }

  /**
   * Up and down move the highlight, FIRE opens the item, the right soft key the credits.
   */
  public final void keyPressed(int key, int action)
  {
    if (GameUtil.isRightSoftKey(key)) {
      GameCanvas.getInstance().changeState(6);
    }
    else if (GameUtil.isUpKey(key, action)) {
      // Adding items.length keeps the sum non-negative before the modulo. With 3 items, up from 0
      // gives (0 + 3 - 1) % 3 = 2, the last item.
      this.selected = (this.selected + items.length - 1) % items.length;
    }
    else if (GameUtil.isDownKey(key, action)) {
      this.selected = (this.selected + 1) % items.length;
    }
    else if ((action == Canvas.FIRE) || (key == Canvas.KEY_NUM5) || (key == KeyCodes.SELECT)) {
      open(this.selected);
    }
  }

  public final void pointerPressed(int x, int y)
  {
    // Holds the item the touch started on, or -1. pointerReleased opens an item only when the
    // release lands on this same one.
    this.pressed = itemAt(x, y, itemsTop(), items.length);
    if (this.pressed >= 0) {
      this.selected = this.pressed;
    }
  }

  /**
   * A tap opens the item it started on; the bottom corners act as the soft keys.
   */
  public final void pointerReleased(int x, int y)
  {
    int h = GameSettings.screenHeight;
    Image help = GameSettings.smallHelpButton.getImage();
    if ((this.pressed >= 0) && (this.pressed == itemAt(x, y, itemsTop(), items.length))) {
      open(this.pressed);
    }
    else if (GameUtil.rectContains(0, h - help.getHeight(), help.getWidth(), help.getHeight(), x, y)) {
      GameCanvas.getInstance().changeState(5);
    }
    else if ((x > GameSettings.screenWidth >> 1) && (y > h - (GameSettings.textFont.getHeight() << 1))) {
      GameCanvas.getInstance().changeState(6);
    }
    // Cleared on every release, so a release without a fresh press opens no item.
    this.pressed = -1;
  }

  private void open(int item)
  {
    switch (item) {
    case 0:
      GameCanvas.getInstance().changeState(7);
      break;
    case 1:
      toggleSound();
      break;
    case 2:
      GameCanvas.getInstance().changeState(31);
      break;
    }
  }

  private static int itemsTop()
  {
    // Items start at half the screen height: 320 high gives top = 160.
    return GameSettings.screenHeight >> 1;
  }

  /**
   * Draws the items as a centred column of small buttons from top down, the selected one
   * highlighted. The pause popup draws its items the same way.
   */
  static void drawItems(Graphics g, String[] labels, int selected, int top)
  {
    Image button = GameSettings.smallButton.getImage();
    int x = (GameSettings.screenWidth - button.getWidth()) >> 1;
    for (int i = 0; i < labels.length; i++) {
      // The step is the button height plus half the spacing. A 40 px button with spacing 10 puts
      // items at top, top + 45 and top + 90.
      int y = top + i * (button.getHeight() + GameSettings.buttonSpacing / 2);
      g.drawImage(i == selected ? GameSettings.smallSelectionButton.getImage() : button, x, y, 20);
      GameSettings.textFont.drawString(g, labels[i], (GameSettings.screenWidth - GameSettings.textFont.getStringWidth(labels[i])) >> 1, 
        y + ((button.getHeight() - GameSettings.textFont.getHeight()) >> 1), 0);
    }
  }

  /**
   * Index of the item button under (x, y) in a column drawn by drawItems, or -1.
   */
  static int itemAt(int x, int y, int top, int count)
  {
    Image button = GameSettings.smallButton.getImage();
    int bx = (GameSettings.screenWidth - button.getWidth()) >> 1;
    for (int i = 0; i < count; i++) {
      // Must use the same x, step and size as drawItems, or taps land on the wrong item.
      int by = top + i * (button.getHeight() + GameSettings.buttonSpacing / 2);
      if (GameUtil.rectContains(bx, by, button.getWidth(), button.getHeight(), x, y)) {
        return i;
      }
    }
    return -1;
  }
}
