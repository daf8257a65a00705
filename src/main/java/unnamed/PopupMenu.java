package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pause menu (canvas state 13), drawn over the frozen game. Items {text 18, text 2 or 60,
 * text 19, text 5}: 0 resume (canvas 10); 1 sound on/off, with its label and the main menu's item
 * following; 2 help (game state 19, which returns on any key); 3 back to the main menu (canvas 3,
 * which ends the game). The constructor's mode argument is not used.
 */
public final class PopupMenu
{
  private String[] items;
  private int selected = 0;

  public PopupMenu(String[] items, int mode)
  {
    this.items = items;
  }

  public final void select(int index)
  {
    this.selected = index;
  }

  public final void paint(Graphics g)
  {
    Image button = GameSettings.smallButton.getImage();
    // With 4 items, a 30 px button and a spacing of 10, the height is 4 * (30 + 5) = 140.
    int height = this.items.length * (button.getHeight() + GameSettings.buttonSpacing / 2);
    g.setColor(3342336);
    // The backdrop extends 10 px beyond the items on every side.
    g.fillRect(((GameSettings.screenWidth - button.getWidth()) >> 1) - 10, top() - 10, button.getWidth() + 20, height + 20);
    Device.drawItems(g, this.items, this.selected, top());
  }

  /**
   * Up and down move the highlight, FIRE opens the item.
   */
  public final void keyPressed(int key, int action)
  {
    if (GameUtil.isUpKey(key, action)) {
      // Adding the length before subtracting 1 keeps the value non-negative. With 4 items, going
      // up from 0 gives (0 + 4 - 1) % 4 = 3, the last item.
      this.selected = (this.selected + this.items.length - 1) % this.items.length;
    }
    else if (GameUtil.isDownKey(key, action)) {
      this.selected = (this.selected + 1) % this.items.length;
    }
    else if ((action == Canvas.FIRE) || (key == Canvas.KEY_NUM5) || (key == KeyCodes.SELECT)) {
      open(this.selected);
    }
  }

  public final void pointerReleased(int x, int y)
  {
    // A negative result means the point is outside every item, and it is ignored.
    int item = Device.itemAt(x, y, top(), this.items.length);
    if (item >= 0) {
      this.selected = item;
      open(item);
    }
  }

  private void open(int item)
  {
    switch (item) {
    case 0:
      GameCanvas.getInstance().changeState(10);
      break;
    case 1:
      Device.toggleSound();
      // The item list is swapped so the sound label matches the new state.
      this.items = Sound.getInstance().isMuted() ? GameSettings.pauseMenuItemsMuted : GameSettings.pauseMenuItems;
      break;
    case 2:
      // State 19 returns to previousState on a key; setting the current state again makes that
      // the state play was paused in.
      GameController.setState(GameController.getState());
      GameController.setState(19);
      GameCanvas.getInstance().changeState(10);
      break;
    case 3:
      GameCanvas.getInstance().changeState(3);
      break;
    }
  }

  private int top()
  {
    Image button = GameSettings.smallButton.getImage();
    // Centres the items vertically: on a 320 px screen a 140 px list starts at (320 - 140) / 2 =
    // 90.
    return (GameSettings.screenHeight - this.items.length * (button.getHeight() + GameSettings.buttonSpacing / 2)) >> 1;
  }
}
