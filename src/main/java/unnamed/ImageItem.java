package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A control of stream type 1001 with nothing of its own beyond the base record; its image is the
 * base record's icon. Not used by the game's menu files.
 */
public final class ImageItem extends Control
{
  /**
   * The id is handed unchanged to the base control.
   */
  public ImageItem(int id)
  {
    super(id);
  }

  /**
   * Empty: this control draws nothing of its own.
   */
  public final void paint(Graphics g)
  {
  }
}
